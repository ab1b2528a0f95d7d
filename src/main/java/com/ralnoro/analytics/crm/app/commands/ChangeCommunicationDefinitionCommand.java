package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.commdetails.ChooseCommunicationDefinitionDialog;
import com.ralnoro.analytics.crm.app.commdetails.CommunicationDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ChangeCommunicationDefinitionCommand lets the user choose the different definition for an existing
 * communication node.  The input arguments can be a CommunicationDialog with a communication node
 * selected, or a two-item list containing the FlowInterface instance and the node data.
 */
public class ChangeCommunicationDefinitionCommand extends ThreadedCommand
{
	/**
	 * Null until a definition is chosen and applied; it stays null on cancel or for a List
	 * argument that was never applied.
	 */
	private CommunicationDO _commData;  // holds the comm data (node data) of interest

	/**
	 * Returns the updated communication data for this communication.
	 * 
	 * @return CommunicationDO  Updated communication data
	 */
	public CommunicationDO getCommData()
	{
		return _commData;
	}

	/**
	 * Performs actions before command execution.
	 *
	 * @param args  Containing CommunicationDialog
	 */
	protected void preExecute(Object args)
	{
		// Only a dialog argument has a waiting state; a List argument has no window to update.
		if (args instanceof CommunicationDialog)
		{
			CommunicationDialog dialog = (CommunicationDialog)args;
			dialog.setWaitingState(true);
		}
	}

	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: CommunicationDialog with its flow node selected OR
	 *              a two-item List containing FlowInterface and CommunicationDO
	 *
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		FlowInterface flow;
		CommunicationDO nodeData;
		
		// Get arguments and flow node data
		if (args instanceof CommunicationDialog)
		{
			flow = ((CommunicationDialog)args).getFlow();
			nodeData = (CommunicationDO)((CommunicationDialog)args).getUpdatedNodeData();
		}
		else if (args instanceof List)
		{
			List argList = (List)args;
			// The List must hold the flow at index 0 and the node data at index 1.
			flow = (FlowInterface)argList.get(0);
			nodeData = (CommunicationDO)argList.get(1);
		}
		else throw new IllegalArgumentException("Unknown argument.");

		// Get list of communication definitions for the subject of the node
		// to restrict the ones we offer for selection.
		MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
		String subjectId = nodeData.getSubjectID();
		// getSubjectID() must not be null here. The placeholder subject is sent as null in the
		// query.
		if (subjectId.equals("sAsSubjectNotDefined"))
		{
			subjectId = null;
		}
		List defList = maConfig.getCommunicationDefinitionsConciseInfo(getSID(), null, subjectId);
		// Sorts the returned list in place by definition name.
		Collections.sort(defList, new CommDefComparator());

		// Let user select a communication definition
		ChooseCommunicationDefinitionDialog selectDialog = new ChooseCommunicationDefinitionDialog(getFrame(), defList);
		// Preselects the node's current definition, if any.
		if (nodeData.getCommunicationDefinition() != null)
		{
			selectDialog.setSelectedDefinition(nodeData.getCommunicationDefinition().getId());
		}
		if (showDialog(selectDialog))
		{
			// Get the definition object.
			String defId = selectDialog.getSelectedDefinition().getId();
			CommunicationDefinitionDO commDef = maConfig.loadCommunicationDefinition(getSID(), defId, true);

			// Attempt to change flow node definition.
			_commData = flow.setCommDef(nodeData.getNodeId(), commDef);
		}
	}
	
	/**
	 * Performs post-execution work.
	 *
	 * @param args  Containing CommunicationDialog
	 */
	protected void postExecute(Object args)
	{
		// Refreshes only a dialog caller, and only after a definition was applied.
		if (args instanceof CommunicationDialog && _commData != null)
		{
			CommunicationDialog dialog = (CommunicationDialog)args;
			dialog.refreshDialog(_commData);
		}
	}
	
	/**
	 * Cleans up before returning control to the user.
	 *
	 * @param args Containing CommunicationDialog
	 */
	protected void cleanup(Object args)
	{
		if (args instanceof CommunicationDialog)
		{
			CommunicationDialog dialog = (CommunicationDialog)args;
			dialog.setWaitingState(false);
		}
	}
	
	/**
	 * CommDefComparator compares two CommunicationDefinitionConciseInfoDO objects.
	 */
	private class  CommDefComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			CommunicationDefinitionConciseInfoDO cd1 = (CommunicationDefinitionConciseInfoDO)o1;
			CommunicationDefinitionConciseInfoDO cd2 = (CommunicationDefinitionConciseInfoDO)o2;
			return AppUtil.compareStrings(cd1.getName(), cd2.getName());
		}
	}

}
