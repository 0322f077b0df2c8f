/*
 * Before each test, reads every entry of the zip that MenuUpdate supplies into a map from entry
 * name to bytes. Each test then parses one entry with Simple XML's Persister into MenuManager,
 * TextListManager or MovieInfo and checks the values the screens use. An optional attribute that
 * is absent keeps its field default of an empty string, and an optional list that is absent comes
 * back null; the tests use these to tell a missing text list, header, related list or right
 * column. The last test parses inline XML to show that a movie without its file name fails to
 * read.
 */
package jp.co.jalrilia.player.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

import jp.co.jalrilia.player.bean.menu.Menu;
import jp.co.jalrilia.player.bean.menu.MenuInfo;
import jp.co.jalrilia.player.bean.menu.MenuManager;
import jp.co.jalrilia.player.bean.movie.Movie;
import jp.co.jalrilia.player.bean.movie.MovieCategory;
import jp.co.jalrilia.player.bean.movie.MovieInfo;
import jp.co.jalrilia.player.bean.textlist.Category;
import jp.co.jalrilia.player.bean.textlist.TextListManager;
import jp.co.jalrilia.player.bean.textlist.TextsInfo;
import jp.co.jalrilia.player.service.MenuUpdate;

/**
 * The menu files of the update zip, read with Persister as MenuActivity reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFilesTest {
	private Map<String, byte[]> files;

	@Before
	public void readZip() throws Exception {
		files = new HashMap<String, byte[]>();
		MenuUpdate menuUpdate = new MenuUpdate(RuntimeEnvironment.getApplication(), "");
		try (ZipInputStream zis = menuUpdate.getMenuFileZipInputStream()) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// transferTo stops at the end of the current entry, since the stream reports end
				// there, so each entry's bytes are stored on their own.
				zis.transferTo(out);
				files.put(entry.getName(), out.toByteArray());
			}
		}
	}

	private <T> T read(Class<T> type, String name) throws Exception {
		InputStream is = new ByteArrayInputStream(files.get(name));
		return new Persister().read(type, is);
	}

	/**
	 * Linear search by id; an unknown id fails the test with that id as the message instead of
	 * giving null.
	 */
	private static MenuInfo menu(MenuManager mn, String id) {
		for (MenuInfo info : mn.getMenulist()) {
			if (info.getId().equals(id)) {
				return info;
			}
		}
		throw new AssertionError(id);
	}

	@Test
	public void theMenuFileGivesEachMenuItsButtonsAndTextList() throws Exception {
		MenuManager mn = read(MenuManager.class, "menu.xml");
		MenuInfo start = menu(mn, "start");
		assertEquals("t1", start.getTextlistid());
		Menu first = start.getMenus().get(0);
		assertEquals("m1", first.getId());
		assertEquals("menu", first.getType());
		assertEquals("1年生", first.getName());
		// no textlistid: no text list button
		assertEquals("", menu(mn, "m1").getTextlistid());
		assertEquals("menu2", menu(mn, "m1").getMenus().get(0).getType());
		assertEquals("mov", menu(mn, "s1").getMenus().get(0).getType());
	}

	@Test
	public void theTextListGivesCategoriesOfTexts() throws Exception {
		TextsInfo t1 = read(TextListManager.class, "textlist.xml").getTextslist().get(0);
		assertEquals("t1", t1.getId());
		// parentid s1 ties this text list to the menu2 id s1, and the text s3 checked below opens
		// menu2 s3.
		assertEquals("s1", t1.getParentid());
		List<Category> categorys = t1.getCategorys();
		assertEquals(2, categorys.size());
		assertEquals("こくご", categorys.get(0).getName());
		assertEquals(2, categorys.get(0).getTexts().size());
		assertEquals("s3", categorys.get(0).getTexts().get(1).getId());
		assertEquals("こくご 2年", categorys.get(0).getTexts().get(1).getName());
	}

	@Test
	public void aTwoColumnMovieListHasHeadersRelatedMoviesAndHiddenPlayButtons() throws Exception {
		MovieInfo info = read(MovieInfo.class, "movielist_a1.xml");
		assertEquals("はじめの いっぽ", info.getName());
		// "2" is a value other than "1", so both columns show and the right list is read below.
		assertEquals("2", info.getColtype());
		MovieCategory left = info.getMoviecategoriesLeft().get(0);
		assertEquals("導入", left.getIconstring());
		assertEquals("授業のはじめに", left.getDescription());
		Movie first = left.getMovies().get(0);
		assertEquals("a1_01.mp4", first.getFilename());
		assertEquals("3:25", first.getPlaytime());
		List<Movie> related = first.getRelationlist();
		assertEquals("1", related.get(0).getBftype());
		assertEquals("playbuttonInvisible", related.get(1).getDispname2());
		// The second movie has no relation list element, so the getter gives null rather than an
		// empty list, and code reading it has to check for null.
		assertNull(left.getMovies().get(1).getRelationlist());

		MovieCategory right = info.getMoviecategoriesRight().get(0);
		// no header: both are empty
		assertEquals("", right.getIconstring());
		assertEquals("", right.getDescription());
		assertEquals("playbuttonInvisible", right.getMovies().get(0).getDispname2());
	}

	@Test
	public void aOneColumnMovieListHasNoRightColumn() throws Exception {
		MovieInfo info = read(MovieInfo.class, "movielist_a2.xml");
		assertEquals("1", info.getColtype());
		assertEquals(1, info.getMoviecategoriesLeft().size());
		// The right list is optional and absent here, so the getter gives null.
		assertNull(info.getMoviecategoriesRight());
	}

	@Test
	public void aMovieWithoutItsFileNameFailsToRead() {
		// The movie element has id, dispname1, dispname2 and linktype but no filename attribute.
		String xml = "<movieInfo name='n' coltype='1'><moviecategoriesLeft><movieCategory><movies>"
				+ "<movie id='1' dispname1='a' dispname2='b' linktype='mp4'/>"
				+ "</movies></movieCategory></moviecategoriesLeft></movieInfo>";
		try {
			// Reading has to throw; reaching fail() means the movie was accepted without its file
			// name.
			new Persister().read(MovieInfo.class, xml);
			fail();
		} catch (Exception expected) {
			// MenuActivity shows msg_movid_invalid_setting
		}
	}
}
