package com.ralnoro.analytics.crm.auxdataio.importing;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.api.APISession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Applies the import of one group of root-level XML nodes through the API session. The first entry
 * of _rootLevelDOs is always treated as the containing object, and every later entry is looked up
 * and updated inside it, so the order of that list matters.
 */
public class LogicalUnit extends Loggable implements NodeList {
	/** 
	 * The passed XML is comprised the passed of the objects corresponding to one or more CM or LI/DI
	 * definitions. The _rootLevelDOs list identifies all of the DO objects that have to have actions 
	 * performed with regards to them.
	 */
	private List<Node> _rootLevelDOs = new ArrayList<Node>();
	
	/**
	 * The XML nodes of the diagram nodes, searched when matching cells by their
	 * original node ID.
	 */
	private List _diagramNodeList = new ArrayList();
	
	/**
	 * This is the variable that is used to store the top level object in order
	 * to maintain any changes to it since its last root-level update.
	 */
	private BaseDO _topLevelDO = null;
	
	/**
	 * Data member to hold the XML handler used to recover the objects.
	 */
	private XMLHandler _xmlHandler = null;
	
	/**
	 * Data member to hold the API session that will do the work.
	 */
	private APISession _apiSession = null;

	
	
	/**
	 * This is the list of global calculated data items that are used throughout this
	 * import/export process.
	 */
	List _calcDataItemList = null;

	
	
	
	
	/**
	 * In the case when the node defines a split node, it has to handle the case where
	 * the association between the line items and the split on nodes need to be retained.
	 * 
	 * @param containingDO				the data object that will contain the split node to create.
	 * @param	node							the XML node holding the split node.
	 * 
	 * @return the substitution update information, if any exists, otherwise null.
	 * 
	 * @throws ApplicationException
	 */
	private String instantiateSplitNode(BaseDO containingDO, Node node) throws ApplicationException {
		String report = null;
		
		// Process the source node first.
					// Access the mappings from the old cell group names to the new 
					// cell group names.
		HashMap cellGroupMappings = getSplitCellGroupNameMappings(node);
							
		String objectName = _xmlHandler.findTagValue(node, "Name", null);		


							// Make an instance of the object using the XML template.
		BaseDO baseDO = _xmlHandler.processNode(null, node, objectName, null);

							// Reset all shared definitions so that the right objects are referenced.
		_xmlHandler.setAllSharedDefinitionInfoNull(baseDO);

		SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) baseDO;
		String nodeName = splitNodeDataDO.getNodeName();
		String splitType = splitNodeDataDO.getSplitType();
		
		String splitOnNodeName = null;
		boolean resetSplitType = false;

		// A split on "dataItem" or "previousNode" is first created as a "counts" split. The
		// original type, node name and selected criteria are kept so that setSplitOn can reapply
		// them once the node exists in the containing DO. A null split type throws here.
		if (splitType.equals("dataItem")
			|| splitType.equals("previousNode")) {
			splitNodeDataDO.setSplitType("counts");
			splitOnNodeName = splitNodeDataDO.getSelectedSplitCriteria();
			resetSplitType = true;
		}
		
		List oldLineItems = splitNodeDataDO.getLineItems();
		List oldCellIDs = new ArrayList();

						// Make temporary copies of the cell IDs and group names which are
						// later hidden and then re-inserted once the DO is bound to the
						// repository.
		for(int i = 0; i < oldLineItems.size(); i++) {
			// Cell IDs are cleared on the template line items before creation. They are kept by
			// index in oldCellIDs, so position i there must stay paired with line item i for the
			// substitutions made further down.
			SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) oldLineItems.get(i);
			
			String cellID = snlido.getCellId();
			oldCellIDs.add(cellID);
			snlido.setCellId(null);

			String groupName = snlido.getGroupName();
			
