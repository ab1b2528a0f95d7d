/*
 * Creates, loads and deletes flows, and answers queries about flows and nodes for a session. Each
 * create or load obtains a FlowBean from WebAppContext, initializes its diagram for the caller's
 * SID and returns it wrapped in a FlowLocalDelegate. When loading, the FlowStateID returned by
 * initDiagram is attached to that delegate. Deletion first checks the persistence lock, then loads
 * the flow through loadFlowLocal to check write permission and prepare removal, and only then
 * deletes the persisted object and its cached user preferences. The query methods build a
 * persistence manager over the PersistenceSessionDO of the SID's session and return its results.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.HtmlIconPathMigrator;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

public class FlowManagerBean extends LogAwareBean implements
		FlowManagerInterface {

	public static final long serialVersionUID = 4L;


	/**
	 * Overload that supplies the flow type "maFlow", so callers that give no type get that kind of
	 * flow.
	 */
	public FlowInterface createFlow(SID sid) throws ApplicationException {
		return createFlow(sid, "maFlow");
	}

	/**
	 * Creates a new flow
	 * 
	 * @param sid
	 * @param flowType
	 * @return
	 * @throws ApplicationException
	 */
	public FlowInterface createFlow(SID sid, String flowType)
			throws ApplicationException {
		
		FlowBean flow = null;
		getLog(sid).debug("FlowManager.createFlow() called");
		
		//create a new flow
        flow = WebAppContext.getFlowBean();
        // The result of initDiagram is not kept here, so the returned delegate carries no flow
        // session state ID, unlike the delegates from loadFlow and loadFlowLocal.
        flow.initDiagram(sid, flowType);
		
		// create a local delegate to wrap the flow
		return new FlowLocalDelegate(flow);		
	}

	/**
	 * Loads a specified flow
	 * 
	 * @param flowID
	 *            the global ID of the flow
	 * @return the flow
	 * @throws ApplicationException
	 */
	public FlowInterface loadFlow(SID sid, String flowID, FolderDO flowFolder,
			boolean readOnly) throws ApplicationException {
		getLog(sid).debug("In FlowManager, trying to load flow " + flowID);
		
		FlowBean flow = null;
		
		getLog(sid).debug("FlowManager.createFlow() called");

		//create a new flow
		flow = WebAppContext.getFlowBean();
		// A null folder is replaced with a new FolderDO so that initDiagram always receives a
		// folder object.
		if (flowFolder == null) {
			flowFolder = new FolderDO("");
		}
		// The flags are passed boxed. The last one is true here and false in loadFlowLocal, which
		// is the only difference between the initDiagram calls of the two load paths.
		FlowStateID flowStateID = flow.initDiagram(sid, flowID, flowFolder, Boolean.valueOf(readOnly), Boolean.valueOf(true));
		
		// create a local delegate to wrap the flow
		FlowLocalDelegate flowLocalDelegate = new FlowLocalDelegate(flow);
		flowLocalDelegate.setFlowSessionStateID(flowStateID);
		return flowLocalDelegate;
	}

	public void deleteFlow(SID sid, String flowId, FolderDO folder)
			throws ApplicationException {
		// Defaults deleteTables to true, so the flow's tables are prepared for removal along with
		// the flow.
		deleteFlow(sid, flowId, folder, true);
	}

	public void deleteFlow(SID sid, String flowId, FolderDO folder,
			boolean deleteTables) throws ApplicationException {
		
		getLog(sid).debug("Delete flow: "  +flowId);			
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		// A flow that is out for update cannot be deleted. The user holding the lock is passed as
		// the message argument of DIAGRAM_CANNOT_BE_DELETED, and nothing is removed.
		if (persistor.isObjectOutForUpdate(flowId)){      
			  StringBuffer errMess = new StringBuffer(40);
			  errMess.append("In deleteFlow, Flow was open for edit.");
			  getLog(sid).error(errMess);
			  Serializable[] args = {persistor.getLockedByForObject(flowId)};
			  throw new UserException(ErrorCode.DIAGRAM_CANNOT_BE_DELETED, args);
		}

		//check if the user is not allowed to load flow due to permission.
		FlowLocalDelegate flow = null;
		try {
			// The flow is requested writable. If its brief FlowDO still reports read-only,
			// deletion is refused with DIAGRAM_PERMISSION_DENIED before any tables are touched.
			flow = loadFlowLocal(sid, flowId, folder, false);
			FlowDO flowDO = flow.getFlowDOBrief();
			boolean isReadOnly = flowDO.isReadOnly();
			if (isReadOnly) {
				throw new UserException(ErrorCode.DIAGRAM_PERMISSION_DENIED);
			}
			// Remove flow tables if deleteTables = true
			flow.prepareForDeletion(sid, deleteTables);
			flow.closeFlow();
			// Clearing the reference after a successful close keeps the finally block from closing
			// the flow a second time.
			flow = null;
		} catch (UserException e) {
			// The user is not allowed to load diagram
			getLog(sid).error("The following error occurred while deleting flow " + flowId, e);
			// Rethrowing leaves the method before the persisted flow is deleted, so a permission
			// refusal or any other UserException leaves the flow in place.
			throw e;
		} catch (ApplicationException e) {
			// can't load into memory, fobbid to load the tables being
			// attached to diagram
			StringBuffer errMess = new StringBuffer(240);
			errMess.append("Attempting to delete diagram ");
			errMess.append(flowId);
			errMess
					.append(" but unable to load it to delete tables. ApplicationException: "
							+ e.getMessage() + "\n");
			errMess
					.append(" Try to delete diagram without deleting associated tables");
			// Any other ApplicationException is only logged. Execution then falls through to
			// delete the persisted flow, even though its tables could not be handled through a
			// loaded flow.
			getLog(sid).error(errMess);
			// TODO: need to output to log a robust list of prefixes of the
			// export and summary tables
		} finally {
			if (flow != null) {
				try {
					// Reached only when an exception left the flow open. Close failures are
					// ignored so they do not replace the exception being handled or rethrown.
					flow.closeFlow();
				} catch (Exception e) {
					// ignore exception if unable to close.
				}
			}
		}
		persistor.deleteObject(flowId);
		// The user preferences cache entry is dropped only after deleteObject returns, so if that
		// delete throws, the cache entry is kept.
		UserPreferencesCache.getInstance().removeObject(flowId);
	}
	
	public List getFlowsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria)
			throws ApplicationException {
		// not supported, always returns null
		return null;
	}

	public List getFlowsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		List list =  persistor.getFilteredConciseInfoList(businessContextId, rootDataFolder, null);
		return list;		
	}

	public List getFlowsConciseInfo(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		// Unlike the overload above, no root data folder is passed; the business context object
		// itself is added as a fourth argument.
		List list = persistor.getFilteredConciseInfoList(bcDO.getId(), null, null,  bcDO);
		return list;
	}
	
	public List getFlowsConciseInfoForMigration(SID sid) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		List list =  persistor.getConciseInfoListForMigration();
		return list;		
	}

	public List getNodesConciseInfo(SID sid, FolderDO folderDO,
			List nodeTypes) throws RemoteException, ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		// Only the first entry of nodeTypes selects the persistence manager, so the list must be
		// non-empty and start with an Integer, and any later entries are ignored. For example, a
		// list that starts with a marketing-cell type reads cell nodes even if later entries name
		// other node types.
		Integer nodeType = (Integer) nodeTypes.get(0);
		List result = null;
		if (MarketingCellNodeDataDOHelper.isMarketingCell(nodeType)) {
			NodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
			result = persistor.getFilteredConciseInfoList(folderDO);
		} else {
			NodePersistenceManager persistor = new CommunicationNodePersistenceManager(psdo);
			result = persistor.getFilteredConciseInfoList(folderDO);			
			// Only communication-node results are passed through the HTML icon path migrator
			// before being returned; cell-node results are returned as read.
			HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(result);			
		}
		return result;
	}

	public List getCellNodesConciseInfo(SID sid) throws RemoteException,
			ApplicationException  {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		NodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
		// Unlike getNodesConciseInfo, this takes no folder and asks the cell-node manager for its
		// non-hidden list.
		return persistor.getFilteredNonHiddenConciseInfoList();
	}
	
	public FolderDO getOwningFolderFromId(SID sid, String id) throws ApplicationException, RemoteException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		return persistor.getOwningFolder(id);
	}

	/**
	 * deleteFlow uses this method to load the flow it is about to remove, and calls
	 * prepareForDeletion and closeFlow on the delegate it returns.
	 */
	public FlowLocalDelegate loadFlowLocal(SID sid, String flowID, FolderDO flowFolder, boolean readOnly) throws ApplicationException {
		// find the flow in the server cache
		FlowBean flow = WebAppContext.getFlowBean();
		getLog(sid).debug("In FlowManager, trying to load flow " + flowID);
		if (flowFolder == null) {
			flowFolder = new FolderDO("");
		}
		if (flow == null) {
			getLog(sid).warn("In FlowManager.getFlow, did not find flow " + flowID);
		}
		getLog(sid).debug("In FlowManager.getFlow, found flow " + flowID);

		// we have the flow in the server cache, now initialize it into the session
		FlowStateID flowStateID = flow.initDiagram(sid, flowID, flowFolder, Boolean.valueOf(readOnly), Boolean.valueOf(false));

		// create the local delegate required
		FlowLocalDelegate flowLocalDelegate = new FlowLocalDelegate(flow);

		// set the flow session state ID on the delegate
		flowLocalDelegate.setFlowSessionStateID(flowStateID);  

		return flowLocalDelegate;	
	}
}
