/*
 * Robolectric tests of how TerminalSetting picks its settings from the Android device name, and of
 * the sizes and font sizes that SizeExchanger derives from them. forDevice() sets the device name
 * and then resets the singleton, so the next getInstance builds new settings for that name. Three
 * sources are covered: raw settings for the five named devices, an asset file for "testtablet",
 * and scaling from the display size for any other name. The last test checks that setCidInfo,
 * given a licence from ValidateService, keeps the default CID location and turns the CID check off
 * when no CID can be read.
 */
package jp.co.jalrilia.player.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import jp.co.jalrilia.player.SdCardFixture;
import jp.co.jalrilia.player.bean.TerminalInfo;
import jp.co.jalrilia.player.service.SizeExchanger;
import jp.co.jalrilia.player.service.ValidateService;

@RunWith(RobolectricTestRunner.class)
public class TerminalSettingTest {
	/**
	 * One application context serves every test, so a fresh setting depends on the reset in
	 * forDevice rather than on a new context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		SdCardFixture.resetTerminalSetting();
	}

	private TerminalInfo forDevice(String device) {
		// The reset must come after the device name is set; otherwise getInstance could return
		// settings built for the previous name.
		ShadowBuild.setDevice(device);
		SdCardFixture.resetTerminalSetting();
		return TerminalSetting.getInstance(context).getTerminfo();
	}

	/** width of 410, height of 85, then the three font sizes */
	private void assertSizes(int x, int y, int font, int fontL, int fontButton) {
		// The base size is 410 by 85, so a device whose setting does not scale returns both
		// numbers unchanged.
		assertEquals(x, SizeExchanger.exchangeSizeX(context, 410));
		assertEquals(y, SizeExchanger.exchangeSizeY(context, 85));
		assertEquals(font, SizeExchanger.getFontSize(context));
		assertEquals(fontL, SizeExchanger.getFontSizeL(context));
		assertEquals(fontButton, SizeExchanger.getFontSizeButton(context));
	}

	@Test
	public void theFiveNamedDevicesReadTheirRawSettings() {
		String[] devices = { TerminalSetting.DEVICE_TERMINAL1, TerminalSetting.DEVICE_TERMINAL2,
				TerminalSetting.DEVICE_TERMINAL3, TerminalSetting.DEVICE_TERMINAL4,
				TerminalSetting.DEVICE_TERMINAL5 };
		// Each ratio type is given in the same order as the devices above.
		String[] ratios = { "normal", "normal", "small1", "large1", "large1" };
		for (int i = 0; i < devices.length; i++) {
			TerminalInfo ti = forDevice(devices[i]);
			assertEquals(devices[i], ratios[i], ti.getRatioType());
			assertFalse(TerminalSetting.isScaleFromDisplaySize());
		}
		// Each forDevice call rebuilds the settings, so both assertions see the same device
		// freshly read.
		assertEquals("/sys/block/mmcblk1", forDevice("PC-TE510BAL").getCidPath());
		assertEquals("device", forDevice("PC-TE510BAL").getCidDir());
	}

	@Test
	public void ratioAndInchTypesGiveTheSizesAndFonts() {
		forDevice("ME173X");
		assertSizes(410, 85, 18, 24, 14);
		forDevice("rk30sdk");
		assertSizes(328, 63, 18, 24, 14);
		// 615 and 127 match 410 and 85 times 1.5 with the fraction dropped, since 85 times 1.5 is
		// 127.5.
		forDevice("PC-TE510S1_nec");
		assertSizes(615, 127, 22, 28, 22);
	}

	@Test
	public void aDeviceWithAnAssetFileReadsIt() {
		TerminalInfo ti = forDevice("testtablet");
		assertFalse(TerminalSetting.isScaleFromDisplaySize());
		assertEquals("mmc2:", ti.getCidDir());
		assertEquals("/sys/class/mmc_host/mmc2", ti.getCidPath());
		assertEquals("fit_display", ti.getInchType());
		assertSizes(512, 127, 20, 26, 16);
		// cid_check 0 turns the SD card check off
		assertFalse(TerminalSetting.isCheckSdCardCid());
	}

	@Test
	public void anyOtherDeviceScalesFromTheDisplaySize() {
		TerminalInfo ti = forDevice("robolectric");
		// An unnamed device without an asset file switches to display scaling and uses "mmc1:" as
		// its CID folder prefix.
		assertTrue(TerminalSetting.isScaleFromDisplaySize());
		assertEquals("mmc1:", ti.getCidDir());
		// Before setDisplaySize is called, the sizes stay at their base values.
		assertSizes(410, 85, 18, 24, 14);

		// 1920 / 1290 = 1.48 and 1080 / 670 = 1.61: sizes take the smaller, fonts the larger
		TerminalSetting.setDisplaySize(new Point(1920, 1080));
		assertSizes(606, 125, 25, 35, 19);
	}

	@Test
	public void withNoCidMatchingTheLicenceTheDefaultsStayAndTheCheckIsSkipped() throws Exception {
		forDevice("robolectric");
		SdCardFixture.cardForAnotherDevice("");
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ValidateService vs = new ValidateService();
		// The licence must decode and the CID check must still be on, so that the change after
		// setCidInfo comes from that call alone.
		assertTrue(vs.decriptLicense(activity));
		assertTrue(TerminalSetting.isCheckSdCardCid());

		TerminalSetting.setCidInfo(vs, activity);

		TerminalInfo ti = TerminalSetting.getInstance(context).getTerminfo();
		// The default CID path and folder prefix are kept when no licence entry matches.
		assertEquals("/sys/class/mmc_host/mmc1", ti.getCidPath());
		assertEquals("mmc1:", ti.getCidDir());
		// this machine has no SD card slot under /sys, so no CID can be read
		assertFalse(TerminalSetting.isCheckSdCardCid());
	}
}
