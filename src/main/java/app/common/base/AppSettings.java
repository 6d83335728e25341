package app.common.base;

import app.framework.core.AppPreferences;

/**
 * The app's preferences, with number values.
 */
public class AppSettings extends AppPreferences {

	/** The stored number, def when absent or not a number. */
	public static int getInt(String key, int def) {
		String value = getString(key);
		try {
			return value == null ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
