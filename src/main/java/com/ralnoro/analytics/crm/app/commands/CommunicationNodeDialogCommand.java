package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.commdetails.CommunicationDialog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains required information and then displays the communications node details
 * dialog box.  When the dialog is dismissed, this command optionally updates the
 * node, if OK was clicked.
 */
public class CommunicationNodeDialogCommand extends ThreadedCommand
{

	// the updated node DO returned by Open Dialog as a result of an update
	private NodeDO _updatedNodeDO = null;


	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be a DiagramNode or a List containing FlowInterface (index = 0) 
	 * and an CommunicationDO (index = 1).
	 */
	protected void executeThreaded(Object args) throws Exception
	{

		// args are either a List with the flow at index 0 and the CommunicationDO at index 1, or a
		// DiagramNode. Anything else throws.
		FlowInterface flow;
		CommunicationDO commData;

		// Allow two types of arguments to this method: DiagramNode (required when
		// user requested dialog from the UI), and a list containing the data flow
		// and communication data object.		
		if (args instanceof List) {
			flow = (FlowInterface)((List)args).get(0);
			commData = (CommunicationDO)((List)args).get(1);
		} else if (args instanceof DiagramNode) {
			DiagramNode diagramNode = (DiagramNode)args;
			flow = diagramNode.getFlow();			
			commData = (CommunicationDO)flow.getNodeData(diagramNode.getNodeId());
		} else {
			throw new IllegalArgumentException("Invalid command argument.");
		}

		// if the communication definition has not been selected yet then
		// prompt for it.  cancel means we will not display the comm dialog.
		if (commData.getCommunicationDefinition() == null){
			// If the user cancels, getCommData() may give null or data still lacking a definition.
			// The check below stops in both cases.
			ChangeCommunicationDefinitionCommand cmd = new ChangeCommunicationDefinitionCommand();
			List argList = new ArrayList();
			argList.add(flow);
			argList.add(commData);
			cmd.execute(argList);
			commData = cmd.getCommData();
		}

		// if still null do not continue
		if (commData != null && commData.getCommunicationDefinition() != null) {

			// obtain all the pattern data to send to dialog			
			List dataPatterns = flow.getDataPatterns(getSID(), new DataPatternContextDO(commData.getNodeId()));
			
			// The flow must also be a CampaignInterface, otherwise these casts fail.
			List treatmentUniverse = ((CampaignInterface)flow).getCampRefData().getTreatmentUniverse();
			
			//get out_of_sync treatment list from outside					
			List outOfSyncTreatments = new ArrayList();
			// Out-of-sync treatments are fetched only when external treatments are not in use.
			// Otherwise the dialog gets an empty list.
			if ( !AppHelper.useExternalTreatments() ) {				
				outOfSyncTreatments = ((CampaignInterface)flow).getUpdatedTreatmentsFromBC(treatmentUniverse);				
			}			
			//get field tags -- get FieldInfoTagInterface
			FieldInfoTagInterface fit = (FieldInfoTagInterface) FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			List fieldTags =  fit.getAllFieldInfoTags(getSID());
	
			CampaignDO campData = ((CampaignInterface)flow).getCampRefData();
			
			// create the model object for the dialog
			CampaignDefinitionDO campDef = campData.getDefinition();

			// node mask for the model; flag 0x10 is cleared when MO is not installed
			int nodeMask = 63; 

			if (!AppHelper.isMOInstalled()) {
				// OR then XOR clears bit 0x10 whether it was set or not: 63 (0x3F) becomes 47
				// (0x2F).
				nodeMask = (nodeMask | 0x10 ) ^ 0x10;
			}

			ExportDataModel model = new ExportDataModel(dataPatterns, fieldTags, campDef,
							commData.getCommunicationDefinition(), commData.getTreatmentsToDisplay(), nodeMask);			

			CommunicationDialog dialog = new CommunicationDialog(getFrame(), flow, commData, 
							model, treatmentUniverse, outOfSyncTreatments, campData.isMemberOfOptimizeGroup());

			// Shown from the worker thread. The node is updated only on OK.
			if (showDialog(dialog)) {
				flow.updateNode(dialog.getUpdatedNodeData());

				// query the updated node again
				_updatedNodeDO = flow.getNode(commData.getId());
			}
		}

	}

	/**
	 * Called by framework after executeThreaded() if no errors occurred.
	 * The main thread is used to do this part of the execution.  The args
	 * must be the DiagramNode that requested the command.
	 */
	protected void postExecute(Object args) throws Exception
	{
		// Only DiagramNode callers get the UI update. List callers and Cancel leave the display as
		// is.
		if (_updatedNodeDO != null && args instanceof DiagramNode) {
			DiagramNode diagramNode = (DiagramNode)args;
			diagramNode.setModelNode(_updatedNodeDO);
		}
	}

}
