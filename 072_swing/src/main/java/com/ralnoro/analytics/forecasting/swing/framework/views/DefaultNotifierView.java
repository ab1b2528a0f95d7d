/*
 * Joins any View with any DomainEventNotifier into one NotifierView. getNotifiableEvents is
 * answered by the notifier, and the component and editable calls go to the wrapped view.
 */
package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Supports the <i>View</i> and <i>NotifierView</i> interfaces.
 */
public class DefaultNotifierView
    implements NotifierView {

  public DefaultNotifierView(View view, DomainEventNotifier notifier) {
    _view = view;
    _notifier = notifier;
  }

  public Class[] getNotifiableEvents() {
    return _notifier.getNotifiableEvents();
  }

  public Component getViewComponent() {
    return _view.getViewComponent();
  }

  public boolean isEditable() {
    return _view.isEditable();
  }

  public void setEditable(boolean editable) {
    _view.setEditable(editable);
  }

  public final View getView() {
    return _view;
  }

  protected final DomainEventNotifier getNotifier() {
    return _notifier;
  }
  /**
   * Package-visible, and set once by the constructor.
   */
  View _view;
  DomainEventNotifier _notifier;
  
  public void doDefaultButtonAction(ActionEvent ae) {
  }
}
