/*
 * Builds an archive table model over a session proxy that lists two archives but fails to read the
 * first one in detail. The model must still hold two rows, and the later row must show the project
 * from the archive that could be read.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.ArchiveManifest;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ArchiveTableModelTest {

    private static ArchiveDescription archive(String name, String project) {
        ArchiveDescription a = new ArchiveDescription();
        a.setName(name);
        ArchiveManifest manifest = new ArchiveManifest();
        manifest.setProjectName(project);
        manifest.setDescription("");
        a.setManifest(manifest);
        return a;
    }

    @Test
    void oneUnreadableArchiveLeavesTheLaterRowsFilled() throws Exception {
        ForecastingSession base = ApplicationLauncherTest.emptySession();
        // A dynamic proxy answers the two archive calls itself and forwards every other session
        // method to the base session.
        ForecastingSession session = (ForecastingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
                    if (m.getName().equals("getArchives")) {
                        return new ArchiveDescription[] { archive("Sales_1", "Sales"), archive("Stock_1", "Stock") };
                    }
                    if (m.getName().equals("getArchive")) {
                        // Any name argument containing Sales_1 throws, so only the first listed
                        // archive fails.
                        if (((String) args[0]).contains("Sales_1")) throw new ForecastingSessionException();
                        return archive("Stock_1", "Stock");
                    }
                    try {
                        return m.invoke(base, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });

        ArchiveTableModel model = new ArchiveTableModel(new SMCAdapter(session), "/archives", null,
                new ArrayList<ProjectDescription>(), "Default");

        assertEquals(2, model.getRowCount());
        // Column 2 of row 1 holds the project name from the manifest of Stock_1.
        assertEquals("Stock", model.getValueAt(1, 2));
    }
}
