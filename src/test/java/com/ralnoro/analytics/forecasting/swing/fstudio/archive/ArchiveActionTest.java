/*
 * Checks that ArchiveAction follows user rights through session events. Proxy stubs give a session
 * and a project that report the same mutable UserContext. The action is enabled while both rights
 * are granted and disabled after a later session-opened event once one right is withdrawn.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ArchiveActionTest {

  /**
   * Builds a proxy for the given interface. It uses identity hashCode and equals, returns the
   * shared user and a fixed workspace from the two named getters, and answers false, 0 or 0L for
   * primitive returns and null otherwise.
   */
  private static Object stub(Class<?> type, UserContext user) {
    LogicalWorkspaceServerDescription workspace = new LogicalWorkspaceServerDescription("archsrv", "archsrv", null);
    return Proxy.newProxyInstance(ArchiveActionTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      if (m.getName().equals("hashCode")) return System.identityHashCode(p);
      if (m.getName().equals("equals")) return p == a[0];
      if (m.getName().equals("getUserDescription")) return user;
      if (m.getName().equals("getCurrentLogicalWorkspaceServer")) return workspace;
      Class<?> r = m.getReturnType();
      if (r == boolean.class) return false;
      if (r == int.class) return 0;
      return r == long.class ? (Object) 0L : null;
    });
  }

  @Test
  void sessionOfAUserWithoutTheRightsDisablesTheEnabledAction() {
    UserContext user = new UserContext("archuser", "archuser", Locale.getDefault());
    // Both USE_LEGACY_FEATURES and MANAGE_PROJECTS are granted at first.
    user.actions.put(UserAction.USE_LEGACY_FEATURES, Boolean.TRUE);
    user.actions.put(UserAction.MANAGE_PROJECTS, Boolean.TRUE);
    ForecastingSession session = (ForecastingSession) stub(ForecastingSession.class, user);
    ArchiveAction action = new ArchiveAction();

    action.processEvent(FSDomainEventFactory.createSessionEvent(session, SessionEvent.SESSION_OPENED_TAG));
    // A project event with tag 3 follows the session event, and the test expects the action to be
    // enabled after the two together.
    action.processEvent(FSDomainEventFactory.createProjectEvent((ForecastingProject) stub(ForecastingProject.class, user), 3));
    assertTrue(action.isEnabled());

    // The stubs return this same UserContext object, so changing its map changes what the next
    // event reports.
    user.actions.put(UserAction.MANAGE_PROJECTS, Boolean.FALSE);
    action.processEvent(FSDomainEventFactory.createSessionEvent(session, SessionEvent.SESSION_OPENED_TAG));
    // A second session-opened event, which sees the withdrawn right, switches off the action that
    // was enabled.
    assertFalse(action.isEnabled());
  }
}
