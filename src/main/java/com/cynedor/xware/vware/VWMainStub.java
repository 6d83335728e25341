/*
 * Runs the app in a desktop window: a 480 by 800 frame's content pane is handed to Codename One,
 * then VWMain is initialized and started on the EDT; closing the window stops the app and its
 * service on the EDT before the JVM exits.
 */
package com.cynedor.xware.vware;

import com.codename1.ui.Display;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;

/**
 * Desktop start: a window that hosts VWMain through Codename One's Java SE port.
 */
public class VWMainStub {

	public static void main(String[] args) {
		final VWMain app = new VWMain();
		JFrame frame = new JFrame("Movies");
		frame.setSize(480, 800);
		// Closing is left to the listener below, so the app is stopped before exit.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Waiting here keeps System.exit from cutting the stop calls short.
				Display.getInstance().callSeriallyAndWait(() -> {
					app.stopApp();
					app.stopService();
				});
				System.exit(0);
			}
		});
		Display.init(frame.getContentPane());
		frame.setVisible(true);
		Display.getInstance().callSerially(() -> {
			app.initialize(null);
			app.startApp();
		});
	}
}
