/*
 * Starts a mid-tier host on a free port, logs on through it, then runs the measure retrieval built
 * with 1 and expects run to throw InvocationTargetException. The host is stopped in finally.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin;
import com.ralnoro.analytics.mo.login.LoginRunnable;
import com.ralnoro.analytics.mo.ui.model.ConnectionDetails;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.appserver.MOWebHost;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** Retrieving the measures of an input data whose library the mid tier cannot reach. */
class RetrieveInputDataMeasuresRunnableTest
{
    @Test
    void aFailedRetrievalIsReportedByRun() throws Exception
    {
        MOWebHost host = new MOWebHost().start(0);
        try
        {
            // The plug-in activator is created before logging on, so the client's beans exist for
            // the logon and the runnable.
            new MarketingOptimizationClientPlugin();
            ConnectionProfile profile = new ConnectionProfile("local", host.getRegistryUrl(), true);
            // The logon result is not checked; it only sets up the session the retrieval runs in.
            new LoginRunnable(new ConnectionDetails(profile, "mouser", "secret")).run();

            RetrieveInputDataMeasuresRunnable runnable = new RetrieveInputDataMeasuresRunnable(1);

            // The failure has to come out of run rather than be kept inside the runnable.
            assertThrows(InvocationTargetException.class, () -> runnable.run(new NullProgressMonitor()));
        }
        finally
        {
            host.stop();
        }
    }
}
