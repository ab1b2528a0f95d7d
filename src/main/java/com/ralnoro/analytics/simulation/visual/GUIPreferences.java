package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.utility.BoundedQueue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.Painter;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Preferences for Sim Studio app.
 */
public class GUIPreferences {

	/**
	 * The window name that refers to the Sim Studio project window.
	 */
	public static final String PROJECT_WINDOW_NAME = "AppFrame";
	
	/**
	 * The metal look-and-feel.
	 */
	public static final String METAL_LF = "Metal";
	
	/**
	 * The nimbus look-and-feel.
	 */
	public static final String NIMBUS_LF = "Nimbus";
	
	/**
	 * The default look-and-feel.
	 */
	public static final String DEFAULT_LF = METAL_LF;
	
	/**
	 * The name used to indicate no project was open on the last GUI session.
	 */
	public static final String NULL_LAST_PROJECT_NAME = "xxx Null Last Project Name xxx";
	
	
	/**
	 * Separates the fields of one encoded record and the project paths. No path, window name or
	 * template name may contain a newline, or decoding splits it in the wrong place.
	 */
	private static final char SEPARATOR_CHAR = '\n';
	
	private static final String SEPARATOR_STRING = String.valueOf(SEPARATOR_CHAR);
	/**
	 * A doubled separator divides records, and a single one divides fields within a record. No
	 * field may be empty, because an empty field would produce a doubled separator and be read as
	 * a record boundary.
	 */
	private static final String SEPARATOR2_STRING = SEPARATOR_STRING + SEPARATOR_STRING;
	
	
	private static final String START_WITH_LAST_KEY = "StartWithLastProject";
	private static final String SAVE_WINDOW_SIZES_KEY = "SaveWindowSizes";
	private static final String PREV_PROJECTS_KEY = "PreviousProjects";
	private static final String WINDOW_STATES_KEY = "WindowStates";
	private static final String TEMPLATE_STATES_KEY = "TemplateStates";
	private static final String LF_PREF_KEY = "LookAndFeel";

	
	private static boolean allowSavePreferences = true;
	
	private static String currentLookAndFeel = METAL_LF;
	private static boolean startWithLastProject = false;
	private static boolean saveWindowSizes = true;
	private static List<WindowStateInfo> windowStateInfo = new ArrayList<>();
	private static List<TemplateStateInfo> templateStateInfo = new ArrayList<>();
		
	/**
	 * Constructed with a bound of 5. The tail is treated as the most recently opened project.
	 */
	private static BoundedQueue<String> previousProjects = new BoundedQueue<>(5);
	
	private static String lastOpenedDirectory = SimContext.USER_SIM_STUDIO_DIR.getPath();

	private static final Color NIMBUS_RUN_FG = new Color(255, 140, 0);
	private static final Color METAL_RUN_FG = Color.red;

	
	/**
	 * Get the current look-and-feel.
	 * 
	 * @return The current look-and-feel.
	 */
	public static String getCurrentLookAndFeel() {
		return currentLookAndFeel;
	}
	
	/**
	 * Is start with last project on.
	 * 
	 * @return	<i>true</i> if start with last project is on.
	 */
	public static boolean startWithLastProject() {
		return startWithLastProject;
	}
	
	/**
	 * Gets whether or not very window's size is saved when closed to sim-studio.
	 * 
	 * @return <i>true</i> if window size preferences are saved.
	 */
	public static boolean saveWindowSizes() {
		return saveWindowSizes;
	}
	
	/**
	 * Get the last opened Sim Studio project.
	 * 
	 * @return	The absolute directory path of the last opened Sim Studio project.
	 */
	public static String getLastOpenedProject() {
		// The tail is the newest entry. The NULL_LAST_PROJECT_NAME marker records that no project
		// was open, and it is reported as null.
		return (previousProjects.getTail() != null && !previousProjects.getTail().equals(NULL_LAST_PROJECT_NAME)) ? previousProjects.getTail() : null ;
	}
	
	/**
	 * Get a list of the previous projects --
	 * either opened, imported or created.
	 * 
	 * @return	An array of absolute paths to project directories.
	 */
	public static String[] getPreviousProjects() {
		return previousProjects.toArray(new String[previousProjects.size()]);
	}
	
	/**
	 * Get the window states for the main frame and potentially all sub windows.
	 * 
	 * @return A list containing the {@link WindowStateInfo} objects.
	 */
	public static List<WindowStateInfo> getWindowStateInfo() {
		return windowStateInfo;
	}
	
