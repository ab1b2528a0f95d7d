/*
 * Stand-in for the platform desktop-application framework's help loader (com.ralnoro.analytics.avp.util.HelpLoader):
 * opens the topic of the application's help in the browser. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JOptionPane;

public class HelpLoader
{
    public static void loadHelp(String helpPath, Component parent, String topic)
    {
        try { BrowserLauncher.openURL(helpPath + "#" + topic); }
        catch (IOException e) { JOptionPane.showMessageDialog(parent, e.getMessage()); }
    }
}
