package app.framework.core;

import com.codename1.io.FileSystemStorage;
import com.codename1.io.Util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A page written to the app's home in FileSystemStorage.
 */
public class OutputFile {

	private final String path;

	public OutputFile(String name) {
		path = FileSystemStorage.getInstance().getAppHomePath() + name;
	}

	public String getPath() {
		return path;
	}

	/** Replaces the file with the text, in UTF-8. */
	public void write(String text) throws IOException {
		OutputStream out = FileSystemStorage.getInstance().openOutputStream(path);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			Util.cleanup(out);
		}
	}
}
