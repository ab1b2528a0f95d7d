package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.PrioritizeNodeRow;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.PrioritizeNodeUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdatePrioritizeNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdatePrioritizeNodesInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdatePrioritizeNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import edu.emory.mathcs.backport.java.util.Collections;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Updates descriptions, linking flags, output cell codes and names of existing prioritize nodes in
 * one campaign. All input is validated before login, and all renames go through temporary names so
 * that names can be swapped or reused within one request.
 */
public class UpdatePrioritizeNodesOperation extends MarketingIntegrationBaseStory {
	/**
	 * Holds one requested row change, keyed by its input cell. An empty output cell name or code
	 * counts as not given, so the stored field stays null.
	 */
	private class PrioritizeNodeRowUpdate {

		private String _inputCellName = null;
		private String _outputCellName = null;
		private String _tempOutputCellName = null;

		private String _outputCellCode = null;

		@SuppressWarnings("unused")
		private PrioritizeNodeRowUpdate() {
		}

		/**
		 * Any validation problem is added to errorStrings rather than thrown, so every fault in
		 * the request can be reported together.
		 */
		public PrioritizeNodeRowUpdate(String nodeName, String inputCellName, String outputCellName, String outputCellCode, List<String> errorStrings ) {
			initialize(nodeName, inputCellName, outputCellName, outputCellCode, errorStrings);
		}

		public PrioritizeNodeRowUpdate(String nodeName, PrioritizeNodeRow row, List<String> errorStrings) {
			String inputCellName = row.getInputCellName();

			String outputCellName = null;
			if (row.getOutputCellName() != null) {
				outputCellName = row.getOutputCellName().getValue();
			}

			String outputCellCode = null;
			if (row.getOutputCellCode() != null) {
				outputCellCode = row.getOutputCellCode().getValue();
			}

			initialize(nodeName, inputCellName, outputCellName, outputCellCode, errorStrings);
		}

		/**
		 * The input cell name is required; it is trimmed before the emptiness check. The output
		 * cell name is not trimmed, so a name of only spaces counts as given.
		 */
		private void initialize(String nodeName, String inputCellName, String outputCellName, String outputCellCode, List<String> errorStrings) {
			this._inputCellName = inputCellName;
			if ((this._inputCellName == null) || (this._inputCellName.trim().length() == 0)) {
				String resource = "PrioritizeNode.InputCellNotDefined.fmt";
				String[] args = { nodeName };
				errorStrings.add(MarketingIntegrationResources.getResource(resource, args));
			} // InputCellName null

			if ((outputCellName != null) && (outputCellName.length() > 0)) {
				this._outputCellName = outputCellName;
				// Generated only when a final name is given. That keeps the rule that a temp name
				// is never set without a final name, which the second pass relies on.
				this._tempOutputCellName = MarketingIntegrationHelper.getRandomName(this._outputCellName, 10, 30);
			}

			// The code is validated only when present. An absent code leaves the line item's code
			// untouched.
			if ((outputCellCode != null) && (outputCellCode.length() > 0)) {
				this._outputCellCode = outputCellCode;
				MarketingIntegrationValidationHelper.validateCodeBasic(outputCellCode, "OutputCellCode", errorStrings);
			}

		}

		public String getInputCellName() {
			return _inputCellName;
		}

		public String getOutputCellName() {
			return _outputCellName;
		}

		public String getTempOutputCellName() {
			return _tempOutputCellName;
		}

		public String getOutputCellCode() {
			return _outputCellCode;
		}

	}

	/**
	 * Holds one requested node change. A null update yields an object with all fields null and no
	 * rows. Callers must not assume a node name is set.
	 */
	private class NodeUpdate
	{
		private String _nodeName = null;

		private String _newNodeName = null;

		private String _tempNodeName = null;

		private String _newDescription = null;

		private Boolean _newOutputCellsAvailableForLinking = null;

		private List<PrioritizeNodeRowUpdate> _rowUpdates = new ArrayList<PrioritizeNodeRowUpdate>();

		public String getNodeName() {
			return _nodeName;
		}

		public String getNewNodeName() {
			return _newNodeName;
		}

