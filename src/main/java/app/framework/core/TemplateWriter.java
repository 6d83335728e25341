package app.framework.core;

import com.codename1.io.Util;
import com.codename1.ui.Display;

import java.io.IOException;

/**
 * Writes one record through an HTML template; each app fills the tags in expandTemplate.
 */
public abstract class TemplateWriter {

	/** The placeholder cover, for records without one. */
	protected byte[] defaultImage;

	protected TemplateWriter() {
		try {
			defaultImage = Util.readInputStream(Display.getInstance().getResourceAsStream(getClass(), "/noimage.png"));
		} catch (IOException e) {
			Log.e(e);
		}
	}

	protected abstract String expandTemplate(String[] rowData, byte[] buffer, String templateString);

	/**
	 * Writes the record whose _id is id, expanded through the template, into file.
	 */
	public void writeTemplate(String template, OutputFile file, int id) {
		try {
			file.write(expandTemplate(ItemSummary.getRecord(id), ItemSummary.getImage(id), template));
		} catch (IOException e) {
			Log.e(e);
		}
	}

	protected String toYesNo(String value) {
		if (StringUtil.isEmpty(value))
			return "";
		String v = value.toLowerCase();
		return v.equals("1") || v.equals("true") || v.equals("y") || v.equals("yes") ? "Yes" : "No";
	}

	protected int findEndMarker(String text) {
		return text.indexOf("]]");
	}
}
