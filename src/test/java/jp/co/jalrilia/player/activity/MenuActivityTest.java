/*
 * Starts MenuActivity in Robolectric against different SD card contents and checks which refusal
 * message it shows and that OK closes it. setUp clears the TerminalSetting singleton and gives
 * this device its own ANDROID_ID before each start, so a licence written for another terminal does
 * not match it. The start helper holds the shared steps: read the latest dialog, compare its
 * message, click the positive button, run the main looper, check finishing.
 */
package jp.co.jalrilia.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.SdCardFixture;
import jp.co.jalrilia.player.bean.LicenseInfo;
import jp.co.jalrilia.player.service.ValidateService;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Before
	public void setUp() {
		SdCardFixture.resetTerminalSetting();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "this-device");
	}

	private MenuActivity start(int expectedMessage) {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(expectedMessage), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click queued on the main looper before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void withoutSdCardTheStartRefusesAndOkCloses() {
		start(R.string.msg_sd_not_insert);
	}

	@Test
	public void aFolderWithMenusButNoLicenceIsNoSdCard() throws Exception {
		SdCardFixture.write("menu/menu.xml", "<menuManager><menulist/></menuManager>");
		start(R.string.msg_sd_not_insert);
	}

	@Test
	public void aLicenceForAnotherDeviceIsRefusedAfterItIsDecodedAndRead() throws Exception {
		// Three lines after the header: a name with its md5, an empty line that adds no entry, and
		// a name with an empty md5 that maps to an empty string, as the expected map below shows.
		SdCardFixture.cardForAnotherDevice("a1_01,0cc175b9c0f1b6a831c399e269772661\n\nbroken,\n");
		MenuActivity activity = start(R.string.msg_invalid_tablet);

		LicenseInfo li = new ValidateService().readLicense(activity);
		assertEquals("user-1", li.getUserId());
		assertEquals("terminal-of-another-device", li.getTerminalId());
		assertEquals("0353445355303847", li.getSdCardId());
		HashMap<String, String> movies = new HashMap<String, String>();
		movies.put("a1_01", "0cc175b9c0f1b6a831c399e269772661");
		movies.put("broken", "");
		assertEquals(movies, li.getMovies());
	}

	@Test
	public void aLicenceThatCannotBeDecodedIsRefused() throws Exception {
		SdCardFixture.write("menu/menu.xml", "<menuManager><menulist/></menuManager>");
		// Text outside the Base64 alphabet ends in the same msg_invalid_tablet message as a
		// licence for another device.
		SdCardFixture.write("data/license", "not base64 at all!");
		start(R.string.msg_invalid_tablet);
	}
}