		/**
		 * True only for a non-empty new name that differs from the current one. Renaming a node to
		 * its own name is therefore a no-op and does not use the temp name.
		 */
		public boolean isNewNodeName() {
			return ((this._nodeName != null) && (this._newNodeName != null) && (this._newNodeName.length() > 0) && (!this._nodeName.equals(this._newNodeName)));
		}

		public String getTempNodeName() {
			return _tempNodeName;
		}

		public String getNewDescription() {
			return _newDescription;
		}

		public Boolean isNewOutputCellsAvailableForLinking() {
			return _newOutputCellsAvailableForLinking;
		}

		public List<PrioritizeNodeRowUpdate> getRowUpdates() {
			return _rowUpdates;
		}

		@SuppressWarnings("unused")
		private NodeUpdate() {

		}

		public NodeUpdate(PrioritizeNodeUpdate update, List<String> errorStrings)
		{
			if (update != null) {
				this._nodeName = update.getNodeName();
				if ((this._nodeName == null) || (this._nodeName.trim().length() == 0)) {
					errorStrings.add(MarketingIntegrationResources.getResource("PrioritizeNode.NodeNameNotDefined.txt"));
				} // node name null check


				if (update.getDescription() != null) {
					this._newDescription = update.getDescription().getValue();
				} // description supplied

				// A temp name is generated even for an empty new name, but isNewNodeName then
				// returns false, so it is never applied.
				if (update.getNewNodeName() != null) {
					this._newNodeName = update.getNewNodeName().getValue();
					this._tempNodeName = MarketingIntegrationHelper.getRandomName(this._newNodeName, 10, 30);
				} // New node name supplied

				if (update.getOutputCellsAvailableForLinking() != null) {
					this._newOutputCellsAvailableForLinking = update.getOutputCellsAvailableForLinking().getValue();
				} // output cells available for linking


				List<PrioritizeNodeRow> rows = update.getNodeRows();
				if (rows != null) {
					for (PrioritizeNodeRow row : rows) {
						PrioritizeNodeRowUpdate rowUpdate = new PrioritizeNodeRowUpdate(this._nodeName, row, errorStrings);
						this._rowUpdates.add(rowUpdate);
					} // for each prioritzed node line item
				} // line items specified
			} // update not null
		} // ctor
	} // nested class node update

	/**
	 * Built before any session is opened, so malformed input fails without logging in or opening
	 * the campaign.
	 */
	private class ValidatedData
	{
		private String _businessContextName = null;

		private String _campaignName = null;

		private String _campaignFolder = null;

		List<NodeUpdate> _nodeUpdates = null;

		@SuppressWarnings("unused")
		private ValidatedData() {

		}

		/**
		 * Meant to handle the validation that can be done accross the entire set of updates.
		 * I.E. duplicate inputNode, duplicate outputCell across the entire input.
		 * @param updatePrioritizeNodes
		 * @throws MarketingExceptionHolder 
		 * @see validateAll for other sanity checks that we could perform.
		 */
		public ValidatedData(UpdatePrioritizeNodes updatePrioritizeNodes) throws MarketingExceptionHolder
		{
		    // Validate basics
	        validateMandatoryParameter(updatePrioritizeNodes, "UpdatePrioritizeNodes");
	        UpdatePrioritizeNodesInputType updatePrioritizeNodesInput = updatePrioritizeNodes.getUpdatePrioritizeNodesInput();
	        validateMandatoryParameter(updatePrioritizeNodesInput, "updatePrioritizeNodesInput");        
	        // Every check below appends here. The single throw at the end reports all problems at
	        // once.
	        List<String> errorStrings = new ArrayList<String>();
	        CampaignRLInputType campaignRL = updatePrioritizeNodesInput.getCampaignRL();
	        errorStrings.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));

	        if (campaignRL != null) {
	        	this._businessContextName = campaignRL.getBusinessContextName();
	        	this._campaignName  = campaignRL.getCampaignName();
	        	this._campaignFolder = campaignRL.getFolder();
	        } // campaignRL not null
		
			this._nodeUpdates = getNodeUpdates(updatePrioritizeNodesInput, errorStrings);

