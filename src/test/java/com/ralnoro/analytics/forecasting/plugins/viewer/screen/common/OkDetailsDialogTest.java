/*
 * Creates OkDetailsDialog through createDialog with and without an exception and reads its
 * package-visible fields. With a failure, the details text holds the messages of both the
 * exception and its cause. In that case the title is Error and the details panel stays hidden
 * until Details is clicked. Without a failure there is no details text and no panel.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The plug-in's error dialog: the failure's chain goes to the details panel, which Details shows. */
class OkDetailsDialogTest {

    @Test
    void detailsHoldTheWholeCauseChainAndDetailsButtonShowsThem() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Exception cause = new IllegalStateException("root of the problem");
        Exception failure = new Exception("copy failed", cause);

        // The cast to Frame picks the Frame overload of createDialog, with no owner window.
        OkDetailsDialog dialog = (OkDetailsDialog) OkDetailsDialog.createDialog((Frame) null, "The project could not be copied.", failure);
        try {
            assertTrue(dialog.details.contains("copy failed"));
            assertTrue(dialog.details.contains("root of the problem"));
            assertEquals("Error", dialog.getTitle());
            assertFalse(dialog.detailsPanel.isVisible());
            dialog.detailsButton.doClick();
            assertTrue(dialog.detailsPanel.isVisible());
        } finally {
            // Disposed in finally, so a failed assertion leaves no window open.
            dialog.dispose();
        }

        OkDetailsDialog plain = (OkDetailsDialog) OkDetailsDialog.createDialog((Frame) null, "Done.");
        try {
            assertNull(plain.details);
            assertNull(plain.detailsPanel);
        } finally {
            plain.dispose();
        }
    }
}
