/*
 * Freezes the selected Version node. preExecute cancels the action for any other node type, and
 * initDialogAction marks the node frozen and refreshes it in the tree. OK only writes a debug log
 * line; cancel and window close do nothing.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.form.ExecuteScoringTaskForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class FreezeTrackAction extends DialogAction {
    private ExecuteScoringTaskForm freezeTack;
    
    public NodeInterface getSelectedNode() {
        NodeInterface node = ProjectsTreeView.getSelectedNode();
        return node;
    }

    protected void preExecute(ActionEvent e) {
        super.preExecute(e);
        if (!getSelectedNode().getType().equals("Version")) {
            setActionCanceled(true);
        }
    }

    protected void onOK() {
        AppLog.debug("freeze");
    }

    protected void onCancel() {
    }

    protected void onWindowClose(WindowEvent e) {
    }

    protected String getDialogTitle() {
        return TXT.DIALOG_SCORING_TASK;
    }

    /**
     * onCancel does nothing, so cancelling the dialog does not undo the freeze set here.
     */
    public void initDialogAction() {
        ((MMNode)getSelectedNode()).setFrozen(true);
        ProjectsTreeView.refreshNode(getSelectedNode());
    }
}