			// Iterate and check for duplicates
			List<String> inputNodeNames = new ArrayList<String>();
			List<String> outputCellNames = new ArrayList<String>();
			List<String> nodeNamesFinal = new ArrayList<String>();
			// Input node names must be unique across the request. Missing names are compared too,
			// so two nodes without a name are also reported as duplicates.
			for (NodeUpdate nodeUpdate : this._nodeUpdates) {
				String inputNodeName = nodeUpdate.getNodeName();
				if (inputNodeNames.contains(inputNodeName)) {
					String[] args =  { inputNodeName } ;
					errorStrings.add(MarketingIntegrationResources.getResource("PrioritizeNode.duplicate.InputNode.fmt", args));
				} // duplicate inputNode name given
				inputNodeNames.add(inputNodeName);

				// Check nodeName vs. final set of nodes
				String nodeNameFinal = nodeUpdate.getNodeName();
				if (nodeUpdate.isNewNodeName()) {
					nodeNameFinal = nodeUpdate.getNewNodeName();
				}
				// Final names are the new name when renamed, otherwise the current one. For
				// example, renaming node A to B while another entry keeps B is rejected here,
				// before anything is saved.
				if (nodeNamesFinal.contains(nodeNameFinal)) {
					String[] args =  { nodeNameFinal } ;
					errorStrings.add(MarketingIntegrationResources.getResource("PrioritizeNode.duplicate.NodeName.fmt", args));
				} // duplicate final node name given
				nodeNamesFinal.add(nodeNameFinal);

				List<PrioritizeNodeRowUpdate> rowUpdates = nodeUpdate.getRowUpdates();
				if (rowUpdates != null) {
					// Input cells only need to be unique within their own node. Output cell names,
					// collected outside the node loop, must be unique across all nodes.
					List<String> inputCellNames = new ArrayList<String>();
					for (PrioritizeNodeRowUpdate rowUpdate : rowUpdates) {
						String inputCellName = rowUpdate.getInputCellName();
						if (inputCellNames.contains(inputCellName)) {
							String[] args = { inputCellName, inputNodeName } ;
							errorStrings.add(MarketingIntegrationResources.getResource("PrioritizeNode.duplicate.InputCell.fmt", args));
						} // duplicate inputCell name given

						inputCellNames.add(inputCellName);
						
						// Compare to the set of all outputCellNames
						String outputCellName = rowUpdate.getOutputCellName();
						if (outputCellName != null) {
							if (outputCellNames.contains(outputCellName)) {
								String[] args = { outputCellName } ;
								errorStrings.add(MarketingIntegrationResources.getResource("PrioritizeNode.duplicate.OutputCell.fmt", args));
							} // duplicate outputCell name given
							outputCellNames.add(outputCellName);
						} // outputCell name given
					} // for each row
				} // rows not null
			} // for each node

