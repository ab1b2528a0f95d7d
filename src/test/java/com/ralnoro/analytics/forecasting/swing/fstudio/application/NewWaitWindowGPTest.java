/*
 * Checks that one busy-on, busy-off cycle of NewWaitWindowGP on a frame leaves the frame's close
 * operation as it was before.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class NewWaitWindowGPTest {

    @Test
    void aBusyCycleRestoresTheFramesCloseOperation() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        JFrame frame = new JFrame();
        // DISPOSE_ON_CLOSE is not the default, so a restore can be told apart from a reset to the
        // default.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        try {
            NewWaitWindowGP.setBusy(true, "Working", null, frame);
            NewWaitWindowGP.setBusy(false, "Working", null, frame);
            // After busy is switched off, the frame's own close operation must be back.
            assertEquals(JFrame.DISPOSE_ON_CLOSE, frame.getDefaultCloseOperation());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
