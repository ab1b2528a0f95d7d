/*
 * Defines the preference key parts used by PreferenceManager: view identifiers, key suffixes for
 * size, position and layout, and three parallel arrays. Entry i of m_viewID selects row i of
 * m_properties and row i of m_defaultValues, and those two rows must have equal lengths. So
 * MAIN_VIEW at index 0 gets LEFTPANELOCATION with default "200", and PROJECT_LIST_VIEW at index 2
 * gets CURRENT_ENVIRONMENT.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.preference;

public interface ForecastStudioClientPreference {

    /**
     * Interface fields are implicitly static and final, so both flags are constants, and
     * PreferenceManager returns them from isSessionSave and isApplicationSave.
     */
    public static boolean SESSION_SAVE = true;
    public static boolean APPLICATION_SAVE = true;

    /**
     * Only MAIN_VIEW, FORECASTING_VIEW and PROJECT_LIST_VIEW appear in m_viewID; the other view
     * ids have no property row.
     */
    public static final String MAIN_VIEW = "MAIN_VIEW";
    public static final String FORECASTING_VIEW = "FORECASTING_VIEW";
    public static final String HEIRARCHY_VIEW = "HEIRARCHY_VIEW";
    public static final String FILTER_VIEW = "FILTER_VIEW";
    public static final String SYSTEMEXCEPTION_VIEW = "SYSTEMEXCEPTION_VIEW";
    public static final String MODEL_VIEW = "MODEL_VIEW";
    public static final String SERIESANALYZER_VIEW = "SERIESANALYZER_VIEW";
    public static final String PROPERTIES_VIEW = "PROPERTIES_VIEW";
    public static final String NOTES_VIEW = "NOTES_VIEW";
    public static final String PROJECT_LIST_VIEW = "PROJECT_LIST_VIEW";

    // Properties keys.
    public static final String WIDTH_KEY = "WIDTH";
    public static final String HEIGHT_KEY = "HEIGHT";
    public static final String XPOS_KEY = "XPOS";
    public static final String YPOS_KEY = "YPOS";

    public static final String LEFTSIDE_SPLITPANE_LOCATION = "LEFTPANELOCATION";
    public static final String RIGHTSIDE_VIEW = "RIGHTSIDEVIEW";
    public static final String PROPERTYVIEW_SELECTED = "PROPERTYVIEW";
    public static final String NOTESVIEW_SELECTED = "NOTESVIEW";

    /**
     * The only extra property for FORECASTING_VIEW, at index 1, with default "300".
     */
    public static final String RIDESIDE_SPLITPANE_LOCATION = "RIGHTPANELOCATION";
    public static final String CURRENT_ENVIRONMENT = "CURRENT_ENVIRONMENT";

    // Used to identify a view.
    public static final String[] m_viewID = {MAIN_VIEW, FORECASTING_VIEW, PROJECT_LIST_VIEW};
    // Used manage component specific properties.
    public static final String[][] m_properties = {
    {LEFTSIDE_SPLITPANE_LOCATION, RIGHTSIDE_VIEW, PROPERTYVIEW_SELECTED, NOTESVIEW_SELECTED},
    {RIDESIDE_SPLITPANE_LOCATION}, {CURRENT_ENVIRONMENT}};

    // keep mapping to properties key. each component has default one is important
    public static final String[][] m_defaultValues = {{"200", "0", "false", "true"}, {
        "300"}, {""}};

}
