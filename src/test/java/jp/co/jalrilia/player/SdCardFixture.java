package jp.co.jalrilia.player;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.co.jalrilia.player.terminal.TerminalSetting;

/**
 * Test helper: files on Robolectric's emulated SD card, whose root is external-files, and a fresh
 * TerminalSetting for Build.DEVICE (it is a singleton that outlives a test).
 */
public final class SdCardFixture {
	private SdCardFixture() {
	}

	public static File root() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getExternalFilesDirs(null)[0].getParentFile().getParentFile().getParentFile();
	}

	public static File write(String path, byte[] content) throws IOException {
		File file = new File(root(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	public static File write(String path, String content) throws IOException {
		return write(path, content.getBytes(StandardCharsets.UTF_8));
	}

	/** An SD card with menus and a licence, in the licence file's own format, for another device. */
	public static void cardForAnotherDevice(String movieLines) throws IOException {
		write("menu/menu.xml", "<menuManager><menulist/></menuManager>");
		String license = "user-1\nterminal-of-another-device\n0353445355303847\nmovies\n" + movieLines;
		write("data/license", Base64.encodeToString(license.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
	}

	public static void resetTerminalSetting() {
		ReflectionHelpers.setStaticField(TerminalSetting.class, "instance", null);
		ReflectionHelpers.setStaticField(TerminalSetting.class, "isCheckSdCardCIDFlagFromXml", true);
		ReflectionHelpers.setStaticField(TerminalSetting.class, "isAcquiredSdCardCIDFlag", true);
	}
}
