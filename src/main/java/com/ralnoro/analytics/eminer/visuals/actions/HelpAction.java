/*
 * Provides the help menu's five shared actions, each a HelpAction whose type code chooses its
 * display name in the constructor and its behaviour in actionPerformed. The help set is loaded
 * once when the class initializes and is handed to the broker by the static block. If loading
 * fails, hs stays null and the two topic actions show an error dialog instead of help. Any failure
 * while running an action goes to ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.AboutDialog;
import com.ralnoro.analytics.eminer.visuals.ComponentPropertyHelpFrame;
import com.ralnoro.analytics.eminer.visuals.ConfigurationInfoDialog;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.EMHelpBroker;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.JOptionPane;

/**
 * The help menu's actions: the help topics and the getting-started topic (through the help broker
 * hb over the help set hs), the components' property help, the configuration and the about box.
 */
public class HelpAction extends EMAction {

	/** The client's help set (null when it is not installed). */
	public static final HelpSet hs = loadHelpSet("EmDoc.hs");

	/** The help broker that shows hs. */
	public static final EMHelpBroker hb = new EMHelpBroker();

	static {
		// Static initializers run in textual order, so hs and hb already exist here. The broker
		// gets a help set only when one loaded.
		if (hs != null) {
			hb.setHelpSet(hs);
		}
	}

	private static final int ID_OPEN_TOPICS = 0;
	private static final int ID_OPEN_GET_STARTED = 1;
	private static final int ID_COMPONENT_PROPERTIES = 2;
	private static final int ID_CONFIGURATION = 3;
	private static final int ID_OPEN_ABOUT = 4;

	public static final HelpAction OPEN_TOPICS = new HelpAction(ID_OPEN_TOPICS);
	public static final HelpAction OPEN_GET_STARTED = new HelpAction(ID_OPEN_GET_STARTED);
	public static final HelpAction COMPONENT_PROPERTIES = new HelpAction(ID_COMPONENT_PROPERTIES);
	public static final HelpAction CONFIGURATION = new HelpAction(ID_CONFIGURATION);
	public static final HelpAction OPEN_ABOUT = new HelpAction(ID_OPEN_ABOUT);

	private final int m_type;

	private static HelpSet loadHelpSet(String name) {
		// Any error while finding or parsing the help set is swallowed and gives null, so class
		// initialization never fails because of missing help.
		try {
			ClassLoader cl = HelpAction.class.getClassLoader();
			URL url = HelpSet.findHelpSet(cl, name);
			return url == null ? null : new HelpSet(cl, url);
		} catch (Throwable t) {
			return null;
		}
	}

	private HelpAction(int type) {
		m_type = type;
		String name;
		switch (type) {
		case ID_OPEN_TOPICS:
			name = RB.getString("actions.help.topics.txt");
			break;
		case ID_OPEN_GET_STARTED:
			name = RB.getString("actions.help.getstarted.txt");
			break;
		case ID_COMPONENT_PROPERTIES:
			name = RB.getString("actions.help.componentproperties.txt");
			break;
		case ID_CONFIGURATION:
			name = RB.getString("actions.help.configuration.txt");
			break;
		// Every type not matched above, including OPEN_ABOUT, takes the about name.
		default:
			name = RB.getString("actions.help.about.txt");
			break;
		}
		VisualUtilities.setupAction(this, name);
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			switch (m_type) {
			case ID_OPEN_TOPICS:
			case ID_OPEN_GET_STARTED:
				if (hs == null) {
					JOptionPane.showMessageDialog(Main.window, RB.getString("messages.help.notinstalled.txt"),
							RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				hb.setActivationWindow(Main.window);
				// Getting started differs from topics only here: the broker first moves to the
				// help set's home ID, while topics opens at the broker's current ID.
				if (m_type == ID_OPEN_GET_STARTED) {
					hb.setCurrentID(hs.getHomeID());
				}
				// A null event is replaced by one whose source is the main window, so the help
				// display still has a source component.
				new CSH.DisplayHelpFromSource(hb).actionPerformed(
						ae != null ? ae : new ActionEvent(Main.window, ActionEvent.ACTION_PERFORMED, ""));
				return;
			case ID_COMPONENT_PROPERTIES:
				ComponentPropertyHelpFrame frame = new ComponentPropertyHelpFrame();
				frame.setLocationRelativeTo(Main.window);
				frame.setVisible(true);
				return;
			case ID_CONFIGURATION:
				EMDialog.showDialog(new ConfigurationInfoDialog());
				return;
			default:
				EMDialog.showDialog(new AboutDialog());
			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}
}
