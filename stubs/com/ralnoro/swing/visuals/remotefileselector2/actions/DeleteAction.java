// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2.actions):
// the action that deletes the selected file through its command.
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import com.ralnoro.actionprovider.SwingAction;

public class DeleteAction extends SwingAction {
    private static final long serialVersionUID = 1L;

    public DeleteAction() {
        setActionType("DELETE_ACTION");
    }
}
