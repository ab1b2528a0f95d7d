/*
 * Stand-in for the platform's com.ralnoro.editor.FindDialog (outside code that cannot be had here): the find dialog of a
 * code editor pane. Only the members that the results package viewer calls.
 */
package com.ralnoro.editor;

import javax.swing.JDialog;

public class FindDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** Closes the dialog. */
    public void OnClose() { dispose(); }
}
