/*
 * Drives a notes pane with events, units and a session built as dynamic proxies, so no real
 * implementations of these interfaces are needed. A session event supplies a user allowed to
 * modify notes, and a unit event puts that unit's note into the pane's text area. A later event
 * about another unit with no note must leave that text as it was. The text area is found with
 * ApplicationLauncherTest's find.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The notes pane of the selected unit: a note change of another unit leaves the shown note alone.
 */
public class NotesPaneTest {

  /** An object of the given interface that answers only the named method, with the given value. */
  private static <T> T answering(Class<T> type, String method, Object value) {
    // hashCode and equals go by identity; any other boolean method answers false, since a proxy
    // handler that returns null for a primitive result throws a NullPointerException.
    return type.cast(Proxy.newProxyInstance(NotesPaneTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      if (m.getName().equals("hashCode")) return System.identityHashCode(p);
      if (m.getName().equals("equals")) return p == a[0];
      if (m.getName().equals(method)) return value;
      return m.getReturnType() == boolean.class ? (Object) false : null;
    }));
  }

  /** A unit with the given key and note. */
  private static ForecastableUnit unit(String key, String note) {
    // Follows the same answering rules as answering, with the key and the note as the two named
    // results.
    return (ForecastableUnit) Proxy.newProxyInstance(NotesPaneTest.class.getClassLoader(), new Class<?>[] { ForecastableUnit.class }, (p, m, a) -> {
      switch (m.getName()) {
        case "getHierarchyUnitKey": return key;
        case "getNote": return note;
        case "hashCode": return System.identityHashCode(p);
        case "equals": return p == a[0];
        default: return m.getReturnType() == boolean.class ? (Object) false : null;
      }
    });
  }

  /**
   * An event that answers its id, tag and domain object, with hashCode by identity.
   */
  private static DomainEvent event(int id, int tag, Object domainObject) {
    return (DomainEvent) Proxy.newProxyInstance(NotesPaneTest.class.getClassLoader(), new Class<?>[] { DomainEvent.class }, (p, m, a) -> {
      switch (m.getName()) {
        case "getID": return id;
        case "getTag": return tag;
        case "getDomainObject": return domainObject;
        case "hashCode": return System.identityHashCode(p);
        default: return null;
      }
    });
  }

  @Test
  void clearingTheNoteOfAnotherUnitKeepsTheShownNote() {
    UserContext user = new UserContext("notes", "notes", Locale.getDefault());
    user.actions.put(UserAction.MODIFY_NOTES, true);
    // The toggle view of the pane reports itself as selected.
    NotesPane pane = new NotesPane(answering(ToggleView.class, "isSelected", true));
    JTextArea noteArea = (JTextArea) ApplicationLauncherTest.find((Container) pane.getViewComponent(), k -> k instanceof JTextArea);
    pane.processEvent(event(11, 0, answering(ForecastingSession.class, "getUserDescription", user)));
    pane.processEvent(event(2, 0, unit("Notes~|East", "Store closed in May")));

    // An event for the West unit, with a different id and tag and a null note, must not clear the
    // East text.
    pane.processEvent(event(1, 2, unit("Notes~|West", null)));

    assertEquals("Store closed in May", noteArea.getText());
  }
}
