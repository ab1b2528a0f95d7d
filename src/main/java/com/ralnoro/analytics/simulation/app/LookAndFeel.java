package com.ralnoro.analytics.simulation.app;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.Painter;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Static utility methods for setting the look and feel for the Simulation
 * Studio GUI. Currently supported look and feels: Metal, Nimbus
 */
public class LookAndFeel {

	public static final String LF_PREF_KEY      = "LookAndFeel";
	public static final String METAL_LF_PREF    = "Metal";
	public static final String NIMBUS_LF_PREF   = "Nimbus";
	/**
	 * When the key is absent, both setLookAndFeel and the preferences panel fall back to this
	 * value.
	 */
	public static final String DEFAULT_LF_PREF  = "Metal";

	/**
	 * This holds the raw stored string, even when no installed look and feel matched it. The color
	 * getters below branch on it.
	 */
	public static String currentLookAndFeel = "Metal";
	
	/* Different colors for Nimbus and Metal L&F */
	private static final Color NIMBUS_RUN_FG = new Color(0xff, 0x8C, 0);
	private static final Color METAL_RUN_FG  = Color.red;  
	
	public static String getCurrentLookAndFeel() {
		return currentLookAndFeel;
	}
	
	/**
	 * Sets the look and feel for the swing GUI. This is based on values set in
	 * the given preferences using the preference key: LookAndFeel Current
	 * Supported Values: Metal, Nimbus - both are based on Java L&F classes
	 */
	public static void setLookAndFeel(Preferences simPrefs) {
		if (simPrefs != null) {
			// The value is compared with the installed look and feel display names, so preference
			// strings must equal those names exactly, with matching case.
			currentLookAndFeel = simPrefs.get(LF_PREF_KEY, DEFAULT_LF_PREF);
			try {
				// iterate over the installed look and feel list
				for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
					// if we found our look and feel, set it and break out of loop
					if (currentLookAndFeel.equals(info.getName())) {
						UIManager.setLookAndFeel(info.getClassName());
						break;
					}
				}
			} catch (Exception e) {
				// A failed switch is only printed. The previous look and feel stays active, but
				// currentLookAndFeel still holds the requested name.
				e.printStackTrace();
			}
			
			/* The following L&F specific customizations are required mostly
			 * for Nimbus L&F
			 */
			if (currentLookAndFeel.equals(NIMBUS_LF_PREF)) {
				// This must run after the loop above, so the changes land in the defaults of the
				// look and feel just installed.
				UIDefaults defaults = UIManager.getLookAndFeelDefaults();

				Painter<JComponent> painter = new Painter<JComponent>() {
					public void paint(Graphics2D g, JComponent c, int w, int h) {
						g.setColor(Color.WHITE);
						g.fillRect(0, 0, w, h);
					}
				};

				// make the desktop background white
				defaults.put("DesktopPane[Enabled].backgroundPainter", painter);
				// let simulation tables show the grid by default
				defaults.put("Table.showGrid", true);
			}
		}
	}

	/**
	 * the current L&F affects the foreground color of a selected tree item or table row
	 */
	public static Color getSelectedRowForegroundColor() {
		UIDefaults map = UIManager.getLookAndFeelDefaults();
		// Nimbus and Metal use different keys for the same color, so the key is chosen by the
		// current name.
		return currentLookAndFeel.equals(NIMBUS_LF_PREF) ? map.getColor("Table[Enabled+Selected].textForeground") : 
		                                                   map.getColor("Table.selectionForeground");
	}
	
	/**
	 * the current L&F affects the foreground color tree items and tab titles for the run project/experiment
	 */
	public static Color getRunForegroundColor() {
		UIManager.getLookAndFeelDefaults();
		return currentLookAndFeel.equals(NIMBUS_LF_PREF) ? NIMBUS_RUN_FG : METAL_RUN_FG;
	}
}
