package app.framework.core;

/**
 * The app's log: installs itself on creation and lets debug lines through.
 */
public class Log extends com.codename1.io.Log {

	public Log() {
		install(this);
		setLevel(DEBUG);
	}

	public static void debug(String text) {
		p(text, DEBUG);
	}
}
