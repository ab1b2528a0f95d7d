/*
 * Stand-in for the platform desktop-application framework's warning dialog
 * (com.ralnoro.analytics.avp.swing.dialog.AppWarningDialog): the framework's message dialog with the look and feel's warning icon.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Frame;

import javax.swing.UIManager;

import com.ralnoro.analytics.avp.app.App;

public class AppWarningDialog extends AppDialogImpl
{
    public AppWarningDialog() { this(App.getAppFrame()); }

    public AppWarningDialog(Frame owner) { super(owner, UIManager.getString("OptionPane.messageDialogTitle"), UIManager.getIcon("OptionPane.warningIcon")); }
}
