package com.ralnoro.analytics.cmp.ui.components;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

class GlassPanelUtilitiesTest
{
    /** Ending a busy phase on a window that was never busy leaves it free to be made busy and idle again. */
    @Test
    void idleWindowSetNotBusyCanStillBeMadeBusy()
    {
        JInternalFrame window = new JInternalFrame();
        GlassPanelUtilities.setBusy(window, false);
        assertFalse(GlassPanelUtilities.isBusy(window));
        GlassPanelUtilities.setBusy(window, true);
        assertTrue(GlassPanelUtilities.isBusy(window));
        GlassPanelUtilities.setBusy(window, false);
        assertFalse(GlassPanelUtilities.isBusy(window));
    }
}
