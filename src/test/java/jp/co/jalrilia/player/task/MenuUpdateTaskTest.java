/*
 * Robolectric tests that run the menu update and the menu delete tasks end to end and check where
 * menu files are read from afterwards. menuUpdate() builds a new MenuUpdate over the card path on
 * each call, and every check reads its state through a new one. run() starts a task, waits for its
 * background work and then idles the main looper, so the completion message has reached the
 * handler before any assertion. The handler only records the last message id that a task reports.
 */
package jp.co.jalrilia.player.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.SdCardFixture;
import jp.co.jalrilia.player.bean.TerminalInfo;
import jp.co.jalrilia.player.service.MenuUpdate;
import jp.co.jalrilia.player.terminal.TerminalSetting;

/**
 * The update and reset tasks on the shipped assets/updatemenu, with the MenuUpdate the app builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuUpdateTaskTest {
	private Activity activity;
	private TerminalInfo ti;
	private int message;
	private final PostCompletedHandler handler = new PostCompletedHandler() {
		@Override
		public void onPostCompleted(int messageId) {
			message = messageId;
		}
	};

	@Before
	public void setUp() throws Exception {
		SdCardFixture.resetTerminalSetting();
		SdCardFixture.cardForAnotherDevice("");
		// This movie list exists only on the card, so a test can show that a file missing from the
		// update is still read from the card.
		SdCardFixture.write("menu/movielist_zz.xml", "<movieInfo/>");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// TerminalInfo comes from the singleton that setUp has just reset, so it matches the card
		// fixture made above.
		ti = TerminalSetting.getInstance(activity).getTerminfo();
	}

	private MenuUpdate menuUpdate() throws Exception {
		return new MenuUpdate(activity, ti.getSdCardPath(activity));
	}

	private void run(AsyncTask<Void, ?, Void> task) throws Exception {
		// The ten second limit makes a task that hangs fail the test with a timeout instead of
		// blocking it.
		task.execute().get(10, TimeUnit.SECONDS);
		// The completion callback is delivered on the main looper, so without idling it the
		// message field would still be zero.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This is the path the menu lookup is expected to return when no updated menu exists.
	 */
	private String sdMenu(String name) {
		return new File(SdCardFixture.root(), "menu/" + name).getAbsolutePath();
	}

	@Test
	public void theUpdateUnzipsTheMenusAndTheyAreReadFirst() throws Exception {
		// Before any update there are no updated menus, so menu.xml is read from the card.
		assertFalse(menuUpdate().isUpdatedMenu());
		assertEquals(sdMenu("menu.xml"), menuUpdate().getMenuFilePath("menu.xml", ti, activity));

		run(new MenuUpdateTask(activity, menuUpdate(), handler));

		assertEquals(R.string.msg_update_menu_complete, message);
		File menuDir = new File(activity.getFilesDir(), "menu");
		// The update must leave exactly these five files, with no extra ones, in the files folder.
		assertEquals(new TreeSet<String>(Arrays.asList("menu.xml", "movielist_a1.xml", "movielist_a2.xml",
				"textlist.xml", "version.xml")), new TreeSet<String>(Arrays.asList(menuDir.list())));
		MenuUpdate updated = menuUpdate();
		assertEquals("1.0.1", updated.getMachineMenuVersion());
		assertTrue(updated.isUpdatedMenu());
		assertEquals(new File(menuDir, "menu.xml").getAbsolutePath(), updated.getMenuFilePath("menu.xml", ti, activity));
		// a file that the zip lacks is still read from the SD card
		assertEquals(sdMenu("movielist_zz.xml"), updated.getMenuFilePath("movielist_zz.xml", ti, activity));
	}

	@Test
	public void theResetDeletesTheUpdatedMenus() throws Exception {
		// The update runs first so that the delete task has a menu folder to remove.
		run(new MenuUpdateTask(activity, menuUpdate(), handler));

		run(new MachineMenuDeleteTask(activity, menuUpdate(), handler));

		assertEquals(R.string.msg_delete_menu_complete, message);
		// Deleting removes the whole menu folder, and the lookup falls back to the card again.
		assertFalse(new File(activity.getFilesDir(), "menu").exists());
		assertFalse(menuUpdate().isUpdatedMenu());
		assertEquals(sdMenu("menu.xml"), menuUpdate().getMenuFilePath("menu.xml", ti, activity));
	}
}
