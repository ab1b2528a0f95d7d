/*
 * Exercises the risk web application in two ways. It starts the whole application on a free port
 * from its webapp directory, with the servers file passed as a system property, and checks how the
 * result file and table exporter servlets answer when no workspace server can be reached. It also
 * builds single pieces from proxies: the busy-aware workspace handler, the session-cached
 * workspace factory and the RMX session filter. For these it checks that each cleanup step still
 * runs when the call before it fails: closing the connection, closing the workspace and closing
 * the pooled session.
 */
package com.ralnoro.solutions.risk.rmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.RmxWebHost;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.ISessionControl;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.flex.RiskSessionHolder;
import com.ralnoro.solutions.risk.iom.BusyAware;
import com.ralnoro.solutions.risk.iom.BusyAwareInvocationHandler;
import com.ralnoro.solutions.risk.iom.KillableWorkspace;
import com.ralnoro.solutions.risk.iom.SasConnectionFactory;
import com.ralnoro.solutions.risk.iom.SessionCachedWorkspaceSessionFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Scanner;

import javax.servlet.ServletException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The risk solutions web application as deployed (web.xml, its Spring context): the risk and workspace session
 * filters in front of the result file and table exporter servlets; their code finds the workspace server of the
 * server context that the metadata server's definitions hold (WEB-INF/servers.properties), which refuses to connect.
 */
class RmxWebAppTest
{
    /**
     * Shared by every test in the class; start and stop run once around the whole class.
     */
    private static RmxWebHost host;

    @BeforeAll
    static void start() throws Exception
    {
        // Set before the host starts so the deployed code reads this servers file; stop clears it
        // so later test classes do not inherit it.
        System.setProperty("metadata.servers", "137_risk/src/main/webapp/WEB-INF/servers.properties");
        // Port 0 lets the host pick a free port, which getPort then supplies for the request URLs.
        host = new RmxWebHost(0, new File("137_risk/src/main/webapp"));
        host.start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        host.stop();
        System.clearProperty("metadata.servers");
    }

