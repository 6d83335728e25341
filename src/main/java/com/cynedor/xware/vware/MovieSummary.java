/*
 * Supplies movie-specific behaviour to the RecordSummary base: an HTML one-line summary of a
 * record, the column names behind numbered views, and a compaction of those view entries to the
 * ones the current database can fill. formatWithDefault reads a sort setting and hands off to
 * formatSummary, which pulls values by column name out of a row's dataList. getColumnsFor and
 * compactColumns share one view numbering from 0 to 13, so position n in the array given to
 * compactColumns is dropped when the column behind view n is absent. Column presence is tested
 * through the static RecordSummary.getColumnIndex, where a negative result marks a missing column.
 * filterKnownColumns narrows a column list to the ones formatSummary reads, plus the record id and
 * cover image.
 */
package com.cynedor.xware.vware;

import app.common.base.AppSettings;
import app.common.base.TextHelper;
import app.common.base.RecordSummary;

import java.util.Vector;

public class MovieSummary extends RecordSummary {
    public MovieSummary( String database) {
        super( database);
    }

    /**
     * Formats the summary using the configured preference value.
     */
    @Override
    protected String formatWithDefault(String[] dataList) {
        // The setting is read on every call, with 0 passed as the fallback argument to getInt.
        return formatSummary( dataList, AppSettings.getInt("pf.sr.ob", 0));
    }

    /**
     * Builds the HTML summary line for a movie record.
     */
    @Override
    protected String formatSummary( String[] dataList, int sort) {
        // Only the title and status use getColumnValue; the other four use the spaced variant and
        // are appended back to back further down, so any spacing between them has to come from
        // that helper.
        String aTitle = RecordSummary.getColumnValue( dataList, "TITLE");
        String format = RecordSummary.getSpacedColumnValue( dataList, "FORMAT");
        String aPublisher = RecordSummary.getSpacedColumnValue( dataList, "PUBLISHER");
        String aRating = RecordSummary.getSpacedColumnValue( dataList, "MY_RATING");
        String releaseDate = RecordSummary.getSpacedColumnValue( dataList, "RELEASE_DATE");
        String wantStatus = RecordSummary.getColumnValue( dataList, "STATUS");
        //
        // Construct result
        //
        StringBuilder sb = new StringBuilder( 500);
        sb.append( "<b>");
        sb.append( aTitle);
        sb.append( "</b>");
        // The dash goes in only when at least one of the three following pieces is non-empty, so a
        // record with just a title ends right after "</b>".
        if ( ! TextHelper.isEmpty( format) || ! TextHelper.isEmpty( aPublisher) || ! TextHelper.isEmpty( releaseDate)) {
            sb.append( " -");
        }
        //
        sb.append( format);
        sb.append( aPublisher);
        sb.append( releaseDate);
        //
        // Director and lead actors
        //
        String series = null;
        // Actors come from the listed variant, whose text is joined directly and then trimmed of
        // its last two characters below.
        String actor1 = RecordSummary.getListedColumnValue( dataList, "ACTOR_1");
        String actor2 = RecordSummary.getListedColumnValue( dataList, "ACTOR_2");
        //
        if ( ! TextHelper.isEmpty( series) || ! TextHelper.isEmpty( actor1) || ! TextHelper.isEmpty( actor2)) {
            sb.append( " - ");
            if ( ! TextHelper.isEmpty( series)) {
                sb.append( series);
                sb.append( " (Dir), ");
            }
            sb.append( actor1);
            sb.append( actor2);
            //
            // Remove trailing ", "
            //
            sb.delete( sb.length() - 2, sb.length());
            // The ";" closes the people group, and the last-character checks below use it to avoid
            // adding " -" straight after that group.
            sb.append( ";");
        }
        if ( ! TextHelper.isEmpty( series)) {
            if ( sb.charAt( sb.length() - 1) != ';')
                sb.append( " -");
            sb.append( series);
        }
        //
        // Add rating if present
        //
        if ( ! TextHelper.isEmpty( aRating)) {
            // charAt is safe because the builder already holds the bold title tags. For example,
            // after "<b>Heat</b> - A, B;" a rating is appended directly, but after "<b>Heat</b>"
            // it is preceded by " -".
            if ( sb.charAt( sb.length() - 1) != ';')
                sb.append( " -");
            sb.append( aRating);
        }
        //
        // Indicate on Wishlist
        //
        if ( ! TextHelper.isEmpty( wantStatus)) {
            // Only a status equal to WANT in any letter case is shown, printed as stored, so
            // "want" stays lowercase; every other status adds nothing.
            if ( wantStatus.equalsIgnoreCase( "WANT")) {
                sb.append( " - <b>");
                sb.append( wantStatus);
                sb.append( "</b>");
            }
        }
        return sb.toString();
    }

