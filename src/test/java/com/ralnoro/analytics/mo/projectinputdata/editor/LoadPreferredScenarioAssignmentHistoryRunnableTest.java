package com.ralnoro.analytics.mo.projectinputdata.editor;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin;
import com.ralnoro.analytics.mo.login.LoginRunnable;
import com.ralnoro.analytics.mo.ui.model.ConnectionDetails;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.appserver.MOWebHost;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** Loading the preferred scenario assignment history when the mid tier cannot serve it. */
class LoadPreferredScenarioAssignmentHistoryRunnableTest
{
    @Test
    void aFailedLoadIsNotReportedAsASuccess() throws Exception
    {
        MOWebHost host = new MOWebHost().start(0);
        try
        {
            // the client's plug-in activator, which Eclipse makes when it loads the plug-in, holds the client's beans
            new MarketingOptimizationClientPlugin();
            ConnectionProfile profile = new ConnectionProfile("local", host.getRegistryUrl(), true);
            new LoginRunnable(new ConnectionDetails(profile, "mouser", "secret")).run();

            LoadPreferredScenarioAssignmentHistoryRunnable runnable = new LoadPreferredScenarioAssignmentHistoryRunnable(1);
            runnable.run(new NullProgressMonitor());

            assertFalse(runnable.isSuccess());
        }
        finally
        {
            host.stop();
        }
    }
}
