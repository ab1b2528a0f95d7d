/*
 * Checks how DefaultSasCodeExecutor cleans up when both the run code and the post-run code of a
 * bundle fail. A connection factory hands out one proxied workspace, whose language service
 * rejects every Submit with a GenericError that names the code it was sent. It also hands out a
 * proxied connection that records close. The executor must surface the run code's error rather
 * than the post-run one's, clear the workspace's busy flag and close the connection.
 */
package com.ralnoro.solutions.risk.rmx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.iom.BusyAware;
import com.ralnoro.solutions.risk.iom.SasConnectionFactory;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The executor runs a bundle's code on the session's workspace over its connection, then the bundle's post-run
 * code, and hands both back when done.
 */
class DefaultSasCodeExecutorTest
{
    /** A workspace whose server refuses every submit, naming the code it was sent. */
    private static final class Workspace
    {
        /**
         * The last value the executor passed to setBusy; it starts false, so it also stays false
         * if setBusy is never called.
         */
        boolean busy;
        /**
         * Set by any connection from connection() when close is called on it.
         */
        boolean connectionClosed;

        IWorkspace proxy()
        {
            // Every Submit throws with its first argument in the message, which tells the test
            // which of the two code strings caused the error that surfaces; other calls return
            // null.
            final ILanguageService language = (ILanguageService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ILanguageService.class}, (p, m, a) -> {
                    if ("Submit".equals(m.getName()))
                        throw new GenericError("refused: " + a[0]);
                    return null;
                });
            // The workspace proxy also implements BusyAware so the executor can mark it busy;
            // LanguageService returns the refusing service above, and every other call returns
            // null.
            return (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IWorkspace.class, BusyAware.class},
                (p, m, a) -> {
                    if ("LanguageService".equals(m.getName()))
                        return language;
                    if ("setBusy".equals(m.getName()))
                        busy = (Boolean) a[0];
                    return null;
                });
        }

        Connection connection()
        {
            // Each call builds a new proxy, but all of them write the same connectionClosed field,
            // so closing any handed-out connection is seen.
            return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class}, (p, m, a) -> {
                if ("close".equals(m.getName()))
                    connectionClosed = true;
                return null;
            });
        }
    }

    private static SasCodeBundle bundle(final String runCode, final String postRunCode)
    {
        return new SasCodeBundle()
        {
            public String getRunCode(RiskSession session, Map<String, String> args) { return runCode; }
            public String getPostRunCode(RiskSession session, Map<String, String> args) { return postRunCode; }
            public String getResultQuery(RiskSession session, Map<String, String> args) { return null; }
            public String getResultFileref() { return null; }
        };
    }

    private static DefaultSasCodeExecutor executor(final Workspace workspace)
    {
        final IWorkspace iws = workspace.proxy();
        DefaultSasCodeExecutor executor = new DefaultSasCodeExecutor();
        executor.setConnectionFactory(new SasConnectionFactory()
        {
            // The same proxy serves every session, so busy changes made during the run land on the
            // one Workspace the test inspects.
            public IWorkspace getWorkspaceSession(RiskSession riskSession) { return iws; }
            public void closeWorkspaceSession(RiskSession session) { }
            public Connection getConnection(RiskSession session, IWorkspace ws, Properties properties) { return workspace.connection(); }
        });
        return executor;
    }

    @Test
    void aFailingRunReportsItsOwnErrorAndFreesTheWorkspaceWhenThePostRunCodeFailsToo() throws Exception
    {
        Workspace workspace = new Workspace();
        Exception e = assertThrows(Exception.class, () -> executor(workspace).execute(new RiskSession("user", Locale.US),
            bundle("%rsk_run_job;", "%rsk_clean_up;"), new HashMap<String, Object>()));
        // The message must name the run code; if the post-run failure had replaced it, the message
        // would name %rsk_clean_up; instead.
        assertTrue(e.getMessage().contains("%rsk_run_job;"), e.getMessage());
        assertFalse(workspace.busy);
        assertTrue(workspace.connectionClosed);
    }
}
