/*
 * Stand-in for the platform desktop-application framework's information dialog with details
 * (com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog): the framework's message dialog with the look and feel's information icon.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Frame;

import javax.swing.UIManager;

import com.ralnoro.analytics.avp.app.App;

public class AppInfoDetailsDialog extends AppDialogImpl
{
    public AppInfoDetailsDialog() { this(App.getAppFrame()); }

    public AppInfoDetailsDialog(Frame owner) { super(owner, UIManager.getString("OptionPane.messageDialogTitle"), UIManager.getIcon("OptionPane.informationIcon")); }
}
