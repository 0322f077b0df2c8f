package jp.co.jalrilia.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.jalrilia.player.activity.MenuActivity;

/**
 * Starts the app in Robolectric, its host here: copies the SD card folder given as the first
 * argument, if any, onto the emulated SD card, gives the device an ANDROID_ID of its own, starts
 * MenuActivity from the launcher intent, and prints the message of the dialog that shows, or the
 * labels of the screen's buttons. Not a test: the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		if (args.length > 0 && !args[0].isEmpty()) {
			System.setProperty("launcher.sdcard", new File(args[0]).getAbsolutePath());
		}
		Result result = new JUnitCore().run(Request.method(Launcher.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		String sdcard = System.getProperty("launcher.sdcard");
		if (sdcard != null) {
			copy(new File(sdcard).toPath(), SdCardFixture.root().toPath());
		}
		// A real device has its own id; Robolectric's has none.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
				String.format("%016x", new SecureRandom().nextLong()));

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println(shadowOf((AlertDialog) dialog).getMessage());
		} else {
			printButtons(activity.getWindow().getDecorView());
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target);
				}
			}
		}
	}

	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printButtons(group.getChildAt(i));
			}
		}
	}
}
