/*
 * Confirms and removes the object behind the node selected in the projects tree. preExecute stores
 * the selected node in a field and checks the type of its user object: model, project, version,
 * folder, content or any other. Depending on the type, it either blocks the removal with an info
 * dialog and marks the action canceled, or asks the user to confirm with a type-specific message,
 * where a refusal marks it canceled. performExecute calls remove on the stored node's object as a
 * ServerObj. postExecute then takes the node out of the tree, and when a model was removed it
 * first refreshes a node two levels up.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ModelFilesView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Remove a node from the current tree view.
 */
public class RemoveAction extends AppThreadedAction {
    /**
     * Node captured by preExecute and read by performExecute and postExecute, which both
     * dereference it without a null check; when nothing is selected, preExecute marks the action
     * canceled instead of filling it.
     */
    NodeInterface node;

    @Override
    protected void preExecute( ActionEvent e )
    {
        String dialogTitle = null;
        String dialogMsg = null;
        // The node is captured once here, but every dialog message below reads the selection again
        // through getSelectedNode rather than through this field.
        this.node = ProjectsTreeView.getSelectedNode();

        if ( this.node == null )
        {
            this.setActionCanceled( true );
            return;
        }

        else if ( this.node.getUserObject() instanceof Model ) // Remove a model
        {
            dialogTitle = RB.getString( "task_remove_title.txt" );

            // The model's track version decides the frozen check, so getTrack must return a
            // non-null version here because isFrozen is called on it directly.
            Version frozVersion = ( ( Model ) this.node.getUserObject() ).getTrack();
            boolean froz = frozVersion.isFrozen();

            // The champion test runs before the frozen test, so a champion model in a frozen track
            // gets the champion message, not the frozen one.
            if ( ( ( Model ) this.node.getUserObject() ).isChampion() )
            {
                // The quoted node value is prepended to the resource text by plain concatenation,
                // with no format arguments involved.
                dialogMsg = BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) + RB.getString( "champion_model_remove.txt" );

                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage( dialogMsg );
                dialog.setSize( new Dimension( 450, 120 ) );
                dialog.setVisible( true );
                // A champion model cannot be removed at all; the user only sees the info dialog
                // and is never offered a confirmation.
                this.setActionCanceled( true );
                return;
            }
            else if ( froz )
            {
                dialogMsg = BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) + RB.getString( "model_remove_frozen.txt" );

                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage( dialogMsg );
                dialog.setSize( new Dimension( 450, 120 ) );
                dialog.setVisible( true );
                this.setActionCanceled( true );
                return;
            }
            else
            {
                // Unlike the blocking messages above, the quoted name is substituted into the
                // resource pattern through MessageFormat instead of being prepended.
                dialogMsg = MessageFormat.format( RB.getString( "model_remove_confirm.txt" ), BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) );
            }
        }
        else if ( this.node.getUserObject() instanceof Project ) // Remove a Project
        {
            dialogTitle = RB.getString( "task_remove_title.txt" );

            boolean frz = false;
            // The loop stops at the first frozen version, so frz ends true if any version is
            // frozen; an empty list leaves it false.
            List versions = ( ( Project ) this.node.getUserObject() ).getVersions();
            Iterator iterator = versions.iterator();

            while ( iterator.hasNext() )
            {
                Version version = ( Version ) iterator.next();

                frz = version.isFrozen();
                if ( frz )
                {
                    break;
                }
            }

            if ( frz )
            {
                dialogMsg = BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) + RB.getString( "frozen_project_state_delete.txt" );

                // A project with a frozen version is not blocked: the user gets a warning
                // confirmation and may still go ahead, and the return skips the generic
                // confirmation at the end of the method.
                this.setActionCanceled( ! DialogHelper.askUserToConfirm( App.getAppFrame(), dialogMsg, dialogTitle ) );
                return;
            }
            else
            {
                dialogMsg = MessageFormat.format( RB.getString( "project_remove_confirm.txt" ), BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) );
            }
        }
        else if ( this.node.getUserObject() instanceof Version ) // Remove a Version
        {
            dialogTitle = RB.getString( "task_remove_title.txt" );

            Version version = ( Version ) this.node.getUserObject();

            if ( version.isFrozen() )
            {
                dialogMsg = BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) + RB.getString( "frozen_version_state_delete.txt" );

                // A frozen version gets the same treatment as a frozen project: a warning
                // confirmation that the user can still accept.
                this.setActionCanceled( ! DialogHelper.askUserToConfirm( App.getAppFrame(), dialogMsg, dialogTitle ) );
                return;
            }
            else
            {
                dialogMsg = MessageFormat.format( RB.getString( "task_remove_confirm.txt" ), BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) );
            }
        }
        else if ( this.node.getUserObject() instanceof FolderImpl ) // Remove a Folder
        {
            dialogTitle = RB.getString( "task_remove_title.txt" );

            FolderImpl folder = ( FolderImpl ) this.node.getUserObject();
            // getFrozenProjects is passed the folder itself. A non-empty result leads to the
            // warning dialog that lists the paths of those projects.
            List frozenProjects = folder.getFrozenProjects( folder );

            if ( frozenProjects.size() > 0 )
            {
                StringBuffer paths = new StringBuffer();

                Iterator iterator = frozenProjects.iterator();

                while ( iterator.hasNext() )
                {
                    Project project = ( Project ) iterator.next();

                    // Each project's path is appended exactly as returned, with nothing inserted
                    // between entries.
                    paths.append( project.getMMPath() );
                }

                String msg = BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() );
                // The concatenated paths fill the pattern's argument, and the quoted folder name
                // is prepended to the result.
                dialogMsg = msg + MessageFormat.format( RB.getString( "folder_remove_warning.txt" ), paths.toString() );

                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage( dialogMsg );
                dialog.setSize( new Dimension( 600, 300 ) );
                // The OK button clears the canceled flag and the Cancel button sets it, so for a
                // folder with frozen projects the outcome rests on which button the user presses.
                dialog.getJDialog().getOkButton().addActionListener( new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        RemoveAction.this.setActionCanceled( false );
                    }
                } );
                dialog.getJDialog().getCancelButton().setVisible( false );
                dialog.getJDialog().getCancelButton().addActionListener( new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        RemoveAction.this.setActionCanceled( true );
                    }
                } );

                // The OK button is relabelled with the delete text before setMnemonicText is
                // called on it.
                dialog.getJDialog().getOkButton().setText( RB.getString( "common_delete_key.txt" ) );
                RB.setMnemonicText( dialog.getJDialog().getOkButton() );
                dialog.getJDialog().getCancelButton().setVisible( true );
                dialog.setVisible( true );

                // Returning here skips the shared confirmation at the end; the dialog's button
                // listeners have already decided the canceled flag.
                return;
            }
            else
            {
                // With no frozen projects, the message is the plain resource text without the
                // folder name, and it then goes through the shared confirmation below.
                dialogMsg = RB.getString( "folder_remove_confirm.txt" );
            }
        }
        else if ( this.node.getUserObject() instanceof Content ) {
            Content content = ( Content ) this.node.getUserObject();
            // The content's remote object is cast to ContentInterface so that its parent folder
            // can be examined.
            ContentInterface remoteObject = ( ContentInterface ) content.getRemoteObject();

            try {
            	FolderInterface folder = remoteObject.getParent();
            	// Removal is blocked only when the parent folder is an analytical model whose
            	// parent version is frozen.
            	if ( folder instanceof AnalyticalModelInterface
            	        && ( ( AnalyticalModelInterface ) folder ).findParentVersion().isFrozen() )
	                   {
	                       AppDialog dialog = new AppInfoDialog();
	                       dialog.setMessage( RB.getString("frozen_state.txt") );
	                       dialog.setSize( new Dimension( 450, 180 ) );
	                       dialog.setVisible( true );
	                       this.setActionCanceled( true );
	                       return;
	                   }
			} catch (Throwable t) {
				ExceptionListener el = new ExceptionListener();
				el.exceptionThrown(t);
			}

            // Lower-casing makes the match case-insensitive. indexOf greater than 0 needs the text
            // after the first character: "Data.SAS7BDAT" gives 5 and closes the model files view's
            // table connections, while a name starting with it gives 0 and does not.
            String fileName = ( ( Content ) this.node.getUserObject() ).getName().toLowerCase();
            int index = fileName.indexOf( "sas7bdat" );
            if ( index > 0 )
            {
                ModelFilesView mfv = MDSApp.getMainPerspective().getModelFilesView();
                mfv.closeTableConnections();
            }

            dialogTitle = RB.getString( "task_remove_title.txt" );
            dialogMsg = MessageFormat.format( RB.getString( "task_remove_confirm.txt" ),
                            BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) );
        }
        else
        {
            // Any other node type falls back to the generic confirmation with its quoted name.
            dialogTitle = RB.getString( "task_remove_title.txt" );
            dialogMsg = MessageFormat.format( RB.getString( "task_remove_confirm.txt" ), BaseTXT.quoteString( ( Object ) ProjectsTreeView.getSelectedNode().getValue() ) );
        }

        // Confirm the action with the user
        this.setActionCanceled( ! DialogHelper.askUserToConfirm( App.getAppFrame(), dialogMsg, dialogTitle ) );
    }

    /**
     * Every node type that passes preExecute must carry a user object implementing ServerObj,
     * since it is cast without a check.
     */
    @Override
    protected void performExecute( ActionEvent e )
    {
        ( ( ServerObj ) this.node.getUserObject() ).remove();
    }

    @Override
    protected void postExecute( ActionEvent e )
    {
        // For a model, both the parent and the grandparent are null-checked before the grandparent
        // is refreshed against a relative node named by the resource text.
        if ( ( this.node.getUserObject() instanceof Model ) && ( this.node.getParent() != null ) && ( this.node.getParent().getParent() != null ) )
        {
            ProjectsTreeView.refreshRelativeNode( ( NodeInterface ) this.node.getParent().getParent(), RB.getString( "TaskFolderImpl.Scoring.txt" ) );
        }

        // The node leaves the tree only after the server-side removal, and for a model after the
        // grandparent refresh.
        ProjectsTreeView.removeNode( this.node );
    }
}
