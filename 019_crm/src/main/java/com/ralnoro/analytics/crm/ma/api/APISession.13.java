package com.ralnoro.analytics.crm.ma.api;

import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCodeCorrection;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Per-session helper that makes the remote calls with this session's user and SID. It caches node
 * definitions and external treatments for the life of the session, so later remote changes to
 * either are not seen here.
 */
public class APISession extends Loggable {
	private MAUser _maUser = null;
	private SID _sid = null;
	private MAConfigInterface _config = null;
	private DataPatternManagerInterface _dataPatternManagerInterface = null;
	private TreatmentInterface _treatmentInterface = null;
	private List<NodeDefinitionDO> _inboundNodeDefs = null;
	private List<NodeDefinitionDO> _outboundNodeDefs = null;
	private List _externalTreatments = null;
	private HashMap _refinements = new HashMap();

	/**
	 * This method is meant to be called internally only
	 * @param markAsImported sets the import details of the containing object when value is true
	 * @throws ApplicationException
	 */
	private void doFinalFixUps(boolean markAsImported, BaseDO containingDO) throws ApplicationException {
		if (containingDO != null) {
			updateAnyNodeRefinements(containingDO);
			// Refinements are applied to this containing object and then discarded, so none carry
			// over to the next object processed.
			_refinements = new HashMap();
			// Only lockable objects carry import details; for any other type this flag has no
			// effect.
			if (markAsImported && containingDO instanceof LockableDO) {
				Date now = new Date();
				ImportDetailsDO importDetails = new ImportDetailsDO(now, 5);
				((LockableDO)containingDO).setImportDetails(importDetails);
			}
		}
	}

