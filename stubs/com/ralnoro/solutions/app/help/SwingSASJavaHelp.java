// Stand-in for the platform application framework's help (com.ralnoro.solutions.app.help.SwingSASJavaHelp): the
// application's help product over the platform's JavaHelp wrapper (no help sets are installed here).
package com.ralnoro.solutions.app.help;

import java.awt.Window;

import com.ralnoro.swing.util.SASJavaHelp;

public class SwingSASJavaHelp implements ISASJavaHelp {
    private final SASJavaHelp help;

    public SwingSASJavaHelp(String product) {
        help = new SASJavaHelp(product);
    }

    public SASJavaHelp getSASJavaHelp() {
        return help;
    }

    public void setActivationWindow(Window window) {
        help.setActivationWindow(window);
    }

    public void showContext(String topic) {
        help.showContext(topic);
    }
}