	/**
	 * Get the Sim Studio folder into which the last file was imported.
	 * This is so that the FileChooser can start in the right place.
	 * 
	 * @return The absolute path of the Sim Studio folder into which the last file was imported.
	 */
	public static String getLastOpenedDirectory() {
		return lastOpenedDirectory;
	}
	
	/**
	 * Set this to <i>true</i> if you will allow the preferences to be saved to the 
	 * pref file when the application closes.
	 * Use this if you want to turn off saving for a special kind of run.
	 * 
	 * @param allowSavePreferences TRUE (the default) if you want to allow the saving of the 
	 * 								preferences to the pref file.
	 */
	public static void setAllowSavePreferences(boolean allowSavePreferences) {
		GUIPreferences.allowSavePreferences = allowSavePreferences;
	}
	
	/**
	 * Are we allowing the saving of these preferences.
	 * 
	 * @return <i>true</i> if it is allowed.
	 */
	public static boolean isAllowSavePreferences() {
		return allowSavePreferences;
	}
	
	/**
	 * Get the {@link WindowStateInfo} object that controls the main Sim Studio window.
	 * 
	 * @return The {@link WindowStateInfo} object that controls the main Sim Studio window.
	 */
	public static WindowStateInfo getAppFrameWindowStateInfo() {
		// A null project name matches any project, so the first window named AppFrame is returned
		// whatever project it was stored with.
		return getWindowStateInfo(null, PROJECT_WINDOW_NAME);
	}
	
	/**
	 * Get the {@link WindowStateInfo} object that controls the window or null if
	 * no such object exists.
	 * <br><br>
	 * The project name is used to differentiate windows from different projects.
	 * 
	 * @param projectName	The path to the project if applicable or null if not a project specific window.
	 * @param windowName	The name of the window to search for.
	 * 
	 * @return The window's state information object or null if it doesn't exist.
	 */
	public static WindowStateInfo getWindowStateInfo(String projectName, String windowName) {
		
		for (WindowStateInfo wfi : windowStateInfo) {
			
			// A null projectName matches every entry, and the first match in list order wins.
			if ((projectName == null || projectName.equals(wfi.getProjectName())) && wfi.getWindowName().equals(windowName))
				return wfi;
		}
		
		return null;
	}
	
	/**
	 * Get the {@link TemplateStateInfo} object which contains the
	 * state info for an entire template in the tree.
	 * 
	 * @param templateName The name of the template.
	 * 
	 * @return The {@link TemplateStateInfo} object which contains the
	 * state info for an entire template or null if it hasn't been created.
	 */
	public static TemplateStateInfo getTemplateStateInfo(String templateName) {
		
		for (TemplateStateInfo tsi : templateStateInfo) {
			
			if (tsi.getTemplateName().equals(templateName))
				return tsi;
		}
		
		return null;
	}
	
	/**
	 * Get a list of the state information objects for all templates in the list.
	 * 
	 * @return A list of the state information objects for all templates in the list.
	 */
	public static List<TemplateStateInfo> getTemplateStateInfo() {
		return templateStateInfo;
	}
	
	
	/**
	 * Set the current look-and-feel.
	 * 
	 * @param lookAndFeel	The current look-and-feel.
	 */
	public static void setCurrentLookAndFeel(String lookAndFeel) {
		
		// Any name other than Nimbus or Metal is ignored and the current value is kept.
		if (NIMBUS_LF.equals(lookAndFeel) || METAL_LF.equals(lookAndFeel))
			currentLookAndFeel = lookAndFeel;
	}
	
	/**
	 * Set whether or not to start with the last project opened.
	 * 
	 * @param start	<i>true</i> if you want to start with the last project.
	 */
	public static void setStarWithLastProject(boolean start) {
		startWithLastProject = start;
	}
	
	/**
	 * Set whether or not very window's size is saved when closed to sim-studio.
	 * 
	 * @param save <i>true</i> if window size preferences are saved.
	 */
	public static void setSaveWindowSizes(boolean save) {
		saveWindowSizes = save;
	}
	
	/**
	 * Set the last project name.
	 * 
	 * @param name	The absolute path name of the last opened project.
	 */
	public static void setLastOpenedProject(String name) {
		if (name != null) {
			// Removing the name before adding it moves a reopened path to the tail instead of
			// listing it twice.
			removeProject(name);
			previousProjects.add(name);
		}
	}
	
