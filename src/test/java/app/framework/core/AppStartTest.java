/*
 * Checks that starting shows the list form, whose center is a browser, and that stopApp then
 * startApp returns to the form that was current at the stop even when another form was shown
 * between them.
 */
package app.framework.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BorderLayout;

import org.junit.Test;

public class AppStartTest {

	@Test
	public void startShowsTheListAndResumesWhereItStopped() throws Exception {
		BaseMain app = TestHost.start();
		Form[] list = new Form[1];
		// The current form is read on the EDT, after the start calls queued there have run.
		Display.getInstance().callSeriallyAndWait(() -> list[0] = Display.getInstance().getCurrent());
		assertTrue(((BorderLayout) list[0].getLayout()).getCenter() instanceof BrowserComponent);

		Form[] resumed = new Form[1];
		Display.getInstance().callSeriallyAndWait(() -> {
			app.stopApp();
			new Form().show();
			// The form kept by stopApp is shown again instead of a new list.
			app.startApp();
		});
		Display.getInstance().callSeriallyAndWait(() -> resumed[0] = Display.getInstance().getCurrent());
		assertSame(list[0], resumed[0]);
	}
}
