package com.ralnoro.analytics.ui;

import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.InsetsUIResource;

public class ETSLookAndFeel {

	/**
	 * A null class name keeps the installed look and feel but still applies the toolbar defaults
	 * below.
	 */
	public static void setLookAndFeel(String classname) {
		try {
			if (classname != null) {
				// If installing the class fails, the toolbar defaults below are not applied.
				UIManager.setLookAndFeel(classname);
			}

			if (isWindowsClassic()) {
				UIManager.put("ToolBar.isRollover", Boolean.TRUE);
			}

			if (isWindows()) {
				UIManager.put("ToolBar.borderPainted", Boolean.FALSE);
				UIManager.put("ToolBar.margin", new InsetsUIResource(5, 5, 5, 0));
			}
		} catch (Exception e) {
		}
	}

	// Get the class name of the current look and feel
	public static String getLookAndFeel() {
		LookAndFeel plaf = UIManager.getLookAndFeel();
		return (plaf == null) ? null : plaf.getClass().getName();
	}

	// The Windows look and feel classes are not in the JDK on other platforms, so they are
	// recognised by the look and feel's ID ("Windows" for both) and class name.
	private static boolean isWindowsClass(LookAndFeel laf) {
		return laf != null && "Windows".equals(laf.getID());
	}

	private static boolean isWindowsClassicClass(LookAndFeel laf) {
		return laf != null && laf.getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
	}

	// Am I running Windows Classic Look?
	public static boolean isWindowsClassic() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		// Classic means the classic Windows look and feel, or the Windows look and feel when no XP
		// theme is active or swing.noxp is set.
		boolean themeActive =
				Boolean.TRUE.equals(toolkit.getDesktopProperty("win.xpstyle.themeActive"));
		boolean noxp = System.getProperty("swing.noxp") != null;
		boolean isClassic =
				isWindowsClassicClass(laf) || (isWindowsClass(laf) && (!themeActive || noxp));
		boolean isXPStyle = isWindowsClass(laf) && !isClassic;

		// isXPStyle already excludes isClassic, so this is true exactly when isClassic is.
		return !isXPStyle && isClassic;
	}

	// Am I running Windows Look?
	public static boolean isWindows() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		boolean themeActive =
				Boolean.TRUE.equals(toolkit.getDesktopProperty("win.xpstyle.themeActive"));
		boolean noxp = System.getProperty("swing.noxp") != null;
		boolean isClassic =
				isWindowsClassicClass(laf) || (isWindowsClass(laf) && (!themeActive || noxp));
		boolean isXPStyle = isWindowsClass(laf) && !isClassic;

		// True for either Windows variant, themed or classic.
		return isXPStyle || isClassic;
	}


	public static JToolBar createJToolbar() {
		JToolBar tb = new JToolBar();

		// Set the margin for Windows look and feel toolbars
		if (isWindows()) {
			// Expects ToolBar.margin to be defined, as setLookAndFeel does for Windows.
			Insets insets = UIManager.getInsets("ToolBar.margin");
			Border emptyBorder =
					BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
			Border currentBorder = tb.getBorder();
			// The empty border sits outside the existing border, so the margin surrounds it rather
			// than replacing it.
			tb.setBorder(BorderFactory.createCompoundBorder(emptyBorder, currentBorder));

			tb.setBorderPainted(UIManager.getBoolean("ToolBar.borderPainted"));
		}
		return tb;
	}

}