    @Override
    protected int getSummarySize() {
        return rowsToSize(4);
    }

    @Override
    protected boolean isSpecialIndex( int view) {
        // View 13 is also the entry that compactColumns always removes.
        return view == 13;
    }

    @Override
    protected int[] getExtraIndices( int view) {
        // Returns {1} whatever the value of view.
        return new int[]{1};
    }

    @Override
    protected boolean isSelected( int view) {
        return isWithinLimit(view, 10);
    }

    @Override
    protected int getDetailSize() {
        return rowsToSize(10);
    }

    /**
     * Columns shown for the given view.
     */
    @Override
    protected String[] getColumnsFor( int view) {
        // Views 1, 5 and 12 fill this vector and then break; the other listed views return at
        // once, and any view without a case, 13 included, falls through with the vector empty and
        // gets an empty array.
        Vector selected = new Vector();
        switch( view) {
            case 0:
                return new String[]{
                    "TITLE"};
            case 1:
                // Include up to 5 lead actors
                if ( RecordSummary.getColumnIndex( "ACTOR_1") !=  -1) {
                    selected.addElement( "ACTOR_1");
                }
                if ( RecordSummary.getColumnIndex( "ACTOR_2") !=  -1) {
                    selected.addElement( "ACTOR_2");
                }
                if ( RecordSummary.getColumnIndex( "ACTOR_3") !=  -1) {
                    selected.addElement( "ACTOR_3");
                }
                if ( RecordSummary.getColumnIndex( "ACTOR_4") !=  -1) {
                    selected.addElement( "ACTOR_4");
                }
                if ( RecordSummary.getColumnIndex( "ACTOR_5") !=  -1) {
                    selected.addElement( "ACTOR_5");
                }
                break;
            case 2:
                return new String[]{
                    "DIRECTOR"};
            case 3:
                return new String[]{
                    "SERIES"};
            case 4:
                return new String[]{
                    "UPC"};
            case 5:
                if ( RecordSummary.getColumnIndex( "CATEGORY1") !=  -1) {
                    selected.addElement( "CATEGORY1");
                }
                if ( RecordSummary.getColumnIndex( "CATEGORY2") !=  -1) {
                    selected.addElement( "CATEGORY2");
                }
                if ( RecordSummary.getColumnIndex( "CATEGORY3") !=  -1) {
                    selected.addElement( "CATEGORY3");
                }
                break;
            case 6:
                return new String[]{
                    "KEYWORDS"};
            case 7:
                return new String[]{
                    "FORMAT"};
            case 8:
                return new String[]{
                    "LOCATION"};
            case 9:
                return new String[]{
                    "TRACKS"};
            case 10:
                // Status
                return new String[]{
                    "STATUS"};
            // Views 10 and 11 both map to STATUS, which is why compactColumns drops those two
            // entries together.
            case 11:
                return new String[]{
                    "STATUS"};
            case 12:
                // Everything except functional and internal columns
                String[] all = getAllColumns();
                for ( int c = 0; c < all.length; c++) {
                    String column = all[c];
                    if ( !column.equals( "RUNNING_TIME") && !column.equals( "PLAYED_COUNT") && !column.equals( "DATE_LAST_PLAYED") && !column.equals( "ANAMORPHIC") && !column.equals( "CLOSED_CAP") && !column.equals( "SUBTITLED") && !column.equals( "REGION") && !column.equals( "CERTIFICATION") && !column.equals( "ASPECT_RATIO") && !column.equals( "PLAYLIST") && !column.equals( "_id") && !column.equals( "RELEASE_DATE") && !column.equals( "COPYRIGHT_DATE") && !column.equals( "COPIES") && !column.equals( "DATE_ENTERED") && !column.equals( "DATE_LAST_UPDATED") && !column.equals( "PURCHASE_PRICE") && !column.equals( "PURCHASE_DATE") && !column.equals( "LIST_PRICE") && !column.equals( "ITEM_VALUE") && !column.equals( "VALUATION_DATE") && !column.equals( "CURRENCY_SYMBOL") && !column.equals( "FAVORITE") && !column.equals( "OUT_OF_PRINT") && !column.equals( "INVENTORY") && !column.equals( "IN_LAST_BATCH") && !column.equals( "SALE_PRICE") && !column.equals( "SALE_DATE") && !column.equals( "NEW_VALUE") && !column.equals( "NEW_COUNT") && !column.equals( "USED_VALUE") && !column.equals( "USED_COUNT") && !column.equals( "COLLECTIBLE_VALUE") && !column.equals( "COLLECTIBLE_COUNT") && !column.equals( "BUYER_WAITING") && !column.equals( "WEIGHT") && !column.equals( "SALES_RANK") && !column.equals( "IMAGE1_DATA") && !column.equals( "IMAGE2_DATA") && !column.equals( "IMAGE1_LARGE_DATA") && !column.equals( "IMAGE2_LARGE_DATA") && !column.equals( "DISK_COUNT") && !column.equals( "ROWKEY")) {
                        selected.addElement( column);
                    }
                }
                break;
        }
        //
        // Build and return filtered result
        //
        String[] result = new String[selected.size()];
        // The Vector holds raw Objects, so each element is cast back to String while copying.
        for( int c = 0; c < result.length; c++) {
            result[c] = ( String)selected.elementAt( c);
        }
        return result;
    }

