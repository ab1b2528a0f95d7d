package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/*** Copy the selected node of repository select tree. */
public class EditCopyAction extends AppAction {
    /** hold the copy items. */
    private static List<Object> items = new ArrayList<Object>();

    /** constructor. */
    public EditCopyAction() {
        super();
    }

    @Override
    protected void preExecute(ActionEvent e) {

    }

    /**
     * Copy and cut are exclusive. Clearing the cut items first means a later paste sees only this
     * copy.
     */
    @Override
    protected void performExecute(ActionEvent e) {
        // the exclusive permission between the copy and the cut.
        // The copy action just can have one items.
        EditCutAction.clearCutItems();

        /* get the selected object. */
        NodeInterface node = ProjectsTreeView.getSelectedNode();

        ServerObj serverObj = (ServerObj) node.getUserObject();

        /* The copy action just can have one items. */
        items = new ArrayList<Object>();

        // items is replaced with a new list just before this add, so it holds exactly one entry:
        // the last copied node.
        items.add(serverObj);

        /* write out the info into the console. */
        AppLog.debug("Copied " + serverObj);
    }

    @Override
    protected void postExecute(ActionEvent e) {

    }

    /**
     * get the copy items.
     * 
     * @return the copy items.
     */
    public static List<Object> getCopyItems() {
        // Returns the current list itself. Each copy and clearCopyItems replace it instead of
        // clearing it.
        return items;
    }

    /**
     * clear the items.
     */
    public static void clearCopyItems() {
        items = new ArrayList<Object>();
    }

    /**
     * get the count for the copy items.
     * 
     * @return 0 indicates no copy items; 1 indicates one copy item.
     */
    public static int getCopyItemCount() {
        // Returns 0 after a clear and 1 after a copy.
        return items.size();
    }

}
