package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Abstract implementation of a generic View supporting access to the component
 * portion of the view as well as setting the editable state.
 */
public abstract class AbstractView
    implements View {

  /**
   * Returns the component portion of this view.
   */
  public abstract Component getViewComponent();

  /**
   * Determines whether this view is in an editable state or not. Users with
   * guest or administrator privileges have a non-editable view.
   */
  public boolean isEditable() {
    return _editable;
  }

  /**
   * Custom code defined by sub-classes related to editable state handling.
   * This method is called by the <i>setEditable</i> method after internal
   * flags for the editable status have been set. Sub-classes may use this
   * method to further define the semantics of an editable/non-editable
   * state.
   */
  protected abstract void doCustomSetEditable();

  /**
   * Defines whether this view is in an editable state or not. Users with
   * guest or administrator privileges have a non-editable view. The method
   * provides a skeletal framework to handle the status setting but leaves
   * it to individual view types to customize the editable state processing.
   */
  public void setEditable(boolean editable) {
    // The flag is stored before doCustomSetEditable runs, so the subclass hook reads the new value
    // through isEditable.
    _editable = editable;
    doCustomSetEditable();
  }
  /**
   * Views start editable until setEditable(false) is called.
   */
  private boolean _editable = true;

  /**
   * No default treatment - all action is rendered onto other components via
   * events.
   */
  public void doDefaultButtonAction(ActionEvent ae) {
  }
}
