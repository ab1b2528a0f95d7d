package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.FilterNodeDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

/**
 * Opens the filter dialog for a node, first asking for a variable if none is assigned yet; the
 * changed node is applied to the diagram in postExecute.
 */
public class FilterNodeDialogCommand extends ThreadedCommand
{
	private NodeDO _updatedNodeDO = null;

	@Override
	protected void executeThreaded( Object args ) throws Exception
	{
		DiagramNode diagramNode = (DiagramNode)args;
		NodeDO modelNode = diagramNode.getModelNode();
		FlowInterface flow = diagramNode.getFlow();
		SelectNodeDataDO filterData = (SelectNodeDataDO)flow.getNodeData( modelNode.getId() );

		if ( filterData.getVarInfoId() == null )
		{
			// Show the select variable dialog
			SelectVariableCommand selCmd = new SelectVariableCommand();
			SelectVariableCmdArgs cmdArgs = new SelectVariableCmdArgs();
			cmdArgs.setNodeId( filterData.getNodeId() );
			cmdArgs.getVarFilter().setFilterDataGrids( true );
			selCmd.execute( cmdArgs );

			VarInfoDO varInfo = selCmd.getSelectedVariable();
			String subjectId = selCmd.getSelectedSubjectId();

			// if varInfo is null, no variable was selected from the dialog
			if ( varInfo != null )
			{
				// Update the filterNodeData and show the filter dialog
				filterData = flow.setFilterNodeVar( modelNode.getId(), varInfo.getId(), subjectId );

				// Show error dialog if the assign was unsuccessful
				AppHelper.showProblemReport( filterData.getWarningErrorMessage(), AppResources.getResource( "ProblemReport.warningMsg.txt" ), null );

				// Show error if updated filter node's output subject does not match the input subject
				if ( ! filterData.isValidOutputSubject( filterData.getSubjectID() ) )
				{
					AppHelper.showUserError( ErrorCode.WARN_SUBJECT_MISMATCH );
				}
			}
		}

		// Read again because filterData may have been replaced by setFilterNodeVar; still null if
		// no variable was chosen, and then no dialog is shown.
		String varInfoId = filterData.getVarInfoId();

		// if varInfoId is not null, display the filter dialog
		if ( varInfoId != null )
		{
			// if this is new node or a node updated without opening Filter Dialog
			VarInfoDO varInfo = flow.getVarInfo( getSID(), varInfoId, filterData.getNodeId() );

			if ( varInfo == null )
			{
				// Warn user the variable no longer exists and redisplay variable selection dialog
				Message.showMessage( "FilterDialog.nullVariableMsg.txt" );

				// Remove reference to missing variable
				filterData.setVarRefDO( null );
				// The node is cleared and saved before asking again, so the flow no longer points
				// at the missing variable.
				filterData.setCreateMissingGroup( false );

				flow.updateNode( filterData );

				// Redisplay selection dialog
				FilterNodeDialogCommand cmd = new FilterNodeDialogCommand();
				// A new command runs the whole sequence again and applies its own result; this
				// command's _updatedNodeDO stays null in this branch.
				cmd.execute( diagramNode );
			}
			// if the variable still exists, open up the filter dialog with the given data
			else
			{
				FilterNodeDialog filterDialog = new FilterNodeDialog( getFrame(), flow, filterData, varInfo );

				if ( showDialog( filterDialog ) )
				{
					// Update the node with the data returned from the Filter Dialog ( NodeDO instance )
					SelectNodeDataDO nddo = (SelectNodeDataDO)filterDialog.getUpdatedNodeData();

					// Now commit all of the priorities after the dialog has been closed
					FlowUIHelper.resetPriorities( nddo.getLineItems() );

					flow.updateNode( nddo );

					// Read back from the flow so the diagram gets the stored node, not the
					// dialog's copy.
					_updatedNodeDO = flow.getNode( modelNode.getId() );
				}
			}
		}
	}

	@Override
	protected void postExecute( Object args ) throws Exception
	{
		// Null when the dialog was cancelled, no variable was chosen or the variable was missing.
		if ( _updatedNodeDO != null )
		{
			DiagramNode diagramNode = (DiagramNode)args;
			diagramNode.setModelNode( _updatedNodeDO );
		}
	}
}
