/*
 * Shows an informational message box saying the feature is not implemented yet.
 */
package com.ralnoro.analytics.crm.app.commands;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class NotImplementedCommand extends BaseCommand {

    @Override
    protected void executeImpl(Object args) throws Exception {
        // The app host must be a Frame, or the cast throws ClassCastException.
        Frame owner = (Frame)getApp().getAppHost();
        JOptionPane.showMessageDialog(owner, "Not Implemented Yet.", "Info", JOptionPane.INFORMATION_MESSAGE);        
    }
}