    @Test
    void resultFileServletAnswersItsErrorPage() throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
            + "/ResultFileServlet?name=a.pdf&path=/x").openConnection();
        // The result file servlet answers with status 200 and a plain error text, even though the
        // file cannot be sent.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertEquals("The file could not be sent.", s.next());
        }
    }

    @Test
    void tableExporterNamesTheFileAfterTheTable() throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
            + "/TableExporterServlet?table=work.prices").openConnection();
        // The header is checked on the 500 response, so the exporter must set it before it fails;
        // for table work.prices it must contain PRICES.csv.
        assertEquals(500, c.getResponseCode());
        assertTrue(c.getHeaderField("Content-disposition").contains("PRICES.csv"));
        // The body of a 500 response comes from getErrorStream, because getInputStream throws for
        // error statuses.
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("No workspace server can be reached here."));
        }
    }

    @Test
    void closingAWorkspaceWhoseCloseFailsStillClosesItsConnection() throws Exception
    {
        // An array so that the anonymous class and the lambdas can set a flag that the test reads
        // afterwards.
        final boolean[] closed = { false };
        ConnectionInterface connection = new ConnectionInterface()
        {
            public org.omg.CORBA.Object getObject()
            {
                return null;
            }

            public void close()
            {
                closed[0] = true;
            }
        };
        // Every call on the underlying workspace throws, Close included.
        IWorkspace server = (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkspace.class },
            (proxy, method, args) -> { throw new GenericError("The server has dropped the session."); });
        // The handler wraps the failing server together with the connection; Close must rethrow
        // the server's error and still close the connection.
        IWorkspace workspace = (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { KillableWorkspace.class, BusyAware.class }, new BusyAwareInvocationHandler(connection, server));
        assertThrows(GenericError.class, workspace::Close);
        assertTrue(closed[0]);
    }

    @Test
    void killingAWorkspaceWhoseKillFailsStillClosesItsConnection() throws Exception
    {
        final boolean[] closed = { false };
        // The connection's object also implements ISessionControl, and every call on it throws, so
        // the kill attempt fails.
        final org.omg.CORBA.Object control = (org.omg.CORBA.Object) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { org.omg.CORBA.Object.class, ISessionControl.class },
            (proxy, method, args) -> { throw new GenericError("The server session cannot be killed."); });
        ConnectionInterface connection = new ConnectionInterface()
        {
            public org.omg.CORBA.Object getObject()
            {
                return control;
            }

            public void close()
            {
                closed[0] = true;
            }
        };
        KillableWorkspace workspace = (KillableWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { KillableWorkspace.class, BusyAware.class }, new BusyAwareInvocationHandler(connection, null));
        // Any exception type is accepted here; only the closed connection matters.
        assertThrows(Exception.class, workspace::kill);
        assertTrue(closed[0]);
    }

    @Test
    void aWorkspaceWhoseInitializerFailsIsClosed() throws Exception
    {
        final boolean[] closed = { false };
        // Records whether Close was called; every call returns null.
        final IWorkspace workspace = (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkspace.class },
            (proxy, method, args) -> {
                closed[0] |= "Close".equals(method.getName());
                return null;
            });
        SessionCachedWorkspaceSessionFactory factory = new SessionCachedWorkspaceSessionFactory();
        // false selects the standard, non-pooled server.
        factory.setConfigurationResolver(serverResolver(false));
        factory.setWorkspaceFactory(session -> workspace);
        // The initializer fails after the workspace was created, so the factory is left holding a
        // workspace that must be closed.
        factory.setInitializer((session, iWorkspace) -> { throw new GenericError("The workspace cannot be prepared."); });
        assertThrows(GenericError.class, () -> factory.getWorkspaceSession(new RiskSession("analyst", Locale.ENGLISH)));
        assertTrue(closed[0]);
    }

    /** A configuration resolver that names the pooled server or the standard one. */
    private static ConfigurationResolver serverResolver(boolean pooled)
    {
        return (ConfigurationResolver) Proxy.newProxyInstance(RmxWebAppTest.class.getClassLoader(), new Class[] { ConfigurationResolver.class },
            (proxy, method, args) -> "isConfiguredToUsePooledServer".equals(method.getName()) ? Boolean.valueOf(pooled) : null);
    }

    @Test
    void aCachedWorkspacePassesOnTheServersOwnError() throws Exception
    {
        final IWorkspace workspace = (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkspace.class },
            (proxy, method, args) -> { throw new GenericError("No such application."); });
        SessionCachedWorkspaceSessionFactory factory = new SessionCachedWorkspaceSessionFactory();
        factory.setConfigurationResolver(serverResolver(false));
        factory.setWorkspaceFactory(session -> workspace);
        // getWorkspaceSession must return without error; the next call must then pass the server's
        // GenericError through as a GenericError.
        IWorkspace cached = factory.getWorkspaceSession(new RiskSession("analyst", Locale.ENGLISH));
        assertThrows(GenericError.class, () -> cached.GetApplication("reports"));
    }

    @Test
    void aRequestThatFailsStillClosesThePooledWorkspace() throws Exception
    {
        final boolean[] closed = { false };
        SasConnectionFactory connections = new SasConnectionFactory()
        {
            public IWorkspace getWorkspaceSession(RiskSession riskSession)
            {
                return null;
            }

            public void closeWorkspaceSession(RiskSession session)
            {
                closed[0] = true;
            }

            public java.sql.Connection getConnection(RiskSession session, IWorkspace iws, java.util.Properties properties)
            {
                return null;
            }
        };
        RmxSessionFilter filter = new RmxSessionFilter();
        // With the pooled server configured, the session is expected to be closed even though the
        // chain fails.
        filter.setConfigurationResolver(serverResolver(true));
        filter.setSasConnectionFactory(connections);
        // Bound before the call so the filter runs with this thread's session; cleared in finally
        // so that a failed assertion cannot leave it bound for later tests.
        RiskSessionHolder.setSession(new RiskSession("analyst", Locale.ENGLISH));
        try
        {
            // The chain's IOException must come back as a ServletException; null request and
            // response are enough because the chain ignores them.
            assertThrows(ServletException.class,
                () -> filter.doFilter(null, null, (request, response) -> { throw new IOException("The client went away."); }));
        }
        finally
        {
            RiskSessionHolder.setSession(null);
        }
        assertTrue(closed[0]);
    }
}
