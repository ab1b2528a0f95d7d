package com.ralnoro.analytics.forecasting.swing.common;

import javax.swing.DefaultListSelectionModel;

/**
 * A list selection model for check lists: a click (a new selection
 * interval) toggles the rows it covers instead of replacing the selection,
 * so rows are checked and unchecked one at a time without Ctrl. A drag
 * toggles only once, at its start.
 */
public class ToggleSelectionModel extends DefaultListSelectionModel {

    private boolean gestureStarted = false;

    public void setSelectionInterval(int index0, int index1) {
        if (isSelectedIndex(index0) && !gestureStarted) {
            super.removeSelectionInterval(index0, index1);
        } else if (!gestureStarted) {
            super.addSelectionInterval(index0, index1);
        }
        gestureStarted = getValueIsAdjusting();
    }

    public void setValueIsAdjusting(boolean isAdjusting) {
        if (!isAdjusting) {
            gestureStarted = false;
        }
        super.setValueIsAdjusting(isAdjusting);
    }
}
