package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.awt.Window;

/**
 * Swing helpers of the plug-in.
 */
public class SwingUtil {

    /**
     * Hides and releases a window; a null window is ignored.
     */
    public static void disposeWindow(Window window) {
        if (window != null) {
            window.setVisible(false);
            window.dispose();
        }
    }
}
