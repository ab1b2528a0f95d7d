/*
 * Stand-in for the platform desktop-application framework's message dialog type
 * (com.ralnoro.analytics.avp.swing.dialog.AppDialog). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;

public interface AppDialog
{
    void setMessage(String message);

    void setMessageDetails(String details);

    void setContents(Component contents);

    void setTitle(String title);

    void setSize(int width, int height);

    void setSize(Dimension size);

    int getHeight();

    void setVisible(boolean visible);

    void dispose();

    /** The dialog itself (the framework's dialog, with its OK and Cancel buttons). */
    AppDialogImpl getJDialog();

    // ---- members used by the model-management client's import and publish actions
    /** The index of the button that closed the dialog (0: OK), -1 when it was closed otherwise. */
    int getSelectButton();

    // ---- members used by the template editor's upload
    /** The icon beside the dialog's message. */
    void setIcon(javax.swing.Icon icon);

    /** The contents below the message (replaceMessage false) or in its place (true). */
    void setContents(Component contents, boolean replaceMessage);
}
