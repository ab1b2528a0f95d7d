/*
 * Checks that when WsSessionImpl fails during setup, it destroys the workspace it obtained before
 * TSXSessionException reaches the test. WorkspaceBridge gives TSXSessionImpl, through loadService,
 * a factory whose two methods both return the given workspace. BrokenWorkspace throws as soon as
 * its data service is requested and records whether destroy was called. The workspace can only be
 * reached through that factory, so a true flag after the exception means the session both obtained
 * it and released it.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session.ws;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ets.tsx.impllocal.session.EnvironmentRegistryInterface;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ProjectRegistryInterface;
import com.ralnoro.analytics.ets.tsx.impllocal.session.SessionBridgeInterface;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.login.LogonPackage;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class WsSessionImplTest
{
  /** A workspace on which the data service cannot be reached. */
  static class BrokenWorkspace implements WorkspaceServiceInterface
  {
    /**
     * Set only by destroy, so afterwards the test can tell whether the workspace was released.
     */
    boolean destroyed;

    public FileServiceInterface getFileService() { return null; }
    /**
     * This is the only method that fails; the profile argument is ignored.
     */
    public DataServiceInterface getDataService(Object profile) { throw new IllegalStateException("data service unavailable"); }
    public void destroy() { destroyed = true; }
  }

  /** A server bridge that hands out the given workspace and offers no environments. */
  static class WorkspaceBridge implements SessionBridgeInterface
  {
    final WorkspaceServiceInterface workspace;

    WorkspaceBridge(WorkspaceServiceInterface workspace) { this.workspace = workspace; }

    public String getDomainSessionKey() { return "key"; }
    public <T> T loadService(Class<T> clazz)
    {
      // Any service other than the workspace factory is answered with null.
      if (clazz != WorkspaceFactoryServiceInterface.class) { return null; }
      // clazz.cast returns the anonymous factory as the requested type. Both factory methods hand
      // back the same workspace, whichever one the session calls.
      return clazz.cast(new WorkspaceFactoryServiceInterface()
      {
        public WorkspaceServiceInterface newWorkspaceByLogicalName(String name) { return workspace; }
        public WorkspaceServiceInterface newWorkspace() { return workspace; }
      });
    }
    public EnvironmentRegistryInterface newEnvironmentRegistry()
    {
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
  void failedConnectionSetupReleasesTheServerWorkspace() throws Exception
  {
    BrokenWorkspace workspace = new BrokenWorkspace();
    TSXSessionImpl session = new TSXSessionImpl(new WorkspaceBridge(workspace));

    assertThrows(TSXSessionException.class, () -> new WsSessionImpl(session, new EnvironmentRegistration()));
    assertTrue(workspace.destroyed, "the workspace opened for the failed session is still running");
  }
}
