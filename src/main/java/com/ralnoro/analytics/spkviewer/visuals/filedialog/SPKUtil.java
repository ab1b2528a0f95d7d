package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.util.Util;

import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * SPKUtil contains utility-methods.
 * 
 */
public class SPKUtil {
	private static Logger logger = Logger.getLogger( SPKUtil.class );
	public static final String SPK = "spk";
	public static final String XML = "xml";

	/*
	 * Get the extension of a file.
	 */
	public static String getExtension(File file) {
		// Null when the name has no dot, starts with its only dot, or ends with a dot.
		String ext = null;
		String name = file.getName();
		int dotIndex = name.lastIndexOf('.');

		if (dotIndex > 0 && dotIndex < name.length() - 1) {
			ext = name.substring(dotIndex + 1).toLowerCase();
		}
		return ext;
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	protected static ImageIcon createImageIcon(String path) {
		// The path is resolved relative to this class's package unless it starts with "/".
		URL imgURL = SPKUtil.class.getResource(path);

		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			// Callers get null instead of an exception and must cope with a missing icon.
			logger.error("Couldn't find file: " + path);
			return null;
		}
	}

	/**
	 * make a button from the specified text. The text can contain "&" to
	 * specify mnemonics.
	 * 
	 * @param textWithMnemonic
	 *            text with mnemonics
	 */
	static public JButton makeButton(String textWithMnemonic) {
		JButton button = new JButton();
		VisualUtilities.setup(button, textWithMnemonic);

		return button;
	}

	/**
	 * make a label from the specified text. The text can contain "&" to
	 * specify mnemonics.
	 * 
	 * @param textWithMnemonic
	 *            text with mnemonics
	 */
	static public JLabel makeLabel(String textWithMnemonic) {
		JLabel label = new JLabel();
		setup(label, textWithMnemonic);

		return label;
	}

	/**
	 * Setup the specified label with the specified text. The text can contain
	 * "&" to specify mnemonics.
	 * 
	 * @param _label
	 *            label to be setup
	 * @param textWithMnemonic
	 *            the text with mneminocs
	 */
	static public void setup(JLabel _label, String textWithMnemonic) {
		// The label shows the text with the "&" marker removed.
		String text = Util.getLabelWithoutMnemonic(textWithMnemonic);
		_label.setText(text);

		int index = Util.getDisplayedMnemonicIndex(textWithMnemonic);

		// -1 means the text has no mnemonic, and the label's existing mnemonic is left as it is.
		if (index > -1) {
			_label
					.setDisplayedMnemonic(Util
							.getDisplayedMnemonic(textWithMnemonic));
			_label.setDisplayedMnemonicIndex(index);
		}
	}

	/**
	 * Center the specified window
	 */
	public static void center(Window window) {
		Util.center(window);
	}

	/**
	 * setup the specified text and mnemonics on the action
	 * 
	 * @param action
	 * @param textWithMnemonic
	 */
	public static void setupAction(Action action, String textWithMnemonic) {
		// The action name is the text without the "&" marker.
		String text = Util.getLabelWithoutMnemonic(textWithMnemonic);
		action.putValue(Action.NAME, text);
		int index = Util.getDisplayedMnemonicIndex(textWithMnemonic);

		if (index > -1) {
			int mnemonic = Util.getDisplayedMnemonic(textWithMnemonic);
			KeyStroke ks = KeyStroke.getKeyStroke(mnemonic,
					java.awt.event.InputEvent.CTRL_DOWN_MASK);
			ks.getKeyChar();
			// Only the mnemonic key code is stored on the action.
			action.putValue(Action.MNEMONIC_KEY, mnemonic);
		}
	}
}
