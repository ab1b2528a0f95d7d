/*
 * Supplies a component's current preference values when PreferenceManager saves.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.preference;

import java.util.Hashtable;

public interface PreferenceListener {

    public Hashtable savePreferences();

}
