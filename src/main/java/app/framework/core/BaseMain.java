package app.framework.core;

import com.codename1.io.Util;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Command;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.FontImage;
import com.codename1.ui.Form;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.spinner.Picker;

import java.io.IOException;
import java.util.Vector;

/**
 * The app itself: the list of records, its two searches and a record's page.
 */
public abstract class BaseMain {

	protected String template;
	protected TemplateWriter expander;
	private ItemSummary source;
	private String[] labels = new String[0];
	private Form current;
	private Form listForm;
	private BrowserComponent listBrowser;

	protected abstract void applyTemplate(OutputFile file, int id);

	protected abstract ItemSummary createSource(String database);

	/**
	 * Reads the template and the view labels and opens the database of this kind of app.
	 */
	public void launch(Object startArg, int kind) {
		try {
			template = readResource("/template.html");
			labels = Util.split(readResource("/views.txt").trim(), "\n");
		} catch (IOException e) {
			Log.e(e);
		}
		source = createSource("xware" + kind + ".db");
	}

	public void startApp() {
		if (current != null) {
			current.show();
			return;
		}
		showList(source.find(null, null));
	}

	public void stopApp() {
		current = Display.getInstance().getCurrent();
		if (current instanceof Dialog) {
			((Dialog) current).dispose();
			current = Display.getInstance().getCurrent();
		}
	}

	public void stopService() {
		ItemSummary.close();
	}

	/** The rows where any column of a selected, not special view contains text; all when empty. */
	protected Vector findQuick(String text) {
		if (StringUtil.isEmpty(text))
			return source.find(null, null);
		Vector columns = new Vector();
		for (int view = 0; view < labels.length; view++) {
			if (source.isSelected(view) && !source.isSpecialIndex(view))
				addColumns(columns, view);
		}
		return source.find((String[]) columns.toArray(new String[columns.size()]), text);
	}

	/** The search-by-field entries: the view labels the database supports. */
	protected String[] fieldEntries() {
		return source.compactColumns((String[]) labels.clone());
	}

	/** The rows whose columns of the view behind an entry of fieldEntries, or of its extra views, contain text. */
	protected Vector findByField(int entry, String text) {
		int view = source.getColumnMapping()[entry];
		Vector columns = new Vector();
		addColumns(columns, view);
		int[] extra = source.getExtraIndices(view);
		for (int c = 0; c < extra.length; c++)
			addColumns(columns, extra[c]);
		return source.find((String[]) columns.toArray(new String[columns.size()]), text);
	}

	private void addColumns(Vector columns, int view) {
		String[] names = source.getColumnsFor(view);
		for (int c = 0; c < names.length; c++)
			columns.addElement(names[c]);
	}

	/** The list page: per row its cover, when it has one, and its summary, as a link to its record. */
	protected String listPage(Vector rows) {
		StringBuilder page = new StringBuilder("<html><body style=\"margin:0\">");
		int height = source.getSummarySize();
		for (int r = 0; r < rows.size(); r++) {
			String[] row = (String[]) rows.elementAt(r);
			String id = ItemSummary.getField(row, "_id");
			page.append("<a href=\"javascript:openItem(" + id + ")\" style=\"display:block;overflow:hidden;"
					+ "color:inherit;text-decoration:none;height:" + height + "px\">");
			byte[] cover = StringUtil.isEmpty(ItemSummary.getField(row, "IMAGE1_DATA")) ? null : ItemSummary.getImage(Integer.parseInt(id));
			if (cover != null)
				page.append("<img src=\"" + BrowserComponent.createDataURI(cover, "image/png") + "\" style=\"float:left;height:100%;margin-right:4px\">");
			page.append(source.formatWithDefault(row)).append("</a>");
		}
		return page.append("</body></html>").toString();
	}

	private void showList(Vector rows) {
		if (listForm == null) {
			listForm = new Form(new BorderLayout());
			listBrowser = new BrowserComponent();
			listBrowser.addWebEventListener(BrowserComponent.onLoad, e -> listBrowser.addJSCallback(
					"window.openItem = function(id) {callback.onSuccess(id)};", result -> showRecord(result.getInt())));
			listForm.add(BorderLayout.CENTER, listBrowser);
			listForm.getToolbar().addSearchCommand(e -> showList(findQuick((String) e.getSource())));
			listForm.getToolbar().addMaterialCommandToRightBar("", FontImage.MATERIAL_MANAGE_SEARCH, e -> searchByField());
		}
		listBrowser.setPage(listPage(rows), null);
		if (Display.getInstance().getCurrent() != listForm)
			listForm.show();
	}

	private void searchByField() {
		String[] entries = fieldEntries();
		Picker picker = new Picker();
		picker.setType(Display.PICKER_TYPE_STRINGS);
		picker.setStrings(entries);
		picker.setSelectedString(entries[0]);
		TextField text = new TextField();
		Command search = new Command("Search");
		if (Dialog.show("Search by field", BoxLayout.encloseY(picker, text), search, new Command("Cancel")) == search)
			showList(findByField(picker.getSelectedStringIndex(), text.getText()));
	}

	/** Writes the record's page through the template and shows it, with a way back to the list. */
	private void showRecord(int id) {
		OutputFile file = new OutputFile("item.html");
		applyTemplate(file, id);
		Form form = new Form(new BorderLayout());
		BrowserComponent browser = new BrowserComponent();
		browser.setPreferredH(source.getDetailSize());
		browser.setURL(file.getPath());
		form.add(BorderLayout.NORTH, browser);
		form.getToolbar().setBackCommand("", e -> listForm.showBack());
		form.show();
	}

	private String readResource(String name) throws IOException {
		return Util.readToString(Display.getInstance().getResourceAsStream(getClass(), name), "UTF-8");
	}
}
