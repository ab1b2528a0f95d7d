/*
 * Shows two modal RenameDialogs through EMDialog.showDialog. A helper daemon thread waits until
 * each dialog is showing, types into its first text field and clicks OK or Cancel. The first run
 * checks the OK status and that the typed text replaces the preset one; the second checks the
 * CANCEL status.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The rename dialog (the client's dialog base): OK ends it with the name typed, Cancel with CANCEL.
 */
class RenameDialogTest {

	@Test
	void okGivesTheNameTypedAndCancelGivesCancel() throws Exception {
		RenameDialog dlg = new RenameDialog();
		dlg.setText("old");
		answer(dlg, "new", true);
		// showDialog blocks here until the helper thread presses a button, so answer must be
		// started before this call.
		EMDialog.showDialog(dlg);
		assertEquals(EMDialog.OK, dlg.getStatus());
		assertEquals("new", dlg.getText());

		RenameDialog dlg2 = new RenameDialog();
		answer(dlg2, "other", false);
		EMDialog.showDialog(dlg2);
		assertEquals(EMDialog.CANCEL, dlg2.getStatus());
	}

	/** Once the (modal) dialog shows, types the text and presses OK or Cancel. */
	private static void answer(final RenameDialog dlg, final String text, final boolean ok) {
		Thread t = new Thread(() -> {
			try {
				// Waits in 50 ms steps with no time limit.
				while (!dlg.isShowing()) {
					Thread.sleep(50);
				}
				// Typing and clicking both run on the event thread, in a single invokeAndWait.
				SwingUtilities.invokeAndWait(() -> {
					field(dlg).setText(text);
					(ok ? dlg.btnOk : dlg.btnCancel).doClick();
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Depth-first search for the first JTextField; returns null if there is none.
	 */
	private static JTextField field(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				return (JTextField) child;
			}
			if (child instanceof Container) {
				JTextField f = field((Container) child);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
