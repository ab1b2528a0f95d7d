// Stand-in for the platform application framework's help interface (com.ralnoro.solutions.app.help.ISASJavaHelp).
package com.ralnoro.solutions.app.help;

import java.awt.Window;

public interface ISASJavaHelp {
    void setActivationWindow(Window window);

    void showContext(String topic);
}
