package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.flow.ejb.client.FlowHome;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;

/**
 *          FlowManagerEJB
 */
public class FlowManagerBean
    extends AbstractSessionBean
    implements FlowManagerInterface {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	public static final long serialVersionUID = 3L;

	/** Create a flow of the default "maFlow" type. */
	public FlowInterface createFlow(SID sid) throws ApplicationException {
		return createFlow(sid, "maFlow");
	}

	/**
	 * Creates a remote Flow bean and starts a new diagram of flowType in it. A missing home, a
	 * CreateException or a RemoteException all surface as InfrastructureException. The caller
	 * always gets the bean wrapped in a FlowDelegate.
	 */
	public FlowInterface createFlow(SID sid, String flowType)
			throws ApplicationException {
		Flow flow = null;
		try {
			getLog(sid).debug("FlowManager.createFlow() called");
			FlowHome flowHome = (FlowHome) EJBUtil.getEJB(FlowHome.class);
			if (flowHome == null) {
				// Throw exception
				StringBuffer errMess = new StringBuffer(60);
				errMess.append("Unable to get reference to FlowHome in FlowManager.createFlow()");
				getLog(sid).error(errMess.toString());
				throw new InfrastructureException(errMess.toString());
			}

			try {
				flow = flowHome.create();
				// The two-argument initDiagram starts a new diagram; loading an existing one uses
				// the five-argument form.
				flow.initDiagram(sid, flowType);
			} catch (CreateException ce) {
				StringBuffer errMess = new StringBuffer(60);
				errMess.append("Create Exception creating flow: ");
				errMess.append(ce.getMessage());
				getLog(sid).error(errMess.toString());
				ce.printStackTrace();
				throw new InfrastructureException(errMess.toString(), ce);
			}

			if (flow == null) {
				// Throw exception
				throw new InfrastructureException("Unable to create flow in FlowManager");
			}
		} catch (RemoteException re) {
			StringBuffer errMess = new StringBuffer(60);
			errMess.append("Remote Error creating flow: ");
			errMess.append(re.getMessage());
			getLog(sid).error(errMess.toString());
			re.printStackTrace();
			throw new InfrastructureException(errMess.toString(), re);
		}
		return new FlowDelegate(flow);
	}

	/**
	 * Loads an existing diagram into a new remote Flow bean. Unlike createFlow, a CreateException
	 * here becomes an ApplicationException rather than an InfrastructureException.
	 */
	public FlowInterface loadFlow(SID sid, String flowID, FolderDO flowFolder, boolean readOnly) throws ApplicationException {
		Flow flow = null;
		getLog(sid).debug("In FlowManager, trying to load flow " + flowID);

		try {
			FlowHome flowHome = (FlowHome) EJBUtil.getEJB(FlowHome.class);
			if (flowHome == null) {
				throw new InfrastructureException("null flow home in FlowManager.createFlow()");
			}
			getLog(sid)
				.debug("In FlowManager.getFlow, about to call flowHome.createCustom() " + flowID);
			// A null folder is replaced by new FolderDO(""), so initDiagram always receives a
			// folder object.
			if (flowFolder == null) {
				flowFolder = new FolderDO("");
			}
			try {
				flow = flowHome.create();
				// The last argument is true here and false in loadFlowLocal; otherwise the two
				// loaders pass the same values.
				flow.initDiagram(sid, flowID, flowFolder, Boolean.valueOf(readOnly), Boolean.valueOf(true));
			} catch (CreateException ce) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Create exception loading standalone diagram: ");
				errMess.append(ce.getMessage());
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess.toString(), ce);
			}

			if (flow == null) {
				throw new InfrastructureException("Unable to create flow in FlowManager");
			}
			getLog(sid).debug("In FlowManager.getFlow, found flow " + flowID);
		} catch (RemoteException ce) {
			throw new InfrastructureException("Remote Error creating flow." + ce.toString(), ce);
		}
		return new FlowDelegate(flow);
	}

	/**
     * This method is called to delete flows owned by the user.
     * This wrapper calls the main method and also deletes tables.
     * @param flowId - specifies the flow to be deleted
     */
	public void deleteFlow(SID sid, String flowId, FolderDO folder) throws ApplicationException {
		deleteFlow(sid, flowId, folder, true);
	}
	/** This method is called to delete flows owned by the user.
	* @param flowId - specifies the flow to be deleted
	* @param deleteTables - if true delete the tables created by subprocess
	*/
	public void deleteFlow(
		SID sid,
		String flowId,
		FolderDO folder,
		boolean deleteTables)
		throws ApplicationException {
		// Order matters: the lock check and the read-only check may refuse the delete, then the
		// flow is prepared and closed, and only then is the record removed.
		getLog(sid).debug("Delete flow: " + flowId);
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		//verify if diagram was open for edit
		if (persistor.isObjectOutForUpdate(flowId)) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("In deleteFlow, Flow was open for edit.");
			getLog(sid).error(errMess);
			// The lock holder is passed as the message argument so the error can name who has the
			// diagram open.
			Serializable[] args =
				new Serializable[] { persistor.getLockedByForObject(flowId)};
			throw new UserException(
				ErrorCode.DIAGRAM_CANNOT_BE_DELETED,
				args);
		}
		FlowLocalInterface flow = null;
		try {
			//load the flow and check if it is read only
			flow = loadFlowLocal(sid, flowId, folder, false);
			// The flow was loaded with readOnly false, so a read-only brief here means the user
			// lacks permission. The delete is refused before prepareForDeletion can run.
			FlowDO flowDO = flow.getFlowDOBrief();
			boolean isReadOnly = flowDO.isReadOnly();
			if (isReadOnly) {
				throw new UserException(ErrorCode.DIAGRAM_PERMISSION_DENIED);
			}
			flow.prepareForDeletion(sid, deleteTables);
			flow.closeFlow();
			// Nulling the reference tells the finally block that the close already happened, so
			// the flow is not closed twice.
			flow = null;
		} catch (UserException e) {
			// User errors abort the delete and the flow record is kept.
			getLog(sid).error("The following error occurred while deleting flow " + flowId, e);
			throw e;
		} catch (ApplicationException e) {
			// Other load or prepare failures are only logged. The record is still deleted below,
			// even though table cleanup may not have happened.
			StringBuffer errMess = new StringBuffer(240);
			errMess.append("Attempting to delete diagram ");
			errMess.append(flowId);
			errMess.append(" but unable to load it to delete tables. ApplicationException: " + e.getMessage() + "\n");
			errMess.append(" Try to delete diagram without deleting associated tables");
			getLog(sid).error(errMess);
		} catch (RemoteException re) {
			StringBuffer errMess = new StringBuffer(240);
			errMess.append("Attempting to delete diagram ");
			errMess.append(flowId);
			errMess.append(" but unable to load it to delete tables. RemoteException: " + re.getMessage() + "\n");
			errMess.append(" Try to delete diagram without deleting associated tables");
			getLog(sid).error(errMess);
		} finally {
			//if an error occurred in the close above
			try {
				// Closes the flow only when an exception skipped the close above. Any failure here
				// is swallowed so it cannot replace the exception already in flight.
				if (flow != null) {
					flow.closeFlow();
				}
			} catch (Exception e) {
				
			}
		}
		// Reached on every path that did not throw, including the logged load failures. The cache
		// entry for the id is also dropped.
		persistor.deleteObject(flowId);
		UserPreferencesCache.getInstance().removeObject(flowId);
	}
	
	/** Get a list of concise info objects for diagrams in the current business context.
	* @param folderDO - limit results to this folder.
	* @param filterCriteria - a filter passed on to the persistence manager.
	* @return a List of concise info about the diagrams.
	*/
	public List getFlowsConciseInfo(
		SID sid,
		FolderDO folderDO,
		String filterCriteria)
		throws ApplicationException {
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		// Scoped to the session's current business context, not to one passed in by the caller.
		String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);
		List list =
			persistor.getFilteredConciseInfoList(curBCId, folderDO, filterCriteria);
		return list;
	}
	/** Get a list of concise objects for diagrams.
	 * @param businessContextId the id of the business context
	 * @param rootDataFolder - limit results to this folder.
	 * @return a List of concise info about the diagrams.
	 */
	public List getFlowsConciseInfo(
		SID sid, String businessContextId, FolderDO rootDataFolder)
		throws ApplicationException {
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		// No filter criteria are passed, only the context id and the folder.
		List list =
			persistor.getFilteredConciseInfoList(businessContextId, rootDataFolder, null);
		return list;
	}

	/** Get a list of concise objects for diagrams.
	 * @param bcDO BusinessContextDO
	 * @return a List of concise info about the diagrams.
	 */
	public List getFlowsConciseInfo(
		SID sid, BusinessContextDO bcDO)
		throws ApplicationException {
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		// Passes the context's id with no folder and no filter, and also hands over the whole
		// BusinessContextDO.
		List list =
			persistor.getFilteredConciseInfoList(
				bcDO.getId(), null, null, bcDO);
		return list;
	}

	/** Get a list of concise objects for diagrams.
	 * @param sid SID
	 * @return a List of FlowInfo
	 */
	public List getFlowsConciseInfoForMigration(SID sid)
		throws ApplicationException {
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		List list = persistor.getConciseInfoListForMigration();
		return list;
	}

	/** Get a list of concise info objects for nodes, either marketing cells or communication nodes.
	* The persistence manager is chosen by the first entry of nodeTypes.
	* 
	* @param folderDO - limit results to this folder.
	* @param nodeTypes - List of Integer node types
	* @return a List of concise objects for nodes. 
	*/
	public List getNodesConciseInfo(
		SID sid,
		FolderDO folderDO,
		List nodeTypes)
		throws RemoteException, ApplicationException {
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			
		// Only the first entry decides the persistence manager, and the list itself is not passed
		// on. An empty list throws IndexOutOfBoundsException. A mix of cell and communication
		// types is queried as whichever type comes first.
		Integer nodeType = (Integer)nodeTypes.get(0);
		NodePersistenceManager persistor = null;
	
		if (MarketingCellNodeDataDOHelper.isMarketingCell(nodeType)) {
			persistor = new CellNodePersistenceManager(psdo);
		} else {
			persistor = new CommunicationNodePersistenceManager(psdo);
		}
		return persistor.getFilteredConciseInfoList(folderDO);
	}
	
	/** The concise info of the cell nodes that are not hidden. */
	public List getCellNodesConciseInfo(SID sid) throws RemoteException,
			ApplicationException  {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		NodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
		return persistor.getFilteredNonHiddenConciseInfoList();
	}
	
	/** Get the owning folder of the object
	* @param id the flow id
	* @return the owning FolderDO
	*/
	public FolderDO getOwningFolderFromId(SID sid, String id)
		throws ApplicationException, RemoteException {
		PersistenceSessionDO psdo =
			MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		return persistor.getOwningFolder(id);
	}
	
	/** Create a local Flow EJB and initialize it with the given flow.
	* @param flowID the unique ID of the flow to be loaded. 
	* @param flowFolder the folder of the flow; an empty folder is used if null
	* @return FlowLocalDelegate
	*/
	
	public FlowLocalDelegate loadFlowLocal(SID sid, String flowID, FolderDO flowFolder,
		boolean readOnly)
		throws ApplicationException {
		// Same steps as loadFlow but through the local home. The session state id returned by
		// initDiagram is kept on the delegate. deleteFlow uses this method to load a flow before
		// deleting it.
		FlowLocal flow = null;
		getLog(sid).debug("In FlowManager, trying to load flow " + flowID);

		FlowLocalHome flowHome =
			(FlowLocalHome) EJBUtil.getEJB(FlowLocalHome.class);
		
		if (flowHome == null) {
			// Throw exception
			throw new InfrastructureException("null flow home in FlowManager.lodadFlowLocal()");
		}

		getLog(sid)
			.debug("In FlowManager.getFlow, about to call flowHome.createCustom() " + flowID);

		if (flowFolder == null) {
			flowFolder = new FolderDO("");
		}

		// A CreateException becomes an ApplicationException, as it does in loadFlow.
		try {
			flow = flowHome.create();
		} catch (CreateException ce) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Create exception during local loading of standalone a Flow: ");
			errMess.append(ce.getMessage());
			getLog(sid).error(errMess);
			throw new ApplicationException(errMess.toString(), ce);
		}
		if (flow == null) {
			getLog(sid).warn("In FlowManager.getFlow, did not find flow " + flowID);
		}
		getLog(sid).debug("In FlowManager.getFlow, found flow " + flowID);


			FlowStateID flowStateID = flow.initDiagram(sid, flowID, flowFolder, Boolean.valueOf(readOnly), Boolean.valueOf(false));
			FlowLocalDelegate flowLocalDelegate = new FlowLocalDelegate(flow);
			flowLocalDelegate.setFlowSessionStateID(flowStateID);
			return flowLocalDelegate;
	}
}
