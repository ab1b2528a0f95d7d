/*
 * Checks that cancelling a wait window that is not in its busy state still tells the handler that
 * waiting was cancelled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.apps.session.visuals.WaitWindowActionHandler;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class NewWaitWindowTest {

    @Test
    void cancelOnAWaitWindowOutsideTheBusyStateTellsTheHandler() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        final boolean[] cancelled = { false };
        // The handler answers false to the confirmation question and records whether waitCancelled
        // was called.
        WaitWindowActionHandler handler = new WaitWindowActionHandler() {
            public boolean waitCancelledConfirmation() {
                return false;
            }

            public void waitCancelled() {
                cancelled[0] = true;
            }
        };
        // The window is created with no owner and the shared handler, and the factory result is
        // cast to the concrete class.
        NewWaitWindow window = (NewWaitWindow) NewWaitWindow.createWindow(null, "Working", handler);
        try {
            window.cancel();
        } finally {
            // The window is disposed in finally, and the flag is checked only after that.
            window.dispose();
        }
        assertTrue(cancelled[0]);
    }
}
