package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the XML nodes of one unit being imported, together with helper steps for importing its
 * objects. As a NodeList, its entries are what findOutputNodeNames scans.
 */
public class LogicalUnit extends Loggable implements NodeList
{
	/**
	 * XML nodes of non-tear-off definitions. createNonTearOffDefinitionTemplates turns them into
	 * templates.
	 */
	private List<Node>	_nonTearOffDefinitions = new ArrayList<Node>();
	
	// _diagramNodeList is a list of all diagram nodes in the XML File being processed.
	private List		_diagramNodeList = new ArrayList();
	
	
	private XMLHandler _xmlHandler = null;
	private APISession _apiSession = null;
		
	/**
	 * Caches filled lazily by setDiagramNodeInputIds and reused for later calls.
	 */
	String 						_rootNodeId = null;
	HashMap<String, String>  	_nodeNameToIdMap = null;

	//	The following are helper methods for processing specific kinds of objects.

	

	/**
	 * Sets the appropriate StoredProcDetailDo into the specified CodeNodeDataDO if
	 * it is of type 'storedProc'.
	 * 
	 * @param baseDO - the CodeNodeDataDO to be processed
	 * 
	 * @throws ApplicationException
	 */
	private void setStoredProcIntoCodeNode(BaseDO baseDO) throws ApplicationException
	{
		// Only CodeNodeDataDOs of type "storedProc" with a stored-process detail are changed.
		// Everything else passes through untouched.
		if (baseDO instanceof CodeNodeDataDO)
		{
			CodeNodeDataDO codeNode = (CodeNodeDataDO )baseDO;
			
			// Handle stored process call entry.
			String type = codeNode.getType();
			if ("storedProc".equals(type))
			{
				StoredProcDetailDO templateProc = codeNode.getStoredProcDetail();
				if (templateProc != null)
				{
					// The template detail is replaced by the matching one on the target side.
					// Without a match the import fails and the node keeps the template.
					StoredProcDetailDO foundProc = _apiSession.findMatchingStoredProc(templateProc);
					if (foundProc == null)
					{
						String msg = "An appropriate match for stored process <" +
										templateProc.getName() + "> could not be found";
						throw new ApplicationException(msg);
					}
					else
					{
						codeNode.setStoredProcDetail(foundProc);
					}
				}
			}
		}
	}
	
	/**
	 * Resets execution dates as though they were never sent
	 * 
	 * @param containingDO
	 * 
	 * @throws ApplicationException
	 */
	private void resetExecutionDates(BaseDO containingDO) throws ApplicationException
	{		
		_apiSession.resetExecutionDates(containingDO);
	}
	
	/**
	 * Clears the scheduler flow ids as though the DO was never sent to the scheduler
	 * 
	 * @param baseDO
	 * 
	 * @throws ApplicationException
	 */
	private void clearSentToSchedulerInfo(BaseDO baseDO) throws ApplicationException
	{		
		// Clear _scheduleFlowId and _parentScheduleFlowId values
		_xmlHandler.setValue(baseDO, "_scheduleFlowId", null);
		_xmlHandler.setValue(baseDO, "_parentScheduleFlowId", null);
	}

	/**
	 * Node types other than the two test-split kinds are left unchanged.
	 */
	private void doABSplitFixUp(NodeDataDO nodeDataDO)
	{
		if (nodeDataDO instanceof TestSplitNodeDataDO)
		{
			doABSplitFixUp((TestSplitNodeDataDO )nodeDataDO);
		}
		else if (nodeDataDO instanceof IBTestSplitNodeDataDO)
		{
			doABSplitFixUp((IBTestSplitNodeDataDO )nodeDataDO);
		}
	}

	/**
	 * Clears the cell id of every line item. A null node, null list or null item is skipped.
	 */
	private void doABSplitFixUp(TestSplitNodeDataDO testSplitNode)
	{
		if (testSplitNode != null)
		{
			List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
			if (lineItems != null)
			{
				for (TestSplitNodeLineItemDO lineItem : lineItems)
				{
					if (lineItem != null)
					{
						lineItem.setCellID(null);
					}
				}
			}
		}
	}

	private void doABSplitFixUp(IBTestSplitNodeDataDO testSplitNode)
	{
		if (testSplitNode != null)
		{
			List<IBTestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
			if (lineItems != null)
			{
				for (IBTestSplitNodeLineItemDO lineItem : lineItems)
				{
					if (lineItem != null)
					{
						lineItem.setCellID(null);
					}
				}
			}
		}
	}