	/**
	 * Only PrioritizeNodeDataDO input does anything. The node is reread from the flow rather than
	 * using containedDO, and every line item's output cell member table is cleared. The node is
	 * written back once, and only when it has at least one line item.
	 */
	private void clearPrioritizeNOdeOutputTables(BaseDO containingDO, BaseDO containedDO) throws ApplicationException {
		if (containedDO instanceof PrioritizeNodeDataDO) {
			FlowInterface fi = findFlowInterface(containingDO);
			String nodeId = ((PrioritizeNodeDataDO)containedDO).getNodeId();
			try {
				PrioritizeNodeDataDO node = (PrioritizeNodeDataDO)fi.getNodeData(nodeId);
				List lineItems = node.getLineItems();
				if (lineItems != null && lineItems.size() > 0) {
					Iterator it = lineItems.iterator();
					while (it.hasNext()) {
						Object next = it.next();
						if (next instanceof PrioritizeNodeLineItemDO) {
							PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO)next;
							lineItem.setOutputCellMemberTableDO(null);
						}
					}
					updateFlowNode(fi, node);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}

	public StandardReplyDO getStandardReply(BaseDO containingDO) throws ApplicationException {
		StandardReplyDO standardReply = null;
		// Returns null for containing objects that are not inbound.
		if (getXmlHandler().isInbound(containingDO)) {
			FlowInterface fi = findFlowInterface(containingDO);
			try {
				standardReply = fi.getStandardReply();
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return standardReply;
	}

	public void setStandardReply(BaseDO containingDO, StandardReplyDO standardReply) throws ApplicationException {
		// A null reply, or a containing object that is not inbound, leaves the flow unchanged.
		if (getXmlHandler().isInbound(containingDO) && standardReply != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			try {
				fi.setStandardReply(standardReply);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}

	/**
	 * Throws only when a business context exists and is flagged for external treatments. With no
	 * business context, nothing is thrown.
	 */
	public void assertNotExternalTreatments() throws UserException {
		if (useExternalTreatments()) {
			StringBuffer buf = new StringBuffer("Business context ");
			buf.append(getBusinessContextName());
			buf.append(" uses external treatments and it is not possible ");
			buf.append("to import, amend, or delete, treatments using Auxdataio.");
			throw new UserException(buf.toString());
		}
	}
	
	private boolean isUseExternalTreatments() {
		return useExternalTreatments();
	}
	
	private boolean useExternalTreatments() {
		boolean useExternal = false;
		// A missing business context counts as not using external treatments.
		BusinessContextDO context = getBusinessContext();
		if (context != null) {
			useExternal = context.isUseExternalTreatmentList();
		}
		return useExternal;
	}
	
	private void verifyExternalTreatmentsLoaded() throws ApplicationException {
		// Fetched at most once per session. A null result becomes an empty list so that later
		// calls do not fetch again.
		if (_externalTreatments == null && useExternalTreatments()) {
			try {
				_externalTreatments = _treatmentInterface.getExternalTreatments(_sid);
				if (_externalTreatments == null) {
					_externalTreatments = new ArrayList();
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}
	
	private List<TreatmentDO> getExternalTreatments() throws ApplicationException {
		// Never null. It is empty when external treatments are off or none were returned.
		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		if (useExternalTreatments()) {
			verifyExternalTreatmentsLoaded();
			if (_externalTreatments != null) {
				Iterator iterator = _externalTreatments.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					if (obj instanceof TreatmentDO) {
						TreatmentDO source = (TreatmentDO)obj;
						// Each entry is a copy, so callers can change it without altering the
						// session cache. Entries that are not TreatmentDO are skipped.
						TreatmentDO target = (TreatmentDO)ClassTester.copyObject(source);
						treatments.add(target);
					}
				}
			}
		}
		return treatments;
	}
	
	private TreatmentDO getExternalTreatment(String id) throws ApplicationException {
		TreatmentDO treatment = null;
		if (id != null && useExternalTreatments()) {
			verifyExternalTreatmentsLoaded();
			if (_externalTreatments != null) {
				Iterator iterator = _externalTreatments.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					if (obj instanceof TreatmentDO) {
						String thisId = ((TreatmentDO)obj).getId();
						if (id.equals(thisId)) {
							TreatmentDO found = (TreatmentDO)obj;
							// The first entry with an equal id wins, and a copy is returned. A
							// null id returns null without loading.
							treatment = (TreatmentDO)ClassTester.copyObject(found);
							break;
						}
					}
				}
			}
		}
		return treatment;
	}
	
	private String getUserErrorMessageFromSave(UserException ue, String objectName, String userName, String defaultMessage) {
		String msg = defaultMessage;
		if (ue != null && objectName != null) {
			// The hidden-artifact case is found by scanning the stack trace for the method name
			// "assertNoHiddenArtifacts". If that method is renamed, this silently falls back to
			// defaultMessage. A null userName shows as "null" in the text.
			StackTraceElement[] stackTrace = ue.getStackTrace();
			for (StackTraceElement element : stackTrace) {
				if (element != null) {
					String methodName = element.getMethodName();
					if ("assertNoHiddenArtifacts".equals(methodName)) {
						msg = "An object <" + objectName + ">already exists at this location. ";
						msg += "User <" + userName + "> may not have read access.";
						break;
					}
				}
			}
		}
		return msg;
	}

	/**
	 * @param calculatedItemsTemplate a List of CalculatedItemDOs to be
	 * deduplicated and created.
	 * @return the mapped calculated items, or null if the input list is null
	 * or the containing object is not outbound.
	 */
	public Map<String, CalculatedItemDO> getGlobalCalculatedItems(BaseDO containingDO, List<CalculatedItemDO> calculatedItemsTemplate)
	throws ApplicationException {
		Map<String, CalculatedItemDO> calcItemsMap = null;
		// Returns null, with no remote call, when the template list is null or the containing
		// object is not outbound.
		if (calculatedItemsTemplate != null && getXmlHandler().isOutbound(containingDO)) {
			try {
				CalculatedItemDeduplicatorInterface cidii =
						_dataPatternManagerInterface.deduplicateAndCreate(_sid, calculatedItemsTemplate, true, true);
				calcItemsMap = cidii.getMappedCalculatedItems();
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return calcItemsMap;
	}
	
	public List<CalculatedItemConciseInfoDO> getGlobalCalculatedItemsConcise() throws ApplicationException {
		List<CalculatedItemConciseInfoDO> list = new ArrayList<CalculatedItemConciseInfoDO>();
		try {
			CalculatedItemManagerInterface calcItemMgrInterface =
				CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			// Entries that are not concise calculated items are dropped. The result is never null.
			List tempList = calcItemMgrInterface.getCalculatedItemsConciseDO(_sid);
			if (tempList != null) {
				Iterator it = tempList.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof CalculatedItemConciseInfoDO) {
						list.add((CalculatedItemConciseInfoDO)next);
					}
				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return list;
	}

	public CalculatedItemDO getCalculatedItemDO(CalculatedItemConciseInfoDO concise) throws ApplicationException {
		CalculatedItemDO found = null;
		if (concise != null) {
			String id = concise.getId();
			found = getCalculatedItemDO(id);
		}
		return found;
	}

	public CalculatedItemDO getCalculatedItemDO(String id) throws ApplicationException {
		CalculatedItemDO found = null;
		if (id != null) {
			// A qualified id is reduced to the part after its last dot, so "a.b.c" is looked up as
			// "c".
			if (id.contains(".")) {
				id = id.substring(id.lastIndexOf(".") + 1);
			}
			try {
				CalculatedItemManagerInterface calcItemMgrInterface =
					CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
				found = calcItemMgrInterface.getCalculatedItem(_sid, id, true);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			} catch (UserException ue) {
				// A user-level lookup failure is rethrown as an ApplicationException, so callers
				// see only one exception type.
				throw new ApplicationException(ue);
			}
		}
		return found;
	}
	
	public CalculatedItemDO findGlobalCalculatedDataItemByName(BaseDO containingDO, String name) throws ApplicationException {
		CalculatedItemDO found = null;
		if (containingDO != null && name != null) {
			// containingDO is only checked for null here. The first item whose name matches
			// exactly, case-sensitive, is loaded in full.
			List<CalculatedItemConciseInfoDO> list = getGlobalCalculatedItemsConcise();
			if (list != null) {
				Iterator iterator = list.iterator();
				CalculatedItemConciseInfoDO item;
				while (iterator.hasNext()) {
					item = (CalculatedItemConciseInfoDO)iterator.next();
					if (name.equals(item.getName())) {
						found = getCalculatedItemDO(item);
						break;
					}
				}
			}
		}
		return found;
	}

	public boolean isGlobalCalculateItemUsed(BaseDO containingDO, VarRefDO var) throws ApplicationException {
		boolean is = false;
		if (var != null) {
			is = isGlobalCalculateItemUsed(containingDO, var.getVarInfoId());
		}
		return is;
	}
	
	public boolean isGlobalCalculateItemUsed(BaseDO containingDO, VarInfoDO var) throws ApplicationException {
		boolean is = false;
		if (var != null) {
			is = isGlobalCalculateItemUsed(containingDO, var.getId());
		}
		return is;
	}

	public boolean isGlobalCalculateItemUsed(BaseDO containingDO, String id) throws ApplicationException {
		boolean is = false;
		if (id != null && getXmlHandler().isOutbound(containingDO)) {
			List<CalculatedItemDO> calcItems = getUsedGlobalCalculatedDataItems(containingDO);
			if (calcItems != null) {
				for (CalculatedItemDO calcItem : calcItems) {
					// Matches either the qualified or the plain id, because callers may pass
					// either form.
					if (id.equals(calcItem.getQualifiedId()) || id.equals(calcItem.getId())) {
						is = true;
						break;
					}
				}
			}
		}
		return is;
	}

	/**
	 * @param containingDO the object whose flow is searched for referenced calculated items.
	 * @return a List of CalculatedItemDO objects. Will return null if the input is
	 * not outbound. Will return an empty list if there are no calculated
	 * items. 
	 * @throws ApplicationException
	 */
	public List<CalculatedItemDO> getUsedGlobalCalculatedDataItems(BaseDO containingDO) throws ApplicationException {
		List<CalculatedItemDO> outList = null;
		XMLHandler xmlHandler = new XMLHandler(getLog());
		xmlHandler.setAPISession(this);
		// Null means not outbound. An empty list means no flow interface or no referenced ids. Ids
		// that resolve to nothing are skipped.
		if (xmlHandler.isOutbound(containingDO)) {
			outList = new ArrayList<CalculatedItemDO>();
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				try {
					FlowDO flowDO = fi.getFlowDO();
					List<String> ids = flowDO.getCalculatedItemsReferenced();
					if (ids != null) {
						CalculatedItemDO calcItem;
						for (String id : ids) {
							calcItem = getCalculatedItemDO(id);
							if (calcItem != null) {
								outList.add(calcItem);
							}
						}
					}
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return outList;
	}
	
	private NodeDefinitionDO findNodeDefinition(NodeDataDO sourceNodeDataDO, String flowType) throws ApplicationException {
		List<NodeDefinitionDO> allNodeDefs = null;
		NodeDefinitionDO foundDef = null;
		try {
			// flowType must be non-null. "maFlow" selects the outbound definitions, and any other
			// value selects the inbound ones. Each set is loaded once per session with one remote
			// call per definition.
			if (flowType.equals("maFlow")) {
				if (_outboundNodeDefs == null) {
					List<NodeDefinitionConciseInfoDO> conciseDOs = _config.getValidNodeDefinitions(_sid, "maFlow");
					_outboundNodeDefs = new ArrayList<NodeDefinitionDO>();
					for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs) {
						_outboundNodeDefs.add(_config.getNodeDefinition(_sid, conciseDO.getId()));
					}
				}
				allNodeDefs = _outboundNodeDefs;
			} else {
				if (_inboundNodeDefs == null) {
					List<NodeDefinitionConciseInfoDO> conciseDOs = _config.getValidNodeDefinitions(_sid, "ibFlow");
					_inboundNodeDefs = new ArrayList<NodeDefinitionDO>();
					for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs) {
						_inboundNodeDefs.add(_config.getNodeDefinition(_sid, conciseDO.getId()));
					}
				}
				allNodeDefs = _inboundNodeDefs;
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		// Code nodes with stored-process details, and process nodes, match custom definitions by
		// stored process or by process. All other nodes take the first definition with the same
		// node type. A node type 13 code node in an maFlow skips stored-process matching and
		// matches on type alone.
		if (allNodeDefs != null) {
			int nodeType = sourceNodeDataDO.getNodeType();
			StoredProcDetailDO storedProcDetail = null;
			ProcessDO process = null;
			boolean codeNodeMatchOnTypeOnly = false;
			if (sourceNodeDataDO instanceof CodeNodeDataDO) {
				CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO)sourceNodeDataDO;
				storedProcDetail = codeNodeDataDO.getStoredProcDetail();
				if ("maFlow".equals(flowType) && sourceNodeDataDO.getNodeType() == 13) {
					codeNodeMatchOnTypeOnly = true;
				}
			}
			if (sourceNodeDataDO instanceof ProcessNodeDataDO) {
				ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO)sourceNodeDataDO;
				process = processNodeDataDO.getProcess();
			}
			for (Object obj : allNodeDefs) {
				if (obj instanceof NodeDefinitionDO) {
					NodeDefinitionDO thisDef = (NodeDefinitionDO)obj;
					if ((storedProcDetail != null && !codeNodeMatchOnTypeOnly) || process != null) {
						if (thisDef instanceof CustomNodeDefinitionDO) {
							CustomNodeDefinitionDO thisCustomDef = (CustomNodeDefinitionDO)thisDef;
							StoredProcDetailDO thisStoredProcDetail = thisCustomDef.getStoredProcess();
							if (codeNodeMatchOnTypeOnly) {
								if (thisDef.getNodeType() == sourceNodeDataDO.getNodeType()) {
								}
							} else if (storedProcsMatch(storedProcDetail, thisStoredProcDetail, true)) {
								foundDef = thisDef;
								// The matched definition is the cached instance, so copying the
								// source's field info and prompt values into it also changes what
								// later lookups in this session return.
								thisStoredProcDetail.setFieldInfoDOs(storedProcDetail.getFieldInfoDOs());
								thisStoredProcDetail.setPromptValues(storedProcDetail.getPromptValues());
								break;
							}
							// When the stored process does not match, the same definition is still
							// tried by process name.
							ProcessDO thisProcess = thisCustomDef.getProcess();
							if (processMatch(process, thisProcess)) {
								foundDef = thisDef;
								break;
							}
						} else if (nodeType == 58 && thisDef.getNodeType() == 58) {
							foundDef = thisDef;
							break;
						}
					} else if (nodeType == thisDef.getNodeType()) {
						foundDef = thisDef;
						if (codeNodeMatchOnTypeOnly && storedProcDetail != null) {
							foundDef = thisDef;
						}
						break;
					}
				}
			}
		}
		return foundDef;
	}
	
	private boolean storedProcsMatch(StoredProcDetailDO proc1, StoredProcDetailDO proc2, boolean matchOnFolder)
	throws ApplicationException {
		boolean areEqual = false;
		if (proc1 != null && proc2 != null) {
			String proc1Name = proc1.getName();
			String proc2Name = proc2.getName();
			// A match requires a non-null equal name and an equal output cell count. The folder is
			// also compared when matchOnFolder is true.
			if (proc1Name != null && proc1Name.equals(proc2Name)) {
				if (proc1.getNumberOfOutputCells() == proc2.getNumberOfOutputCells()) {
					areEqual = true;
					if (areEqual && matchOnFolder) {
						areEqual = getXmlHandler().isFolderMatch(proc1.getFolder(), proc2.getFolder());
					}
				} else {
					// Names that match with different cell counts are logged so the reason the
					// match failed can be seen.
					StringBuilder sb = new StringBuilder();
					sb.append("Match for stored proc <").append(proc1Name);
					sb.append("> failed because the number of output cells do not match.");
					String msg = sb.toString();
					getLog().log(5, msg);
				}
			}
		}
		return areEqual;
	}
	
	private boolean processMatch(ProcessDO proc1, ProcessDO proc2) {
		boolean areEqual = false;
		if (proc1 != null && proc2 != null) {
			String proc1Name = proc1.getName();
			String proc2Name = proc2.getName();
			// Processes match on exact, case-sensitive name only. A null name never matches.
			if (proc1Name != null && proc1Name.equals(proc2Name)) {
				areEqual = true;
			}
		}
		return areEqual;
	}

	public ReportExportConciseInfoDO getReportExportConciseInfo(FolderDO folder, String name) throws ApplicationException {
		ReportExportConciseInfoDO matched = null;
		// A null name returns null without any remote call. The first report export whose name
		// matches exactly wins.
		if (name != null) {
			try {
				ReportExportManagerInterface reportExportMgr =
						ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
				List reportExports = reportExportMgr.getReportExportsConciseInfo(_sid, folder);
				if (reportExports != null) {
					Iterator iterator = reportExports.iterator();
					while (iterator.hasNext()) {
						Object obj = iterator.next();
						if (obj instanceof ReportExportConciseInfoDO) {
							ReportExportConciseInfoDO concise = (ReportExportConciseInfoDO)obj;
							if (name.equals(concise.getName())) {
								matched = concise;
								break;
							}
						}
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return matched;
	}

	/**
	 * This method logs messages that describe the changes made to
	 * response codes.
	 * @param corrections the response channel code corrections to log; may be null.
	 */
	private void logResponseChannelCodeChanges(List<ResponseChannelCodeCorrection> corrections) {
		if (corrections != null) {
			for (ResponseChannelCodeCorrection correction : corrections) {
				String errorType = correction.getErrorType();
				String thisResponseName = correction.getThisResponseName();
				String otherResponseName = correction.getOtherResponseName();
				String channelResponseCode = correction.getResponseChannelCode();
				String channelCode = correction.getChannelCode();
				boolean channelResponseCodeBlanked = correction.isBlanked();
				StringBuilder sb = new StringBuilder("For response <");
				sb.append(thisResponseName);
				// errorType is compared against these exact strings, and any other value is logged
				// as unexpected. The blanked flag only adds a note about removed mappings.
				if ("duplicate code this response".equals(errorType)) {
					sb.append("> the channel response code <").append(channelResponseCode);
					sb.append("> was used more than once.");
					if (channelResponseCodeBlanked) {
						sb.append(" All response to channel response code mappings that use this code, except the first one, have been removed.");
					}
					getLog().log(5, sb.toString());
				} else if ("duplicate code channel code pair".equals(errorType)) {
					sb.append("> the combination of channel <").append(channelCode);
					sb.append("> and channel response code <").append(channelResponseCode);
					sb.append("> was already used in the response <").append(otherResponseName).append(">."); 
					if (channelResponseCodeBlanked) {
						sb.append(" The response to channel response code mapping has been removed.");
					}
					getLog().log(5, sb.toString());
				} else {
					sb.append("> the unexpected error type <").append(errorType);
					sb.append("> occurred.");
					getLog().log(5, sb.toString());
				}
			}
		}
	}

	public EventDataDO loadEventByName(String name, boolean readOnly) throws ApplicationException {
		EventDataDO event = null;
		try {
			InboundAssetsInterface inboundAssets =
				InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_maUser);
			event = inboundAssets.loadEvent(_sid, name);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		return event;
	}

}
