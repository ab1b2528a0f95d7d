/*
 * Stand-in for the platform desktop-application framework's error dialog
 * (com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog): the framework's message dialog with the look and feel's error icon.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Frame;

import javax.swing.UIManager;

import com.ralnoro.analytics.avp.app.App;

public class AppErrorDialog extends AppDialogImpl
{
    public AppErrorDialog() { this(App.getAppFrame()); }

    public AppErrorDialog(Frame owner) { super(owner, UIManager.getString("OptionPane.messageDialogTitle"), UIManager.getIcon("OptionPane.errorIcon")); }
}