	/**
	 * Create a new list of NonTearOffDefinitionTemplates from this and store in _apiSession. Folders of the DOs
	 * are moved from the source root folder path to the target root folder path.
	 * 
	 * @throws ApplicationException
	 */
	private void createNonTearOffDefinitionTemplates() throws ApplicationException
	{
		List<LockableDO> nonTearOffDefinitionTemplates = new ArrayList<LockableDO>();
		
		// The source and target root paths are read once, before the loop.
		if (_nonTearOffDefinitions != null)
		{
			String	sourceRootFolderPath = getImportProperties().getRootDataFolderPath();
			String	targetRootFolderPath = getAPISession().getRootDataFolderPath();
			
			Iterator	iter = _nonTearOffDefinitions.iterator();
			while (iter.hasNext())
			{
				Node node = (Node )iter.next();

				String objectName = _xmlHandler.findTagValue(node, "Name", null);
				// Every node is turned into a DO and license-checked, even one that is later not
				// kept.
				BaseDO baseDO = _xmlHandler.processNode(null, node, objectName, null);
				
				_apiSession.checkLicenseForObject(null, baseDO);
														
				// Remove any sharedDefinitionsInfoDO that may be present.
				_xmlHandler.setAllSharedDefinitionInfoNull(baseDO);
														
				// DOs that are not non-tear-off definitions are processed but not added to the
				// templates.
				if (_xmlHandler.isANonTearOffDefinition(baseDO))
				{
					nonTearOffDefinitionTemplates.add((LockableDO )baseDO);

					/**
					 * Relocate the folder that holds the Lockable DO from the source root folder path to the target root folder path.
					 * The folder may be null, which is a valid state, so do not throw an exception if it is.
					 */
					if (!ClassTester.isNonContextBasedLockable(baseDO))
					{
						FolderDO folder = _xmlHandler.getFolder(baseDO, null);
						
						if (folder != null)
						{
							// If we are reparenting the folder we need to change it in the object as well

							FolderDO newFolder = _xmlHandler.makeFolderPathSubstitutions(folder, sourceRootFolderPath, targetRootFolderPath);
							
							// If the substitution yields null, the original folder stays on the
							// DO.
							if (newFolder != null)
							{
								_xmlHandler.setFolder(baseDO, newFolder);
							}
						}
					}
				}
			}
		}
	
		// The list is always set, even when empty, replacing any earlier templates in the session.
		_apiSession.setNonTearOffDefinitionTemplates(nonTearOffDefinitionTemplates);
	}
	
	/**
	 * Get the remainder cell name if the input DO is a MultiSelectNodeDataDO and has a valid remainderCellID
	 * 
	 * @param sourceDO
	 * 
	 * @return
	 */
	private String getMutliSeletNodeRemainderNodeName(BaseDO sourceDO)
	{
		String cellName = null;
		
		if (sourceDO instanceof MultiSelectNodeDataDO)
		{
			MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO )sourceDO;
			
			String remainderCellId = multiSelect.getRemainderOutputCellID();
			// A null or empty remainder id returns null without scanning the diagram nodes.
			if ((remainderCellId != null) && (remainderCellId.length() > 0))
			{
				// A linear scan by original node id; the first match wins.
				for (int testIndex = 0; testIndex < _diagramNodeList.size(); testIndex++)
				{
					Node testNode = (Node )_diagramNodeList.get(testIndex);
					ImportProperties testProperties = getImportProperties(testNode);
					
					String cellId = testProperties.getOriginalNodeID();
					if (remainderCellId.equals(cellId))
					{
						cellName = testProperties.getNodeName();
						break;
					}
				} 
			}
		}
		
