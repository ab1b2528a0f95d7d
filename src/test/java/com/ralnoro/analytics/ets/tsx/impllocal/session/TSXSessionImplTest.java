/*
 * Checks that TSXSessionImpl answers a table metadata request with TSXSessionException when the
 * bridge's environment registry lists no environments. NoEnvironmentBridge implements
 * SessionBridgeInterface with fixed answers: a session key, a ready state, a user context and an
 * empty environment list. It returns null for services, options, project registries and the logon
 * package.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.swing.login.LogonPackage;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class TSXSessionImplTest
{
  /** A server bridge that offers no environments. */
  static class NoEnvironmentBridge implements SessionBridgeInterface
  {
    public String getDomainSessionKey() { return "key"; }
    public <T> T loadService(Class<T> clazz) { return null; }
    public EnvironmentRegistryInterface newEnvironmentRegistry()
    {
      // Writes to this registry do nothing and lookups find nothing, so any environment the
      // session looks for is absent.
      return new EnvironmentRegistryInterface()
      {
        public EnvironmentRegistration list(String name, boolean trusted) { return null; }
        public EnvironmentRegistration[] listAll(boolean trusted) { return new EnvironmentRegistration[0]; }
        public void create(String name, String description, String host, String path) { }
        public void update(String name, String description) { }
        public void delete(String name) { }
        public void rename(String name, String newName) { }
      };
    }
    public ProjectRegistryInterface newProjectRegistry(EnvironmentRegistration env) { return null; }
    public ConfigurableOptions getOptions() { return null; }
    public UserContext getUser() { return new UserContext("alice", "Alice", Locale.US); }
    public LogonPackage getLogonPackage() { return null; }
    public boolean ready() { return true; }
    public void destroy() { }
  }

  @Test
  void tableDetailsWithoutEnvironmentAskForAnEnvironment() throws Exception
  {
    TSXSessionImpl session = new TSXSessionImpl(new NoEnvironmentBridge());

    // The request comes straight after construction, with no environment chosen first.
    assertThrows(TSXSessionException.class, () -> session.getTableMetadata("SASHELP", "AIR"));
  }
}
