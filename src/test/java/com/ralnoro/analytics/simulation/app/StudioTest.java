package com.ralnoro.analytics.simulation.app;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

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
}