	/**
	 * Sets the Sim Studio directory into which the last file was opened.
	 * This is so that the FileChooser can start in the right place.
	 * 
	 * @param dir The absolute path of the Sim Studio folder into which the last file was imported.
	 */
	public static void setLastOpenedDirectory(String dir) {
		if (dir != null)
			lastOpenedDirectory = dir;
	}
	
	/**
	 * Set the window states for the main frame and potentially all sub windows.
	 * 
	 * @param windowStateInfo  A list containing the {@link WindowStateInfo} objects.
	 */
	public static void setWindowStateInfo(List<WindowStateInfo> windowStateInfo) {
		if (windowStateInfo != null)
			GUIPreferences.windowStateInfo = windowStateInfo;
	}
	
	/**
	 * Set the list of state information objects for all templates in the list.
	 * 
	 * @param templateStateInfo	A list of state information objects for all templates in the list.
	 */
	public static void setTemplateStateInfo(List<TemplateStateInfo> templateStateInfo) {
		if (templateStateInfo != null)
			GUIPreferences.templateStateInfo = templateStateInfo;
	}
	
	
	/**
	 * Save the Sim Studio preferences in a Preferences object
	 * which will probably be associated with some file on the hard drive.
	 * 
	 * @param simPrefs	The preferences object.
	 */
	public static void save(final Preferences simPrefs) {
		
		// are we allowing saving?
		if (!allowSavePreferences)
			return;
			
		simPrefs.put(LF_PREF_KEY, currentLookAndFeel);
		
		simPrefs.put(START_WITH_LAST_KEY, Boolean.toString(startWithLastProject));
		
		simPrefs.put(SAVE_WINDOW_SIZES_KEY, Boolean.toString(saveWindowSizes));
		
		// Paths are joined by single separators, e.g. "/a\n/b". When the list is empty the key is
		// removed, so init does not read back an old list.
		if (previousProjects.size() > 0) {
			
			Iterator<String> it = previousProjects.iterator();
			
			StringBuilder sb = new StringBuilder(it.next());
			
			while (it.hasNext()) {
				
				sb.append(SEPARATOR_CHAR).append(it.next());
			}
			
			simPrefs.put(PREV_PROJECTS_KEY, sb.toString());
		}
		else
			simPrefs.remove(PREV_PROJECTS_KEY);
		
		
		// Window records are joined by doubled separators. Turning saveWindowSizes off removes the
		// stored key, and the same applies to templates below.
		if (saveWindowSizes && windowStateInfo.size() > 0) {
			
			StringBuilder sb = new StringBuilder(encodeWindowStateInfo(windowStateInfo.get(0)));
			
			for (int i = 1; i < windowStateInfo.size(); i++) {
				
				sb.append(SEPARATOR2_STRING).append(encodeWindowStateInfo(windowStateInfo.get(i)));
			}
			
			simPrefs.put(WINDOW_STATES_KEY, sb.toString());
		}
		else
			simPrefs.remove(WINDOW_STATES_KEY);
		
		if (saveWindowSizes && templateStateInfo.size() > 0) {
			
			StringBuilder sb = new StringBuilder(encodeTemplateStateInfo(templateStateInfo.get(0)));
			
			for (int i = 1; i < templateStateInfo.size(); i++) {
				
				sb.append(SEPARATOR2_STRING).append(encodeTemplateStateInfo(templateStateInfo.get(i)));
			}
			
			simPrefs.put(TEMPLATE_STATES_KEY, sb.toString());
		}
		else
			simPrefs.remove(TEMPLATE_STATES_KEY);
	}

	
	/**
	 * Writes eight fields in the order decodeWindowStateInfo reads them: project, window,
	 * maximized, width, height, x, y, iconified. A null project is written as the text "null",
	 * e.g. "null\nAppFrame\nfalse\n800\n600\n10\n20\nfalse". A null wsi gives an empty string.
	 */
	private static String encodeWindowStateInfo(WindowStateInfo wsi) {
		
		String encoded = "";
		
		if (wsi != null) {
			encoded += wsi.getProjectName() + SEPARATOR_CHAR + wsi.getWindowName() + SEPARATOR_CHAR;
			encoded += Boolean.toString(wsi.isMaximized()) + SEPARATOR_CHAR + wsi.getWindowSize().width + SEPARATOR_CHAR + wsi.getWindowSize().height + SEPARATOR_CHAR;
			encoded += Integer.toString(wsi.getWindowPosition().x) + SEPARATOR_CHAR + Integer.toString(wsi.getWindowPosition().y) + SEPARATOR_CHAR;
			encoded += Boolean.toString(wsi.isIconified());
		}
		
		return encoded;
	}
	
