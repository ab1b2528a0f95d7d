package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.importing.error.ObjectNotFoundException;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class APISession extends Loggable {
	private SID _sid = null;
	private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
	private FieldInfoTagInterface _fieldInfoTagInterface = null;
	private TreatmentInterface _treatmentInterface = null;
	private InboundAssetsInterface _inboundAssets = null;

	private boolean _persistedOK = false;

	public boolean deleteTreatmentsByCode(String code) throws ApplicationException {
		boolean deleted = false;
		List treatmentsConcise = getTreatmentsConcise();
		if ((treatmentsConcise != null) && (code != null)) {
			for (Iterator it = treatmentsConcise.iterator(); it.hasNext();) {
				TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) it.next();
				String thisCode = concise.getCode();
				if (code.equals(thisCode)) {
					// This check runs only once a matching code is found, so a call that matches
					// nothing never triggers it.
					assertNotExternalTreatments();
					String id = concise.getId();
					concise.getFolder();
					try {
						_treatmentInterface.deleteTreatment(_sid, id);
					} catch (RemoteException e) {
						processDeleteException("Treatement id = " + id, e);
					}
					// This sits after the catch, so the id is marked released whenever
					// processDeleteException returns instead of throwing.
					markTreatmentReleased(id);
					deleted = true;
					// Only the first treatment with this code is deleted, even if several share
					// it.
					break;
				}
			}
		}
		return deleted;
	}

	public boolean deleteTreatment(TreatmentDO template) throws ApplicationException {
		return deleteTreatment(template, false);
	}
	
	public boolean deleteTreatment(TreatmentDO template, boolean keepCopy) throws ApplicationException {
		boolean deleted = false;
		// This is cleared first, so a copy from an earlier call never survives a call that deletes
		// nothing.
		setDeletedTreatment(null);
		if (template != null) {
			String nameToGo = template.getName();
			if (nameToGo != null) {
				FolderDO folderToGo = template.getFolder();
				if (folderToGo != null) {
					String folderName = folderToGo.getName();
					if ((folderName != null) && (folderName.length() > 0)) {
						String parentFolder = folderToGo.getParentFolder();
						// An empty parent folder is filled with the root folder's full path. This
						// changes the caller's template folder in place.
						if ((parentFolder == null) || (parentFolder.length() == 0)) {
							FolderDO root = getRootFolder();
							parentFolder = root.getFullPathName();
							folderToGo.setParentFolder(parentFolder);
						}
					}
				}
				// A root folder is matched as no folder at all.
				if (ClassTester.isRoot(folderToGo, getBusinessContext())) {
					folderToGo = null;
				}
				List concises = getTreatmentsConcise();

				Iterator it = concises.iterator();
				TreatmentConciseInfoDO conciseToGo = null;
				while (it.hasNext()) {
					TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) it.next();
					String thisName = concise.getName();
					FolderDO thisFolder = concise.getFolder();
					// Only the first treatment matching both folder and name is deleted.
					if (ClassTester.isTreatmentMatch(folderToGo, nameToGo, thisFolder, thisName, getBusinessContext())) {
						conciseToGo = concise;
						break;
					}
				}
				if (conciseToGo != null) {
					assertNotExternalTreatments();
					try {
						if (keepCopy) {
							// With keepCopy the full treatment is loaded before deletion, so it
							// can still be read afterwards. If the load throws, the delete is not
							// attempted and the exception goes to processDeleteException.
							setDeletedTreatment(_treatmentInterface.loadTreatment(_sid, conciseToGo.getId(), true));
						}
						_treatmentInterface.deleteTreatment(_sid, conciseToGo.getId());
						deleted = true;
					} catch (Exception e) {
						processDeleteException(template, e);
					}
				}

			}
		}

		return deleted;
	}

	private boolean deleteFieldInfoGroupDO(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "FieldInfoGroupDO", null, folder);
		List idsToGo = countOrloadRootObjects(search, false);
		// Only the first matching id is deleted. Any further matches with the same name and folder
		// are left in place.
		if (idsToGo.size() > 0) {
			String idToGo = (String) idsToGo.get(0);
			try {
				_fieldInfoGroupInterface.deleteFieldInfoGroup(_sid, idToGo);
				deleted = true;
			} catch (Exception e) {
				processDeleteException(FieldInfoGroupDO.class.getSimpleName(), folder, name, e);
			}
		}
		return deleted;
	}

	private boolean deleteFieldInfoTagDO(String name) throws ApplicationException {
		boolean deleted = false;
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "FieldInfoTagDO", null, null);
		List idsToGo = countOrloadRootObjects(search, false);
		if (idsToGo.size() > 0) {
			String idToGo = (String) idsToGo.get(0);
			try {
				_fieldInfoTagInterface.deleteFieldInfoTag(_sid, idToGo);
				deleted = true;
			} catch (Exception e) {
				processDeleteException(FieldInfoTagDO.class.getSimpleName(), null, name, e);
			}
		}
		return deleted;
	}

	private boolean deleteEventDataDO(String name) throws ApplicationException {
		boolean deleted = false;
		if (name != null) {
			SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "EventDataDO", null, null);
			List idsToGo = countOrloadRootObjects(search, false);
			if (idsToGo.size() > 0) {
				String idToGo = (String) idsToGo.get(0);	
				// Events are deleted by the physical name from their concise record, not by the id
				// found above. If the concise record is missing, this logs at level 6 and returns
				// false.
				EventConciseDO conciseToGo = getEventConciseByName(name);
				if (conciseToGo == null){
					String msg = "Attempting to delete EventDataDO <"+name+"> the concise object could not be located for id "+idToGo;
					getLog().log(6,msg);
				} else {
					String physicalName = conciseToGo.getPhysicalName();
					try {					
						_inboundAssets.deleteEvent(_sid, physicalName);
						deleted = true;
					} catch (Exception e) {
						processDeleteException(EventDataDO.class.getSimpleName(), null, name, e);
					}
				}
			}
		}
		return deleted;
	}	

	public SplitNodeDataDO setSplitOn(BaseDO containingDO, SplitNodeDataDO sourceDO, String splitType, String splitName, String splitOnName, List calcDataItemList)
			throws ApplicationException {
		SplitNodeDataDO splitNodeDataDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			SplitNodeLineItemDO sourceRemainderLineItem = sourceDO.getRemainderCell();

			String splitNodeID = null;
			splitNodeDataDO = (SplitNodeDataDO) findNodeDataDO(fi, splitName);
			if (splitNodeDataDO == null) {
				throw new ObjectNotFoundException("<" + splitName + "> not found");
			}
			splitNodeID = splitNodeDataDO.getNodeId();

			// The dataItem path resets the split in stages. First it clears the split-on node and
			// forces "counts", then it restores the requested type. Only then is the split-on
			// select node rebuilt from what the server returns.
			if (splitType.equals("dataItem")) {
				SelectNodeDataDO sourceSplitOnSelectNode = (SelectNodeDataDO) sourceDO.getSplitOnNodeDataDO();
				if (sourceSplitOnSelectNode != null) {
					String splitOnSelectNodeName = sourceSplitOnSelectNode.getNodeName();
					if ((splitOnSelectNodeName != null) && (splitOnSelectNodeName.length() > 0)) {
						boolean isOutbound = isOutboundFlow();
						// 1 - set the splitOnNodeDataDO and splitOnNodeID to
						// null
						splitNodeDataDO.setSplitOnNodeDataDO(null);
						splitNodeDataDO.setSplitOnNodeID(null);
						// temporarily switch the split type to counts
						splitNodeDataDO.setSplitType("counts");
						// Outbound flows only refresh the node. Other flows persist it with
						// updateNode first, so the temporary "counts" type is stored before the
						// refresh.
						if (isOutbound) {
							splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						} else {
							fi.updateNode(splitNodeDataDO);
							splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						}
						// 2 - restore the requested split type and refresh
						splitNodeDataDO.setSplitType(splitType);
						splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						NodeDataDO newSplitOnNodeDataDO = splitNodeDataDO.getSplitOnNodeDataDO();
						// If the refreshed split-on node is not a SelectNodeDataDO, no calculated
						// items are created for the branches.
						if (newSplitOnNodeDataDO instanceof SelectNodeDataDO) {
							sourceSplitOnSelectNode.setNodeId(newSplitOnNodeDataDO.getNodeId());
							sourceSplitOnSelectNode.setNodeName(newSplitOnNodeDataDO.getNodeName());
							splitNodeDataDO.setSplitOnNodeDataDO(sourceSplitOnSelectNode);
							splitNodeDataDO = createCalcItemForBranch(fi, calcDataItemList, splitNodeDataDO);
							splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
						}
					}
				}

				SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) splitNodeDataDO.getSplitOnNodeDataDO();

				// The node is persisted only when both the source and the rebuilt split have a
				// split-on select node. Otherwise nothing is saved on this path.
				if ((splitOnNodeDataDO != null) && (sourceSplitOnSelectNode != null)) {
					splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
					updateFlowNode(fi, splitNodeDataDO);
				}
			} else {
				NodeDataDO splitOnNodeDataDO = findNodeDataDO(fi, splitOnName);
				if (splitOnNodeDataDO == null) {
					throw new ObjectNotFoundException("<" + splitOnName + "> not found");
				}
				splitNodeDataDO.setSplitOnNodeID(splitOnNodeDataDO.getNodeId());
				splitNodeDataDO.setSplitOnNodeDataDO(splitOnNodeDataDO);
				splitNodeDataDO.setSplitType(splitType);

				splitNodeDataDO = (SplitNodeDataDO) fi.refreshNodeData(splitNodeDataDO, Boolean.valueOf(false));
				splitNodeDataDO.setNeedToPersist(true);
				updateFlowNode(fi, splitNodeDataDO);
			}

			// apply the source remainder line item to the target node
			splitNodeDataDO = (SplitNodeDataDO) fi.getNodeData(splitNodeID);
			// The source remainder cell is added only when the target has none, so repeated calls
			// never add a second one. Adding it changes the node's line item list, so the node is
			// persisted and then reloaded.
			if (sourceRemainderLineItem != null) {
				SplitNodeLineItemDO targetRemainderLineItem = splitNodeDataDO.getRemainderCell();
				if (targetRemainderLineItem == null) {
					List<SplitNodeLineItemDO> lineItems = splitNodeDataDO.getLineItems();
					if (lineItems != null) {
						lineItems.add(sourceRemainderLineItem);
						// persist the node and reload it
						updateFlowNode(fi, splitNodeDataDO);
						splitNodeDataDO = (SplitNodeDataDO) fi.getNodeData(splitNodeID);
					}
				}

			}

		} catch (RemoteException re) {
			// Only the remote exception's class name and message are kept in the wrapper.
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}

		return splitNodeDataDO;
	}

	public NodeDataDO updateDiagramNode(BaseDO containingDO, NodeDataDO nodeDataDO) throws ApplicationException {
		NodeDataDO updatedDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			updatedDO = nodeDataDO;

			updatedDO.setNeedToPersist(true);

			updateFlowNode(fi, updatedDO);

			// reload the updated node by name
			updatedDO = findNodeDataDO(fi, updatedDO.getNodeName());
		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}

		return updatedDO;
	}

	/**
	 * Passes updateCounts to the server refresh. The node comes back unchanged if either argument
	 * is null or no flow interface is found.
	 */
	public NodeDataDO refreshNodeData(BaseDO containingDO, NodeDataDO nodeDataDO, boolean updateCounts) throws ApplicationException {
		NodeDataDO refreshed = nodeDataDO;
		if (containingDO != null && nodeDataDO != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				try {
					refreshed = fi.refreshNodeData(nodeDataDO, Boolean.valueOf(updateCounts));
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return refreshed;
	}

	/**
	 * Same as above, but uses the server's default for counts.
	 */
	public NodeDataDO refreshNodeData(BaseDO containingDO, NodeDataDO nodeDataDO) throws ApplicationException {
		NodeDataDO refreshed = nodeDataDO;
		if (containingDO != null && nodeDataDO != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				try {
					refreshed = fi.refreshNodeData(nodeDataDO);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return refreshed;
	}

	public NodeDataDO updateDiagramNodeName(BaseDO containingDO, String nodeID, String name) throws ApplicationException {
		NodeDataDO updatedDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			NodeDataDO nodeDataDO = fi.getNodeData(nodeID);
			nodeDataDO.setNodeName(name);

			updatedDO = nodeDataDO;

			updatedDO.setNeedToPersist(true);

			updateFlowNode(fi, updatedDO);

			// reload the updated node by name
			updatedDO = findNodeDataDO(fi, updatedDO.getNodeName());
		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}
		return updatedDO;
	}

	public NodeDataDO updateDiagramNodePosition(BaseDO containingDO, String nodeName, int x, int y) throws ApplicationException {
		NodeDataDO updatedDO = null;
		try {
			Object objInterface = findInterfaceForDO(containingDO);
			FlowInterface fi = null;
			if (objInterface instanceof FlowInterface) {
				fi = (FlowInterface) objInterface;
			} else if (objInterface instanceof CampaignInterface) {
				fi = ((CampaignInterface) objInterface).getFlow();
			} else {
				throw new ApplicationException("Unexpected remote interface class <" + objInterface.getClass().getName() + ">");
			}

			// the location is set by node ID, so look the node up by name first
			NodeDataDO nodeDataDO = findNodeDataDO(containingDO, nodeName);
			if (nodeDataDO != null) {
				String nodeID = nodeDataDO.getNodeId();
				// Returns null without moving anything when no node has this name.
				fi.setNodeLocation(nodeID, x, y);
				updatedDO = findNodeDataDO(fi, nodeName);
			}

		} catch (RemoteException re) {
			throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
		}
		return updatedDO;
	}

	public void createRDMInfo(BaseDO containingDO, List testCases) throws ApplicationException {
		// Only flows and campaigns are handled. Test cases are sent only when the container is
		// inbound.
		if ((containingDO != null) && (testCases != null) && ((containingDO instanceof FlowDO) || (containingDO instanceof CampaignDO))) {
			try {
				FlowInterface fi = findFlowInterface(containingDO);
				if (getXmlHandler().isInbound(containingDO)) {
					fi.updateTestCases(testCases);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
			}
		}

	}

	public BaseDO updateCampaign(CampaignDO campaignDO) throws ApplicationException {
		return updateCampaign(campaignDO, false);
	}

	public BaseDO updateCampaign(CampaignDO campaignDO, boolean useId) throws ApplicationException {

		CampaignInterface ci = null;
		BaseDO baseDO = null;

		try {
			Object doInterface = findInterfaceForDO(campaignDO, useId);

			if (doInterface instanceof CampaignInterface) {
				ci = (CampaignInterface) doInterface;
			} else {
				String msg = "No session interface found for the CampaignDO <" + campaignDO.getName() + ">";
				throw new ApplicationException(msg);
			}

			CampaignDO oldCampaign = ci.getCampRefData();
			// The id is taken from the campaign the session already holds. The update therefore
			// replaces that campaign whatever id the caller set, and the caller's object keeps the
			// new id.
			campaignDO.setId(oldCampaign.getId());

			ci.updateCampRefData(campaignDO);
			baseDO = ci.getCampRefData();
		} catch (RemoteException e) {
			throw new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
		}

		return baseDO;
	}

	public BaseDO updateFlow(FlowDO flowDO) throws ApplicationException {
		return updateFlow(flowDO, false);
	}

	public BaseDO updateFlow(FlowDO flowDO, boolean useId) throws ApplicationException {
		BaseDO baseDO = null;
		FlowInterface fi = null;

		try {
			Object doInterface = findInterfaceForDO(flowDO, useId);
			if (doInterface instanceof FlowInterface) {
				fi = (FlowInterface) doInterface;
			} else {
				String msg = "No session interface found for the FlowDO <" + flowDO.getName() + ">";
				throw new ApplicationException(msg);
			}

			FlowDO oldFlowDO = fi.getFlowDO();
			// The flow gets the same treatment: the server's id overwrites the caller's before the
			// flow is stored.
			flowDO.setId(oldFlowDO.getId());
			fi.setFlowDO(flowDO);
			baseDO = fi.getFlowDO();
		} catch (RemoteException e) {
			throw new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
		}
		return baseDO;
	}

	public BaseDO updateContainer(BaseDO container) throws ApplicationException {
		return updateContainer(container, false);
	}

	/**
	 * Returns null for anything other than a CampaignDO or FlowDO, including null.
	 */
	public BaseDO updateContainer(BaseDO container, boolean useId) throws ApplicationException {
		BaseDO updated = null;
		if (container instanceof CampaignDO) {
			updated = updateCampaign((CampaignDO) container, useId);
		} else if (container instanceof FlowDO) {
			updated = updateFlow((FlowDO) container, useId);
		}

		return updated;
	}
	
	/**
	 * A null provider yields an empty table, leaving the provider URL to the naming defaults.
	 */
	private Hashtable getNamingProviderHashtable(String namingProvider) {
		Hashtable ht = new Hashtable();
		if (namingProvider != null) {
			ht.put("java.naming.provider.url", namingProvider);
		}
		return ht;
	}
	
	public boolean getPersistedOK() {
		return _persistedOK;
	}

	/**
	 * The fields are public and set only by the constructor.
	 */
	public class LinkTargetInfoEncapsulation {

		public String _flowId;
		public NodeDataDO _linkable;

		public LinkTargetInfoEncapsulation(String flowId, NodeDataDO linkable) {
			_flowId = flowId;
			_linkable = linkable;
		}
	}

	public class SubDiagramEventEncapsulation {

		private EventDataDO _event = null;
		private String _flowId = null;
		private String _campaignId = null;
		private String _errorMessage = null;

		private SubDiagramEventEncapsulation(EventDataDO event, String campaignId, String flowId, String errorMessage) {
			_event = event;
			_campaignId = campaignId;
			_flowId = flowId;
			// A blank error message is stored as null, so callers can test for null alone.
			if ((errorMessage != null) && (errorMessage.trim().length() == 0)) {
				errorMessage = null;
			}
			_errorMessage = errorMessage;
		}

		/**
		 * Here a blank message is replaced by a fixed text. A null message stays null.
		 */
		private SubDiagramEventEncapsulation(String errorMessage) {
			_errorMessage = errorMessage;
			if ((errorMessage != null) && (errorMessage.trim().length() == 0)) {
				errorMessage = "SubDiagramEventEncapsulation instantiated with no values set.";
			}
			_errorMessage = errorMessage;
		}

		public EventDataDO getEvent() {
			return _event;
		}

		public String getFlowId() {
			return _flowId;
		}

		public String getCampaignId() {
			return _campaignId;
		}

		public String getErrorMessage() {
			return _errorMessage;
		}
	}

}
