/*
 * Status bar with one extra label that shows deployment status. The text is set by callers through
 * `setDeployStatus`, usually to one of the three constants.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.solutions.app.visuals.util.StatusBar;

import javax.swing.JLabel;

/**
* Extension to StatusBar to add a deployment status label.
 */
public class MAStatusBar extends StatusBar {

    public static final String MARKED_STATUS = AppResources.getResource("MAStatusBar.markedStatus.txt");
    public static final String NOT_MARKED_STATUS = AppResources.getResource("MAStatusBar.notMarkedStatus.txt");
    public static final String NO_STATUS = "";

    private JLabel _deployStatusLabel;

    public MAStatusBar() {
        // Starts with the not-marked text so that the preferred size, which becomes the minimum
        // size, fits that text; the label is then blanked.
        _deployStatusLabel = addCustomLabel(null, NOT_MARKED_STATUS);
        _deployStatusLabel.setMinimumSize(_deployStatusLabel.getPreferredSize());

        setDeployStatus(NO_STATUS);
    }

    public String getDeployStatus() {
        return _deployStatusLabel.getText();
    }

    public void setDeployStatus(String text) {
        _deployStatusLabel.setText(text);
    }

}