	private static WindowStateInfo decodeWindowStateInfo(String encoded) {
		
		String projectName = null;
		String windowName = "";
		boolean maximized = false;
		boolean iconified = false;
		
		Dimension size = new Dimension(600, 400);
		Point position = new Point(0, 0);
		
		
		if (encoded != null) {
			
			String[] parts = encoded.split(Pattern.quote(SEPARATOR_STRING));
			
			// With fewer than eight fields the defaults are kept: a 600x400 window at 0,0. A
			// non-numeric size or position field makes Integer.valueOf throw
			// NumberFormatException, and it is not caught here.
			if (parts.length >= 8) {
				
				projectName = parts[0];
				
				// Reverses the encoder writing a null project as "null". A project whose name is
				// literally "null" also reads back as null.
				if (projectName.equals("null"))
					projectName = null;
				
				windowName = parts[1];
				
				maximized = Boolean.valueOf(parts[2]);
				
				int width = Integer.valueOf(parts[3]);
				int height = Integer.valueOf(parts[4]);
				
				size = new Dimension(width, height);
				
				int x = Integer.valueOf(parts[5]);
				int y = Integer.valueOf(parts[6]);
				
				iconified = Boolean.valueOf(parts[7]);
				
				position = new Point(x, y);
			}
		}
		
		WindowStateInfo wsi = new WindowStateInfo(projectName, windowName, maximized, iconified, size, position);
		
		return wsi;
	}
	
	/**
	 * Writes four fields in the order decodeTemplateStateInfo reads them: name, collapsed, style,
	 * URI. The style text must be the enum constant name for valueOf to read it back.
	 */
	private static String encodeTemplateStateInfo(TemplateStateInfo tsi) {
		
		String encoded = "";
		
		if (tsi != null) {
			encoded += tsi.getTemplateName() + SEPARATOR_CHAR + Boolean.toString(tsi.isCollapsed()) + SEPARATOR_CHAR + tsi.getDisplayStyle().toString();
			encoded += SEPARATOR_CHAR + tsi.getTemplateURI();
		}
		
		return encoded;
	}
	
