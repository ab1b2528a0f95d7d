/*
 * Feeds DisplayManagerAction domain events built as proxies. Some carry a session whose user may
 * or may not use debugging features, and one carries a project. The action is expected to be
 * enabled after a capable user's session and a project, and disabled once a session of a user
 * without the capability follows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The action follows the capability of the user who logs in.
 */
public class DisplayManagerActionTest {

  /**
   * Proxy of any interface: identity equals and hashCode, the given answer for getUserDescription,
   * and zero, false or null for everything else by return type.
   */
  private static Object stub(Class<?> type, Object answer) {
    return Proxy.newProxyInstance(DisplayManagerActionTest.class.getClassLoader(), new Class<?>[] { type },
        (p, m, a) -> {
          if (m.getName().equals("hashCode")) return System.identityHashCode(p);
          if (m.getName().equals("equals")) return p == a[0];
          if (m.getName().equals("getUserDescription")) return answer;
          Class<?> r = m.getReturnType();
          // Primitive returns need a boxed default, since a null from the handler cannot be
          // unboxed for boolean, int or long.
          return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
  }

  /**
   * Event proxy answering the given id, a zero tag and the domain object; other calls return null.
   */
  private static DomainEvent event(int id, Object domainObject) {
    return (DomainEvent) Proxy.newProxyInstance(DisplayManagerActionTest.class.getClassLoader(),
        new Class<?>[] { DomainEvent.class }, (p, m, a) -> m.getName().equals("getID") ? (Object) id
            : m.getName().equals("getTag") ? (Object) 0 : m.getName().equals("getDomainObject") ? domainObject : null);
  }

  private static DomainEvent login(boolean capable) {
    UserContext user = new UserContext("u", "u", Locale.getDefault());
    // Sets the debugging capability in the user's action map; the session wrapped below returns
    // this user.
    user.actions.put(UserAction.USE_DEBUGGING_FEATURES, capable);
    return event(11, stub(ForecastingSession.class, user));
  }

  @Test
  void loginOfAUserWithoutDebuggingDisablesTheAction() {
    DisplayManagerAction action = new DisplayManagerAction();
    action.processEvent(login(true));
    // Enabled is checked only after both a capable session and a project event have been
    // processed.
    action.processEvent(event(0, stub(ForecastingProject.class, null)));
    assertTrue(action.isEnabled());

    // The same action now receives a session whose user lacks the capability.
    action.processEvent(login(false));

    assertFalse(action.isEnabled());
  }
}
