/*
 * Checks a JDBC connection resource by trying its space-separated server URLs in order and
 * stopping at the first one that opens within the timeout. Each attempt runs as a task on the
 * caller's executor and shares an AtomicReference with the waiting thread, so a connection that
 * opens after the waiter gave up is still closed by the task itself. Every attempt's future is
 * kept until close cancels them.
 */
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionDetailsType;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tests a JDBC connection resource: opens a connection to each of its server URLs (on the given
 * executor, within the resource's connection timeout) and closes it again. The test fails when no
 * URL accepts a connection.
 */
public class JdbcConnectionTester
{
    private final JDBCConnectionResource _metadata;
    private final ExecutorService _executor;
    /**
     * Holds the future of every attempt from every call of test, successful ones included, until
     * close clears it.
     */
    private final List<Future<Connection>> _pending = new ArrayList<Future<Connection>>();
    /**
     * Marker the waiting thread puts in an attempt's state when it stops waiting. A task that then
     * finds the state already taken closes its own connection and returns null.
     */
    private static final Object ABANDONED = new Object();

    public JdbcConnectionTester(JDBCConnectionResource metadata, ExecutorService executor)
    {
        _metadata = metadata;
        _executor = executor;
    }

    public void test() throws RTDMException
    {
        final JDBCConnectionDetailsType details = _metadata.getDetails();
        // Without details there is no driver or URL to try.
        if (details == null)
        {
            throw new RTDMException("JDBC connection resource \"" + _metadata.getName() + "\" has no connection details to test.");
        }
        try
        {
            // Loads the driver class so that DriverManager can find the driver. A missing class
            // fails the test before any URL is tried.
            Class.forName(details.getDriverClassName());
        }
        catch (ClassNotFoundException e)
        {
            throw new RTDMException("JDBC driver class not found: " + details.getDriverClassName(), e);
        }
        // Holds the failure of the latest URL tried, which becomes the cause of the final
        // exception. It stays null when the URL string has no tokens, for example when it is empty
        // or all spaces.
        Exception last = null;
        StringTokenizer st = new StringTokenizer(details.getServerURL(), " ");
        while (st.hasMoreTokens())
        {
            final String url = st.nextToken();
            // Null while the attempt runs. The task stores its connection here, or the waiter
            // stores ABANDONED, and whichever comes first decides who closes the connection.
            final AtomicReference<Object> state = new AtomicReference<Object>();
            Future<Connection> future = _executor.submit(new Callable<Connection>()
            {
                @Override
                public Connection call() throws Exception
                {
                    Connection connection = DriverManager.getConnection(url, JDBCConnectionPool.getDriverManagerConnectionProperties(
                            details.getUser(), details.getPassword(), details.getConOpts()));
                    // The waiter has already given up on this URL, so nobody else will close this
                    // connection.
                    if (!state.compareAndSet(null, connection))
                    {
                        connection.close();
                        return null;
                    }
                    return connection;
                }
            });
            _pending.add(future);
            try
            {
                // Waits at most the resource's timeout; a timeout of zero fails at once unless the
                // task is already done. The test connection is closed straight away, and the
                // remaining URLs are not tried.
                future.get(_metadata.getConnectionTimeoutInMilliseconds(), TimeUnit.MILLISECONDS).close();
                return;
            }
            catch (Exception e)
            {
                // Covers a timeout, the task's own failure wrapped by the future and an
                // interrupted wait alike; the loop goes on to the next URL.
                last = e;
                // Claims the attempt. If the task had already stored a connection, the waiter
                // closes it here, because nobody will receive it otherwise.
                Object opened = state.getAndSet(ABANDONED);
                if (opened instanceof Connection)
                {
                    try
                    {
                        ((Connection) opened).close();
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            }
        }
        // Reached only when every URL failed or there was none.
        throw new RTDMException("No server of JDBC connection resource \"" + _metadata.getName() + "\" accepted a connection.", last);
    }

    /** Gives up the connections still being opened. */
    public void close()
    {
        for (Future<Connection> future : _pending)
        {
            // Interrupts tasks that are still running; a future that has already finished is left
            // as it is.
            future.cancel(true);
        }
        _pending.clear();
    }
}
