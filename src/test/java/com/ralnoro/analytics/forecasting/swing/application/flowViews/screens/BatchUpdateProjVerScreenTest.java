package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class BatchUpdateProjVerScreenTest {

    @Test
    void theScreenOpensWhenNoProjectNeedsAnUpdate() throws Exception {
        // Builds the batch project-version update screen over an empty session, default screen
        // properties and an empty project list, and checks that a view component is still
        // returned.
        SMCAdapter adapter = new SMCAdapter(ApplicationLauncherTest.emptySession());

        BatchUpdateProjVerScreen screen = new BatchUpdateProjVerScreen(adapter, new ScreenProperties(),
                new ArrayList<ProjectDescription>());

        // With no projects the view must still be built; a non-null component is all that is
        // checked.
        assertNotNull(screen.getViewComponent());
    }
}
