/*
 * Starts PlayMovieActivity with a FILE_NAME extra and waits for the progress dialog of the worker
 * that restores the movie to close. setUp stores a movie under contents/unit1 with an .m4cn name
 * and its first four bytes flipped, and resets MovieContorolInfo, whose state is static and
 * outlives a test. The tests check that the restored copy in the files directory equals MOVIE byte
 * for byte, that the VideoView gets its path and starts, and that the position and a running
 * worker carry over a recreate.
 */
package jp.co.jalrilia.player.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.SdCardFixture;
import jp.co.jalrilia.player.bean.MovieContorolInfo;

/**
 * PlayMovieActivity started as MenuActivity's play button starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMovieActivityTest {
	/**
	 * Only the first four bytes are changed on the card, so the rest is stored as it stands.
	 */
	private static final byte[] MOVIE = "....ftypmp42 and the rest".getBytes();

	@Before
	public void setUp() throws Exception {
		SdCardFixture.resetTerminalSetting();
		SdCardFixture.cardForAnotherDevice("");
		byte[] stored = MOVIE.clone();
		// XOR with 0xFF flips every bit and a second XOR gives the byte back: '.' (0x2E) is stored
		// as 0xD1.
		for (int i = 0; i < 4; i++) {
			stored[i] = (byte) (stored[i] ^ 0xFF);
		}
		// A request for unit1/a1_01.mp4 reads contents/unit1/a1_01.m4cn, and the restored copy is
		// a1_01.mp4 in the files directory.
		SdCardFixture.write("contents/unit1/a1_01.m4cn", stored);
		MovieContorolInfo.setMovieInitialize(true);
		MovieContorolInfo.setMovieseekTo(0);
	}

	private static ActivityController<PlayMovieActivity> start(String filename) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMovieActivity.class);
		intent.putExtra("FILE_NAME", filename);
		return Robolectric.buildActivity(PlayMovieActivity.class, intent).setup();
	}

	/** the worker restores the file, then the handler takes over on the main thread */
	private static void waitUntilDismissed(Dialog progress) throws InterruptedException {
		// Polls for at most 500 rounds of 10 ms, about five seconds, running the main looper each
		// round so the handler's posted work can dismiss the dialog.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}

	private ActivityController<PlayMovieActivity> play(String filename) throws Exception {
		ActivityController<PlayMovieActivity> controller = start(filename);
		// the first dialog shown; the worker may be done before setup() returns
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		waitUntilDismissed(progress);
		return controller;
	}

	private static ShadowVideoView video(PlayMovieActivity activity) {
		return shadowOf((VideoView) activity.findViewById(R.id.videoView1));
	}

	@Test
	public void theMovieIsRestoredAndPlaysThenResumesAfterARotation() throws Exception {
		ActivityController<PlayMovieActivity> controller = play("unit1/a1_01.mp4");
		PlayMovieActivity activity = controller.get();
		File restored = new File(activity.getFilesDir(), "a1_01.mp4");
		assertArrayEquals(MOVIE, Files.readAllBytes(restored.toPath()));
		assertEquals(restored.getPath(), video(activity).getVideoPath());
		assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
		// The first start clears the initialize flag that setUp set.
		assertFalse(MovieContorolInfo.isMovieInitialize());

		((VideoView) activity.findViewById(R.id.videoView1)).seekTo(4200);
		controller.recreate();

		PlayMovieActivity again = controller.get();
		assertEquals(restored.getPath(), video(again).getVideoPath());
		// 4200 was set on the old screen's VideoView; the new one reports the same position after
		// recreate.
		assertEquals(4200, ((VideoView) again.findViewById(R.id.videoView1)).getCurrentPosition());
	}

	@Test
	public void aRotationWhileTheMovieIsRestoredHandsTheWorkerToTheNewScreen() throws Exception {
		// a pipe in place of the movie holds the worker until the test writes the movie into it
		File pipe = new File(SdCardFixture.root(), "contents/unit1/a1_02.m4cn");
		// mkfifo has to exit with 0, so this test needs a system that has that command.
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		ActivityController<PlayMovieActivity> controller = start("unit1/a1_02.mp4");
		Dialog progress = ShadowDialog.getLatestDialog();

		// The old progress dialog is gone and a new one shows, so the still-running worker reports
		// to the new activity.
		controller.recreate();
		assertFalse(progress.isShowing());
		Dialog progressAgain = ShadowDialog.getLatestDialog();
		assertTrue(progressAgain.isShowing());

		// Writing a1_01's stored bytes into the pipe lets the blocked worker read to its end.
		Files.write(pipe.toPath(), Files.readAllBytes(new File(pipe.getParentFile(), "a1_01.m4cn").toPath()));
		waitUntilDismissed(progressAgain);
		PlayMovieActivity again = controller.get();
		File restored = new File(again.getFilesDir(), "a1_02.mp4");
		assertArrayEquals(MOVIE, Files.readAllBytes(restored.toPath()));
		assertEquals(restored.getPath(), video(again).getVideoPath());
		assertEquals(ShadowVideoView.START, video(again).getCurrentVideoState());
	}

	@Test
	public void aMovieThatCannotBeReadShowsThePlayErrorAndOkCloses() throws Exception {
		// Nothing named missing.m4cn is written, so restoring fails, yet the progress dialog still
		// closes before the error dialog is checked.
		PlayMovieActivity activity = play("unit1/missing.mp4").get();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.msg_play_err), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// No path was given to the VideoView.
		assertEquals(null, video(activity).getVideoPath());
	}
}
