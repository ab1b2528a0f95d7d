/*
 * Checks the shared property-change broker from EventManager. A listener subscribed for an
 * interface and a property name hears changes fired by a class implementing that interface. It
 * stops hearing them once unsubscribed with the same interface and name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventManagerTest {

  /**
   * Marker interface; the subscription is matched against it through the implementing Source.
   */
  interface Notifier {
  }

  static class Source implements Notifier {
  }

  @Test
  void unsubscribingFromAnInterfaceStopsItsNotices() {
    PropertyChangeBroker broker = EventManager.getPropertyChangeBroker();
    List<String> heard = new ArrayList<>();
    PropertyChangeListener listener = e -> heard.add(e.getPropertyName());
    broker.subscribe(listener, Notifier.class, "state");

    Source source = new Source();
    broker.firePropertyChange(source, "state");
    assertEquals(1, heard.size());

    broker.unsubscribe(listener, Notifier.class, "state");
    broker.firePropertyChange(source, "state");
    assertEquals(1, heard.size(), "no notice after unsubscribing");
  }
}
