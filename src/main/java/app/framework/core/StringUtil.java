package app.framework.core;

/**
 * String helpers of the framework, over those of Codename One.
 */
public class StringUtil extends com.codename1.util.StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
