// Stand-in for the platform application framework's host (com.ralnoro.solutions.app.AppHost): the window that holds
// an application.
package com.ralnoro.solutions.app;

import java.awt.Component;

public interface AppHost {
    /** The host's AWT window. */
    Component getAWTHost();

    App getApp();
}
