/*
 * Property-name strings to pass, together with a source, to PropertyChangeBroker's subscribe and
 * firePropertyChange. EventManager matches names by string equality, so a sender and its listeners
 * must use the same constant.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.util;

public class PropertyConstants
{
  // ModelRepository related properties
  public static final String MODEL_REPOSITORY_MODEL_ADDED="ModelRepository.ModelAdded";
  public static final String MODEL_REPOSITORY_MODEL_MODIFIED="ModelRepository.ModelModified";
  /**
   * Matching is exact, so listeners of MODEL_REPOSITORY_MODEL_MODIFIED are not notified by this
   * name, even though this value begins with that one.
   */
  public static final String MODEL_REPOSITORY_MODEL_MODIFIED_NONAMEMODIFIED="ModelRepository.ModelModified.NoNameModified";

  // ModelSelectionList related properties
  public static final String MODEL_SELECTIONLIST_MODEL_ADDED="ModelSelectionList.ModelAdded";
  /**
   * Same suffix as the repository constant but a different prefix, so the two names never match
   * each other.
   */
  public static final String MODEL_SELECTIONLIST_MODEL_MODIFIED="ModelSelectionList.ModelModified";

  // Override related properties
  public static final String OVERRIDE_ADDED="Override.Added";
  public static final String OVERRIDE_REMOVED="Override.Removed";
  
  // Series Properties related
  public static final String NOTES_MODIFIED="Notes.Modified";
  public static final String EXCEPTION_MODIFIED="Exception.Modified";
  
  // Event Modeling related
  public static final String EVENT_OCCURRENCE_DATES_MODIFIED="Event.OccurenceDates.Modified";
  public static final String EVENT_SELECTED_SERIES_MODIFIED="Event.SelectedSeries.Modified";
  public static final String EVENT_ASSOCIATED_SERIES_MODIFIED="Event.AssociatedSeries.Modified";
  public static final String EVENT_TYPE_MODIFIED="Event.Type.Modified";
  public static final String EVENT_RECURRENCE_SETTINGS_MODIFIED="Event.RecurrenceSettings.Modified";
  /**
   * Uses the EventRepository prefix instead of Event., so it stands apart from the per-event names
   * above it.
   */
  public static final String EVENT_REPOSITORY_MODIFIED="EventRepository.Modified";
  public static final String EVENT_NAME_MODIFIED="Event.Name.Modified";
  
  // Simple Events list
  public static final String SIMPLE_EVENTS_LIST_MODIFIED="SimpleEvents.List.Modified";
  
  // Project related constants
  public static final String PROJECT_HIERARCHY_RECONCILED="ForecastingProject.HierarchyReconciled";
  /**
   * Has no dotted prefix, unlike its neighbours; its value alone must keep it distinct from every
   * other name here.
   */
  public static final String NEW_EVENT_ADDED="NewEventAdded";
  
  // Options related constants
  public static final String TABLE_VIEW_CUSTOMIZED="TableView.Customized";
  
  // Preference related constants
  public static final String FORECASTING_VIEW_TOGGLED="ForecastingView.Toggled";
  /**
   * The toggle names differ only in their prefix; a listener that needs several of them must
   * subscribe to each one.
   */
  public static final String MODEL_ANALYSIS_VIEW_TOGGLED="ModelAnalysisView.Toggled";
  public static final String SERIES_ANALYSIS_VIEW_TOGGLED="SeriesAnalysisView.Toggled";
  public static final String SERIES_PROPERTIES_TOGGLED="SeriesProperties.Toggled";
  
  // Project Options related
  public static final String PROJECT_OPTIONS_MODIFIED="Project.Options.Modified";
}
