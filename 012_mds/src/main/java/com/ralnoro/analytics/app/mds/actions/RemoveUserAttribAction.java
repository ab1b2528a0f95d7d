/*
 * Removes a user-defined property, picked in the general view's property sheet, from the object of
 * the node selected in the projects tree. preExecute stores both the tree node and the property
 * node in fields, cancels when either is missing, and otherwise asks for confirmation using the
 * property's description. performExecute removes the property by its ID through ServerObj, and
 * postExecute refreshes the node.
 */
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
 * Remove the selected user-defined property from the selected tree node's object.
 * 
 */
public class RemoveUserAttribAction extends AppThreadedAction
{
    /**
     * Both fields are filled by preExecute and read by the later steps, which assume neither is
     * null.
     */
    NodeInterface node;
    PropertyNode propNode;

    @Override
    protected void preExecute( ActionEvent e )
    {
        this.node = ProjectsTreeView.getSelectedNode();

        PropertySheet propSheet = GeneralView.getPropSheet();
        this.propNode = propSheet.getSelectedPropertyNode();

        // If any required information is missing for this task, cancel it...
        if ( ( this.node == null ) || ( this.propNode == null ) )
        {
            this.setActionCanceled( true );
            return;
        }
        else
        {
            String dialogTitle = RB.getString( "task_remove_title.txt" );
            // The confirmation shows the property's description, while removal uses its ID.
            String dialogMsg = MessageFormat.format( RB.getString( "task_remove_confirm.txt" ), BaseTXT.quoteString( ( Object ) this.propNode.getPropertyDesc() ) );

            // Confirm the action with the user
            this.setActionCanceled( ! DialogHelper.askUserToConfirm( App.getAppFrame(), dialogMsg, dialogTitle ) );
        }
    }

    @Override
    protected void performExecute( ActionEvent e )
    {
        ( ( ServerObj ) this.node.getUserObject() ).removeUserDefinedProperty( this.propNode.getPropertyID() );
    }

    @Override
    protected void postExecute( ActionEvent e )
    {
        // The tree node is refreshed so that it shows the object without the removed property.
        ProjectsTreeView.refreshNode( this.node );
    }
}
