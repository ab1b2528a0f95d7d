// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): labels,
// buttons and tabs whose text marks its mnemonic with '&' ("&Insert" gives Insert with mnemonic I).
package com.ralnoro.expressions.visuals;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class Mnemonics {

	private Mnemonics() {
	}

	private static int index(String text) {
		int i = text == null ? -1 : text.indexOf('&');
		return i >= 0 && i + 1 < text.length() ? i : -1;
	}

	private static String strip(String text) {
		int i = index(text);
		return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
	}

	public static JLabel newMnemonicLabel(String text) {
		JLabel label = new JLabel(strip(text));
		int i = index(text);
		if (i >= 0) {
			label.setDisplayedMnemonic(text.charAt(i + 1));
		}
		return label;
	}

	public static JButton newNmemonicButton(String text) {
		JButton button = new JButton(strip(text));
		int i = index(text);
		if (i >= 0) {
			button.setMnemonic(text.charAt(i + 1));
		}
		return button;
	}

	public static void addMnemoicTab(JTabbedPane pane, String title, Icon icon, Component c, String tip) {
		pane.addTab(strip(title), icon, c, tip);
		int i = index(title);
		if (i >= 0) {
			pane.setMnemonicAt(pane.getTabCount() - 1, Character.toUpperCase(title.charAt(i + 1)));
		}
	}
}
