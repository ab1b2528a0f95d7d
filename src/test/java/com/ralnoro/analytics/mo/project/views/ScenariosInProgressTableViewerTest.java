/*
 * Creates the in-progress scenarios viewer on a real SWT shell with a single entry of the
 * create-project type and checks the text shown in its task column. The test skips itself when no
 * display or GTK 3 library exists, and the shell is disposed afterwards.
 */
package com.ralnoro.analytics.mo.project.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;
import com.ralnoro.analytics.mo.model.scenario.ScenarioInfoActionType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ScenariosInProgressTableViewerTest {

    /** A project being created shows the creating-project text in the task column. */
    @Test
    void aProjectBeingCreatedShowsItsTask() {
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            return;
        }
        Shell shell = new Shell(display);
        try {
            ScenarioInfo info = new ScenarioInfo();
            // Only the type is set, so the row's task text can come from nothing but the type.
            info.setType(ScenarioInfoActionType.CREATE_PROJECT_IN_PROGRESS);
            List<ScenarioInfo> scenarios = new ArrayList<ScenarioInfo>();
            scenarios.add(info);
            ScenariosInProgressTableViewer viewer = new ScenariosInProgressTableViewer(shell, scenarios);
            // The expected text and the column index are the viewer's own constants, so the check
            // follows any change to the label wording.
            assertEquals(ScenariosInProgressTableViewer.CREATING_PROJECT,
                    viewer.getTable().getItem(0).getText(ScenariosInProgressTableViewer.ACTION_TYPE_INDEX));
        } finally {
            shell.dispose();
        }
    }
}
