/*
 * Stand-in for the platform desktop-application framework's error dialog with details
 * (com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog): the framework's message dialog with the look and feel's error icon.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Frame;

import javax.swing.UIManager;

import com.ralnoro.analytics.avp.app.App;

public class AppErrorDetailsDialog extends AppDialogImpl
{
    public AppErrorDetailsDialog() { this(App.getAppFrame()); }

    public AppErrorDetailsDialog(Frame owner) { super(owner, UIManager.getString("OptionPane.messageDialogTitle"), UIManager.getIcon("OptionPane.errorIcon")); }

    // ---- members used by the model-management client's start
    /** Shows the error's stack trace as the details. */
    public void setThrowable(Throwable t)
    {
        java.io.StringWriter w = new java.io.StringWriter();
        if (t != null) t.printStackTrace(new java.io.PrintWriter(w));
        setMessageDetails(w.toString());
    }
}