	private static TemplateStateInfo decodeTemplateStateInfo(String encoded) {
		
		String templateName = null;
		String templateURI = null;
		boolean collapsed = false;
		TemplateStateInfo.DisplayStyle style = TemplateStateInfo.DisplayStyle.LARGE_ICONS;
		
		if (encoded != null) {
			
			String[] parts = encoded.split(Pattern.quote(SEPARATOR_STRING));
			
			// With fewer than four fields the name and URI stay null and the defaults are used.
			if (parts.length >= 4) {
				
				templateName = parts[0];
				
				collapsed = Boolean.valueOf(parts[1]);
				
				// An unknown style name makes valueOf throw IllegalArgumentException.
				style = TemplateStateInfo.DisplayStyle.valueOf(parts[2]);
				
				templateURI = parts[3];
			}
		}
		
		TemplateStateInfo tsi = new TemplateStateInfo(templateName, templateURI, collapsed, style);
		
		return tsi;
		
	}
	
		
	/**
	 * Initialize Sim Studio preferences from a Preferences object
	 * which will probably be associated with some file on the hard drive.
	 * 
	 * @param simPrefs	The preferences object.
	 */
	public static void init(final Preferences simPrefs) {
		// The one-argument form also installs the stored look-and-feel in UIManager.
		init(simPrefs, true);
	}
	
	
	/**
	 * Initialize Sim Studio preferences from a Preferences object
	 * which will probably be associated with some file on the hard drive.
	 * 
	 * @param simPrefs	The preferences object.
	 * @param setLF		Should we set the look-and-feel or not?
	 */
	public static void init(final Preferences simPrefs, boolean setLF) {
		
		if (simPrefs != null) {
						
			// The stored name is taken as is, without the Nimbus/Metal check in
			// setCurrentLookAndFeel. It is read even when setLF is false.
			currentLookAndFeel = simPrefs.get(LF_PREF_KEY, DEFAULT_LF);
			
			if (setLF) {
				try {
				    
					// Installed look-and-feels are matched by display name. If none matches,
					// nothing changes, and a failure is printed while startup continues.
					for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				    	
				    	if (currentLookAndFeel.equals(info.getName())) {
				    		
				            UIManager.setLookAndFeel(info.getClassName());
				            break;
				        }
				    }
				    
				} catch (Exception e) {
				   
				    e.printStackTrace();
				}
			}
			
		    // The Nimbus tweaks (white desktop background, table grid) go into whatever defaults
		    // are current, even when setLF was false.
		    if (currentLookAndFeel.equals(NIMBUS_LF)) {
			
		        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		        
		        Painter<JComponent> painter = new Painter<JComponent>()
		        {
		            @Override
		            public void paint(Graphics2D g, JComponent c, int w, int h)
		            {
		                g.setColor(Color.WHITE);
		                g.fillRect(0, 0, w, h);
		            }
		        };

		        defaults.put("DesktopPane[Enabled].backgroundPainter", painter);
		        defaults.put("Table.showGrid", true);
		    }
			
			// Cleared before reloading so that calling init again does not pile up entries.
			previousProjects.clear();
			
			String startWithLastString = simPrefs.get(START_WITH_LAST_KEY, Boolean.FALSE.toString());
			
			startWithLastProject = Boolean.TRUE.toString().equals(startWithLastString);
			
			// Paths are added in stored order, so the last stored path becomes the tail, which is
			// the last opened project.
			String[] projects = simPrefs.get(PREV_PROJECTS_KEY, "").split(Pattern.quote(SEPARATOR_STRING));

			for (String path : projects) {
				
				if (path.length() > 0)
					previousProjects.add(path);
			}
			
			// A missing key reads as true, matching the field's starting value.
			String saveWindowSizesString = simPrefs.get(SAVE_WINDOW_SIZES_KEY, Boolean.TRUE.toString());
			
			saveWindowSizes = Boolean.TRUE.toString().equals(saveWindowSizesString);
			
			windowStateInfo.clear();
			
			// Window and template states are loaded only when saving sizes is on, which mirrors
			// save.
			if (saveWindowSizes) {
			
				String[] windowStateStrings = simPrefs.get(WINDOW_STATES_KEY, "").split(Pattern.quote(SEPARATOR2_STRING));
				
				for (String windowStateString : windowStateStrings) {
					
					if (windowStateString.length() > 0)
						windowStateInfo.add(decodeWindowStateInfo(windowStateString));
				}
			}
			
			templateStateInfo.clear();
			
			if (saveWindowSizes) {
			
				String[] templateStatesString = simPrefs.get(TEMPLATE_STATES_KEY, "").split(Pattern.quote(SEPARATOR2_STRING));
				
				for (String templateStateString : templateStatesString) {
					
					if (templateStateString.length() > 0)
						templateStateInfo.add(decodeTemplateStateInfo(templateStateString));
				}
			}
						
			// If the stored folder no longer exists, the user's home directory is used instead.
			File lastDir = new File(simPrefs.get("LocalFolder", SimContext.USER_SIM_STUDIO_DIR.getPath()));
			
			lastOpenedDirectory = lastDir.exists() ? lastDir.getAbsolutePath() : System.getProperty("user.home");
		}
	}
	
	
	/**
	 * Get the color used for the foreground of a selected row of a table.
	 * This color is allowed to be different
	 * for Metal and Nimbus look-and-feel options.
	 * 
	 * @return	The color used for the foreground of a selected row of a table.
	 */
	public static Color getSelectedRowForegroundColor() {
		
		// Nimbus and Metal keep the selected-row foreground under different keys.
		UIDefaults map = UIManager.getLookAndFeelDefaults();
		
		Color fgColor;
		
		if (currentLookAndFeel.equals(NIMBUS_LF))
			fgColor = map.getColor("Table[Enabled+Selected].textForeground");
		else
			fgColor = map.getColor("Table.selectionForeground");
		
		return fgColor;
	}
	
	/**
	 * Get the color used to show a process running.
	 * This color is allowed to be different
	 * for Metal and Nimbus look-and-feel options.
	 * 
	 * @return	The color used to show a process running.
	 */
	public static Color getRunForegroundColor() {
		
		UIManager.getLookAndFeelDefaults();
		
		return (currentLookAndFeel.equals(NIMBUS_LF)) ? NIMBUS_RUN_FG : METAL_RUN_FG;
	}
	
	/**
	 * If the project is in the list, remove it.
	 * 
	 * @param name	The name of the project to remove.
	 */
	private static void removeProject(final String name) {
				
		// Stops right after the first removal, so the iterator is never advanced after the queue
		// has changed.
		if (name != null && previousProjects.size() > 0) {
			
			Iterator<String> it = previousProjects.iterator();
			
			while (it.hasNext()) {

				String proj = it.next();
				
				if (name.equals(proj)) {
				
					previousProjects.remove(proj);
					break;
				}
			}
		}
	}
	
}
