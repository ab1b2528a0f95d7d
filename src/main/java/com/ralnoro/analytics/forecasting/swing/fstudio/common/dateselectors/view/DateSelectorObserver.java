package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

/**
 *  Functionality to be implemented by 
 *  any class which intends to observe DateSelectorView
 */

public interface DateSelectorObserver {
    /**
     * Called after OK with the chosen row indices into the time ID list. It is not called on
     * Cancel or with an empty array.
     */
    public void sendNotify(int [] selectedColIndex);
}
