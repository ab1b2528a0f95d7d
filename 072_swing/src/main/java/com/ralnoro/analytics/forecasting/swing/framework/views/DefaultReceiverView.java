/*
 * Joins a View and a DomainEventReceiver into one ReceiverView that subscribes itself for the
 * receiver's event types as soon as it is built. Incoming events go to the receiver, and component
 * and editable calls go to the view. hashCode and equals delegate to the receiver, so the wrapper
 * compares equal to the receiver it wraps.
 */
package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Supports the <i>View</i> and <i>ReceiverView</i> interfaces.
 */
public class DefaultReceiverView
    implements ReceiverView {

  public DefaultReceiverView(ReceiverView receiverView) {
    // One object serves as both the view and the receiver.
    this(receiverView, receiverView);
  }

  public DefaultReceiverView(View view, DomainEventReceiver receiver) {
    _view = view;
    _receiver = receiver;

    SubscriptionToken token = SubscriptionTokenFactory.createToken();
    // This wrapper, not the receiver, is registered, so the receiver's event list must be ready
    // before construction ends.
    token.register(this, _receiver.getReceivableEvents());
  }

  public int hashCode() {
    return _receiver.hashCode();
  }

  public boolean equals(Object object) {
    // Compares the other object with the receiver rather than with this wrapper, matching
    // hashCode.
    return object == this || _receiver.equals(object);
  }

  public void processEvent(DomainEvent evt) {
    // an event id of -1 unregisters this view instead of being forwarded
    if (evt.getID() == -1) {
      // Unregisters this wrapper, the object that was registered in the constructor.
      SubscriptionTokenFactory.createToken().unregister(this);
    } else {
      _receiver.processEvent(evt);
    }
  }

  public Class[] getReceivableEvents() {
    return _receiver.getReceivableEvents();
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

  protected final DomainEventReceiver getReceiver() {
    return _receiver;
  }
  View _view;
  DomainEventReceiver _receiver;
  
  public void doDefaultButtonAction(ActionEvent ae) {
  }

}
