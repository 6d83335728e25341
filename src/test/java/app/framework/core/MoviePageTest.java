/*
 * Tests the movie app's record page: applyTemplate writes item.html for an _id and the test reads
 * it back from FileSystemStorage, while TemplateExpander's tags are checked directly through
 * expandTemplate on rows built by TestHost.row. The last test writes a preferences file to turn on
 * an image size, then deletes it and reloads so later tests see no preferences.
 */
package app.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.codename1.io.FileSystemStorage;
import com.codename1.io.Storage;
import com.codename1.io.Util;
import com.codename1.ui.BrowserComponent;
import com.cynedor.xware.vware.MovieSummary;
import com.cynedor.xware.vware.TemplateExpander;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;

public class MoviePageTest {

	private BaseMain app;
	private TemplateWriter expander;

	@Before
	public void openSample() throws Exception {
		app = TestHost.start();
		// Reopens the shared database on the sample, which getRecord and getImage read through
		// static state.
		new MovieSummary("xware3.db");
		expander = new TemplateExpander();
	}

	private String page(int id) throws Exception {
		OutputFile file = new OutputFile("item.html");
		app.applyTemplate(file, id);
		return Util.readToString(FileSystemStorage.getInstance().openInputStream(file.getPath()), "UTF-8");
	}

	@Test
	public void pageIsWrittenFromTheTemplate() throws Exception {
		String page = page(1);
		assertTrue(page.contains("<h2>The Long Road</h2>"));
		assertTrue(page.contains("<p>Dana Director (Dir) / Actor A, Actor B</p>"));
		assertTrue(page.contains("Favorite: Yes<br>"));
		assertTrue(page.contains("<b>WANT</b>"));
		assertTrue(page.contains("<p>Bought at the fair.<BR>Lent to Sam.</p>"));
		assertTrue(page.contains(BrowserComponent.createDataURI(ItemSummary.getImage(1), "image/png")));
		// no cover: the placeholder
		assertTrue(page(2).contains(BrowserComponent.createDataURI(expander.defaultImage, "image/png")));
	}

	/**
	 * The timeout fails the test instead of hanging if the unclosed tag below never finishes
	 * expanding.
	 */
	@Test(timeout = 10000)
	public void flags() {
		String[] row = TestHost.row("TITLE", "abcdefghij", "MY_RATING", "0", "FAVORITE", "Y");
		// Traced from the expected text: -U upper-cases, -H alone keeps the value, -H=yes puts yes
		// in place of a filled TITLE while the empty SERIES gives nothing, a rating of 0 gives
		// nothing, and -S=2-L=5 takes five letters from index 2, giving CDEFG.
		assertEquals("ABCDEFGHIJ|abcdefghij|yes||CDEFG", expander.expandTemplate(row, null,
				"[[$TITLE-U]]|[[$TITLE-H]]|[[$TITLE-H=yes]][[$SERIES-H=no]]|[[$RATING]]|[[$TITLE-U-S=2-L=5]]"));
		// FAVORITE Y gives Yes, x gives No, and a tag for an empty field gives nothing.
		assertEquals("Yes|No|", expander.expandTemplate(row, null, "[[$FAVORITE]]|")
				+ expander.expandTemplate(TestHost.row("FAVORITE", "x"), null, "[[$FAVORITE]]|[[$CC]]"));
		// Text from an unclosed tag onward is dropped.
		assertEquals("a ", expander.expandTemplate(row, null, "a [[$TITLE b"));
		// a value holding a tag is not expanded again
		assertEquals("see [[$COMMENTS]]", expander.expandTemplate(TestHost.row("MY_COMMENTS", "see [[$COMMENTS]]"), null, "[[$COMMENTS]]"));
	}

	@Test
	public void creditsAndWantStatus() {
		assertEquals("Dee (Dir) / A|want", expander.expandTemplate(
				TestHost.row("DIRECTOR", "Dee", "ACTOR_1", "A", "STATUS", "want"), null, "[[$CREDITS]]|[[$WANTSTATUS]]"));
		assertEquals("A, B|", expander.expandTemplate(
				TestHost.row("ACTOR_1", "A", "ACTOR_2", "B", "STATUS", "Owned"), null, "[[$CREDITS]]|[[$WANTSTATUS]]"));
	}

	@Test
	public void imageSizeFollowsThePreference() throws Exception {
		byte[] cover = ItemSummary.getImage(1);
		// Without a preferences file the size tag expands to nothing.
		assertEquals("", expander.expandTemplate(null, cover, "[[$IMAGESIZE]]"));
		OutputStream out = Storage.getInstance().createOutputStream("vwPrefs.prefs");
		out.write("pf.cn.di=true\n".getBytes("UTF-8"));
		out.close();
		try {
			AppPreferences.load();
			assertEquals("width=\"40\" height=\"60\"", expander.expandTemplate(null, cover, "[[$IMAGESIZE]]"));
		} finally {
			Storage.getInstance().deleteStorageFile("vwPrefs.prefs");
			// Reloading after the delete clears the stored values for the tests that follow.
			AppPreferences.load();
		}
	}
}
