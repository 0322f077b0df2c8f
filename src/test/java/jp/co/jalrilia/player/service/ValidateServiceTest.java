/*
 * Robolectric tests of ValidateService on a card fixture and on sysfs-like folders built in a
 * temporary folder. The tests cover four things: reading an SD card CID, finding a movie and
 * checking its md5, restoring an encoded movie into the app's files folder, and ApplicationCleaner
 * emptying the cache folder. setUp resets the TerminalSetting state and prepares the card fixture
 * before each test, so no test sees a device or card left by another. The activity is built
 * without setup(), which is enough here because the tests only need its files and cache folders.
 */
package jp.co.jalrilia.player.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.jalrilia.player.SdCardFixture;

@RunWith(RobolectricTestRunner.class)
public class ValidateServiceTest {
	// md5 of the four bytes "abcd"
	private static final String MD5_ABCD = "e2fc714c4727ee9395f324cd2e7f331f";

	/**
	 * TemporaryFolder makes a new root before each test and deletes it afterwards, so the folders
	 * made in the tests never leak between tests.
	 */
	@Rule
	public TemporaryFolder sys = new TemporaryFolder();

	private final ValidateService vs = new ValidateService();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SdCardFixture.resetTerminalSetting();
		SdCardFixture.cardForAnotherDevice("");
		activity = Robolectric.buildActivity(Activity.class).get();
	}

	@Test
	public void theCidIsReadUnderAnMmcFolderOrUnderDevice() throws Exception {
		// Two layouts are built: under a host folder the CID sits in a subfolder found by the
		// prefix "mmc1:", and under a block folder it sits in a folder named exactly "device".
		File host = sys.newFolder("mmc_host", "mmc1");
		new File(host, "mmc1:0001").mkdir();
		Files.write(new File(host, "mmc1:0001/cid").toPath(), "035344535530384712\n".getBytes());
		File block = sys.newFolder("mmcblk1", "device");
		Files.write(new File(block, "cid").toPath(), "1b534d30303030301f\n".getBytes());

		// the last two characters, the checksum, are dropped
		assertEquals("0353445355303847", vs.getSdCardCid(host.getPath(), "mmc1:"));
		// The block layout is read by passing the mmcblk1 folder, the parent of "device", with
		// "device" as the folder name.
		assertEquals("1b534d3030303030", vs.getSdCardCid(block.getParent(), "device"));
		// When no subfolder matches the prefix, the result is an empty string, not an exception.
		assertEquals("", vs.getSdCardCid(host.getPath(), "mmc2:"));
		assertEquals("", vs.getSdCardCid(new File(sys.getRoot(), "none").getPath(), "mmc0:"));
	}

	@Test
	public void aMovieIsFoundByItsEncryptedNameAndCheckedByMd5() throws Exception {
		// The movie is requested as .mp4 but stored on the card as .m4cn under contents/, in the
		// same unit folder.
		SdCardFixture.write("contents/unit1/a1_01.m4cn", "abcd");

		assertTrue(vs.isExistsMovieFile(activity, "unit1/a1_01.mp4"));
		assertFalse(vs.isExistsMovieFile(activity, "unit1/a1_02.mp4"));
		assertTrue(vs.isEditOriginalFile(activity, "unit1/a1_01.mp4", MD5_ABCD));
		// Only the stored file's own digest matches; any other digest gives false.
		assertFalse(vs.isEditOriginalFile(activity, "unit1/a1_01.mp4", "0cc175b9c0f1b6a831c399e269772661"));
		// A missing file fails the check even with the right digest.
		assertFalse(vs.isEditOriginalFile(activity, "unit1/a1_02.mp4", MD5_ABCD));
	}

	@Test
	public void decriptFileRestoresTheFirstFourBytesIntoTheFilesDir() throws Exception {
		// Bytes count 0, 1, 2 and so on, wrapping every 256, so a wrong byte anywhere in the file
		// breaks the comparison.
		byte[] movie = new byte[5000];
		for (int i = 0; i < movie.length; i++) {
			movie[i] = (byte) i;
		}
		byte[] stored = movie.clone();
		// Only the first four bytes are stored flipped; byte 0 is stored as 0xFF and must come
		// back as 0x00.
		for (int i = 0; i < 4; i++) {
			stored[i] = (byte) (stored[i] ^ 0xFF);
		}
		SdCardFixture.write("contents/unit1/a1_01.m4cn", stored);

		assertTrue(vs.decriptFile(activity, "unit1/a1_01.mp4"));
		// The restored file is named after the last part of the requested path, without its unit
		// folder.
		assertArrayEquals(movie, Files.readAllBytes(new File(activity.getFilesDir(), "a1_01.mp4").toPath()));
		assertFalse(vs.decriptFile(activity, "unit1/missing.mp4"));
	}

	@Test
	public void cleanTempDirEmptiesTheCacheDir() throws Exception {
		File cache = activity.getCacheDir();
		new File(cache, "sub").mkdirs();
		Files.write(new File(cache, "sub/a.tmp").toPath(), "x".getBytes());
		Files.write(new File(cache, "b.tmp").toPath(), "x".getBytes());

		new ApplicationCleaner().cleanTempDir(activity);

		// The cache folder itself must stay, with its files and subfolders removed.
		assertTrue(cache.isDirectory());
		assertEquals(0, cache.list().length);
	}
}
