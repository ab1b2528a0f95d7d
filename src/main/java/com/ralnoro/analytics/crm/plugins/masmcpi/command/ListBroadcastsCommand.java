/*
 * Fetches the broadcast specs under _path and hands them to the BroadcastPanel passed as the
 * argument, which refreshes the tree below _node. setPath and setNode must be called before the
 * command runs, because executeThreaded and postExecute read those fields. Input to the panel's
 * enclosing dialog is blocked in preExecute and unblocked in cleanup.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.export.BroadcastPanel;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Lists the broadcast specs found under a path and refreshes the panel's tree with them
 */
public class ListBroadcastsCommand extends ThreadedCommand {

    private List<BroadcastDO> _broadcasts;
    private String _path; //Path we're searching for
    private DefaultMutableTreeNode _node; //Node to refresh

    public ListBroadcastsCommand() {
    }

    public void setPath(String path) {
        _path = path;
    }

    public void setNode(DefaultMutableTreeNode node) {
        _node = node;
    }

    protected void preExecute(Object obj) throws Exception {
        BroadcastPanel panel = (BroadcastPanel) obj;
        // The panel must be a JComponent whose top-level ancestor is a BaseDialog, or one of these
        // casts throws ClassCastException.
        BaseDialog dlg = (BaseDialog) ((JComponent) panel).getTopLevelAncestor();
        WindowManager.setInputBlocked(true, dlg);
    }


    protected void executeThreaded(Object obj) throws Exception {
        // Reads _path as last set by setPath; it is null if setPath was never called.
        _broadcasts = MASession.getExportManager().getBroadcasts(MASession.getSID(), _path);
    }

    protected void postExecute(Object obj) throws Exception {
        BroadcastPanel panel = (BroadcastPanel) obj;

        // Passes both the fetched list and the node chosen by setNode, so the refresh is limited
        // to that node.
        panel.refreshTree(_broadcasts, _node);
    }


    protected void cleanup(Object obj) {
        BroadcastPanel panel = (BroadcastPanel) obj;
        BaseDialog dlg = (BaseDialog) ((JComponent) panel).getTopLevelAncestor();
        // Looks up the same enclosing dialog again to lift the block set in preExecute.
        WindowManager.setInputBlocked(false, dlg);
    }

}
