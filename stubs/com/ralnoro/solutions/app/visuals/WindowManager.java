// Stand-in for the platform application framework's window manager (com.ralnoro.solutions.app.visuals.WindowManager):
// blocks a window's input while it waits, by a wait cursor and a glass pane that takes the mouse events.
package com.ralnoro.solutions.app.visuals;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

public class WindowManager {
    public static void setInputBlocked(boolean blocked, Window window) {
        if (window == null)
            return;
        window.setCursor(blocked ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
        if (window instanceof RootPaneContainer) {
            JComponent glass = (JComponent) ((RootPaneContainer) window).getGlassPane();
            if (glass.getMouseListeners().length == 0)
                glass.addMouseListener(new MouseAdapter() {
                });
            glass.setVisible(blocked);
        }
    }
}
