/*
 * Starts the application: loads the themes and preferences, then hands over to the base framework.
 * It supplies a MovieSummary as the data source for each database and a TemplateExpander for
 * template output. The start, stop and service hooks only log before deferring to the base class.
 */
package com.cynedor.xware.vware;

import app.framework.core.AppPreferences;
import app.framework.core.BaseMain;
import app.framework.core.ItemSummary;
import app.framework.core.Log;
import app.framework.core.OutputFile;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;
import com.codename1.ui.Toolbar;

import java.io.IOException;

/**
 * Main class of the application.
 */
public class VWMain extends BaseMain {

	/**
	 * Sets up the theme and the preferences, then hands over to the base class.
	 * 
	 * @param startArg
	 *            Object - start argument passed on to the base class
	 */
	public void initialize(Object startArg) {
		new Log();
		Log.debug("VWMain - init");

		try {
			// An IOException from either theme file or the preference calls is printed, and
			// start-up still goes on to the launch.
			Resources defaultTheme = Resources.open("/vwtheme");
			Resources appTheme = Resources.open("/xwtheme");
			// The first theme in vwtheme becomes the active look.
			UIManager.getInstance().setThemeProps(defaultTheme.getTheme(defaultTheme.getThemeResourceNames()[0]));
			// Preferences are opened, given both themes, then loaded, in that order.
			AppPreferences.open("vwPrefs.prefs");
			AppPreferences.setThemes(defaultTheme, appTheme);
			AppPreferences.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Toolbar.setGlobalToolbar(true);

		super.launch(startArg, 3);
	}

	@Override
	protected void applyTemplate(OutputFile file, int id) {
		// A new expander is made for each output and the field is cleared after writing, so no
		// expander outlives one call.
		if (expander == null)
			expander = new TemplateExpander();
		expander.writeTemplate(template, file, id);
		expander = null;
	}

	@Override
	protected ItemSummary createSource(String database) {
		return new MovieSummary(database);
	}

	@Override
	public void startApp() {
		Log.debug("VWMain - start");
		super.startApp();
	}

	@Override
	public void stopApp() {
		Log.debug("VWMain - stop");
		super.stopApp();
	}

	@Override
	public void stopService() {
		Log.debug("VWMain - stop");
		super.stopService();
	}

}
