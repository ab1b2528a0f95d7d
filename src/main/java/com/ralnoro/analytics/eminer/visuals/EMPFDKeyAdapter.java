/*
 * Keyboard handler for the process flow diagram. It runs the node copy action on the configured
 * copy keystroke, moves focus to the property sheet on F6 and moves focus to the project tree on
 * Ctrl+Tab.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.graphics.components.pfd.PFDKeyAdapter;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class EMPFDKeyAdapter extends PFDKeyAdapter {

	/**
	 * Each key code comes from the keystroke string RB.getString returns for its key, and is read
	 * once when the class loads.
	 */
	protected static final int COPY =
		KeyStroke
			.getKeyStroke(RB.getString("menus.main.copy.keystroke.txt"))
			.getKeyCode();
	protected static final int CUT =
		KeyStroke
			.getKeyStroke(RB.getString("menus.main.cut.keystroke.txt"))
			.getKeyCode();
	protected static final int DELETE =
		KeyStroke
			.getKeyStroke(RB.getString("menus.main.delete.keystroke.txt"))
			.getKeyCode();
	protected static final int PASTE =
		KeyStroke
			.getKeyStroke(RB.getString("menus.main.paste.keystroke.txt"))
			.getKeyCode();

	public void keyPressed(KeyEvent e) {
		KeyboardFocusManager focusManager =
			KeyboardFocusManager.getCurrentKeyboardFocusManager();
		int code = e.getKeyCode();

		// The key code test is cheap; the full keystroke comparison then also requires the
		// modifiers to match, so a bare key without its modifier does not copy. The event is not
		// consumed here, so the checks below still run.
		if (code == COPY
			&& KeyStroke.getKeyStrokeForEvent(e).equals(
				KeyStroke.getKeyStroke(RB.getString("menus.main.copy.keystroke.txt")))) {
			NodeAction.COPY.execute();
		}

		if (code == KeyEvent.VK_F6) {
			PropertySheet ps = Main.window.getPropertySheetInstance();
			focusManager.focusNextComponent(ps);
			ps.requestFocus();
			// Selects row index 1, the sheet's second row, after focus moves there.
			ps.getSelectionModel().setSelectionInterval(1,1);

			e.consume();
			return;

		}

		if (code == KeyEvent.VK_TAB && e.isControlDown()) {
			ProjectTree pt = Main.window.getProjectTreeInstance();
			focusManager.focusNextComponent(pt);
			pt.requestFocus();

			e.consume();
			return;

		}

	}
}
