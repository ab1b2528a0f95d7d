// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2.actions):
// the action that renames the selected file: the name is edited in the view's cell, and when the
// edit stops the action's command renames the file.
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.actionprovider.SwingAction;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class RenameAction extends SwingAction implements CellEditorListener, FocusListener, MouseListener {
    private static final long serialVersionUID = 1L;

    public RenameAction() {
        setActionType("RENAME_ACTION");
    }

    public void actionPerformed(java.awt.event.ActionEvent event) {
        // the edit is started here; the command runs when it stops
    }

    public void editingStopped(ChangeEvent e) {
        if (getCommand() != null) {
            executeCommand(getCommand());
        }
    }

    public void editingCanceled(ChangeEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