			// Group names found in the mapping are replaced by the imported cell names. Names with
			// no mapping are left as they are.
			if(groupName != null) {
				Object mapping = cellGroupMappings.get(groupName);
				if(mapping != null) {
					String cellName = (String) mapping;
					snlido.setGroupName(cellName);				
				}
			}
		}
		
		
							// If the object is a contained object, then incorporate it that way.
		ImportProperties importProperties = getImportProperties(node);
		splitNodeDataDO = (SplitNodeDataDO) createContainedDO(containingDO, splitNodeDataDO, importProperties);
		
		// The source passed to setSplitOn is the template (baseDO), not the created node. The
		// created node is replaced by whatever the API returns.
		if(resetSplitType) {
			// Reset the splitOn settings.
			SplitNodeDataDO sourceDO = (SplitNodeDataDO) baseDO;
			splitNodeDataDO = _apiSession.setSplitOn(containingDO, sourceDO, splitType, nodeName, splitOnNodeName, _calcDataItemList);
		}
		
		// The next thing to do is to copy over all the information into the new values that
		// were stored in the old objects.
		List newLineItems = splitNodeDataDO.getLineItems();

		// Items are paired by index, and pairing stops at the shorter list. Any extra items on
		// either side are left untouched. Setting -1 marks the actual count and percent as
		// cleared.
		for(int i = 0; i < newLineItems.size() && i < oldLineItems.size(); i++) {
			SplitNodeLineItemDO oldLineItem = (SplitNodeLineItemDO) oldLineItems.get(i);
			SplitNodeLineItemDO newLineItem = (SplitNodeLineItemDO) newLineItems.get(i);

			// Clear the actual counts and percents.
			newLineItem.setActualCount(-1L);
			newLineItem.setActualPercent(-1D);
	
			String groupName = oldLineItem.getGroupName();
			newLineItem.setGroupName(groupName);
		}

		// Cell IDs are read from the version returned by this update. The items built before the
		// update carry no cell IDs.
		splitNodeDataDO = (SplitNodeDataDO) _apiSession.updateDiagramNode(containingDO, splitNodeDataDO);
		boolean updateCellIdToLineItems = false;

		// Fill out the substitution table with the cell ID mappings.
		newLineItems = splitNodeDataDO.getLineItems();

		for(int i = 0; i < newLineItems.size() && i < oldLineItems.size(); i++) {
			
			SplitNodeLineItemDO oldLineItem = (SplitNodeLineItemDO) oldLineItems.get(i);
			SplitNodeLineItemDO newLineItem = (SplitNodeLineItemDO) newLineItems.get(i);

			String testCellId = newLineItem.getCellId();
			// Where no cell ID was assigned, the cell is found by group name and its node ID is
			// written back. This sets the flag that triggers the second update below.
			if(testCellId == null) {
				String testCellName = newLineItem.getGroupName();
				CellNodeDataDO	cellNodeDataDO = 
					(CellNodeDataDO) _apiSession.findNodeDataDO(containingDO, testCellName);
				testCellId = cellNodeDataDO.getNodeId();
				newLineItem.setCellId(testCellId);
				updateCellIdToLineItems = true;
			}

			String oldCellName = oldLineItem.getGroupName();
			String newCellName = newLineItem.getGroupName();

			// The old name is the template name after the remapping above. On a mismatch the
			// message is logged at level 2 and the template name wins.
			if(!(oldCellName.equals(newCellName))) {
				String msg = 
					"LogicalUnit.instantiateSplitNode() - New cell name is <"
					+ newCellName
					+ "> doese not match old cell name <"
					+ oldCellName
					+ ">";
				getLog().log(2, msg);
				newLineItem.setGroupName(oldCellName);
			}
				

								// Add this change to the substitution table.
			if(oldCellIDs.get(i) != null) {
				String oldCellID = (String) oldCellIDs.get(i);
				String newCellID = newLineItem.getCellId();
				setSubstitution(oldCellID, newCellID);
			}
		}
		
		if(updateCellIdToLineItems) {
			splitNodeDataDO = (SplitNodeDataDO) _apiSession.updateDiagramNode(containingDO, splitNodeDataDO);				
		}
				
				
		return report;
	}

	
	
	
	/**
	 * This method does the work of finding any matches for the objects passed in the
	 * XML, against any existing objects and having made that failure makes the update
	 * calls to update the repository.
	 * 
	 * @return any substitution report to display to the user.
	 * @throws ApplicationException
	 */
	public String actionUpdates() throws ApplicationException {
				// Create a list of corresponding booleans.
		List containsUpdatesList = new ArrayList();
		
		boolean anyUpdates = false;
		
		// First pass: the update flag for every root node is decided before any repository call.
		// This means the second pass works from a fixed list, indexed the same way as
		// _rootLevelDOs.
		for(int dataDOIndex = 0; dataDOIndex < _rootLevelDOs.size(); dataDOIndex++) {
			Node node = _rootLevelDOs.get(dataDOIndex);
			getImportProperties(node);
			
			boolean containsUpdate = containsUpdate(node);
			
			if(containsUpdate) {
				anyUpdates = true;
			}
			
			containsUpdatesList.add(new Boolean(containsUpdate));
		}
		
				// Return if there are no updates to action.
		if(!anyUpdates) {
			// When no root node holds an update, nothing is written and null is returned.
			return null;
		}
				
		
		BaseDO containingDO = null;
		

		for(int dataDOIndex = 0; dataDOIndex < _rootLevelDOs.size(); dataDOIndex++) {
			Node node = _rootLevelDOs.get(dataDOIndex);
			ImportProperties importProperties = getImportProperties(node);
			boolean moveDiagramNodePosition = false;

			boolean isADiagramNode = importProperties.getIsADiagramNode();
			List amendableValues = importProperties.getAmendableValues();
			
			String importMode = importProperties.getImportMode();

										// Determine up front if updating a diagram node positioning info
										// is required.
			if(isADiagramNode && amendableValues != null) {
				if(amendableValues.contains("X") || amendableValues.contains("Y")) {
					moveDiagramNodePosition = true;
				}
			}
			
										// Determine if the object contains any updates that should be
										// made.
			boolean containsUpdate = ((Boolean) containsUpdatesList.get(dataDOIndex)).booleanValue();
										
			boolean isContainingDO = dataDOIndex == 0;
			BaseDO thisBaseDO = null;
			String objectName = null;
			String objectID = null;
			BaseDO templateDO = null;
			
			// The containing entry always builds its template, even without updates, because the
			// template is needed to locate the containing DO for every later entry.
			if(isContainingDO || containsUpdate) {
				objectName = _xmlHandler.findDataDONameFromNode(node);
				objectID = _xmlHandler.findTagValue(node, "Id", null);		
							
							// Make an instance of the object using the XML template.
				templateDO = _xmlHandler.processNode(null, node, objectName, null);
			}
							
			
										// Determine if ID takes precedence in determining the object to
										// use.
			String className = null;
			// Matching by ID applies only in "Amend" mode with a non-empty Id. Otherwise objects
			// are matched by name and ci object type.
			boolean idTakesPrecedence = 
				importMode.equals("Amend")
				&& ((objectID != null) && (objectID.length() > 0));
			
			if(isContainingDO) {
				// A TreatmentDO already held in _topLevelDO from an earlier call is reused.
				// Otherwise only the first loaded result is used, and only if it is a TreatmentDO.
				if (templateDO instanceof TreatmentDO) {							
										// Check if the passed treatment is already loaded.
					if (	(_topLevelDO != null)
							&& (_topLevelDO instanceof TreatmentDO)) {
						containingDO = _topLevelDO;
					} else {
						boolean useId = 
							((TreatmentDO) templateDO).getId() != null;
										// Find the containing treatment definition
										// and use that as the containing object.
						List dos = 
							_apiSession.loadContainingDO(
									(TreatmentDO) templateDO, 
									useId);		
						if(dos.size() > 0) {
							if(dos.get(0) instanceof TreatmentDO) {
								containingDO = (TreatmentDO) dos.get(0);
							}
						}					
					}
				} else {
					containingDO = _apiSession.getContainingDO(templateDO, idTakesPrecedence);
				}
				
										// If that's not found, then try locating by shared definition
										// and name.
				if(containingDO == null) {
					// The fallback lookup by shared definition name is tried only for folder-based
					// definitions. If it also fails, containingDO stays null for all later
					// entries.
					if(_xmlHandler.isAFolderBasedDefinitionDoNode(templateDO)) {
										// Try finding a shared definition of this name.
						containingDO = _apiSession.getDefintition(templateDO, false);
					}
				}
				
				thisBaseDO = containingDO;
			} else if(containsUpdate) {
								// Extract the name and see if we can locate the object.
				className = node.getNodeName();
				String id = null;
				String ciObjectType = null;
				
				// With an ID, the search matches by ID alone. Without one, it matches by name,
				// class and ci object type.
				if(idTakesPrecedence) {
										// Extract the ID. Assume we will match by ID.
					id = _xmlHandler.findTagValue(node, "Id", null);
				} else {
					ciObjectType = _xmlHandler.findCiObjectType(node);
				}
				
									// Search for a match.
				SearchOrLoadDefinition search = 
					new SearchOrLoadDefinition(objectName, className, ciObjectType, null, id);

									// If this search fails, don't accept it as an error condition.
				thisBaseDO = _apiSession.getContainedDO(containingDO, search);
			}
			
								// He we do the updates. All updates are handled through the API
								// to maintain integrity.
			if(containsUpdate) {
										// Do any global substitutions to deal with shared definitions
										// or calc data items which are referenced by name.
				boolean changed = doGlobalCalcItemSubstitutionsByName(containingDO, templateDO, thisBaseDO);				
	
					// Fix up any links to contained reports.
				changed |= doReportLinkNodeDataDOSubstitutions(templateDO, thisBaseDO);
	
				// Fix up any LinkNodeDataDO substitutions.
				changed |= doLinkNodeDataDOSubstitutions(node, templateDO, thisBaseDO);
													
				mapChanges(node, templateDO, thisBaseDO);
				
				if(	(thisBaseDO instanceof CommunicationDefinitionDO)
					|| (thisBaseDO instanceof ReplyDefinitionDO)) {
					// Responses are fixed up after mapping, so they reflect the amended values.
					_apiSession.fixUpResponses(thisBaseDO);					
				}			
				
				if(isContainingDO) {						// This is a top level object. It will take some
															// API call to do the update on the updated information.
					if(thisBaseDO instanceof CampaignDO) {
						// For campaigns and flows, the DO returned by the API becomes _topLevelDO,
						// so later calls see the saved version.
						BaseDO newDO = 
							_apiSession.updateCampaign((CampaignDO) thisBaseDO, idTakesPrecedence);
						_topLevelDO = newDO;
					} else if(thisBaseDO instanceof FlowDO) {
						BaseDO newDO = 
							_apiSession.updateFlow((FlowDO) thisBaseDO, idTakesPrecedence);
						_topLevelDO = newDO;
					} else if(	(thisBaseDO instanceof CampaignDefinitionDO)
							|| (thisBaseDO instanceof CustomNodeDefinitionDO)
							|| (thisBaseDO instanceof CommunicationDefinitionDO)
							|| (thisBaseDO instanceof ExportDefinitionDO)
							|| (thisBaseDO instanceof FieldInfoGroupDO)
							|| (thisBaseDO instanceof ProcessDO)
							|| (thisBaseDO instanceof ResponseListItemDO)
							|| (thisBaseDO instanceof SeedListDO)
							|| (thisBaseDO instanceof TreatmentDO)) {
										// We can only expect to have one top level DO to be written
										// back to the repository unless it matches the previous top
										// level DO that was saved.
						String topLevelClassName = _topLevelDO.getClass().getName();
						String toSaveClassName = thisBaseDO.getClass().getName();

						if(!topLevelClassName.equals(toSaveClassName)) {
							String msg = "Expecting to save class <"
										+ topLevelClassName
										+ "> but found <"
										+ toSaveClassName
										+ ">";
							throw new ApplicationException(msg);
						}
										// Keep it as the top level object.
						_topLevelDO = thisBaseDO;
					} else {
						String msg = "Unexpected containing class of type<"
							+ thisBaseDO.getClass().getName()
							+ ">";
						throw new ApplicationException(msg);												
					}
				} else if(thisBaseDO instanceof NodeDataDO) {		// This is a diagram node.
										// This sequence works for all node types including
										// LinkNodeDataDOs
										// Update the object and get the updated version;
										// a LinkNodeDataDO then also has its cell set.
					NodeDataDO nodeDataDO = _apiSession.updateDiagramNode(containingDO, (NodeDataDO) thisBaseDO);
					if(nodeDataDO instanceof LinkNodeDataDO) {
						nodeDataDO = _apiSession.setLinkNodeCell(containingDO, (LinkNodeDataDO) nodeDataDO);
					}
		
					String nodeName = nodeDataDO.getNodeName();
				
																// If the XML contained info on this node then it will
																// be moved here.
					if(moveDiagramNodePosition) {
						// The position is taken from the mapped thisBaseDO, which holds the
						// imported X and Y, not from the version the API returned.
						int x = ((NodeDataDO) thisBaseDO).getX();
						int y = ((NodeDataDO) thisBaseDO).getY();
															// Reset its x, y positions.
						nodeDataDO = _apiSession.updateDiagramNodePosition(containingDO, nodeName, x, y);
					}
																
																// Here do the requested link-outs, after
																// the position moves.
					if(importProperties.hasOutputsToExistingNodes()) {
						// Links to existing nodes are added by node name, after any position move.
						List outputNodeNames = importProperties.getOuputNodesAlreadyThere();
							for(int i = 0; i < outputNodeNames.size(); i++) {
								String outputNodeName = (String) outputNodeNames.get(i);
								_apiSession.addNodeLink(containingDO, nodeName, outputNodeName);
							}
					}								
				}
			}
			
								// End  if(containsUpdate) {
		}

		// Always returns null, including after updates.
		return null;
	}
	
	
	
	
	
	
	/**
	 * Recursively copies amendable values from templateDO onto targetDO, following the XML node
	 * tree. It descends only into children for which containsUpdate is true.
	 */
	private void mapChanges(Node node, BaseDO templateDO, BaseDO targetDO) throws ApplicationException {
		ImportProperties importProperties = getImportProperties(node);
		List amendableValues = importProperties.getAmendableValues(templateDO);

		// Map over the simple, non-list values that can be amended.
		if(amendableValues != null) {

				for(int i = 0; i < amendableValues.size(); i++) {
								// Make sure this is not an unsupported
								// treatment reference to a contact cell.
					if(i == 0 && (templateDO instanceof TreatmentDO)) {
						_apiSession.assertNotExternalTreatments();
					}
					
								// Amend the value.
					String valueName = (String) amendableValues.get(i);
					
					// Values the target cannot set are skipped without error.
					if(_xmlHandler.memberCanBeSet(targetDO, valueName)) {
						_xmlHandler.copyValue(valueName, templateDO, targetDO);
					}
				}
		}

								// Now look at the child nodes,  as the only
								// nested objects are List objects and contained
								// objects that have not been flattened.
		if(node.hasChildNodes()) {
			NodeList childNodes = node.getChildNodes();
			
						// Iterate over the child nodes and map their values.
						// The child nodes can be contained DO objects or list
						// nodes.
			for(int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
				Node childNode = childNodes.item(nodeIndex);
				
				if(containsUpdate(childNode)) {
										// Map the node values.
					ImportProperties childProperties = getImportProperties(childNode);

					if(childProperties.getIsList()) {
						String listName = childNode.getNodeName();
						
										// Get the candidate template list.
						List childTemplateList = 
							_xmlHandler.recoverContainedList(templateDO, listName);
						
										


										// Get the existing list from the object being considered to be modified.
						List targetList = _xmlHandler.recoverContainedList(targetDO, listName);
								

								// Expand the List to support the upcoming replacements.
								// This used the List position attribute. Except that this
								// number can be greater than the number of values already in the
								// list by one (in case of a List add operation). The upper end of the
								// list has to be extended. In order to do this, it makes
								// sure not to create a List position that is too large by one.

						NodeList listMemberNodes = childNode.getChildNodes();
						
							// The list member nodes only occupy their position on the items that
							// have to be changed
						int templateListPos = 0;
															
						for(int childListIndex = 0; childListIndex < listMemberNodes.getLength(); childListIndex++) {

							Node listMemberNode = listMemberNodes.item(childListIndex);

							// Check if the node is an element node, or else skip it.
							if(listMemberNode.getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							
							ImportProperties listMemberProperties = getImportProperties(listMemberNode);
				
							if (listMemberProperties == null) {
								continue;
							}	
							
							// listPos is 1-based and may be at most one past the end, which
							// appends a member. With 3 members, position 4 appends and position 5
							// throws.
							int listPos = listMemberProperties.getListPos();
															
										// Fetch the template DO that matches this list member.
							BaseDO listMemberTemplateDO = (BaseDO) childTemplateList.get(templateListPos++);
									
										// Check for a huge gap in the list assignment.
							if(listPos > targetList.size() + 1) {
								String msg = 
									"An attempt has been made to insert an object "
									+ listMemberNode.getNodeName()
									+ " at list position "
									+ listPos
									+ " in a list that has " 
									+ targetList.size()
									+ " members.";
								throw new ApplicationException(msg);
							}
															
										// Create the needed number of items in the
										// list.
							_xmlHandler.populateListWithBaseDOs(targetList, listPos, listMemberTemplateDO);

							// Fetch the list member to be manipulated.
							// Note the position subtracts one. The list member node
							// position is defined as 1 based and the list as 0 based. 
							BaseDO listMemberTargetDO = (BaseDO) targetList.get(listPos - 1);

										// Finally do the mapping of this list member
										// to the new list member.
							mapChanges(listMemberNode, listMemberTemplateDO, listMemberTargetDO);
						}
										
										// Remove null values in the list.
						XMLHandler.removeNulls(targetList);

					} else {										// Node is expected to be a contained DO.
										
						String objectName = childNode.getNodeName();
						String objectClassName = null;
										// See if a concrete class name can be found.
						NamedNodeMap attribs = childNode.getAttributes();
						Node concreteClassNode = attribs.getNamedItem("ConcreteClass");
																			
						if(concreteClassNode != null) {
							String concreteClassName = concreteClassNode.getNodeValue();
							if(concreteClassName != null) {
								objectClassName = concreteClassName;
							}
						}
										// If a list position is carried, then mark that
										// forwards.
						int listPos = -1;
						ImportProperties listMemberProperties = getImportProperties(childNode);
				
						if (listMemberProperties != null) {
							listPos = listMemberProperties.getListPos();
						}
															
										// Fetch the contained object of the given name
										// and class from the template and from the
										// data object being modified.
						BaseDO childTemplateDO = 
							_xmlHandler.recoverContainedBaseDO(templateDO, objectClassName, objectName, listPos);
						BaseDO childTargetDO = 
							_xmlHandler.recoverContainedBaseDO(targetDO, objectClassName, objectName, listPos);
										
						// With no matching template child, the whole member is copied over by name
						// instead of being mapped field by field.
						if(childTemplateDO == null) {
							childTargetDO = null;
							_xmlHandler.copyValue(objectName, templateDO, targetDO);
						} else {
									// Map the childNode over.
							mapChanges(childNode, childTemplateDO, childTargetDO);
						}								
					}	
				}
			}
		}		
	}
	
	
	/**
	 * Checks if the node or any of its child nodes contain an update to any
	 * simple value or a value in any sub-object or sub-list of objects.
	 * 
	 * @param node		the XML node to test.
	 * 
	 * @return whether the node or any of its child nodes contains an update.
	 */
	private boolean containsUpdate(Node node) {
		// "Amend" marks an update. "Delete" does not, though children are still checked. Any other
		// mode counts only where it differs from the parent's mode, i.e. at the top of an added
		// subtree. A node without parent properties is not an update by itself.
		boolean doUpdate = false;

		ImportProperties importProperties = getImportProperties(node);
		
		if(importProperties != null) {
			String importMode = importProperties.getImportMode();
			if(importMode.equalsIgnoreCase("Amend")) {
				doUpdate = true;
			} else if(importMode.equalsIgnoreCase("Delete")) {
				// Do nothing. IE, no update should be done, a delete should
				// be done.
			} else {					// The import mode indicates that the current node
										// is being added. Test to see if the parent node is being
										// added. if not, then add this.
				ImportProperties parentImportProperties = importProperties.getParentProperties();
				
				if(parentImportProperties != null) {
					String parentImportMode = parentImportProperties.getImportMode();
					if(!parentImportMode.equalsIgnoreCase(importMode)) {
						doUpdate = true;
					}						
				}
			}
		}
		
		if(!doUpdate) {
						// This node's attributes do not indicate an update. Now see if
						// any of its child nodes does.
			if(node.hasChildNodes()) {
				NodeList childNodes = node.getChildNodes();
				
				for(int i = 0; i < childNodes.getLength(); i++) {
					Node child = childNodes.item(i);
					
					// The search stops at the first child that holds an update.
					doUpdate = containsUpdate(child);
					if(doUpdate) {
						return doUpdate;
					}
				}
			}
		}
		
		return doUpdate;
	}
	
	
	/**
	 * Used to track the split cell group name mappings.
	 * 
	 * @param node	the source node which may be a split node.
	 * 
	 * @return a map from the old group names to the cell names.
	 */
	private HashMap getSplitCellGroupNameMappings(Node node) {
		// Returns an empty map when the node is not a split node or has no line items.
		HashMap groupNameCellNameMap = new HashMap();
		
		ImportProperties importProperties = getImportProperties(node);
		boolean isASplitNode = importProperties.getIsASplitNode();
		
		if(isASplitNode) {
						// Extract the line items.
			Node lineItemsNode = _xmlHandler.findChildNode(node, "LineItems");
			
			
			if(lineItemsNode != null && lineItemsNode.hasChildNodes()) {
				NodeList childNodes = lineItemsNode.getChildNodes();
				
				for(int i = 0; i < childNodes.getLength(); i++) {
					Node child = childNodes.item(i);
					
					String groupName = 
						_xmlHandler.findTagValue(child, "GroupName", null);
					String cellID = 
						_xmlHandler.findTagValue(child, "CellId", null);
										
											// If the group name and cell ID are good, then try 
											// matching up the cell ID with 
											// a cell in the diagram node list.
					boolean found = false;
					
					// Both the group name and the cell ID are needed. The first cell node whose
					// original ID matches wins.
					if(groupName != null && cellID != null) {
						for(int testIndex = 0; testIndex < _diagramNodeList.size(); testIndex++) {
							Node testNode = (Node) _diagramNodeList.get(testIndex);
							ImportProperties testProperties = getImportProperties(testNode);
				
							if(testProperties.getIsACellNode()) {
								String testCellID = testProperties.getOriginalNodeID();
								if(cellID.equals(testCellID)) {								
											// Use element tagged with <Name> as the name of the node to
											// use.
									String cellName = 
										_xmlHandler.findDataDONameFromNode(testNode);
									groupNameCellNameMap.put(groupName, cellName);
									
										// Guard against this node being added as
										// it exists already.
									testProperties.setIsAutoGeneratedCell(true);
									found = true;
									break;
								}
							}
											
							if(found) {
								break;
							}
						}
					}						// End if(groupName != null ...
				}
			}
		}
		
		return groupNameCellNameMap;
	}
	
	
	/**
	 * Marks the referenced cells in the outbound process' nodes. This implements
	 * the concept that they are auto-generated and don't have to be imported.
	 * 
	 * @param	nodeDataDO	the process node to interrogate.
	 */
	private void markOutboundProcessNodeCellsAutogenerated(NodeDataDO nodeDataDO) throws ApplicationException {
		if (_xmlHandler.isOutboundProcessNode(nodeDataDO)) {
				// Mark the referenced cells as already existing. 
			markCodeNodeCellsAutogenerated((CodeNodeDataDO) nodeDataDO);
		}			
	}
	
	
	/**
	 * Marks the referenced cells from a custom node definition as autogenerated. This implements
	 * the concept that they are auto-generated and don't have to be imported.
	 * 
	 * @param nodeDataDO	the node data object to interrogate.
	 * 
	 * @throws ApplicationException
	 */
	private void markCustomNodeCellsAutogenerated(NodeDataDO nodeDataDO) throws ApplicationException {
		if(nodeDataDO instanceof CodeNodeDataDO) {
			CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO) nodeDataDO;
			if(codeNodeDataDO.isCustomNode()) {						
								// Call the standard method to mark this nodes cells.
				markCodeNodeCellsAutogenerated(codeNodeDataDO);
			}
		}
	}
		
		
	/**
	 * This method finds the cell names and cell ID's and marks them as being already
	 * defined.
	 * 
	 * @param	codeNodeDataDO	the data object to interrogate.
	 * 
	 * @throws ApplicationException.
	 */
	private void markCodeNodeCellsAutogenerated(CodeNodeDataDO codeNodeDataDO) throws ApplicationException {
		if(codeNodeDataDO != null) {
			List<CodeNodeLineItemDO> lineItemsOut = codeNodeDataDO.getOutputCellLineItems();
			if(lineItemsOut != null) {
				for(CodeNodeLineItemDO lineItem : lineItemsOut) {
					if(lineItem != null) {
						String cellName = lineItem.getCellName();
						// Blank or null cell names are skipped. The cell ID is passed on as it is.
						if(	cellName != null
							&& cellName.trim().length() > 0) {
							String cellId = lineItem.getCellId();
														
									// Find this cell in the top level list of diagram nodes, and mark
									// it as already created.
							boolean cellFoundAndUpdated = markCellInDiagramNodeListAutoGenerated(cellId);
														
							if(!cellFoundAndUpdated) {
								String msg = 
									"The cell <"
									+ cellName
									+ "> could not be found to be marked as auto-generated.";
								// A cell that cannot be found throws only in developer mode.
								// Otherwise it is logged at level 5 and the loop continues.
								if(ClassTester.isDeveloperMode()) {
									throw new ApplicationException(msg);
								} else {
									getLog().log(5, msg);
								}
							}
						}
					}
				}
			}
		}
	}		

}
