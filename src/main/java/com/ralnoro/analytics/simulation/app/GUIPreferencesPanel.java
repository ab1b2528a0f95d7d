/*
 * Lets the user choose a look and feel (Metal or Nimbus), whether to start with the last project
 * and whether to save window sizes, and offers a reset of every stored preference. Each control
 * change, and each confirmed reset, is passed through one ChangeNotifier to the listeners
 * registered with addChangeListener, so a host can react to edits. The controls start blank: init
 * must be called to copy the current GUIPreferences into them. save copies the control states back
 * into GUIPreferences and then persists them to the given Preferences node.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.ChangeEventGenerator;
import com.ralnoro.analytics.simulation.visual.ChangeNotifier;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

public class GUIPreferencesPanel extends JPanel implements ChangeEventGenerator {
    private JLabel lookAndFeelLabel = new JLabel(GUIUtilities.getResourceString("Configuration.dialog.lookAndFeelLabel.txt"));
    private JRadioButton metalOption = new JRadioButton(GUIUtilities.getResourceString("Configuration.dialog.metalLook.radio.label"));
    private JRadioButton nimbusOption = new JRadioButton(GUIUtilities.getResourceString("Configuration.dialog.nimbusLook.radio.label"));
    private JLabel restartRequired = new JLabel(GUIUtilities.getResourceString("Configuration.dialog.requiresRestart.txt"));
    private JCheckBox startWithLast = new JCheckBox(GUIUtilities.getResourceString("Configuration.dialog.startWithLast.checkbox.label"));
    private JCheckBox saveWindowSizes = new JCheckBox(GUIUtilities.getResourceString("Configuration.dialog.saveWindowSizes.checkbox.label"));
    private JButton resetButton = new JButton(GUIUtilities.getResourceString("Configuration.dialog.resetToDefaults.action.label"));

    /**
     * Shared by the reset handler and the control listener, so registered listeners hear from
     * both.
     */
    private ChangeNotifier notifier = new ChangeNotifier();
    
    private static final String RESET_WARNING_MSG = GUIUtilities.getResourceString("Configuration.dialog.resetToDefaultsWarning.txt");
    private static final String RESET_TITLE_MSG = GUIUtilities.getResourceString("Configuration.dialog.resetToDefaultsWarning.window.title");
            
    
    public GUIPreferencesPanel() {
        super();
        
        //
        // Layout and build options
        // 
        this.setLayout(new GridBagLayout());
        
        // Set up the Button group
        ButtonGroup lookAndFeelGroup = new ButtonGroup();
        // The group keeps the two look-and-feel options mutually exclusive. Neither is selected
        // until init runs.
        lookAndFeelGroup.add(metalOption);
        lookAndFeelGroup.add(nimbusOption);
        
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.insets = new Insets(10, 10, 0, 0);
        g.anchor = GridBagConstraints.NORTHWEST;
        
        // Layout look and feel
        JPanel lookAndFeelPanel = new JPanel();
        lookAndFeelPanel.add(lookAndFeelLabel);
        // The nested panel keeps its default layout, which lines up the label and the two radio
        // buttons in a row.
        lookAndFeelPanel.add(metalOption, g);
        lookAndFeelPanel.add(nimbusOption, g);
        this.add(lookAndFeelPanel, g);
        
        //Adjust the spacing
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1.0;
        // This empty label sits in column 1 with weightx 1.0 and takes the spare width, so the
        // look-and-feel row stays at its preferred width on the left.
        this.add(new JLabel(""), g);
        
        // From here each checkbox spans both columns, and each one gets its own row through
        // gridy++.
        g.gridwidth = 2;
        g.gridx = 0;
        g.gridy++;
        g.insets = new Insets(10, 5, 0, 0);
        this.add(startWithLast, g);
        
        g.gridy++;
        g.insets = new Insets(10, 5, 0, 0);
        this.add(saveWindowSizes, g);
        
        //Adjust the spacing
        g.fill = GridBagConstraints.NONE;
        // Fill and weight are cleared so the reset button keeps its preferred size instead of
        // stretching.
        g.weightx = 0.0;

        g.gridy++;
        g.insets = new Insets(20, 10, 0, 0);
        this.add(resetButton, g);
        
        resetButton.addActionListener((ActionEvent e) -> {
            // Only a YES answer resets. NO or closing the dialog leaves everything unchanged.
            int userChoice = JOptionPane.showConfirmDialog(this, RESET_WARNING_MSG, RESET_TITLE_MSG, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(userChoice == JOptionPane.YES_OPTION) {
                try {
                    // Removes the whole preferences node and everything stored under it. The save
                    // flag and the notification come after it in the try, so a
                    // BackingStoreException skips both and only prints the trace.
                    SimUtilities.getSimPreferences().removeNode();
                    GUIPreferences.setAllowSavePreferences(false);
                    notifier.notifyListeners((JComponent) e.getSource());

                } catch (BackingStoreException ex) {
                    ex.printStackTrace();
                }
            }
        });

        //Adjust the spacing
        g.fill = GridBagConstraints.BOTH;
        g.weightx = 1.0;
        g.weighty = 1.0;
        
        g.gridy++;
        g.gridwidth = 2;
        // This filler has weighty 1.0 and takes the vertical slack, which pushes the restart note
        // to the bottom.
        this.add(new JLabel(""), g);
        
        g.gridy++;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weighty = 0;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(0, 10, 0, 0);
        restartRequired.setFont(restartRequired.getFont().deriveFont(10f));
        
        this.add(restartRequired, g);
        
        //
        // Add Listeners
        //
        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The cast holds because every source registered below is a JRadioButton or a
                // JCheckBox.
                notifier.notifyListeners((JComponent) e.getSource());
                
            }
        };
                
        metalOption.addActionListener(listener);
        nimbusOption.addActionListener(listener);
        startWithLast.addActionListener(listener);
        saveWindowSizes.addActionListener(listener);
        
    }
    
    //Will need to call init to setup the display based on the saved settings.
    public void init() {
        //Set the default options
        if (GUIPreferences.getCurrentLookAndFeel().equals("Nimbus")) {
            // Only the exact value "Nimbus" selects Nimbus; any other value selects Metal.
            // setSelected fires no ActionEvent, so init does not notify listeners.
            nimbusOption.setSelected(true);
        } else {
            metalOption.setSelected(true);
        }
        startWithLast.setSelected(GUIPreferences.startWithLastProject());
        saveWindowSizes.setSelected(GUIPreferences.saveWindowSizes());
        
    }


    //Need to call save to persist all the GUIPreference settings
    public void save(Preferences simPrefs) {
        // Writes "Nimbus" or "Metal", the same strings init compares against. All three setters
        // run before GUIPreferences.save, so the persisted node gets the current choices.
        GUIPreferences.setCurrentLookAndFeel(nimbusOption.isSelected() ? "Nimbus" : "Metal");
        GUIPreferences.setStarWithLastProject(startWithLast.isSelected());
        GUIPreferences.setSaveWindowSizes(saveWindowSizes.isSelected());
                GUIPreferences.save(simPrefs);
    }
    
    /**
     * Registration is delegated to the notifier that the control listeners fire.
     */
    public void addChangeListener(ChangeListener l) {
        notifier.addChangeListener(l);
    }
    
    public void removeChangeListener(ChangeListener l) {
        notifier.removeChangeListener(l);
    }
    
}
