/*
 * Starts an in-process mid-tier host, logs on through it, then runs the input data loader for a
 * library the host cannot serve and expects the failure to come out of run. The host is stopped in
 * finally, so its port is released whether or not the assertion passes.
 */
package com.ralnoro.analytics.mo.inputdatadetail.views;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin;
import com.ralnoro.analytics.mo.login.LoginRunnable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.ui.model.ConnectionDetails;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.appserver.MOWebHost;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** Loading the tables of an input data whose library the mid tier cannot reach. */
class LoadInputDataRunnableTest
{
    @Test
    void aFailedLoadIsReportedByRun() throws Exception
    {
        // Port 0 lets the host pick a free port; the registry URL given to the connection profile
        // is read back from the started host.
        MOWebHost host = new MOWebHost().start(0);
        try
        {
            // the client's plug-in activator, which Eclipse makes when it loads the plug-in, holds the client's beans
            new MarketingOptimizationClientPlugin();
            ConnectionProfile profile = new ConnectionProfile("local", host.getRegistryUrl(), true);
            // The logon is run for the session it sets up; its outcome is not checked here.
            new LoginRunnable(new ConnectionDetails(profile, "mouser", "secret")).run();

            SASLibraryDO library = new SASLibraryDO();
            library.setMetadataId("A5000001.B0000001");
            InputData inputData = new InputData();
            inputData.setLibraryDO(library);
            LoadInputDataRunnable runnable = new LoadInputDataRunnable(inputData);

            // The failure must surface as an InvocationTargetException thrown by run, not be
            // swallowed inside it.
            assertThrows(InvocationTargetException.class, () -> runnable.run(new NullProgressMonitor()));
        }
        finally
        {
            host.stop();
        }
    }
}
