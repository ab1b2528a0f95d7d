/*
 * Swing panel that lets the user choose between two look-and-feel radio buttons, with a small
 * restart note below them, laid out on a GridBagLayout. Clicking either button passes that button
 * to the ChangeListeners registered on this panel. initWithPreferences preselects a button from
 * the stored look-and-feel value, and setPreferences writes the current choice back. Call
 * initWithPreferences first: if no button is selected, setPreferences stores the Metal value.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.ChangeEventGenerator;
import com.ralnoro.analytics.simulation.visual.ChangeNotifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

/**
 * Panel to set the look and feel preferences. This may require restart of
 * the application.
 */
public class GUIPreferencesPanel extends JPanel implements ChangeEventGenerator {

	private JLabel      lookAndFeelLabel = new JLabel(GUIUtilities.getResourceString("Configuration.dialog.lookAndFeelLabel"));
	private JRadioButton metalOption  = new JRadioButton(GUIUtilities.getResourceString("Configuration.dialog.metalLook"));
	private JRadioButton nimbusOption = new JRadioButton(GUIUtilities.getResourceString("Configuration.dialog.nimbusLook"));
	
	private JLabel restartRequired = new JLabel(GUIUtilities.getResourceString("Configuration.dialog.requiresRestart"));
	
	/**
	 * Shared by both button listeners and by add/removeChangeListener, so registered listeners
	 * hear every click.
	 */
	private ChangeNotifier notifier = new ChangeNotifier();
	
	public GUIPreferencesPanel() {
		setLayout(new GridBagLayout());
		ButtonGroup lookAndFeelGroup = new ButtonGroup();
		lookAndFeelGroup.add(metalOption);
		lookAndFeelGroup.add(nimbusOption);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 0, 0);
		gbc.anchor = GridBagConstraints.EAST;
		add(lookAndFeelLabel, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(10, 5, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		add(metalOption, gbc);
		gbc.gridx++;
		// Only the last column takes extra width, which keeps the label and both buttons packed to
		// the left.
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 5, 0, 10);
		add(nimbusOption, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		// Spanning all three columns lets the restart note sit under the whole row.
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 10, 0, 0);
		restartRequired.setFont(restartRequired.getFont().deriveFont(10f));
		add(restartRequired, gbc);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		// An empty filler with weighty 1.0 absorbs leftover height so the rows stay at the top.
		add(new JLabel(""), gbc);
		
		metalOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The clicked button is passed to the notifier, so listeners get the button that
				// changed.
				notifier.notifyListeners(metalOption);
			}
		});
		nimbusOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				notifier.notifyListeners(nimbusOption);
			}
		});
	}
	
	/**
	 * Initialize the GUI settings to the given preferences. If preferences has
	 * no values for any options, the default value is used.
	 */
	public void initWithPreferences(Preferences simPrefs) {
		if (simPrefs != null) {
			String currentPref = simPrefs.get(LookAndFeel.LF_PREF_KEY, LookAndFeel.DEFAULT_LF_PREF);
			// Any other stored value, including unknown text, selects Metal; a null simPrefs
			// leaves both buttons unselected.
			if (currentPref.equals(LookAndFeel.NIMBUS_LF_PREF))
				nimbusOption.setSelected(true);
			else
				metalOption.setSelected(true);
		}
	}
	
	/**
	 * Set the given preferences to the current GUI setting.
	 */
	public void setPreferences(Preferences simPrefs) {
		String selectedLookAndFeel = nimbusOption.isSelected() ? LookAndFeel.NIMBUS_LF_PREF : LookAndFeel.METAL_LF_PREF;
		// simPrefs must not be null here, unlike initWithPreferences, which checks for it.
		simPrefs.put(LookAndFeel.LF_PREF_KEY, selectedLookAndFeel);
	}

	public void addChangeListener(ChangeListener l) {
		notifier.addChangeListener(l);
	}

	public void removeChangeListener(ChangeListener l) {
		notifier.removeChangeListener(l);
	}
}
