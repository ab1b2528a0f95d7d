/*
 * Checks that Close on the Workspace from WorkspaceProxy.getInstance reaches the held IWorkspace
 * and leaves the wrapper reporting itself closed.
 */
package com.ralnoro.analytics.cmp.sasio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.iom.SAS.IWorkspace;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** A workspace proxy passes calls on to the workspace it holds, or answers them itself. */
class WorkspaceProxyTest
{
    @Test
    void closeWithATimeoutClosesTheWorkspace() throws Exception
    {
        // A one-element array lets the lambda, which may capture only effectively final locals,
        // record the call.
        final boolean[] closed = {false};
        IWorkspace iws = (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IWorkspace.class},
            (p, m, a) -> {
                if ("Close".equals(m.getName()))
                    closed[0] = true;
                return null;
            });
        Workspace workspace = WorkspaceProxy.getInstance(iws);
        workspace.Close(1);
        assertTrue(closed[0]);
        assertTrue(workspace.isClosed());
    }
}
