/*
 * Stand-in for the platform desktop-application framework's information dialog
 * (com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog): the framework's message dialog with the look and feel's information icon.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Frame;

import javax.swing.UIManager;

import com.ralnoro.analytics.avp.app.App;

public class AppInfoDialog extends AppDialogImpl
{
    public AppInfoDialog() { this(App.getAppFrame()); }

    public AppInfoDialog(Frame owner) { super(owner, UIManager.getString("OptionPane.messageDialogTitle"), UIManager.getIcon("OptionPane.informationIcon")); }
}
