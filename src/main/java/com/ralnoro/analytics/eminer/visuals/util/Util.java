/*
 * Swing helpers for the visuals. They set text and mnemonics on labels, buttons and actions from a
 * string that marks its mnemonic, centre windows, and show modal message, confirm and option
 * dialogs. Every dialog method ends in one of two full forms, and both build a NarrowOptionPane
 * limited to 50 characters per line. The confirm overloads fill in defaults and call
 * showOptionDialog, which turns the pane's value into an int result. Parsing of the mnemonic
 * marker is left to com.ralnoro.swing.visuals.util.Util.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class Util {

	/**
	 * A JButton matches setup(AbstractButton, String), so the button gets its text and its
	 * mnemonic key from s.
	 */
	public static JButton makeButton(String s) {
		JButton button = new JButton();
		setup(button, s);
		return button;
	}

	public static JLabel makeLabel(String s) {
		JLabel label = new JLabel();
		setup(label, s);
		return label;
	}

	/**
	 * The shown text is s without its mnemonic marker; an index of -1 means s has no mnemonic, and
	 * then none is set.
	 */
	public static void setup(JLabel label, String s) {
		String text = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s);
		label.setText(text);
		int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);

		if (index > -1) {
			label.setDisplayedMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s));
			label.setDisplayedMnemonicIndex(index);
		}
	}

	/**
	 * Centres the window on its owner. It centres on the screen instead when there is no owner,
	 * when the owner's screen location can't be read, or when the result would be off the top or
	 * left. Example: an owner at (100,50) sized 800x600 and a window of 400x300 give
	 * w=100+400-200=300 and h=50+300-150=200.
	 */
	public static void center(Window window) {
		Point p = null;
		Dimension fsize = null;
		Window owner = window.getOwner();
		if (owner != null) {
			try {
				p = owner.getLocationOnScreen();
				fsize = owner.getSize();
			}
			catch (Exception ex) {
			}
		}
		Dimension wsize = window.getSize();
		int w = -1;
		int h = -1;
		if (p != null && fsize != null) {
			w = p.x + fsize.width / 2 - wsize.width / 2;
			h = p.y + fsize.height / 2 - wsize.height / 2;
		}
		// A negative coordinate, as with a window larger than its owner near the screen's edge,
		// falls back to the screen centre.
		if (w < 0 || h < 0) {
			Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
			w = ssize.width / 2 - wsize.width / 2;
			h = ssize.height / 2 - wsize.height / 2;
		}
		window.setLocation(w, h);
	}
	
	    // see com.ralnoro.swing.visuals.util.Util
		public static void setup(AbstractButton menuItem, String s) {
			// Like the label form, but sets the button's mnemonic key rather than only a displayed
			// mnemonic.
			String text = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s);
			menuItem.setText(text);
			int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);

			if (index > -1) {
				menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s));
				menuItem.setDisplayedMnemonicIndex(index);
			}
		}

		private static final char achar[] = new char[1];
		/**
		 * Stores the marker-free text under Action.NAME and, when s has a mnemonic, stores its key
		 * code under Action.MNEMONIC_KEY.
		 */
		public static void setupAction(Action action, String s) {
			action.putValue(Action.NAME, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s));
			int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);

			if (index > -1) {
				int mnemonic = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s);
				KeyStroke ks = KeyStroke.getKeyStroke(mnemonic, InputEvent.CTRL_DOWN_MASK);
				char c = ks.getKeyChar();
				achar[0] = c;
				s = new String(achar);
				action.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
			}
		}
		
		public static JOptionPane getNarrowOptionPane(int maxCharactersPerLineCount) {
			return new NarrowOptionPane(maxCharactersPerLineCount);
		}

		public static void showMessageDialog(Component parentComponent, Object msg) {
			showMessageDialog(parentComponent, msg, null, JOptionPane.INFORMATION_MESSAGE, null);
		}

		public static void showMessageDialog(Component parentComponent, Object msg, String title, int messageType) {
			showMessageDialog(parentComponent, msg, title, messageType, null);
		}

		public static void showMessageDialog(Component parentComponent, Object msg, String title, int messageType, Icon icon) {
			// The pane wraps message lines at 50 characters; a null title becomes an empty one.
			JOptionPane pane = getNarrowOptionPane(50);
			pane.setMessage(msg);
			pane.setMessageType(messageType);
			if (icon != null) {
				pane.setIcon(icon);
			}

			if (title == null) {
				title = "";
			}

			JDialog dialog = pane.createDialog(parentComponent, title);
			// createDialog returns a modal dialog, so show() blocks until the user closes it, and
			// the dialog is disposed afterwards.
			dialog.show();
			dialog.dispose();
		}

		/**
		 * Defaults are no title, Yes/No/Cancel buttons and a question icon.
		 */
		public static int showConfirmDialog(Component parentComponent, Object message) {
			return showConfirmDialog(parentComponent, message, null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		}

		public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
			return showConfirmDialog(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE, null);
		}

		public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
			return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
		}

		public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon) {
			return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, null, null);
		}

		/**
		 * Returns the index of the chosen entry in options. When options is null it returns the
		 * pane's Integer value, such as YES_OPTION. Closing the window, or a value that matches
		 * nothing, gives CLOSED_OPTION.
		 */
		public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) throws HeadlessException {
			JOptionPane pane = getNarrowOptionPane(50);
			pane.setMessage(message);
			pane.setOptions(options);
			pane.setInitialValue(initialValue);
			pane.setMessageType(messageType);
			pane.setOptionType(optionType);

			if (icon != null) {
				pane.setIcon(icon);
			}

			pane.setInitialValue(initialValue);
			// The pane takes its orientation from the parent, or from the shared root frame when
			// there is no parent.
			pane.setComponentOrientation((parentComponent == null ? JOptionPane.getRootFrame() : parentComponent).getComponentOrientation());

			int style = styleFromMessageType(messageType);
			JDialog dialog = pane.createDialog(parentComponent, title);

			// The root pane gets a style only when the look and feel draws the dialog's
			// decorations; for example, ERROR_MESSAGE gives ERROR_DIALOG.
			if (JDialog.isDefaultLookAndFeelDecorated()) {
				boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();

				if (supportsWindowDecorations) {
					dialog.setUndecorated(true);
					pane.getRootPane().setWindowDecorationStyle(style);
				}
			}

			pane.selectInitialValue();
			dialog.show();
			dialog.dispose();
			Object selectedValue = pane.getValue();

			if (selectedValue == null) {
				return JOptionPane.CLOSED_OPTION;
			}

			if (options == null) {
				if (selectedValue instanceof Integer) {
					return ((Integer) selectedValue).intValue();
				}

				return JOptionPane.CLOSED_OPTION;
			}

			int maxCounter = options.length;

			// Options are matched with equals; if equal options repeat, the first index wins.
			for (int counter = 0; counter < maxCounter; counter++) {
				if (options[counter].equals(selectedValue)) {
					return counter;
				}
			}

			return JOptionPane.CLOSED_OPTION;
		}

		/**
		 * Unknown message types map to PLAIN_DIALOG, just as PLAIN_MESSAGE does.
		 */
		private static int styleFromMessageType(int messageType) {
			switch (messageType) {
				case JOptionPane.ERROR_MESSAGE:
					return JRootPane.ERROR_DIALOG;
				case JOptionPane.QUESTION_MESSAGE:
					return JRootPane.QUESTION_DIALOG;
				case JOptionPane.WARNING_MESSAGE:
					return JRootPane.WARNING_DIALOG;
				case JOptionPane.INFORMATION_MESSAGE:
					return JRootPane.INFORMATION_DIALOG;
				case JOptionPane.PLAIN_MESSAGE:
				default:
					return JRootPane.PLAIN_DIALOG;
			}
		}
		
		/**
		 * True only for Y or Yes in any letter case; null and every other string give false.
		 */
		public static boolean getBoolean(String s) {
			boolean b = false;
			if ("Y".equalsIgnoreCase(s) || "Yes".equalsIgnoreCase(s))
				b = true;
			return b;
		}
}