    /**
     * Known columns.
     */
    @Override
    protected String[] filterKnownColumns( String[] data) {
        // The result keeps this array's order, not the order of the incoming data.
        String[] known = new String[]{
            "_id",
            "TITLE",
            "FORMAT",
            "PUBLISHER",
            "MY_RATING",//user rating
            "RELEASE_DATE",
            "STATUS",//Status
            "ACTOR_1",
            "ACTOR_2",
            //
            // Cover image
            "IMAGE1_DATA",
        };
        //
        // Filter out missing columns and return
        //
        Vector found = new Vector( known.length);
        // The outer loop runs over the known names, and the break after the first match keeps each
        // name in the result at most once, even if data repeats it. For example, {"ACTOR_1",
        // "TITLE", "X"} yields {"TITLE", "ACTOR_1"}.
        for( int c = 0; c < known.length; c++) {
            String currentColumn = known[c];
            for( int c0 = 0; c0 < data.length; c0++) {
                if ( currentColumn.equals( data[c0])) {
                    found.addElement( currentColumn);
                    break;

                }
            }
        }
        //
        // Returns the filtered columns
        //
        return ( String[])found.toArray( new String[found.size()]);
    }

    //
    // Drop entries for columns the database lacks (and entry 13 always),
    // remembering the original position of each remaining entry.
    //
    @Override
    public String[] compactColumns( String[] data) {
        // data must have at least 14 entries and is altered in place. length has to equal the
        // count of non-null entries left at the end, so every entry not cleared here must arrive
        // non-null.
        int length = data.length;
        // Entry 1 depends on ACTOR_1 alone, and entry 5 below on CATEGORY1 alone, although their
        // views list further numbered columns.
        if ( RecordSummary.getColumnIndex( "ACTOR_1") < 0) {
            length--;
            data[1] = null;
        }
        if ( RecordSummary.getColumnIndex( "DIRECTOR") < 0) {
            length--;
            data[2] = null;
        }
        if ( RecordSummary.getColumnIndex( "SERIES") < 0) {
            length--;
            data[3] = null;
        }
        if ( RecordSummary.getColumnIndex( "UPC") < 0) {
            length--;
            data[4] = null;
        }
        if ( RecordSummary.getColumnIndex( "CATEGORY1") < 0) {
            length--;
            data[5] = null;
        }
        if ( RecordSummary.getColumnIndex( "KEYWORDS") < 0) {
            length--;
            data[6] = null;
        }
        if ( RecordSummary.getColumnIndex( "FORMAT") < 0) {
            length--;
            data[7] = null;
        }
        if ( RecordSummary.getColumnIndex( "LOCATION") < 0) {
            length--;
            data[8] = null;
        }
        if ( RecordSummary.getColumnIndex( "TRACKS") < 0) {
            length--;
            data[9] = null;
        }
        // One STATUS column backs both entry 10 and entry 11, so both are dropped together, and
        // both taken off the length, when it is missing.
        if ( RecordSummary.getColumnIndex( "STATUS") < 0) {
            length -= 2;
            data[10] = null;
            data[11] = null;
        }
        // Entry 13 is dropped regardless of which columns exist, while entries 0 and 12 are never
        // dropped.
        data[13] = null;
        length--;
        // Example: with 14 entries and only DIRECTOR and UPC missing, length is 14 - 2 - 1 = 11,
        // and mapping becomes {0,1,3,5,6,7,8,9,10,11,12}.
        int[] mapping = new int[length];
        String[] result = new String[length];
        int next = 0;
        for( int c = 0; c < data.length; c++) {
            if ( data[c] != null) {
                result[next] = data[c];
                mapping[next] = c;
                next++;
            }
        }
        //
        // Stash the index mapping and return
        //
        this.setColumnMapping( mapping);
        return result;
    }
}
