package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * Remove a user defined property attribute from the tree
 * using {@link ServerObj}<code>.removeUserDefinedProperty(propNode.getPropertyID())</code>.
 */
public class RemoveUserAttribAction extends AppThreadedAction {

    private static final long serialVersionUID = 310L;
    
    /**
     * Currently selected node in the tree
     */
    NodeInterface node;
    
    /**
     * Currently selected property node in the property sheet
     */
    com.ralnoro.analytics.avp.swing.node.PropertyNode propNode;

    /**
     * Generate a warning message for deleting the user defined attribute.
     */
    protected void preExecute(ActionEvent e) {

        // Both a tree node and a property-sheet selection are needed. If either is missing, the
        // action is canceled without a dialog.
        node = ProjectsTreeView.getSelectedNode();
        PropertySheet propSheet = GeneralView.getPropSheet();
        propNode = propSheet.getSelectedPropertyNode();

        if (node == null || propNode == null) {
            setActionCanceled(true);
            return;
        }
        String dialogTitle = RB.getString("task_remove_title.txt");
        String msg = RB.getString("popup_deleteUserDefinedAttrib_delete_confirm.fmt.txt");
        // The confirmation shows the property's description, while removal in performExecute uses
        // its ID.
        String dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(propNode.getPropertyDesc())});
        //show dialog and allow user to cancel removal.
        setActionCanceled(! DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
    }

    /**
     * The selected node's user object must be a ServerObj, or the cast throws.
     */
    protected void performExecute(ActionEvent e) {
        ((com.ralnoro.analytics.app.mds.api.interfaces.ServerObj) node.getUserObject()).removeUserDefinedProperty(propNode.getPropertyID());

    }

    protected void postExecute(ActionEvent e) {
        
        // The node is refreshed so the tree and property views reload after the attribute is
        // removed.
        ProjectsTreeView.refreshNode(node);

    }

}