			// Throw the errors
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorStrings);

		} // public ctor

		/**
		 * @return the _businessContextName
		 */
		public String getBusinessContextName() {
			return _businessContextName;
		}

		/**
		 * @return the _campaignName
		 */
		public String getCampaignName() {
			return _campaignName;
		}

		/**
		 * @return the _campaignFolder
		 */
		public String getCampaignFolder() {
			return _campaignFolder;
		}

		/**
		 * @return the _nodeUpdates
		 */
		public List<NodeUpdate> getNodeUpdates() {
			return _nodeUpdates;
		}

		private List<NodeUpdate> getNodeUpdates(UpdatePrioritizeNodesInputType updatePiorizeNodes, List<String> errorStrings) throws MarketingExceptionHolder {
			List<NodeUpdate> updates = new ArrayList<NodeUpdate>();
			List<PrioritizeNodeUpdate> prioritizeNodeUpdates = updatePiorizeNodes.getPrioritizeNodeUpdates();
			if (prioritizeNodeUpdates != null) {
				for (PrioritizeNodeUpdate prioritizeNodeUpdate : prioritizeNodeUpdates) {
					NodeUpdate nodeUpdate = new NodeUpdate(prioritizeNodeUpdate, errorStrings);
					updates.add(nodeUpdate);
				}
			} // prioritzied node updates are not null

			return updates;
		} // getNodeUpdates

		@SuppressWarnings("unused")
		private void validateAll(UpdatePrioritizeNodesInputType prioritizeNodesInput) throws MarketingExceptionHolder 
		{
			List<String> errorStrings = new ArrayList<String>();
			List<String> ouputCellNamesFound = new ArrayList<String>();
			List<String> inputcellNamesFound = new ArrayList<String>();

			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(prioritizeNodesInput, "UpdatePrioritizationNodesInput"));
			if (prioritizeNodesInput != null) {
		        CampaignRLInputType campaignRL = prioritizeNodesInput.getCampaignRL();
		        errorStrings.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));

				List<PrioritizeNodeUpdate> nodeUpdates = prioritizeNodesInput.getPrioritizeNodeUpdates();

				PrioritizeNodeUpdate firstRow = null;
				if ( (nodeUpdates != null) && (nodeUpdates.size() > 0)) {
					firstRow = nodeUpdates.get(0);
				}
				validateMandatoryParameter(firstRow, "PrioritizeNodeUpdate");

				if (firstRow != null) {
					for (PrioritizeNodeUpdate nodeUpdate : nodeUpdates) {
						String nodeName = nodeUpdate.getNodeName();
						errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(nodeName, "NodeName"));

						List<PrioritizeNodeRow> nodeRows = nodeUpdate.getNodeRows();
						if (nodeRows != null) {
							for (PrioritizeNodeRow nodeRow : nodeRows) {
								String inputCellName = nodeRow.getInputCellName();
								errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(inputCellName, "InputcellName"));

								if (nodeRow.getOutputCellName() != null) {
									String outputCellName = nodeRow.getOutputCellName().getValue();
									if (outputCellName != null) {
										if (ouputCellNamesFound.contains(outputCellName)) {
											String[] args = { outputCellName };
											errorStrings.add(MarketingIntegrationResources.getResource("PrioritizeNode.duplicate.OutputCell.fmt", args));
										} else {
											ouputCellNamesFound.add(outputCellName);
										} // duplicate or not
									} // outputCell
								} // outputCellName

							} // for each nodeRow
						} // nodeRows not null
					}  // for each prioritize node
				} // firstRow not null
			} // input not null

			MarketingIntegrationValidationHelper.throwValidationExceptions(errorStrings);
		} // validateAll
		    
	} // Nested class validated data

	
	/**
	 * The campaign is opened read-write, and it is always closed when it was opened. The user
	 * session is closed in an inner finally, so it still closes if closing the campaign throws.
	 */
	public UpdatePrioritizeNodesOutput execute(UpdatePrioritizeNodes updatePrioritizeNodes) throws MarketingExceptionHolder {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into UpdatePrioritizeNodesOperation:execute");
		UpdatePrioritizeNodesOutput ret = new UpdatePrioritizeNodesOutput();

		MAUser mauser = null;

		CampaignInterface ci = null;
		try {
			ValidatedData validatedData = new ValidatedData(updatePrioritizeNodes);

			String businessContextName  =validatedData.getBusinessContextName();
			mauser  = loginAndSwitchBusinessContextByName(businessContextName);
			
	        String campaignName = validatedData.getCampaignName();
	        String folder = validatedData.getCampaignFolder();

	        // Any exception other than MarketingExceptionHolder is converted through
	        // throwMarketingExceptionHolder, so callers only see that type.
	        FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
	        // Open read write to update the tree
	        ci = getCampaignInterface(mauser, campaignName, folderDO, "selectionCampaign", false, true);

			// Do the update
	        doTheUpdates(mauser, ci, validatedData.getNodeUpdates());

			// save
	        doSave(ci);

	        OperationStatus os = new OperationStatus();
	        String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
	        os.setStatusText(successTxt);
	        os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
	        ret.setOperationStatus(os);
		} catch (Exception e) {
 			if (e instanceof MarketingExceptionHolder) {
				throw (MarketingExceptionHolder)e;
			} else {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
		} finally {
			try {
				if (ci != null) {
					try {
						ci.closeCampaign();
					} catch (RemoteException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					} catch (ApplicationException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				} // ci not null
			} catch ( Exception e) {
			    if (e instanceof MarketingExceptionHolder) {
			        throw (MarketingExceptionHolder)e;
			    } else {
			        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			    }			    
			} finally {				
				closeUserSession(mauser, getCiJavaSessionHolderId());
				stopWatch.stop();
			}
		} // finally to close campaign

		MarketingIntegrationLog.logTrace("<< Out of UpdatePrioritizeNodesOperation:execute" + stopWatch.toString());

		return ret;
	} // execute


	/**
	 * Pass one saves every node under its temp name with temp output cell names. Pass two then
	 * applies the final names. Swapping names between two nodes or cells therefore never meets the
	 * other item's old name.
	 */
	private void doTheUpdates(MAUser mauser, CampaignInterface ci, List<NodeUpdate> nodeUpdates) throws MarketingExceptionHolder
	{
		List<String> cellRenameFailures = new ArrayList<String>();

		// We have to do this two passes. The first pass will use a temp node name, and the ouput cell.
		// That will keep things from colliding.
		if ((ci != null ) && (nodeUpdates != null) && (nodeUpdates.size() > 0)) {
			for (NodeUpdate nodeUpdate : nodeUpdates)
			{
				// We need to use a temp node name if we intend to either rename the node,
				// or rename any output cells so that the collisions do not occur.
				String nodeName = nodeUpdate.getNodeName();
				// Pass one looks the node up by its current stored name, since no rename has been
				// saved yet.
				PrioritizeNodeDataDO prioritizeNode = getPrioritizeNodeDataDO(mauser, ci, nodeName);


				if (nodeUpdate.isNewNodeName()) {
					prioritizeNode.setNodeName(nodeUpdate.getTempNodeName());
				}

	        	// Description
				String newDescription = nodeUpdate.getNewDescription();
	        	if (newDescription != null) {
	        		prioritizeNode.setNodeDescription(newDescription);
	        	} // description not null

	        	// Output cells available for linking
	        	Boolean newOutputCellsAvailableForLinking = nodeUpdate.isNewOutputCellsAvailableForLinking();
	        	if (newOutputCellsAvailableForLinking != null) {
	        		prioritizeNode.setOutputCellsAvailableForLinking(newOutputCellsAvailableForLinking);
	        	}  // new output cells available for linking


        		// Iterate the line items.
	        	List<PrioritizeNodeRowUpdate> rowUpdates = nodeUpdate.getRowUpdates();
	        	if (rowUpdates != null) {
	        		for (PrioritizeNodeRowUpdate rowUpdate : rowUpdates) {
	        			String inputCellName = rowUpdate.getInputCellName();
	        			// Line items are matched by input cell name. A row whose input cell is not
	        			// on the node depends on findLineItem's handling.
	        			PrioritizeNodeLineItemDO lineItem = MarketingIntegrationHelper.getInstance().findLineItem(prioritizeNode, nodeName, inputCellName);


	        			// Set the temp cell name
	        			String tempOutputCellName = rowUpdate.getTempOutputCellName();
	        			if (tempOutputCellName != null) {
	        				lineItem.setOutputCellName(tempOutputCellName);
	        			} // temp cell name not null

	        			String newOutputCellCode = rowUpdate.getOutputCellCode();
	        			if (newOutputCellCode != null) {
	        				lineItem.setOutputCellCode(newOutputCellCode);
	        			} // outputCellCode not null

	        		} // for each row update
	        	} // row updates not null

	        	// Save it
	        	updateNode(prioritizeNode, ci);

			} // for each node

			// Second pass: apply the final node names, then rename any temp cells to their final names.
			// If we are both renaming a cell on node A and a node on node A to new names
            // we get first the node name collision, have to fix it, and then we get the cell
            // name collision so we must check to make sure any temp cells have been renamed.
			for (NodeUpdate nodeUpdate : nodeUpdates ) {
			    // Pass one saved renamed nodes under their temp name, so that name must be used to
			    // find them now.
			    String nodeNameToFind = nodeUpdate.getNodeName();
			    if (nodeUpdate.isNewNodeName()) {
			        nodeNameToFind = nodeUpdate.getTempNodeName();
			    }
            	PrioritizeNodeDataDO prioritizeNode = getPrioritizeNodeDataDO(mauser, ci, nodeNameToFind);
        		if (nodeUpdate.isNewNodeName()) {
        		    prioritizeNode.setNodeName(nodeUpdate.getNewNodeName());
        		    // Saving with a null cell name makes any failure here report as a node name
        		    // error or collision. The reloaded node is used from here on.
        		    prioritizeNode = updatePrioritizeNodeTestForNameCollisions(mauser, ci, prioritizeNode, null);
        		}
        		// Read after the possible rename, so error text shows the node's name as now
        		// stored.
        		String nodeName = prioritizeNode.getNodeName();
        	    // Iterate them and rename any cells if they are in temp state
            	List<PrioritizeNodeRowUpdate> rowUpdates = nodeUpdate.getRowUpdates();
            	if (rowUpdates != null) {
            		for (PrioritizeNodeRowUpdate rowUpdate : rowUpdates) {
            			String tempOutputCellName = rowUpdate.getTempOutputCellName();
                        String inputCellName = rowUpdate.getInputCellName();
                        String outputCellName = rowUpdate.getOutputCellName();

                        // initialize only sets a temp name together with an output name, so this
                        // branch fires only if that rule is broken.
                        if ((tempOutputCellName != null) && (outputCellName == null)) {
                            // Should not occur
                            String errorTxt = "For prioritize node " + nodeName + " temporary output cell " + tempOutputCellName + " defined but outputCellName not defined" ;
                            MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errorTxt);
                        }

            			if (outputCellName != null) {
            			    PrioritizeNodeLineItemDO lineItem = MarketingIntegrationHelper.getInstance().findLineItem(prioritizeNode, nodeUpdate.getNodeName(), inputCellName);
            				lineItem.setOutputCellName(outputCellName);
            				// Each cell rename is saved on its own. A collision can then be pinned
            				// to this cell, and the next row edits the reloaded node.
            				PrioritizeNodeDataDO newNodeDO  = updatePrioritizeNodeTestForNameCollisions(mauser, ci, prioritizeNode, outputCellName);
            				// A save can succeed without the name taking effect. Such cells are
            				// collected and reported together after all nodes are processed.
            				cellRenameFailures.addAll(checkCellReNameFailures(prioritizeNode, newNodeDO));
            				prioritizeNode = newNodeDO;
            			} // output cell name specified
            		} // for each row update
            	} // row updates not null
			} // for each node update
		} // have some parameters

	    // Runs after both passes, so nodes and cells that did save keep their changes when this
	    // throws.
	    processCellNameFailures(cellRenameFailures);
	}
	
	// Updates the node and translates a failed update into a name collision or name error
	// for either the node or the given cell, then reloads the node.
	private PrioritizeNodeDataDO updatePrioritizeNodeTestForNameCollisions(MAUser mauser, CampaignInterface ci, PrioritizeNodeDataDO prioritizeNodeDataDO, String cellName) throws MarketingExceptionHolder 
	{
	    // Returns the node reloaded by its saved name. The caller's object is returned unchanged
	    // only when ci or the node is null.
	    PrioritizeNodeDataDO newPrioritizeNodeDataDO = prioritizeNodeDataDO;
	    if ((ci != null) && (prioritizeNodeDataDO != null)) {
	        try {
	            updateNode(prioritizeNodeDataDO, ci);
	        } catch (MarketingExceptionHolder e) {
                boolean isACell = false;
                String nodeName = null;
                
                // A non-blank cell name makes the error refer to that cell instead of the node.
                if ((cellName != null) && (cellName.trim().length() > 0 )) {
                    nodeName = cellName;
                    isACell = true;
                } else {
                    nodeName = prioritizeNodeDataDO.getNodeName();
                }
	            String args[] = { nodeName };
	            
	            String key = null;
	            // A NODE_NAME_IN_USE failure becomes a collision message. Any other failure
	            // becomes a generic name error for the same node or cell.
	            if (MarketingIntegrationHelper.isExceptionMessageMatch(e, ErrorCode.NODE_NAME_IN_USE)) {
	                // Transform collision
	                if (isACell) {
	                    key = "PrioritizeNode.NameCollision.Cell.fmt";
	                } else {
	                    key = "PrioritizeNode.NameCollision.fmt";
	                }
	            } else {
	                // Default error simply wraps
	                if (isACell) {
	                    key = "PrioritizeNode.CellNameError.Prioritize.fmt";
	                } else {
	                    key =  "PrioritizeNode.NodeNameError.Prioritize.fmt";
	                } 
	            }
	            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(key, args);
	        } // catch expected update.
	        newPrioritizeNodeDataDO  = getPrioritizeNodeDataDO(mauser, ci, prioritizeNodeDataDO.getNodeName());
	    } // have some data
	    
	    return newPrioritizeNodeDataDO;
	} // updatePrioritizeNodeTestForNameCollisions
	
	/**
	 * Compares the names sent with the names reloaded, by input cell. It returns each expected
	 * output cell name that did not stick. Line items with no expected name are skipped.
	 */
	private List<String> checkCellReNameFailures(PrioritizeNodeDataDO expected, PrioritizeNodeDataDO actual) throws MarketingExceptionHolder 
	{
		List<String> cellNameFailures = new ArrayList<String>();
		if ((expected != null) && (actual != null)) {
			List lineItems = expected.getLineItems();
			if (lineItems != null) {
				String nodeName = expected.getNodeName();
				for (Object obj : lineItems) {
					if (obj instanceof PrioritizeNodeLineItemDO) {
						PrioritizeNodeLineItemDO expectedLineItem = (PrioritizeNodeLineItemDO)obj;
						
						String inputCellName = expectedLineItem.getInputCellName();
						PrioritizeNodeLineItemDO actualLineItem = MarketingIntegrationHelper.getInstance().findLineItem(actual, nodeName, inputCellName);
						
						String expectedOutputCellName = expectedLineItem.getOutputCellName();
						String actualOutputCellName = actualLineItem.getOutputCellName();
						if (expectedOutputCellName != null) {
							if (!expectedOutputCellName.equals(actualOutputCellName)){
								cellNameFailures.add(expectedOutputCellName);
							} // cell name is not what we expected it to be.
						} // expected cell name is set, and it should be.
					} // it's a line item
				} // for each line item
			}  // line items not null

		} // parameters not null

		return cellNameFailures;
	} // checkCellReNameFailures


	/**
	 * Process the cell name failure list.
	 * @param failures
	 * @throws MarketingExceptionHolder 
	 **/
	private void processCellNameFailures(List<String> failures) throws MarketingExceptionHolder {
		// Trims names, drops blanks and duplicates, then sorts them so the message does not depend
		// on processing order.
		if ((failures != null) && (failures.size() > 0)) {
			List<String> uniqueList = new ArrayList<String>();
			// Unique list of names
			for (String failure : failures){
				if (failure != null ){
					failure = failure.trim();
					if ((failure.length() > 0) && (!uniqueList.contains(failure))) {
						uniqueList.add(failure);
					} // is really a name, not in the list.
				}
			} // for each failure

			Collections.sort(uniqueList);

			if (uniqueList.size() > 0) {
				String key = null;
				String[] args = null;
				// One name uses the singular message. Several are joined in braces, for example b,
				// a, a becomes {a, b} with the plural key.
				if (uniqueList.size() == 1) {
					String arg = uniqueList.get(0);
					args = new String[] { arg};
					key = "PrioritizeNode.NameCollision.Cell.fmt";					
				} else {
					StringBuffer buf = new StringBuffer();
					for (String cellName : uniqueList) {
						if (buf.length() > 0) {
							buf.append(", ");
						} // not first one.
						buf.append(cellName);
					} // for each unique cell name
					buf.insert(0,"{");
					buf.append("}");
					String arg = buf.toString();
					args = new String[] { arg};
					key = "PrioritizeNode.NameCollisions.Cell.fmt";
				} // multiple collisions
				
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(key, args);
			} // at least one
		} // failures not null
	} // processCellNameFailures

}