		return cellName;
	}

	/**
	 * Reset the remainder cell name of a cell if the prevailing remainder cell name is different from
	 * the original remainder cell name recorded in the diagram.
	 * 
	 * @param containingDO
	 * @param containedDO
	 * @param multiSelectNodeRemainderNodeName
	 * 
	 * @throws ApplicationException
	 */
	private void updateMultiSelectRemainderCellName(BaseDO containingDO, BaseDO containedDO, String multiSelectNodeRemainderNodeName) throws ApplicationException
	{
		if ((containingDO != null) &&
			(containedDO instanceof MultiSelectNodeDataDO) &&
			(multiSelectNodeRemainderNodeName != null) &&
			(multiSelectNodeRemainderNodeName.length() > 0))
		{
			MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO )containedDO;
			
			String remainderID = multiSelect.getRemainderOutputCellID();
			if ((remainderID != null) && (remainderID.length() > 0))
			{
				NodeDataDO remainder = _apiSession.findNodeDataDOFromId(containingDO, remainderID);
				if (remainder instanceof CellNodeDataDO)
				{
					CellNodeDataDO cell = (CellNodeDataDO )remainder;

					String oldName = cell.getNodeName();
					// Renaming happens only when the names differ, so an unchanged name costs no
					// API update.
					if (!multiSelectNodeRemainderNodeName.equals(oldName))
					{
						remainder.setNodeName(multiSelectNodeRemainderNodeName);
						_apiSession.updateDiagramNode(containingDO, remainder);
						
						// Check that once again the node by name can be found (i.e. the rename worked).
						NodeDataDO nodeFound = _apiSession.findNodeDataDO(containingDO, multiSelectNodeRemainderNodeName);
						boolean nameSetOk = false;
						if (nodeFound instanceof CellNodeDataDO)
						{
							CellNodeDataDO testNode = (CellNodeDataDO )nodeFound;
							nameSetOk = multiSelectNodeRemainderNodeName.equals(testNode.getNodeName());
						}
						if (!nameSetOk)
						{
							String msg = "Failed to recover the expected remainder node<" + multiSelectNodeRemainderNodeName + ">";
							throw new ApplicationException(msg);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Set the 'updatesPending' flag for the TreatmentDO in the campaign being constructed.
	 * To set this flag we use TreatmentDO.setRealVersion().
	 * An update is pending when the source system treatment has a newer version than the treatment in the exported campaign.
	 * If the treatment already existed on the target system, the exported campaign treatment is compared with the target
	 * system treatment instead: updates are shown as pending when the two are not display-equal.
	 * 
	 * @param campaignTreatment
	 * @param sourceSystemTreatment
	 * @param exportSourceCampaignTreatment
	 * @param treatmentAlreadyExistedTargetSystem
	 * @param targetSystemTreatment
	 * 
	 * @throws ApplicationException
	 */
	private void setTreatmentUpdatesPending(TreatmentDO campaignTreatment, TreatmentDO sourceSystemTreatment, TreatmentDO exportSourceCampaignTreatment, boolean treatmentAlreadyExistedTargetSystem, TreatmentDO targetSystemTreatment) throws ApplicationException
	{
		if ((sourceSystemTreatment != null) && (exportSourceCampaignTreatment != null) && (targetSystemTreatment != null))
		{
			// Pending only when the source version is strictly newer. Equal versions count as no
			// update.
			boolean sourceSystemUpdatePending = sourceSystemTreatment.getRealVersion() > exportSourceCampaignTreatment.getRealVersion();

			boolean showUpdatePending = sourceSystemUpdatePending;
			
			// Together with the next block: when the treatment already existed on the target, the
			// final flag follows the display comparison, not the version test. This block can only
			// clear the flag, and the next one runs whenever the flag is clear.
			if (treatmentAlreadyExistedTargetSystem && showUpdatePending)
			{
				// Put the attachment data of the target treatment into the temp store so that the comparison below sees it.
				if (getAPISession().isAttachmentTempStoreSet(sourceSystemTreatment) && !getAPISession().isAttachmentTempStoreSet(targetSystemTreatment))
				{
					getAPISession().setTempAttachmentData(targetSystemTreatment);
				}
				
				// If the two treatments are otherwise equal, no update is shown as pending.
				if (_xmlHandler.displayEqual(exportSourceCampaignTreatment, targetSystemTreatment))
				{
					showUpdatePending = false;
				}
			}

			if (treatmentAlreadyExistedTargetSystem && !showUpdatePending)
			{
				// Put the attachment data of the target treatment into the temp store so that the comparison below sees it.
				if (getAPISession().isAttachmentTempStoreSet(exportSourceCampaignTreatment) && !getAPISession().isAttachmentTempStoreSet(targetSystemTreatment))
				{
					getAPISession().setTempAttachmentData(targetSystemTreatment);
				}
				
				// If the two treatments are not equal show updates as pending.
				if (!_xmlHandler.displayEqual(exportSourceCampaignTreatment, targetSystemTreatment))
				{
					showUpdatePending = true;
				}
			}
			
			markTreatmentUpdatePending(campaignTreatment, targetSystemTreatment, showUpdatePending);
		}
		else
		{
			// If any of the three treatments is null, the campaign treatment's version is left
			// unchanged.
			getLog().log(5, "setTreatmentUpdatesPending() called with at least one null parameter");
		}
	}
	
	/**
	 * Mark the TreatmentDO in the campaign being constructed for import according to whether updates are pending (which is what we use the 'RealVersion' field for).
	 * If updates are pending, set the version to be one less than that of the treatment in the target system, otherwise set it to the same version.
	 * 
	 * @param campaignTreatment
	 * @param targetSystemTreatment
	 * @param updatesPending
	 * 
	 * @throws ApplicationException
	 */
	private void markTreatmentUpdatePending(TreatmentDO campaignTreatment, TreatmentDO targetSystemTreatment, boolean updatesPending) throws ApplicationException
	{
		if ((campaignTreatment != null) && (targetSystemTreatment != null))
		{
			long targetSystemTreatmentVersionNumber = targetSystemTreatment.getRealVersion();
			
			// A version below 2 is only logged, once, and not rejected. With a pending update,
			// version 1 becomes 0 here.
			if (targetSystemTreatmentVersionNumber < 2)
			{
				String fullPath = _xmlHandler.getFullPathAndName(targetSystemTreatment, null);

				StringBuffer buf = new StringBuffer("For TreatmentDO <");
				buf.append(fullPath);
				buf.append("> realVersion is <");
				buf.append(targetSystemTreatmentVersionNumber);
				buf.append(">");

				getLog().logOneTime(5, buf.toString());
			}

			// The campaign treatment copies the target's version, or one less when updates are
			// pending. For example, target version 7 gives 7, or 6 when pending.
			long newCampaignTreatmentVersionNumber = targetSystemTreatmentVersionNumber;
			
			if (updatesPending)
			{
				// Make the TreatmentDO look like it has updates pending.
				newCampaignTreatmentVersionNumber--;
			}

			campaignTreatment.setRealVersion(newCampaignTreatmentVersionNumber);
		}
	}
	
	private BaseDO updateUserRolesAndOwnerToFlow(BaseDO containingDO, BaseDO templateDO, BaseDO targetDO, String importMode) throws ApplicationException
	{
		BaseDO updated = targetDO;
		
		// Roles and owner are updated only for a flow inside a campaign, and only in "New" or
		// "Replace" mode, compared case-insensitively.
		if ((containingDO instanceof CampaignDO) && (templateDO instanceof FlowDO) && (targetDO instanceof FlowDO) &&
			("New".equalsIgnoreCase(importMode) || "Replace".equalsIgnoreCase(importMode)))
		{
			updated = getAPISession().updateUserRolesAndOwnerToFlow(containingDO, templateDO, targetDO);
		}
		
		return targetDO;
	}
	
	/**
	 * Return the names of the nodes attached to the output of the named node,
	 * as recorded in the import properties of that node.
	 * 
	 * @param nodeName
	 * 
	 * @return
	 */
	private List<String> findOutputNodeNames(String nodeName)
	{
		// Stays null when nodeName is null or no diagram node has that name. It is an empty list
		// when the node is found but records no outputs.
		List<String> outputNodeNames = null;
		
		if (nodeName != null)
		{
			Node dataDONode;
			boolean isADiagramNode;
			// Every entry is scanned, with no early exit. If several diagram nodes share the name,
			// the list of the last one found replaces earlier ones.
			for (int dataDOIndex = 0; dataDOIndex < getLength(); dataDOIndex++)
        	{
				dataDONode = get(dataDOIndex);
				isADiagramNode = _xmlHandler.isADiagramNodeNode(dataDONode);
				if (isADiagramNode)
				{
					// Get the name of the current NodeDataDO represented by this node.
					String thisNodeName = _xmlHandler.findDataDONameFromNode(dataDONode);
					
					// Is this node one we are searching for?
					if (nodeName.equals(thisNodeName))
					{
						// Found the nodeName search target.
						// Now we collect the list of destinations for this node from its import properties.
						outputNodeNames = new ArrayList<String>();
						ImportProperties thisNodeImportProperties = getImportProperties(dataDONode);
						
						List outputNodeNamesFromProperties = thisNodeImportProperties.getOutputNodeNames();
						if (outputNodeNamesFromProperties != null)
						{
							Iterator it = outputNodeNamesFromProperties.iterator();
							while (it.hasNext())
							{
								Object obj = it.next();
								// Non-String entries are skipped. Trimmed duplicates are added
								// only once.
								if (obj instanceof String)
								{
									String thisString = ((String )obj).trim();
									if (!outputNodeNames.contains(thisString))
									{
										outputNodeNames.add(thisString);
									}
								}
							}
						}
					}
				}
			}
		}
		
		return outputNodeNames;
	}

	/**
	 * Set the input Nodes on the NodeDataDO.
	 * We set either the specified list of input names if they are non-empty, or the root node.
	 * 
	 * @param containingDO
	 * @param node
	 * @param inputNames
	 * 
	 * @throws ApplicationException
	 */
	private void setDiagramNodeInputIds(BaseDO containingDO, BaseDO node, List inputNames) throws ApplicationException
	{
		if (node instanceof NodeDataDO)
		{
			// Sanitize parameter.
			if (inputNames == null)
			{
				inputNames = new ArrayList();
			}
			
			// Extract non-zero-length strings into a list.
			List<String> cleanNames = new ArrayList<String>();
			// Non-String, empty and whitespace-only names are dropped. If none remain, the node is
			// wired to the root node.
			for (Object o : inputNames)
			{
				if (o instanceof String)
				{
					String s = ((String )o).trim();
					if (s.length() > 0)
					{
						cleanNames.add(s.trim());
					}
				}
			}
			
	    	List<String> inputIds = new ArrayList<String>();
			
	    	// If there are no inputs defined we use the root node.
			if (cleanNames.size() == 0)
			{
	    		// The root id is fetched once and then reused for every later call on this
	    		// instance, whatever containingDO is passed.
	    		if (_rootNodeId == null)
	    		{
	    			_rootNodeId = getAPISession().getRootNodeId(containingDO);
		    	}
	    		inputIds.add(_rootNodeId);				
			}
			else
			{
				if (_nodeNameToIdMap == null)
				{
					_nodeNameToIdMap = new HashMap<String, String>();
				}
				for (String inputName : cleanNames)
				{
					// Name-to-id results are cached for the life of this instance, so a name
					// resolved once is not looked up again.
					String inputId = _nodeNameToIdMap.get(inputName);
					if (inputId == null)
					{
						NodeDataDO nodeDataDO = getAPISession().findNodeDataDO(containingDO, inputName);
						if (nodeDataDO == null)
						{
							String msg = "Failed to find input node " + inputName;
							// A missing input aborts before setInputNodes, so the node keeps its
							// previous inputs.
							throw new ApplicationException(msg);
						}
						inputId = nodeDataDO.getNodeId();
						_nodeNameToIdMap.put(inputName, inputId);
					}
					inputIds.add(inputId);
				}
			}

			((NodeDataDO )node).setInputNodes(inputIds);
		}
	}

	/**
	 * Replaces the dummy names of the diagram nodes in the containing DO by their real names.
	 * 
	 * @param containingDO
	 * 
	 * @throws ApplicationException
	 */
	private void setDummyNodeNamesReal(BaseDO containingDO) throws ApplicationException
	{
		if (containingDO != null)
		{
			List<NodeDataDO> nodeDataDOs = _apiSession.getAllNodeData(containingDO);
			
			for (NodeDataDO nodeDataDO : nodeDataDOs)
			{
				if (useDummyName(nodeDataDO))
				{
					String currentName = nodeDataDO.getNodeName();
					String newName = getRealNodeName(currentName);
					// getRealNodeName returns null for a name that is not a dummy from this run.
					// Such nodes, and nodes already holding their real name, are skipped.
					if ((newName != null) && (!newName.equals(currentName)))
					{
						_apiSession.updateDiagramNodeName(containingDO, nodeDataDO.getNodeId(), newName);
					}
				}
			}
		}
	}

	/**
	 * Clears the data descriptor id of all marketing cells in the containing DO.
	 * 
	 * @param containingDO
	 * 
	 * @throws ApplicationException
	 */
	private void clearAllDataDescriptorID(BaseDO containingDO) throws ApplicationException
	{
		if (containingDO != null)
		{
			List<MarketingCellNodeDataDO> cells = _apiSession.getAllMarketingCells(containingDO);
			for (MarketingCellNodeDataDO cell : cells)
			{
				String dataDescriptorId = cell.getDataDescriptorId();
				// Only cells that carry an id are changed, so cells without one cause no API
				// update.
				if (dataDescriptorId != null)
				{
					// Clear the ID from the in memory NodeDataDO
					cell.setDataDescriptorId(null);
					
					// Update the diagram in the API
					_apiSession.updateDiagramNode(containingDO, (NodeDataDO )cell);
				}
			}
		}
	}

	/**
	 * Only response nodes use dummy names.
	 */
	private boolean useDummyName(NodeDataDO nodeDataDO)
	{
		boolean useDummy = false;
		
		if (nodeDataDO instanceof ResponseNodeDataDO)
		{
			useDummy = true;
		}
		
		return useDummy;
	}
	
	/**
	 * Gives the node a dummy name, if its kind uses one.
	 * 
	 * @param baseDO
	 * 
	 * @throws ApplicationException
	 */
	private void setDummyNodeName(BaseDO baseDO) throws ApplicationException
	{
		setDummyNodeName(null, baseDO);
	}
	
	/**
	 * Gives the node a dummy name, if its kind uses one, and updates it in the containing DO if that is given.
	 * 
	 * @param containingDO
	 * @param baseDO
	 * 
	 * @throws ApplicationException
	 */
	private void setDummyNodeName(BaseDO containingDO, BaseDO baseDO) throws ApplicationException
	{
		if (baseDO instanceof NodeDataDO)
		{
			NodeDataDO nodeDataDO = (NodeDataDO )baseDO;
			
			if (useDummyName(nodeDataDO))
			{
				String thisNodeName = nodeDataDO.getNodeName();
				
				// A dummy name is assigned only when the current name has no mapping yet. A node
				// whose real name is already mapped keeps its name.
				NodeNameMapping test = getNodeNameMappingFromReal(thisNodeName);
				if (test == null)
				{
					String dummyNodeName = getDummyNodeName(nodeDataDO);
					nodeDataDO.setNodeName(dummyNodeName);
					
					// Update the node name in the API object
					if (containingDO != null)
					{
						String nodeID = nodeDataDO.getNodeId();
						_apiSession.updateDiagramNodeName(containingDO, nodeID, dummyNodeName);
					}
				}
			}
		}
	}
	
	/***
	 * getDummyNodeName(NodeDataDo nodeDataDO) - Given a NodeDataDO this will return a dummy node name.
	 * Dummy node name is consistent for the same node name within one run.
	 * 
	 * @param nodeDataDO - node DO to get dummy name for.
	 * 
	 * @return dummy name
	 */
	private String getDummyNodeName(NodeDataDO nodeDataDO) throws ApplicationException
	{
		String dummyName = null;
		
		if (useDummyName(nodeDataDO))
		{			
			dummyName = getDummyNodeName(nodeDataDO.getNodeName()); 
		}
		
		return dummyName;
	}

	/***
	 * getDummyNodeName(String realName) - Given a Node name this will return a dummy node name.
	 * Dummy node name is consistent for the same realName within one run.
	 * 
	 * @param realName - name to get dummy name for.
	 * 
	 * @return dummy name
	 */
	private String getDummyNodeName(String realName) throws ApplicationException
	{
		String dummyName = null;
		
		if (realName != null)
		{
			NodeNameMapping mapping = getNodeNameMappingFromReal(realName);
			if (mapping == null)
			{
				// Mappings are created on first request, one per real name. Later requests for the
				// same name return the same dummy for the rest of the run.
				mapping = new NodeNameMapping(realName);
				getNodeNameMappings().add(mapping);
			}
			
			dummyName = mapping.getDummyName();
		}

		return dummyName;
	}

	/***
	 * getRealNodeName(String dummyName) - given a dummy node name determine a real node name.  Suitable for
	 * converting dummy names previously generated within this run back to real names.
	 * 
	 * @param dummyName - dummy name to be converted to a real name.
	 * 
	 * @return real name
	 */
	private String getRealNodeName(String dummyName) throws ApplicationException
	{
		String realName = null;
		
		if (dummyName != null)
		{
			NodeNameMapping mapping = getNodeNameMappingFromDummy(dummyName);
			if (mapping != null)
			{				
				realName = mapping.getRealName();
			}
		}
		
		return realName;
	}
	
	/***
	 * getNodeNameMappingFromReal(String realName)- Given a realName find the appropriate mapping.  Returns
	 * the mapping if found else null.
	 * 
	 * @param realName - real node name
	 * 
	 * @return NodeNameMapping  or null if not available. 
	 */
	private NodeNameMapping getNodeNameMappingFromReal(String realName)
	{	
		NodeNameMapping found = null;
		
		if (realName != null)
		{
			List<NodeNameMapping> mappings = getNodeNameMappings();
			NodeNameMapping mapping = null;
			
			Iterator iterator = mappings.iterator();
			while(iterator.hasNext())
			{
				mapping = (NodeNameMapping )iterator.next();
				if ((mapping != null) && (realName.equals(mapping._realName)))
				{
					found = mapping;
					break;
				}
			}
		}
		
		return found;
	}
	
	/***
	 * getNodeNameMappingFromDummy(String dummyName)- Given a dummyName find the appropriate mapping.  Returns
	 * the mapping if found else null.
	 * 
	 * @param dummyName - dummy node name
	 * 
	 * @return NodeNameMapping  or null if not available. 
	 */
	private NodeNameMapping getNodeNameMappingFromDummy(String dummyName)
	{	
		NodeNameMapping found = null;
		
		if (dummyName != null)
		{
			List<NodeNameMapping> mappings = getNodeNameMappings();
			NodeNameMapping mapping = null;
			
			Iterator iterator = mappings.iterator();
			while(iterator.hasNext())
			{
				mapping = (NodeNameMapping )iterator.next();
				if ((mapping != null) && (dummyName.equals(mapping._dummyName)))
				{
					found = mapping;
					break;
				}
			}
		}
		
		return found;
	}
	
	/***
	 * getNodeNameMappings() - lazy loading construction to retrieve all known mappings.
	 * 
	 * @return List of all existing node name mappings.
	 */
	private List<NodeNameMapping> getNodeNameMappings()
	{
		if (_nodeNameMappings == null)
		{
			_nodeNameMappings = new ArrayList<NodeNameMapping>();
		}
		
		return _nodeNameMappings;
	}
	
	private class NodeNameMapping
	{
		private NodeNameMapping()
		{
			super();
		}
	
		/***
		 * NodeNameMapping(String realName) - Build mapping and create dummy name. Dummy name
		 * will be a random name made from the real name. Both data members
		 * must have values. 
		 * 
		 * @param realName - real node name.
		 * 
		 * @throws ApplicationException
		 */
		public NodeNameMapping(String realName) throws ApplicationException
		{
			// Whitespace-only names throw here, although getDummyNodeName(String) checks only for
			// null.
			if ((realName == null) || (realName.trim().length() == 0))
			{
				throw new ApplicationException("realName not defined");
			}
			
			_realName = realName;
			
			// set dummy name to a random string between 15 and 30 characters
			String dummyName = ClassTester.getRandomName(realName, 15, 30);
			
			_dummyName = dummyName;
		}
		
		/***
		 * getRealName() - access to the real name string.
		 * 
		 * @return real node name
		 */
		public String getRealName()
		{
			return _realName;
		}
		
		/***
		 * getDummyName() - access dummy node name.
		 * 
		 * @return dummy node name
		 */
		public String getDummyName()
		{
			return _dummyName;
		}


		/***
		 * equals(Object obj) - determine if the specified NodeNameMapping is the same as this. In this case the assumption is that the mappings have unique real names so both the other and this must simply have the
		 * same realName for this to have the same value.
		 * 
		 * @param obj - NodeNameMapping to compare against this.
		 * 
		 * @return true if both are same realnames else false.
		 */
		@Override public boolean equals(Object obj)
		{
			boolean isEqual = false;
			
			// If the other is valid and our realName is set
			if ((obj instanceof NodeNameMapping) && (_realName != null))
			{
				NodeNameMapping other = (NodeNameMapping )obj;
				
	   			isEqual = _realName.equals(other._realName);
			}
			
	   		return isEqual;
		}
		
		private String _realName = null;  // unique node name for node
		private String _dummyName = null; // holder for random string name after its first generated
	}
		

	/**
	 * Created on first use by getNodeNameMappings. Entries are never removed, so each lookup is a
	 * linear scan.
	 */
	private List<NodeNameMapping> _nodeNameMappings = null;   // lazy loading holder to maintain a list of node name mappings
}
