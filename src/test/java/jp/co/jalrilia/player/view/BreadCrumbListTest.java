/*
 * Robolectric tests of BreadCrumbList that follow the push and pop calls of the menu flows and the
 * taps on link crumbs. Crumbs are pushed with a label, an id and a link flag. crumbs() reads the
 * labels back from the child views and checks that separators alternate with them. A listener set
 * through setOnClickListener2 records the view and the crumb position that a tap reports.
 */
package jp.co.jalrilia.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The crumb flows of MenuActivity.onClick: "menu", "menu2", "menu3back" and a tap on a link.
 */
@RunWith(RobolectricTestRunner.class)
public class BreadCrumbListTest {
	private BreadCrumbList bc;
	private View clicked;
	/**
	 * A value of -1 means that no tap has been reported yet.
	 */
	private int clickedPosition = -1;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The list is built in code with no attribute set.
		bc = new BreadCrumbList(activity, null);
		bc.setOnClickListener2(new BreadCrumbList.OnClickListener() {
			@Override
			public void onClick(View v, int position) {
				clicked = v;
				clickedPosition = position;
			}
		});
		// Every flow starts from this link crumb with the id "start".
		bc.push("スタート", "start", true);
	}

	private List<String> crumbs() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < bc.getChildCount(); i++) {
			View child = bc.getChildAt(i);
			// crumbs and separators alternate
			assertEquals(i % 2 == 1, child instanceof ImageView);
			if (child instanceof TextView) {
				labels.add(((TextView) child).getText().toString());
			}
		}
		return labels;
	}

	private void menu2(String name, String id) {
		// The trailing label is dropped before the new label and the "テキスト" label that follows it
		// are pushed.
		bc.poplabel();
		bc.push(name, id, false);
		bc.push("テキスト", "", false);
	}

	@Test
	public void menuAndSubMenuTapsBuildTheTrail() {
		bc.poplabel();
		bc.push("1年生", "m1", true);
		menu2("こくご", "s1");
		assertEquals(Arrays.asList("スタート", "1年生", "こくご", "テキスト"), crumbs());

		// a text chosen in the text list takes the place of the last label
		bc.pop();
		bc.push("こくご 2年", "s3", false);
		assertEquals(Arrays.asList("スタート", "1年生", "こくご", "こくご 2年"), crumbs());

		// a link is never popped
		bc.poplabel();
		// Both labels are gone after these two calls, while the link "1年生" stays.
		bc.pop();
		assertEquals(Arrays.asList("スタート", "1年生"), crumbs());
	}

	@Test
	public void aTapOnALinkDropsWhatFollowsAndReportsIt() {
		bc.poplabel();
		bc.push("1年生", "m1", true);
		menu2("こくご", "s1");

		bc.getChildAt(0).performClick();

		// Tapping the first link removes every crumb after it but keeps the link itself.
		assertEquals(Arrays.asList("スタート"), crumbs());
		assertEquals(0, clickedPosition);
		assertTrue(clicked instanceof MenuButton);
		assertEquals("start", ((MenuButton) clicked).getMenuid());
	}

	@Test
	public void aTapOnTheLastLinkKeepsItAndReportsItsPosition() {
		bc.poplabel();
		bc.push("1年生", "m1", true);

		// Child 2 is the second crumb, because child 1 is a separator; its reported position is
		// therefore 1, which counts crumbs and not child views.
		bc.getChildAt(2).performClick();

		assertEquals(Arrays.asList("スタート", "1年生"), crumbs());
		assertEquals(1, clickedPosition);
		assertEquals("m1", ((MenuButton) clicked).getMenuid());
	}
}
