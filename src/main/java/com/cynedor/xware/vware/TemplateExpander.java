/*
 * Fills a text template for one item row. Each [[$NAME...]] tag is cut out, and its flags are
 * peeled off in a fixed order: -U, -H=, -H, -S=, -L=, -Y. What remains must exactly match a known
 * name, which is mapped to a row field or to the image bytes. The value is then upper-cased,
 * blanked if it is a zero, swapped for the -H= text, offset and trimmed, in that order, and
 * spliced back in. After every tag is done, "\n<bR>\n" runs are removed.
 */
package com.cynedor.xware.vware;

import app.framework.core.AppPreferences;
import app.framework.core.ItemSummary;
import app.framework.core.StringUtil;
import app.framework.core.TemplateWriter;
import com.codename1.ui.Image;
import com.codename1.ui.BrowserComponent;

/**
 * Supplies only the tag expansion; the writing itself comes from the inherited writeTemplate,
 * which is how VWMain drives it.
 */
public class TemplateExpander extends TemplateWriter {

	/**
	 * Returns templateString with every tag replaced. Fields are read from rowData through
	 * ItemSummary lookups, and buffer holds the item's image bytes and may be null. Text outside
	 * tags is copied unchanged.
	 */
	@Override
	protected String expandTemplate(String[] rowData, byte[] buffer, String templateString) {
		String result = templateString;
		// example: "[[$TITLE]]"
		String tag = "[[$";
		String replacement;
		// markerIndex is the start of the current "[[$" in result; result is rebuilt on each pass.
		int markerIndex = result.indexOf(tag);
		while (markerIndex != -1) {
			String start = result.substring(0, markerIndex);
			// tail is everything after "[[$", so the closing marker is searched from the tag's
			// name onward.
			String tail = result.substring(markerIndex + tag.length());
			// findEndMarker returns an index into tail, or -1; the +2 below steps over a
			// two-character closing marker.
			int endMarkerIndex = findEndMarker(tail);
			String mid;
			String trailer = "";
			if (endMarkerIndex != -1) {
				trailer = tail.substring(endMarkerIndex + 2);
				mid = tail.substring(0, endMarkerIndex);
			} else {
				// With no closing marker, both the name and the trailer stay empty, so the tag and
				// all text after it are dropped from the result.
				mid = "";
			}

			// look for upper case flag
			// [[$TITLE-U]]
			boolean upperCase = false;
			// Only the first "-U" is cut out, wherever it sits in the tag, so a "-U" inside -H=
			// text is removed too. [[$TITLE-U]] with title "Heat" gives "HEAT".
			int upperIndex = mid.indexOf("-U");
			if (upperIndex != -1) {
				mid = mid.substring(0, upperIndex) + mid.substring(upperIndex + 2);
				upperCase = true;
			}

			// look for text shown in place of a non-empty value
			// [[$TITLE-H=this is a title]]
			String substitute = "";
			// Everything after -H= becomes the substitute text, so it must be the last flag. This
			// has to run before the bare -H strip, which would otherwise leave "=text" in the
			// name.
			int hFlagIndex = mid.indexOf("-H=");
			if (hFlagIndex != -1) {
				// The substitute runs to the end of the tag. [[$CREDITS-H=Cast]] stores "Cast" and
				// leaves "CREDITS" as the name.
				substitute = mid.substring(hFlagIndex + 3);
				mid = mid.substring(0, hFlagIndex);
			}
			// strip the -H flag
			// [[$CREDITS-H]]
			hFlagIndex = mid.indexOf("-H");
			// A bare -H is only removed from the name; without -H= text the value prints as looked
			// up.
			if (hFlagIndex != -1) {
				mid = mid.substring(0, hFlagIndex) + mid.substring(hFlagIndex + 2);
			}

			// look for start index
			// [[$CREDITS-S=23-10]]
			int startIndex = -1;
			// -S= takes the text up to the next "-" or the end of the tag. For "TITLE-S=2-L=5" the
			// suffix is "2-L=5" and endIdx is 1, so startIndex becomes 2 and mid becomes
			// "TITLE-L=5" for the -L= step.
			int startMarker = mid.indexOf("-S=");
			if (startMarker != -1) {
				String substring;
				String suffix = mid.substring(startMarker + 3);
				int endIdx = suffix.indexOf("-");
				if (endIdx != -1) {
					substring = suffix.substring(0, endIdx);
					mid = mid.substring(0, startMarker) + mid.substring(startMarker + 3 + endIdx);
				} else {
					substring = suffix;
					// Without a following "-", the rest of the tag is the offset and is cut from
					// the name in full.
					mid = mid.substring(0, startMarker) + mid.substring(startMarker + 3 + substring.length());
				}
				// A non-numeric offset leaves startIndex at -1, meaning no offset, but its text
				// has already been removed from the name.
				try {
					startIndex = Integer.parseInt(substring);
				} catch (NumberFormatException nfe) {
					startIndex = -1;
				}
			}

			// look for maximum length
			// [[$CREDITS-L=10]]
			int maxLength = -1;
			// -L= is parsed the same way as -S=: "TITLE-L=5" leaves mid "TITLE" and maxLength 5. A
			// non-numeric length gives -1, meaning no limit.
			int lengthMarker = mid.indexOf("-L=");
			if (lengthMarker != -1) {
				String substring;
				String suffix = mid.substring(lengthMarker + 3);
				int endIdx = suffix.indexOf("-");
				if (endIdx != -1) {
					substring = suffix.substring(0, endIdx);
					mid = mid.substring(0, lengthMarker) + mid.substring(lengthMarker + 3 + endIdx);
				} else {
					substring = suffix;
					mid = mid.substring(0, lengthMarker) + mid.substring(lengthMarker + 3 + substring.length());
				}
				try {
					maxLength = Integer.parseInt(substring);
				} catch (NumberFormatException nfe) {
					maxLength = -1;
				}
			}

			// strip the -Y flag
			int yFlagIndex = mid.indexOf("-Y");
			// -Y is removed from the name and has no other effect in this method.
			if (yFlagIndex != -1) {
				mid = mid.substring(0, yFlagIndex) + mid.substring(yFlagIndex + 2);
			}

			replacement = "";
			// Names are compared exactly and case-sensitively. An empty name, or one that matches
			// no branch, leaves the value empty.
			if (!mid.equals("")) {
				// Most names map straight to a row field. PRODUCTINFO, COMMENTS and EXTRASINFO
				// turn newlines into <BR>, and the yes/no fields go through toYesNo. IMAGE yields
				// a PNG data URI of buffer, or of defaultImage when buffer is null. Each USERN
				// name passes its field to formatUserNumber with a zero-based slot, so USERN1 uses
				// 0.
				if (mid.equals("ROWKEY"))
					replacement = ItemSummary.getField(rowData, "_id");
				else if (mid.equals("TITLE"))
					replacement = ItemSummary.getField(rowData, "TITLE");
				else if (mid.equals("ALTTITLE"))
					replacement = ItemSummary.getField(rowData, "ALT_TITLE");
				else if (mid.equals("PRODUCER"))
					replacement = ItemSummary.getField(rowData, "PRODUCER");
				else if (mid.equals("DIRECTOR"))
					replacement = ItemSummary.getField(rowData, "DIRECTOR");
				else if (mid.equals("WRITER"))
					replacement = ItemSummary.getField(rowData, "WRITER");
				else if (mid.equals("SCREENWRITER"))
					replacement = ItemSummary.getField(rowData, "SCREENWRITER");
				else if (mid.equals("PHOTOGRAPHER"))
					replacement = ItemSummary.getField(rowData, "PHOTOGRAPHER");
				else if (mid.equals("COMPOSER"))
					replacement = ItemSummary.getField(rowData, "COMPOSER");
				else if (mid.equals("EDITOR"))
					replacement = ItemSummary.getField(rowData, "EDITOR");
				else if (mid.equals("STUDIO"))
					replacement = ItemSummary.getField(rowData, "PUBLISHER");
				else if (mid.equals("PLACE"))
					replacement = ItemSummary.getField(rowData, "PUB_PLACE");
				else if (mid.equals("RUNNINGTIME"))
					replacement = ItemSummary.getField(rowData, "RUNNING_TIME");
				else if (mid.equals("DATE"))
					replacement = ItemSummary.getField(rowData, "RELEASE_DATE");
				else if (mid.equals("COPYDATE"))
					replacement = ItemSummary.getField(rowData, "COPYRIGHT_DATE");
				else if (mid.equals("REGION"))
					replacement = ItemSummary.getField(rowData, "REGION");
				else if (mid.equals("CERTIFICATION"))
					replacement = ItemSummary.getField(rowData, "CERTIFICATION");
				else if (mid.equals("ASPECTRATIO"))
					replacement = ItemSummary.getField(rowData, "ASPECT_RATIO");
				else if (mid.equals("ANAMORPHIC"))
					replacement = toYesNo(ItemSummary.getField(rowData, "ANAMORPHIC"));
				else if (mid.equals("SUBTITLED"))
					replacement = toYesNo(ItemSummary.getField(rowData, "SUBTITLED"));
				else if (mid.equals("CC"))
					replacement = toYesNo(ItemSummary.getField(rowData, "CLOSED_CAP"));
				else if (mid.equals("LANGUAGE"))
					replacement = ItemSummary.getField(rowData, "CONTENT_LANGUAGE");
				else if (mid.equals("SOUND"))
					replacement = ItemSummary.getField(rowData, "SOUND");
				else if (mid.equals("COLOR"))
					replacement = ItemSummary.getField(rowData, "COLOR");
				else if (mid.equals("BOOK"))
					replacement = ItemSummary.getField(rowData, "BOOK");
				else if (mid.equals("AUTHOR"))
					replacement = ItemSummary.getField(rowData, "AUTHOR");
				else if (mid.equals("COPIES"))
					replacement = ItemSummary.getField(rowData, "COPIES");
				else if (mid.equals("BARCODE"))
					replacement = ItemSummary.getField(rowData, "BARCODE");
				else if (mid.equals("UPC"))
					replacement = ItemSummary.getField(rowData, "UPC");
				else if (mid.equals("LCCN"))
					replacement = ItemSummary.getField(rowData, "LCCN");
				else if (mid.equals("DEWEY"))
					replacement = ItemSummary.getField(rowData, "DEWEY");
				else if (mid.equals("CALLNUM"))
					replacement = ItemSummary.getField(rowData, "CALL_NUMBER");
				else if (mid.equals("USERNUM"))
					replacement = ItemSummary.getField(rowData, "USER_NUMBER");
				else if (mid.equals("FORMAT"))
					replacement = ItemSummary.getField(rowData, "FORMAT");
				else if (mid.equals("SERIES"))
					replacement = ItemSummary.getField(rowData, "SERIES");
				else if (mid.equals("RATING"))
					replacement = ItemSummary.getField(rowData, "MY_RATING");
				else if (mid.equals("TRANSFERRATING"))
					replacement = ItemSummary.getField(rowData, "TRANSFER_RATING");
				else if (mid.equals("CONDITION"))
					replacement = ItemSummary.getField(rowData, "ITEM_CONDITION");
				else if (mid.equals("COVERCONDITION"))
					replacement = ItemSummary.getField(rowData, "COVER_CONDITION");
				else if (mid.equals("CATEGORY1"))
					replacement = ItemSummary.getField(rowData, "CATEGORY1");
				else if (mid.equals("CATEGORY2"))
					replacement = ItemSummary.getField(rowData, "CATEGORY2");
				else if (mid.equals("CATEGORY3"))
					replacement = ItemSummary.getField(rowData, "CATEGORY3");
				else if (mid.equals("LOCATION"))
					replacement = ItemSummary.getField(rowData, "LOCATION");
				else if (mid.equals("KEYWORDS"))
					replacement = ItemSummary.getField(rowData, "KEYWORDS");
				else if (mid.equals("PLAYED"))
					replacement = ItemSummary.getField(rowData, "PLAYED_COUNT");
				else if (mid.equals("LASTPLAYEDDATE"))
					replacement = ItemSummary.getField(rowData, "DATE_LAST_PLAYED");
				else if (mid.equals("PLAYLIST"))
					replacement = toYesNo(ItemSummary.getField(rowData, "PLAYLIST"));
				else if (mid.equals("PRODUCTINFO"))
					replacement = StringUtil.replaceAll(ItemSummary.getField(rowData, "PRODUCT_INFO"), "\n", "<BR>");
				else if (mid.equals("COMMENTS"))
					replacement = StringUtil.replaceAll(ItemSummary.getField(rowData, "MY_COMMENTS"), "\n", "<BR>");
				else if (mid.equals("EXTRASINFO"))
					replacement = StringUtil.replaceAll(ItemSummary.getField(rowData, "EXTRAS_INFO"), "\n", "<BR>");
				else if (mid.equals("DATEENTERED"))
					replacement = ItemSummary.getField(rowData, "DATE_ENTERED");
				else if (mid.equals("DATEUPDATED"))
					replacement = ItemSummary.getField(rowData, "DATE_LAST_UPDATED");
				else if (mid.equals("SOURCE"))
					replacement = ItemSummary.getField(rowData, "SOURCE");
				else if (mid.equals("PURCHASEPRICE"))
					replacement = ItemSummary.getField(rowData, "PURCHASE_PRICE");
				else if (mid.equals("PURCHASEDATE"))
					replacement = ItemSummary.getField(rowData, "PURCHASE_DATE");
				else if (mid.equals("PURCHASEPLACE"))
					replacement = ItemSummary.getField(rowData, "PURCHASE_PLACE");
				else if (mid.equals("LISTPRICE"))
					replacement = ItemSummary.getField(rowData, "LIST_PRICE");
				else if (mid.equals("VALUE"))
					replacement = ItemSummary.getField(rowData, "ITEM_VALUE");
				else if (mid.equals("VALUEDATE"))
					replacement = ItemSummary.getField(rowData, "VALUATION_DATE");
				else if (mid.equals("FAVORITE"))
					replacement = toYesNo(ItemSummary.getField(rowData, "FAVORITE"));
				else if (mid.equals("OUTOFPRINT"))
					replacement = toYesNo(ItemSummary.getField(rowData, "OUT_OF_PRINT"));
				else if (mid.equals("DISKCOUNT"))
					replacement = ItemSummary.getField(rowData, "DISK_COUNT");
				else if (mid.equals("OWNER"))
					replacement = ItemSummary.getField(rowData, "OWNER");
				else if (mid.equals("PURCHASEDATE"))
					replacement = ItemSummary.getField(rowData, "PURCHASE_DATE");
				else if (mid.equals("PURCHASEPLACE"))
					replacement = ItemSummary.getField(rowData, "PURCHASE_PLACE");
				else if (mid.equals("PURCHASEPRICE"))
					replacement = ItemSummary.getField(rowData, "PURCHASE_PRICE");
				else if (mid.equals("ASIN"))
					replacement = ItemSummary.getField(rowData, "AM_ASIN");
				else if (mid.equals("STATUS"))
					replacement = ItemSummary.getField(rowData, "STATUS");
				else if (mid.equals("WANTSTATUS")) {
					// The STATUS field is shown only when it reads WANT in any letter case; any
					// other status gives an empty value.
					replacement = ItemSummary.getField(rowData, "STATUS");
					if (!replacement.equalsIgnoreCase("WANT"))
						replacement = "";
				}
				else if (mid.equals("EXTERNALID"))
					replacement = ItemSummary.getField(rowData, "EXTERNAL_ID");
				else if (mid.equals("IMAGE"))
					if (buffer != null)
						replacement = BrowserComponent.createDataURI(buffer, "image/png");
					else
						replacement = BrowserComponent.createDataURI(defaultImage, "image/png");
				else if (mid.equals("IMAGESIZE")) {
					replacement = "";
					// Width and height attribute text is produced only when there is a buffer and
					// the "pf.cn.di" preference is true; otherwise the value stays empty.
					if (buffer != null && AppPreferences.getBoolean("pf.cn.di", false)) {
						// The whole buffer is decoded just to read its pixel size.
						Image image = Image.createImage(buffer, 0, buffer.length);
						int width = image.getWidth();
						int height = image.getHeight();
						StringBuffer sbuff = new StringBuffer();
						// Both sizes are doubled, so a 100×150 image gives width="200"
						// height="300".
						sbuff.append("width=\"" + width * 2 + "\"");
						sbuff.append(" height=\"" + height * 2 + "\"");
						replacement = sbuff.toString();
					}
				}

				// actor entry fields
				else if (mid.equals("ACTOR1"))
					replacement = ItemSummary.getField(rowData, "ACTOR_1");
				else if (mid.equals("ACTOR2"))
					replacement = ItemSummary.getField(rowData, "ACTOR_2");
				else if (mid.equals("ACTOR3"))
					replacement = ItemSummary.getField(rowData, "ACTOR_3");
				else if (mid.equals("ACTOR4"))
					replacement = ItemSummary.getField(rowData, "ACTOR_4");
				else if (mid.equals("ACTOR5"))
					replacement = ItemSummary.getField(rowData, "ACTOR_5");

				else if (mid.equals("CREDITS"))
				{
					// Credits join the director, marked " (Dir) / ", with the first two actors as
					// getSeparatedField returns them.
					String director = ItemSummary.getField(rowData, "DIRECTOR");
					String actor1 = ItemSummary.getSeparatedField(rowData, "ACTOR_1");
					String actor2 = ItemSummary.getSeparatedField(rowData, "ACTOR_2");
					director = StringUtil.isEmpty(director) ? director : director + " (Dir) / ";

					// When all three parts are empty the value is empty, which also keeps the
					// two-character cut below from running on an empty string.
					if (StringUtil.isEmpty(director) && StringUtil.isEmpty(actor1) && StringUtil.isEmpty(actor2)) {
						replacement = "";
					} else {
						// With director "Lee" and both actor parts empty, "Lee (Dir) / " loses its
						// last two characters and becomes "Lee (Dir) ".
						replacement = director + actor1 + actor2;
						// drop the trailing separator
						replacement = replacement.substring(0, replacement.length() - 2);
					}
				}

				else if (mid.equals("USERN1"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER1"), 0);
				else if (mid.equals("USERN2"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER2"), 1);
				else if (mid.equals("USERN3"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER3"), 2);
				else if (mid.equals("USERN4"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER4"), 3);
				else if (mid.equals("USERN5"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER5"), 4);
				else if (mid.equals("USERN6"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER6"), 5);
				else if (mid.equals("USERN7"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER7"), 6);
				else if (mid.equals("USERN8"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER8"), 7);
				else if (mid.equals("USERN9"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER9"), 8);
				else if (mid.equals("USERN10"))
					replacement = ItemSummary.formatUserNumber(ItemSummary.getField(rowData, "USER10"), 9);

				else if (mid.equals("USER1"))
					replacement = ItemSummary.getField(rowData, "USER1");
				else if (mid.equals("USER2"))
					replacement = ItemSummary.getField(rowData, "USER2");
				else if (mid.equals("USER3"))
					replacement = ItemSummary.getField(rowData, "USER3");
				else if (mid.equals("USER4"))
					replacement = ItemSummary.getField(rowData, "USER4");
				else if (mid.equals("USER5"))
					replacement = ItemSummary.getField(rowData, "USER5");
				else if (mid.equals("USER6"))
					replacement = ItemSummary.getField(rowData, "USER6");
				else if (mid.equals("USER7"))
					replacement = ItemSummary.getField(rowData, "USER7");
				else if (mid.equals("USER8"))
					replacement = ItemSummary.getField(rowData, "USER8");
				else if (mid.equals("USER9"))
					replacement = ItemSummary.getField(rowData, "USER9");
				else if (mid.equals("USER10"))
					replacement = ItemSummary.getField(rowData, "USER10");

				else if (mid.equals("EPISODES"))
					replacement = ItemSummary.getField(rowData, "TRACKS");
			}

			// Upper-casing applies to the looked-up value before any -H= substitute replaces it,
			// so substitute text keeps its own case.
			if (upperCase)
				replacement = replacement.toUpperCase();
			// zero values count as empty
			if (!StringUtil.isEmpty(replacement)
					&& (replacement.equals("0") || replacement.equals("0.00") || replacement.equals("$0.00")))
				replacement = "";
			// -H= text replaces any non-empty value and is dropped when the value is empty. A
			// field reading "0", "0.00" or "$0.00" was blanked just above, so it also hides the
			// substitute.
			if (!StringUtil.isEmpty(substitute)) {
				replacement = (!StringUtil.isEmpty(replacement)) ? substitute : "";
			}
			// Offset and length apply after -H=, so they also trim the substitute text. An offset at
			// or past the end leaves the value whole rather than empty. "ABCDEFGHIJ" with -S=2-L=5
			// gives "CDEFG".
			if (startIndex != -1) {
				if (startIndex < replacement.length())
					replacement = replacement.substring(startIndex);
			}
			// A length at or above the value's length leaves it unchanged; -L=0 empties any value.
			if (maxLength != -1) {
				if (maxLength < replacement.length())
					replacement = replacement.substring(0, maxLength);
			}
			// result becomes the text before the tag, then the value, then the text after the tag;
			// a null value adds nothing.
			result = (replacement != null) ? start + replacement + trailer : start + trailer;
			// the search goes on after the inserted value, so a tag inside a value stays as it is
			markerIndex = result.indexOf(tag, result.length() - trailer.length());
		}// end while

		// collapse "\n<bR>\n" sequences
		String emptyBreak = "\n<bR>\n";
		// The removal repeats because taking out one match can join neighbouring text into a new
		// one. "\n<b" + "\n<bR>\n" + "R>\n" collapses to "\n<bR>\n", and then to nothing. The
		// match is case-sensitive, so "\n<BR>\n" is kept.
		int emptyBreakIndex = result.indexOf(emptyBreak);
		while (emptyBreakIndex != -1) {
			result = StringUtil.replaceAll(result, emptyBreak, "");
			emptyBreakIndex = result.indexOf(emptyBreak);
		}

		return result;
	}
}
