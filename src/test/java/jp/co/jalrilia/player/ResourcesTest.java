/*
 * Loads the drawables, the layouts used as backgrounds, the colors, strings and raw files through
 * one activity's Resources by reflecting over the public static int fields of the R classes, so a
 * resource added later is checked with no change to the test. It also inflates the movie screen's
 * layout and checks the types of its two views.
 */
package jp.co.jalrilia.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every resource that the screens use loads, the layouts used as backgrounds among them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyResourceOfRLoads() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Resources res = activity.getResources();
		for (Field field : R.drawable.class.getFields()) {
			assertNotNull(field.getName(), res.getDrawable(field.getInt(null)));
		}
		for (Field field : R.layout.class.getFields()) {
			// Only layouts named button_layout or textview_ are loaded as drawables; a load that
			// fails throws and fails the test.
			if (field.getName().startsWith("button_layout") || field.getName().startsWith("textview_")) {
				Drawable background = res.getDrawable(field.getInt(null));
				if (field.getName().startsWith("button_layout")) {
					// pressed and normal look different
					assertTrue(field.getName(), background instanceof StateListDrawable);
				}
			}
		}
		for (Field field : R.color.class.getFields()) {
			// No assertion: getColor throws for a color that cannot be loaded, and that is the
			// check.
			res.getColor(field.getInt(null));
		}
		for (Field field : R.string.class.getFields()) {
			assertFalse(field.getName(), res.getString(field.getInt(null)).isEmpty());
		}
		View movie = activity.getLayoutInflater().inflate(R.layout.activity_play_movie, null);
		assertTrue(movie.findViewById(R.id.videoView1) instanceof VideoView);
		assertTrue(movie.findViewById(R.id.mediaController1) instanceof MediaController);
		for (Field field : R.raw.class.getFields()) {
			// read() gives -1 only at the end of the stream, so this asserts that each raw file
			// holds at least one byte.
			assertTrue(field.getName(), res.openRawResource(field.getInt(null)).read() != -1);
		}
	}
}
