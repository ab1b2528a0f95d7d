/*
 * Serves the long names as popup menu options and maps a chosen index back to its short name
 * through two parallel arrays. getLongName asks SelectionCriteriaNamesDescriptionMap for a short
 * name's long form.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPopupMenuModel;

public class FilterCriteriaComboModel implements ComboPopupMenuModel {
    private String[] longNames;
    private String[] shortNames;

    public FilterCriteriaComboModel(String[] longNames, String[] shortNames) {
        this.longNames = longNames;
        this.shortNames = shortNames;
    }

    /**
     * The index is assumed to line up with the position of the chosen long name in
     * getPopupMenuOptions.
     */
    public String getShortName(int index) {
        return shortNames[index];
    }

    public String getLongName(String shortName) {
        String longName = "";
        try {
            longName = SelectionCriteriaNamesDescriptionMap.getLongSelectionCriteriaName(shortName);
        } catch (StatisticsOfFitException e) {
            // When the lookup throws, the short name itself is shown as the long name.
            longName = shortName;
        }
        return longName;
    }

    public String[] getPopupMenuOptions() {
        return longNames;
    }

}
