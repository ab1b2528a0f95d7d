/*
 * Builds two session proxies that differ only in user name and logical workspace server, asks a
 * new factory for each one's holder and checks that each holder carries its own session back.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.UserContext;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Session holders are cached per user and logical workspace server.
 */
public class ForecastingSessionHolderFactoryTest {

  /**
   * The proxy has identity equals and hashCode and fixed user and workspace answers. It gives zero
   * values for primitive returns, since returning null there would throw NullPointerException.
   */
  private static ForecastingSession session(String user, String server) {
    UserContext userContext = new UserContext(user, user, Locale.getDefault());
    LogicalWorkspaceServerDescription workspace = new LogicalWorkspaceServerDescription(server, server, null);
    return (ForecastingSession) Proxy.newProxyInstance(ForecastingSessionHolderFactoryTest.class.getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (p, m, a) -> {
          if (m.getName().equals("hashCode")) return System.identityHashCode(p);
          if (m.getName().equals("equals")) return p == a[0];
          if (m.getName().equals("getUserDescription")) return userContext;
          if (m.getName().equals("getCurrentLogicalWorkspaceServer")) return workspace;
          Class<?> r = m.getReturnType();
          if (r == boolean.class) return false;
          if (r == int.class) return 0;
          return r == long.class ? (Object) 0L : null;
        });
  }

  @Test
  void twoUsersOnTwoServersGetTheirOwnHolders() throws Exception {
    // Joined end to end, holderab with c and holdera with bc both give holderabc, so the holders
    // must be kept apart by the pair, not by the joined text.
    ForecastingSession first = session("holderab", "c");
    ForecastingSession second = session("holdera", "bc");

    ForecastingSessionHolderFactory factory = new ForecastingSessionHolderFactory();

    assertSame(first, factory.getSessionHolder(first).getForecastingSession());
    assertSame(second, factory.getSessionHolder(second).getForecastingSession());
  }
}
