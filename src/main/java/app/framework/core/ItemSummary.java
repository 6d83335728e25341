package app.framework.core;

import com.codename1.db.Cursor;
import com.codename1.db.Database;
import com.codename1.db.Row;

import java.io.IOException;
import java.util.Vector;

/**
 * The source of the list: the collection database exported by the desktop program, one table
 * ITEMS with a row per item. A row is a String[] as wide as the column table, each value at its
 * column's index. One database is open at a time.
 */
public abstract class ItemSummary {

	private static Database db;
	private static String[] columns = new String[0];
	private int[] columnMapping;

	public ItemSummary(String database) {
		Vector names = new Vector();
		try {
			db = Database.openOrCreate(database);
			Cursor cursor = db.executeQuery("PRAGMA table_info(ITEMS)");
			while (cursor.next())
				names.addElement(cursor.getRow().getString(1));
			cursor.close();
		} catch (IOException e) {
			Log.e(e);
		}
		columns = (String[]) names.toArray(new String[names.size()]);
	}

	public static int getColumnIndex(String name) {
		for (int c = 0; c < columns.length; c++) {
			if (columns[c].equals(name))
				return c;
		}
		return -1;
	}

	public static String[] getAllColumns() {
		return columns;
	}

	public static String getField(String[] row, String name) {
		int index = getColumnIndex(name);
		if (row == null || index < 0 || index >= row.length || row[index] == null)
			return "";
		return row[index];
	}

	public static String getSeparatedField(String[] row, String name) {
		String value = getField(row, name);
		return StringUtil.isEmpty(value) ? "" : value + ", ";
	}

	/**
	 * The value of user number field n+1, shown as a number: "" when empty or not a number, a
	 * whole number without its ".0".
	 */
	public static String formatUserNumber(String value, int n) {
		try {
			double number = Double.parseDouble(value.trim());
			return number == (long) number ? String.valueOf((long) number) : String.valueOf(number);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * The rows whose given columns contain text, all rows when columns is null. Only the columns
	 * that filterKnownColumns keeps are loaded.
	 */
	public Vector find(String[] searchColumns, String text) {
		String[] loaded = filterKnownColumns(columns);
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int c = 0; c < loaded.length; c++)
			sql.append(c == 0 ? "" : ", ").append(loaded[c]);
		sql.append(" FROM ITEMS");
		Vector params = new Vector();
		if (searchColumns != null) {
			for (int c = 0; c < searchColumns.length; c++) {
				if (getColumnIndex(searchColumns[c]) < 0)
					continue;
				sql.append(params.isEmpty() ? " WHERE " : " OR ").append(searchColumns[c]).append(" LIKE ?");
				params.addElement("%" + text + "%");
			}
			if (params.isEmpty())
				return new Vector();
		}
		return query(sql.toString(), (String[]) params.toArray(new String[params.size()]));
	}

	public static String[] getRecord(int id) {
		Vector rows = query("SELECT * FROM ITEMS WHERE _id = ?", new String[] { String.valueOf(id) });
		return rows.isEmpty() ? null : (String[]) rows.elementAt(0);
	}

	/** The cover of the record whose _id is id, null when it has none. */
	public static byte[] getImage(int id) {
		if (getColumnIndex("IMAGE1_DATA") < 0)
			return null;
		try {
			Cursor cursor = db.executeQuery("SELECT IMAGE1_DATA FROM ITEMS WHERE _id = ?", new String[] { String.valueOf(id) });
			byte[] image = cursor.next() ? cursor.getRow().getBlob(0) : null;
			cursor.close();
			return image;
		} catch (IOException e) {
			Log.e(e);
			return null;
		}
	}

	private static Vector query(String sql, String[] params) {
		Vector rows = new Vector();
		try {
			Cursor cursor = db.executeQuery(sql, params);
			while (cursor.next()) {
				Row row = cursor.getRow();
				String[] data = new String[columns.length];
				for (int c = 0; c < cursor.getColumnCount(); c++)
					data[getColumnIndex(cursor.getColumnName(c))] = row.getString(c);
				rows.addElement(data);
			}
			cursor.close();
		} catch (IOException e) {
			Log.e(e);
		}
		return rows;
	}

	public static void close() {
		try {
			if (db != null)
				db.close();
		} catch (IOException e) {
			Log.e(e);
		}
		db = null;
	}

	public void setColumnMapping(int[] mapping) {
		columnMapping = mapping;
	}

	public int[] getColumnMapping() {
		return columnMapping;
	}

	protected abstract String formatWithDefault(String[] row);

	protected abstract String formatSummary(String[] row, int sort);

	protected abstract int getSummarySize();

	protected abstract int getDetailSize();

	protected abstract boolean isSpecialIndex(int view);

	protected abstract int[] getExtraIndices(int view);

	protected abstract boolean isSelected(int view);

	protected abstract String[] getColumnsFor(int view);

	protected abstract String[] filterKnownColumns(String[] columns);

	public abstract String[] compactColumns(String[] labels);
}
