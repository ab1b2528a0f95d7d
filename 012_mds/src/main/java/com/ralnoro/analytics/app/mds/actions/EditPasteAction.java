package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

/**
 * Pastes the copied items, then moves the cut items, into the selected folder. The destination is
 * captured in preExecute, so later selection changes do not redirect the paste.
 */
public class EditPasteAction extends AppThreadedAction {

    NodeInterface node;

    Folder destination;

    protected void preExecute(ActionEvent e) {
        node = ProjectsTreeView.getSelectedNode();
        destination = (Folder) node.getUserObject();
    }

    protected void performExecute(ActionEvent e) {
        // Items come from EditCopyAction's list, which is not cleared here, so the same items can
        // be pasted again.
        List items = EditCopyAction.getCopyItems();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            ServerObj source = (ServerObj) iter.next();
            // Each pasted item keeps its source name.
            destination.paste(source, destination, source.getName());
        }

        // Cut items are moved: each source is removed once its copy is made.
        iter = EditCutAction.getCopyItems().iterator();
        while (iter.hasNext()) {
            ServerObj source = (ServerObj) iter.next();
            if (RepositoryImpl.copyTo(source, destination, source.getName()) != null) {
                source.remove();
            }
        }
        EditCutAction.clearCopyItems();
    }

    protected void postExecute(ActionEvent e) {
        // Refreshes the destination node so the pasted items show.
        ProjectsTreeView.refreshNode(node);
    }

}
