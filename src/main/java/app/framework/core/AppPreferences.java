package app.framework.core;

import com.codename1.io.Properties;
import com.codename1.io.Storage;
import com.codename1.io.Util;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's preferences: a plain key=value file in Storage, and the themes they are applied with.
 */
public class AppPreferences {

	private static String fileName;
	private static Resources defaultTheme;
	private static Resources appTheme;
	private static final Properties values = new Properties();

	public static void open(String name) {
		fileName = name;
	}

	public static void setThemes(Resources defaultRes, Resources appRes) {
		defaultTheme = defaultRes;
		appTheme = appRes;
	}

	/**
	 * Reads the preferences file when it exists, then applies the default theme with the app
	 * theme layered over it.
	 */
	public static void load() throws IOException {
		values.clear();
		if (Storage.getInstance().exists(fileName)) {
			InputStream in = Storage.getInstance().createInputStream(fileName);
			try {
				values.load(in);
			} finally {
				Util.cleanup(in);
			}
		}
		UIManager.getInstance().setThemeProps(defaultTheme.getTheme(defaultTheme.getThemeResourceNames()[0]));
		UIManager.getInstance().addThemeProps(appTheme.getTheme(appTheme.getThemeResourceNames()[0]));
	}

	protected static String getString(String key) {
		return values.getProperty(key);
	}

	public static boolean getBoolean(String key, boolean def) {
		String value = getString(key);
		return value == null ? def : Boolean.parseBoolean(value.trim());
	}
}
