package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the popup's selection when the action is performed and reports the result to the action's
 * property change listeners.
 */
public class PopupAction extends AbstractAction {
  private SelectablePopup popup;
  private String popupTitle;
  private Object value;

  public PopupAction(SelectablePopup popup, String title, Object value) {
    this.popup = popup;
    this.popupTitle = title;
    this.value = value;
  }

  public void actionPerformed(ActionEvent event) {
    // Call the selection method on the popup
    Object newValue = this.popup.select(event, this.popupTitle, this.value);
    // Now fire an event to anyone listening to this action that something was selected.
    this.firePropertyChange("POPUPSELECTION", null, newValue);
  }
}
