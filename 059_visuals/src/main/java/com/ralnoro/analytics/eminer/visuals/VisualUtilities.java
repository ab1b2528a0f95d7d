package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * Helpers of the client's windows: the visuals' texts, labels and buttons from texts with a
 * mnemonic mark, placing windows, and freeing menus. The label and button helpers are those
 * of visuals.util.Util. Only the members that the built part of the client calls are here so far.
 */
public class VisualUtilities {

	/** The libraries of the client's own data (project, workspace and metadata libraries). */
	public static final String SYSTEM_LIBRARY_EXCLUDE_PATTERN =
			"(^EMDS$)|(^EMLMETA$)|(^EMMETA$)|(^EMGDS$)|(^EMLDS$)|(^EMWS\\d*)";

	/** The texts of the visuals, then those of the client and of the results viewers. */
	public static final ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle"),
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle"),
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.results.PropertyBundle") });

	/** A counter that makes the names of files written one after another unique. */
	public static int FILE_SUFFIX = 0;

	/** The folder of the last file opened or saved. */
	public static String lastFileIOPath;

	private static final Comparator<Object> TOSTRING_ORDER = new Comparator<Object>() {
		private final Collator collator = Collator.getInstance();

		public int compare(Object a, Object b) {
			return collator.compare(a.toString(), b.toString());
		}
	};

	private VisualUtilities() {
	}

	public static void setup(JLabel label, String s) {
		Util.setup(label, s);
	}

	public static void setup(AbstractButton button, String s) {
		Util.setup(button, s);
	}

	public static void setupAction(Action action, String s) {
		Util.setupAction(action, s);
	}

	public static JLabel makeLabel(String s) {
		return Util.makeLabel(s);
	}

	/** Centers the window on its owner, or on the screen. */
	public static void center(Window window) {
		Util.center(window);
	}

	/**
	 * @return the frame or dialog that holds the component, or the option panes' root frame
	 */
	public static Window getWindowForComponent(Component c) {
		if (c == null) {
			return JOptionPane.getRootFrame();
		}
		if (c instanceof Frame || c instanceof Dialog) {
			return (Window) c;
		}
		return getWindowForComponent(c.getParent());
	}

	/**
	 * Takes the actions off the items of a menu or popup menu (and of its submenus), so that
	 * the menu holds none of them.
	 */
	public static void nullActions(Object menu) {
		MenuElement[] elements;
		if (menu instanceof JMenu) {
			elements = ((JMenu) menu).getSubElements();
		} else if (menu instanceof JPopupMenu) {
			elements = ((JPopupMenu) menu).getSubElements();
		} else {
			return;
		}
		for (MenuElement e : elements) {
			if (e instanceof JMenu || e instanceof JPopupMenu) {
				nullActions(e);
			} else if (e instanceof JMenuItem) {
				((JMenuItem) e).setAction(null);
			}
		}
	}

	/**
	 * Frees a popup menu that is no longer used: its items lose their actions and are removed.
	 */
	public static void destroyPopupMenu(JPopupMenu popup) {
		if (popup == null) {
			return;
		}
		popup.setVisible(false);
		nullActions(popup);
		popup.removeAll();
	}

	/** Sorts the objects by their texts, in the order of the default locale. */
	public static void sort(Object[] objects) {
		Arrays.sort(objects, TOSTRING_ORDER);
	}

	/** A null text, or one of blanks only, is empty. */
	public static boolean isNullOrEmptyString(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The text in capitals by the rules of the client's locale. */
	public static String toLocaleSpecificUpperCase(String s) {
		return s == null ? null : s.toUpperCase(Locale.getDefault());
	}
}
