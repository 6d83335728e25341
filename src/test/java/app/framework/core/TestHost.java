package app.framework.core;

import com.codename1.db.Database;
import com.codename1.ui.Display;
import com.cynedor.xware.vware.VWMain;

import java.nio.file.Files;
import java.nio.file.Paths;
import javax.swing.JFrame;

/**
 * Starts the app once per test run, as VWMainStub does, on xware3.db made from the sample export.
 */
final class TestHost {

	private static VWMain app;

	static synchronized VWMain start() throws Exception {
		if (app == null) {
			JFrame frame = new JFrame();
			frame.setSize(480, 800);
			Display.init(frame.getContentPane());
			frame.setVisible(true);
			makeDatabase("xware3.db", new String(Files.readAllBytes(Paths.get("stubs/collection.sql")), "UTF-8"));
			app = new VWMain();
			Display.getInstance().callSeriallyAndWait(() -> {
				app.initialize(null);
				app.startApp();
			});
		}
		return app;
	}

	static void makeDatabase(String name, String script) throws Exception {
		Database db = Database.openOrCreate(name);
		for (String statement : script.split(";\n"))
			if (!statement.trim().isEmpty())
				db.execute(statement);
		db.close();
	}

	/** A row of the open database's width, from column and value pairs. */
	static String[] row(String... pairs) {
		String[] row = new String[ItemSummary.getAllColumns().length];
		for (int c = 0; c < pairs.length; c += 2)
			row[ItemSummary.getColumnIndex(pairs[c])] = pairs[c + 1];
		return row;
	}
}
