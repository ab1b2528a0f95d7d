package com.ralnoro.analytics.forecasting.client.api;

import java.util.EnumMap;

/**
 * The actions a forecasting user may be granted. Each action has the
 * identifier under which its authorization is kept in metadata; the labels
 * shown to users are loaded from there into {@link #displayNames}.
 */
public enum UserAction
{
    USE_FORECAST_STUDIO,
    ADMINISTER_PRODUCT,
    MANAGE_ENVIRONMENTS,
    MANAGE_ENVIRONMENT_SETTINGS,
    VIEW_ENVIRONMENT_DETAILS,
    CREATE_PROJECTS,
    MANAGE_PROJECTS,
    MANAGE_PROJECT_ACCESS,
    MANAGE_PROJECT_SETTINGS,
    IMPORT_NEW_DATA,
    ANALYZE_TIME_SERIES,
    ANALYZE_MODELS,
    MODIFY_MODELS,
    CHANGE_MODEL_SELECTION,
    CHANGE_SERIES_USAGE,
    MODIFY_EVENTS,
    CHANGE_EVENT_USAGE,
    MODIFY_FORECASTS,
    OVERRIDE_FORECASTS,
    RECONCILE_FORECASTS,
    VIEW_SCENARIOS,
    MODIFY_SCENARIOS,
    VIEW_NOTES,
    MODIFY_NOTES,
    VIEW_PROJECT_SCRIPTS,
    MODIFY_PROJECT_SCRIPTS,
    USE_REPORTS,
    MANAGE_REPORTS,
    USE_PLUGIN,
    USE_MACRO_BRIDGE,
    USE_LEGACY_FEATURES,
    USE_EXPERIMENTAL_FEATURES,
    USE_DEBUGGING_FEATURES;

    /** The labels of the actions, as configured in metadata. */
    public static EnumMap<UserAction, String> displayNames = new EnumMap<UserAction, String>(UserAction.class);

    /** The identifier of the action in metadata. */
    public final String key;

    private UserAction()
    {
        this.key = name();
    }

    /** The label of the action, or its identifier while no label is loaded. */
    public String getDisplayLabel()
    {
        String label = displayNames == null ? null : displayNames.get(this);
        return label != null ? label : key;
    }

    public String toString()
    {
        return getDisplayLabel();
    }
}
