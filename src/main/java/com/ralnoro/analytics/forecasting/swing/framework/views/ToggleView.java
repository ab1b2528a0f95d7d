package com.ralnoro.analytics.forecasting.swing.framework.views;

/**
 * A toggle view has basic semantics for toggling between selected and
 * non-selected states. Such views can be registered so that multiple views
 * are toggled in sync with one another.
 */
public interface ToggleView
    extends
        View {

  /**
   * Toggles the view's selection status between true and false. Used for
   * simple calls relating to toggling the state from selected to non-selected
   * without having to setup a toggle notification.
   */
  void toggle();

  /**
   * Returns true if the view is in a selected state and false otherwise.
   */
  boolean isSelected();

  /**
   * Adds a toggle listener for this view. Views are then notified when a
   * particular change to this view should be reflected in others. 
   */
  void addToggleListener(ToggleListener lis);

  /**
   * Removes a toggle listener for this view.
   */
  void removeToggleListener(ToggleListener lis);
}
