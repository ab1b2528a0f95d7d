package com.ralnoro.analytics.simulation.app;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignPointPanel;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;

/**
 * The simulation studio's actions and dialogs, run behind the licence check by the test's own call.
 */
class StudioTest {
    static {
        // SimContext reads the installation folder once, when it is first loaded.
        System.setProperty("SAS_HOME", new java.io.File(System.getProperty("java.io.tmpdir")).getAbsolutePath());
    }

    @Test
    void resettingAProjectThatNeverStartedARunDoesNotFail() {
        Project project = new Project();
        assertDoesNotThrow(() -> project.resetRun());
    }

    @Test
    void removingTheShownLastPointsKeepsTheDesignPointPanelWorking() {
        DesignMatrix dm = new DesignMatrix();
        dm.addPoint();
        dm.addPoint();
        dm.addPoint();
        DesignTable table = new DesignTable(null, new Experiment("design", null, dm));
        table.loadDesignMatrix();
        DesignPointPanel panel = new DesignPointPanel(table);
        panel.setPointIndex(2);
        DefaultTableModel tm = (DefaultTableModel) table.getModel();
        // As the remove action does: from the highest point down, the row and then the point.
        tm.removeRow(2);
        dm.removePoint(2);
        assertDoesNotThrow(() -> tm.removeRow(1));
    }
}
