package app.common.base;

import app.framework.core.ItemSummary;
import com.codename1.ui.Font;

/**
 * Record helpers shared by the apps, over ItemSummary.
 */
public abstract class RecordSummary extends ItemSummary {

	public RecordSummary(String database) {
		super(database);
	}

	public static String getColumnValue(String[] row, String name) {
		return getField(row, name);
	}

	public static String getListedColumnValue(String[] row, String name) {
		return getSeparatedField(row, name);
	}

	/** " " then the value, "" when empty. */
	public static String getSpacedColumnValue(String[] row, String name) {
		String value = getField(row, name);
		return TextHelper.isEmpty(value) ? "" : " " + value;
	}

	/** That many lines of the default font, in pixels. */
	protected int rowsToSize(int rows) {
		return rows * Font.getDefaultFont().getHeight();
	}

	protected boolean isWithinLimit(int c, int limit) {
		return 0 <= c && c <= limit;
	}
}
