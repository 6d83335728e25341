/*
 * Tests the movie app's list page, quick search and search by field on the sample database, along
 * with MovieSummary's summary text, the columns of each view and the filtering of known columns.
 * Each test starts the shared app through TestHost, and results are compared by their TITLE values
 * joined with ';'.
 */
package app.framework.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynedor.xware.vware.MovieSummary;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class MovieListTest {

	private BaseMain app;
	private ItemSummary source;

	@Before
	public void openSample() throws Exception {
		app = TestHost.start();
		// A new MovieSummary reopens the shared static database and column table, so the static
		// ItemSummary helpers read the sample again even after a test opened another database.
		source = new MovieSummary("xware3.db");
	}

	private static String titles(Vector rows) {
		StringBuilder titles = new StringBuilder();
		for (Object row : rows)
			titles.append(ItemSummary.getField((String[]) row, "TITLE")).append(';');
		return titles.toString();
	}

	@Test
	public void listShowsEveryMovieWithCoverAndSummary() {
		// Empty text makes findQuick return every row.
		String page = app.listPage(app.findQuick(""));
		assertTrue(page.contains("<b>The Long Road</b> - DVD Studio 1999 - Actor A, Actor B; 5 - <b>Want</b></a>"));
		assertTrue(page.contains("<b>Night Harbor</b> - Blu-ray Harbor Films 2004 - Actor C; 4</a>"));
		assertTrue(page.contains("<b>Quiet Fields</b></a>"));
		assertTrue(page.contains("javascript:openItem(3)"));
		// Splitting on the data URI prefix gives one more piece than it has matches, so exactly
		// one sample movie has a cover.
		assertEquals(1, page.split("data:image/png;base64,").length - 1);
	}

	@Test
	public void quickSearchMatchesSelectedViewsOnly() {
		assertEquals("Night Harbor;", titles(app.findQuick("harbor")));
		assertEquals("The Long Road;Night Harbor;", titles(app.findQuick("Actor")));
		// comments are in view 12, which is not selected
		assertEquals("", titles(app.findQuick("fair")));
	}

	@Test
	public void searchByFieldOffersSupportedViewsAndSearchesTheChosenOne() {
		String[] entries = app.fieldEntries();
		assertEquals("[Title, Actor, Director, Series, UPC, Category, Keywords, Format, Status, Wish list, All fields]",
				Arrays.toString(entries));
		// Entry 2 is Director in the list above.
		assertEquals("Quiet Fields;", titles(app.findByField(2, "Lee")));
		// every view also searches the actors
		assertEquals("The Long Road;", titles(app.findByField(0, "Actor B")));
		// Entry 10, All fields, finds the comment text that quick search skipped.
		assertEquals("The Long Road;", titles(app.findByField(10, "fair")));
	}

	@Test
	public void compactColumnsWithoutStatus() throws Exception {
		// A table with only _id and TITLE: compactColumns keeps the labels of views 0 and 12 and
		// stores their view numbers as the mapping that findByField uses to turn an entry back
		// into a view.
		TestHost.makeDatabase("nostatus.db", "DROP TABLE IF EXISTS ITEMS;\nCREATE TABLE ITEMS (_id INTEGER PRIMARY KEY, TITLE TEXT)");
		ItemSummary small = new MovieSummary("nostatus.db");
		String[] labels = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };
		assertArrayEquals(new String[] { "0", "12" }, small.compactColumns(labels));
		assertArrayEquals(new int[] { 0, 12 }, small.getColumnMapping());
	}

	@Test
	public void summaryRules() {
		// A status of Owned adds nothing after the title, while want is shown in bold at the end.
		assertEquals("<b>T</b>", source.formatSummary(TestHost.row("TITLE", "T", "STATUS", "Owned"), 0));
		assertEquals("<b>T</b> - 3", source.formatSummary(TestHost.row("TITLE", "T", "MY_RATING", "3"), 0));
		assertEquals("<b>T</b> - DVD - A; 3 - <b>want</b>", source.formatSummary(
				TestHost.row("TITLE", "T", "FORMAT", "DVD", "ACTOR_1", "A", "MY_RATING", "3", "STATUS", "want"), 0));
		// Actors are joined with ", " and followed by ";" even when no rating comes after them.
		assertEquals("<b>T</b> - 2001 - A, B;", source.formatSummary(
				TestHost.row("TITLE", "T", "RELEASE_DATE", "2001", "ACTOR_1", "A", "ACTOR_2", "B"), 0));
	}

	@Test
	public void columnsOfViewsAndKnownColumns() {
		assertEquals("[ACTOR_1, ACTOR_2, ACTOR_3]", Arrays.toString(source.getColumnsFor(1)));
		assertEquals("[TITLE, FORMAT, PUBLISHER, MY_RATING, STATUS, ACTOR_1, ACTOR_2, ACTOR_3, DIRECTOR, SERIES, UPC, "
				+ "CATEGORY1, KEYWORDS, MY_COMMENTS]", Arrays.toString(source.getColumnsFor(12)));
		// Known columns come back once each in a fixed order with _id first; LOCATION and the
		// repeated TITLE are dropped.
		assertEquals("[_id, TITLE, IMAGE1_DATA]",
				Arrays.toString(source.filterKnownColumns(new String[] { "IMAGE1_DATA", "TITLE", "LOCATION", "_id", "TITLE" })));
		assertFalse(Arrays.asList(source.getColumnsFor(12)).contains("_id"));
	}
}
