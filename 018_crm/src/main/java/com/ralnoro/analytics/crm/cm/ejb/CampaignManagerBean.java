/*
 * Session bean that fronts campaign work for clients: it opens campaigns as remote or local flow
 * beans wrapped in delegates, reads and updates stored campaign and communication records through
 * persistence managers, deletes, copies and renames campaigns, and runs exports and publishes
 * driven by saved extract definitions. Each persistence call first gets the PersistenceSessionDO
 * from the caller's MA session via MASessionHelper and builds a fresh persistence manager from it.
 * Methods that open a campaign in memory pair the load with closeCampaign in a finally block, so
 * the open copy is released even when the work fails. Optimization and subject queries go to a new
 * OptimizationHelper built from this bean's own EJB object. startTimer and stopTimer time the
 * slower operations and write the elapsed time to the log.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.FilterHelper;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemMigrationHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerLocal;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerLocalHome;
import com.ralnoro.analytics.crm.export.ejb.client.ExportManagerHome;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowLocal;
import com.ralnoro.analytics.crm.flow.ejb.FlowLocalHome;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.flow.ejb.client.FlowHome;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocal;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocalHome;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Manages campaigns and their components.
 */
public class CampaignManagerBean extends AbstractSessionBean implements
		SessionBean, CampaignManagerInterface {

	/**
	 * Fixed serialization id; the bean is serializable because javax.ejb.EnterpriseBean, which
	 * SessionBean extends, extends java.io.Serializable.
	 */
	private static final long serialVersionUID = 1L;

	// *************************************************************************
	// Public Members
	// *************************************************************************

	public CampaignInterface createCampaign(SID sid,
			CampaignDefinitionDO cdDO) throws ApplicationException {
		// Stays null until the home creates a bean; the returned delegate wraps whatever value
		// flow holds once the try block ends.
		Flow flow = null;
		try {
			// Each call looks up the remote FlowHome and creates a new Flow bean, then
			// initCampaign builds the new campaign from the definition under the caller's sid.
			FlowHome flowHome = (FlowHome) EJBUtil.getEJB(FlowHome.class);
			flow = flowHome.create();
			flow.initCampaign(sid, cdDO);
		} catch (ApplicationException ae) {
			// ApplicationExceptions are logged and rethrown unchanged so the caller keeps the
			// original error code; every other exception goes to SystemCheck for EJB-level
			// handling.
			getLog(sid).error("Error creating campaign.", ae);
			throw ae;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error creating campaign.", e);
		}
		// FlowDelegate exposes the remote Flow bean through CampaignInterface.
		return new FlowDelegate(flow);
	}

	public CampaignInterface loadCampaign(SID sid, String campId,
			FolderDO folder, boolean readOnly) throws ApplicationException {
		Flow flow = null;
		try {
			FlowHome flowHome = (FlowHome) EJBUtil.getEJB(FlowHome.class);
			flow = flowHome.create();
			// Passes readOnly plus two true flags; loadCampaignWithoutFlow makes the same call
			// with both trailing flags false, and that is the only difference between the two
			// loads.
			flow.initCampaign(sid, campId, folder, Boolean.valueOf(readOnly),
					Boolean.valueOf(true), Boolean.valueOf(true));
		} catch (ApplicationException e) {
			// Unlike createCampaign, ApplicationExceptions pass through here without being logged.
			throw e;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error loading campaign.", e);
		}
		return new FlowDelegate(flow);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface#getCampaignIdFromCellId(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String)
	 */
	public String getCampaignIdFromCellId(SID sid, String cellId)
			throws ApplicationException {
		try {
			// The caller's session supplies the persistence session that the cell-node lookup runs
			// in.
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CellNodePersistenceManager cellPersistor = new CellNodePersistenceManager(
					psdo);
			// The concise record of the cell node carries the id of the campaign that owns it.
			NodeConciseInfoDO nodeConcise = (NodeConciseInfoDO) (Object) cellPersistor
					.getConciseByID(cellId);
			// A missing cell and a cell with no campaign id both give OBJECT_DOES_NOT_EXIST, so
			// the method never returns null.
			if (nodeConcise == null
					|| nodeConcise.getCampaignId() == null) {
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
			}
			return nodeConcise.getCampaignId();
		} catch (ApplicationException e) {
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface#isCampaignEditable(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.lang.String)
	 */
	public boolean isCampaignEditable(SID sid, String campId)
			throws ApplicationException {
		try {
			// The edit check is answered entirely from stored data; no campaign is opened in
			// memory.
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(
					psdo);
			// Delegate the check to the persistence layer.
			return campPersistor.isEditable(campId);
		} catch (ApplicationException e) {
			throw e;
		}
	}

	public FlowLocalInterface loadCampaignLocal(SID sid, String campId,
			FolderDO folder, boolean readOnly) throws ApplicationException {
		// Callers that do not say otherwise get cleanupTablesOnExit set to true.
		return loadCampaignLocal(sid, campId, folder, readOnly, true);
	}

	public FlowLocalInterface loadCampaignLocal(SID sid, String campId,
			FolderDO folder, boolean readOnly, boolean cleanupTablesOnExit)
			throws ApplicationException {
		FlowLocal local = null;
		// The home lookup sits outside the try, so a lookup failure leaves the method in whatever
		// form EJBUtil throws it.
		FlowLocalHome localHome = (FlowLocalHome) EJBUtil
				.getEJB(FlowLocalHome.class);
		try {
			// Only a CreateException is caught; it becomes an ApplicationException with the cause
			// attached, logged at debug level only.
			local = localHome.create();
		} catch (CreateException ce) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Error loading campaign (local): ");
			errMess.append(ce.getMessage());
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug(errMess);
			}
			throw new ApplicationException(errMess.toString(), ce);
		}
		// The local initCampaign takes readOnly, a fixed true, the caller's cleanupTablesOnExit
		// and a fixed false, and returns the state id of the new flow session.
		FlowStateID flowStateID = local.initCampaign(sid, campId, folder,
				Boolean.valueOf(readOnly), Boolean.valueOf(true),
				Boolean.valueOf(cleanupTablesOnExit), Boolean.valueOf(false));

		// The state id is stored on the delegate; the local load without flow skips this step and
		// leaves its delegate without one.
		FlowLocalDelegate flowLocalDelegate = new FlowLocalDelegate(local);
		flowLocalDelegate.setFlowSessionStateID(flowStateID);
		return flowLocalDelegate;
	}

	public CampaignInterface loadCampaignWithoutFlow(SID sid, String campId,
			FolderDO folder, boolean readOnly) throws ApplicationException {
		// Any failure during lookup, create or init, ApplicationException included, is logged and
		// wrapped in a new ApplicationException.
		Flow campaign;
		try {
			FlowHome campaignHome = (FlowHome) EJBUtil.getEJB(FlowHome.class);
			campaign = campaignHome.create();
			// Both trailing flags are false, unlike loadCampaign, which passes true for both.
			campaign.initCampaign(sid, campId, folder, Boolean.valueOf(readOnly),
					Boolean.valueOf(false), Boolean.valueOf(false));
		} catch (Exception e) {
			getLog(sid).error("Error loading campaign.", e);
			throw new ApplicationException(e);
		}
		return new FlowDelegate(campaign);
	}

	public FlowLocalInterface loadCampaignWithoutFlowLocal(SID sid,
			String campId, FolderDO folder, boolean readOnly)
			throws ApplicationException {

		// As in loadCampaignLocal, the home lookup is outside the try and only CreateException is
		// translated.
		FlowLocalHome localHome = (FlowLocalHome) EJBUtil
				.getEJB(FlowLocalHome.class);
		FlowLocal local;
		try {
			local = localHome.create();
		} catch (CreateException ce) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Error loading campaign: ");
			errMsg.append(ce.getMessage());
			getLog(sid).error(errMsg);
			// The error text is logged at error level, not debug as in loadCampaignLocal, before
			// it is thrown.
			throw new ApplicationException(errMsg);
		}
		// The FlowStateID returned here is discarded, so this delegate carries no session state
		// id.
		local.initCampaign(sid, campId, folder, Boolean.valueOf(readOnly),
				Boolean.valueOf(false), Boolean.valueOf(false));
		return new FlowLocalDelegate(local);
	}

	public CampaignInterface loadCampaignForExecution(SID sid, String campId,
			FolderDO folder, boolean cleanupTablesOnExit)
			throws ApplicationException {
		// The flow state id stays null if init fails, but the catch below throws, so a delegate is
		// only built after a successful init.
		Flow campaign;
		FlowStateID flowStateID = null;
		try {
			FlowHome campaignHome = (FlowHome) EJBUtil.getEJB(FlowHome.class);
			campaign = campaignHome.create();
			// Opens for execution: readOnly is forced false and five flags are passed, with the
			// caller choosing only cleanupTablesOnExit.
			flowStateID = campaign.initCampaign(sid, campId, folder,
					Boolean.valueOf(false), Boolean.valueOf(true),
					Boolean.valueOf(cleanupTablesOnExit), Boolean.valueOf(true),
					Boolean.valueOf(false));
		} catch (Exception e) {
			getLog(sid).error("Error creating campaign.", e);
			throw new ApplicationException(e);
		}
		// The state id from initCampaign is kept on the remote delegate in the same way
		// loadCampaignLocal keeps it on the local one.
		FlowDelegate flowDelegate = new FlowDelegate(campaign);
		flowDelegate.setFlowSessionStateID(flowStateID);
		return flowDelegate;
	}

	public Campaign loadCampaignForExecutionLocal(SID sid, String id,
			FolderDO folder) throws ApplicationException {
		// Builds the Campaign in this process with fixed flags false, true, true, false; no flow
		// bean is created and nothing here has to be closed.
		return new Campaign(sid, id, folder, false, true, true, false);
	}

	public List fastLoadCampaignData(SID sid, String campId, FolderDO folder)
			throws ApplicationException {
		try {
			// Timer for the raw load only; it is stopped and logged inside the info check below.
			StopWatch myWatch = startTimer();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(
					psdo);
			// The persistence manager returns every stored DO of the campaign in one list; the
			// version check and migration below work on that list.
			List DOs = campPersistor.loadCampaignDOs(campId);
			// The check is at info level, yet stopTimer is passed false, so the load time is
			// written at debug level and only when info logging is on.
			if (getLog(sid).isInfoEnabled()) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Campaign ID:"); //$NON-NLS-1$
				buffer.append(campId);
				buffer.append(" loaded in "); //$NON-NLS-1$
				stopTimer(myWatch, sid, buffer.toString(), false);
			}
			// An empty list skips the version check and migration and is returned as is.
			if (DOs.size() > 0) {
				// the first element in the list is always the parent
				// campaign,
				CampaignDO campDO = (CampaignDO) DOs.get(0);
				// Versions must match exactly as strings, for example "5.4" against "5.4".
				boolean okToLoad = BaseDO.getLatestVersionNumber().equals(
						campDO.getVersionNumber());

				// The one allowed mismatch: a stored "5.3" campaign loads when the latest version
				// is "5.4"; a stored "5.2" against "5.4" still fails below.
				if (!okToLoad
						&& "5.4".equals(BaseDO.getLatestVersionNumber()) && "5.3".equals(campDO.getVersionNumber())) {
					okToLoad = true; // 5.3 campaigns are migrated below
				}
				if (!okToLoad) {
					// Both the stored and the latest version go into the error arguments so the
					// message can name them.
					throw new UserException(
							ErrorCode.FASTLOAD_VERSION_CHECK_FAILED,
							new Serializable[] {
									campDO.getVersionNumber(),
									BaseDO.getLatestVersionNumber() });
				}
				// 5.3 to 5.4 migration: discard the scores from
				// the calculated item DOs.
				List<CalculatedItemDO> calculatedItems = null;
				List<NodeDataDO> nodeDatas = null;
				// A single pass collects the calculated items of a FlowDO and every NodeDataDO met
				// before the loop ends; a later FlowDO overwrites the items taken from an earlier
				// one.
				for (Object o : DOs) {
					if (o instanceof FlowDO) {
						FlowDO test = (FlowDO) o;
						calculatedItems = test.getCalculatedDataItemList();
						if (null == calculatedItems || calculatedItems.isEmpty()) {
							// A FlowDO with no calculated items ends the scan, so NodeDataDOs
							// after it are never gathered; with no items there is nothing to
							// migrate anyway.
							break; // nothing to migrate
						}
					} else if (o instanceof NodeDataDO) {
						if (null == nodeDatas) {
							nodeDatas = new ArrayList<NodeDataDO>();
						}
						nodeDatas.add((NodeDataDO) o);
					}
				}
				// Migration needs at least one calculated item and at least one NodeDataDO; it
				// runs for any campaign that passed the version check, not only for "5.3" ones.
				if (null != calculatedItems && !calculatedItems.isEmpty()
						&& null != nodeDatas) {
					// The helper works in NODEDATA_SCORES_ONLY mode over the collected node data.
					CalculatedItemMigrationHelper helper = new CalculatedItemMigrationHelper(
							sid, getLog(), calculatedItems,
							CalculatedItemMigrationHelper.Type.NODEDATA_SCORES_ONLY,
							nodeDatas);
					// The helper's result is not used; the same DOs list is returned, so any
					// change it makes to these objects reaches the caller.
					helper.migrateCalculatedItems();
				}
			}
			return DOs;
		} catch (ApplicationException e) {
			// ApplicationExceptions, the version failure included, pass through with their own
			// codes.
			throw e;
		} catch (Exception e) {
			getLog(sid).error("Error creating campaign.", e);
			// Any other failure is logged and reported to the user as OBJECT_DOES_NOT_EXIST, the
			// same code a missing cell gives.
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
	}

	public List fastLoadCampaignAndNodeData(SID sid, String campId,
			FolderDO folder, List nodeIdList) throws ApplicationException {
		// Optimize this later if and when needed
		List allDOs = this.fastLoadCampaignData(sid, campId, folder);
		// Keeps every CampaignDO and those NodeDataDOs whose node id is in nodeIdList; FlowDOs and
		// other types are dropped. Example: ids [n1] over [CampaignDO, FlowDO, node n1, node n2]
		// gives [CampaignDO, node n1].
		List culledDOs = new ArrayList();
		Iterator i = allDOs.iterator();
		while (i.hasNext()) {
			BaseDO baseDO = (BaseDO) i.next();
			if (baseDO instanceof CampaignDO) {
				culledDOs.add(baseDO);
			} else {
				// See if the NodeId is in the list
				Iterator j = nodeIdList.iterator();
				while (j.hasNext()) {
					String nodeId = (String) j.next();
					if (baseDO instanceof NodeDataDO) {
						if (((NodeDataDO) baseDO).getNodeId().equals(nodeId)) {
							culledDOs.add(baseDO);
							// Stops at the first matching id, so a NodeDataDO is added at most
							// once even if its id appears twice in nodeIdList.
							break;
						}
					}
				}
			}
		}
		return culledDOs;
	}

	public CampaignDO fastLoadCampaign(SID sid, String campId, FolderDO folder)
			throws ApplicationException {
		// The same version check and migration as fastLoadCampaignData apply here.
		List allDOs = this.fastLoadCampaignData(sid, campId, folder);
		// An empty result, or a first element that is not a CampaignDO, gives null instead of an
		// exception.
		if (allDOs.isEmpty()) {
			return null;
		}
		Object obj = allDOs.get(0);
		if (obj instanceof CampaignDO) {
			return (CampaignDO) obj;
		}
		return null;
	}

	/**
	 * Deletes the campaign/flow specified by the given id together with any
	 * associated reports, tables and schedules.
	 * 
	 * @param sid
	 *            User's security id
	 * @param campId
	 *            unique id of the campaign
	 * @param folder
	 *            folder of the campaign
	 * @throws ApplicationException
	 *             if there is a problem deleting any campaign objects, tables
	 *             or reports
	 */
	public void deleteCampaign(SID sid, String campId, FolderDO folder) throws ApplicationException {
		// Deleting without saying otherwise also drops the tables the campaign created.
		deleteCampaign(sid, campId, folder, true);
	}


	/**
	 * Deletes the campaign/flow specified by the given id together with any
	 * associated reports and schedules, and optionally its tables.
	 * 
	 * @param sid
	 *            User's security id
	 * @param campId
	 *            unique id of the campaign
	 * @param folder
	 *            folder of the campaign
	 * @param deleteTables
	 *            delete underlying tables
	 * @throws ApplicationException
	 *             if there is a problem deleting any campaign objects, tables
	 *             or reports
	 */
	public void deleteCampaign(SID sid, String campId, FolderDO folder, boolean deleteTables) 
			throws ApplicationException {
		StopWatch myWatch = startTimer();
		// Steps run in a fixed order: group, treatment-set and lock checks; open and read-only
		// check; reports, tables, schedules and the shell copy; close; delete the stored object;
		// publish; clear the preferences cache.
		getLog(sid).debug("User Deleting campaign: "	+ campId);
		// Set only for campaigns that were ever published; when non-null it is sent to the
		// Publisher after the stored object is gone.
		CampaignDO campaignDeletionData = null;
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(
				psdo);

		// check if this campaign is a member of a campaign group
		AssociationDO campaignAssociation = null;
		try {
			// A failure in this check is only logged, and deletion goes on as if the campaign
			// belonged to no group.
			campaignAssociation = campPersistor.getCampGroupAssocWithCamp(campId);
		} catch (ApplicationException e) {
			getLog(sid).error("Error checking Campaign Group Associations when deleting Campaign.", e);
		}
		if (campaignAssociation != null) {
			String groupName = campaignAssociation.getDefiningObjectName();
			String campName = campaignAssociation.getReferencedObjectName();
			getLog(sid).debug(	"In deleteCampaign: Can't delete Campaign \""
							+ campName
							+ "\" because it is a member of a Campaign Group \""
							+ groupName + "\"");
			Serializable[] args = { groupName };
			// The group name goes into the error arguments so the user sees which group blocks the
			// deletion.
			throw new UserException(ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER, args);
		}
		// Second group check, from the parent group name on the concise record; an empty or null
		// name counts as no group.
		CampaignConciseInfoDO cciDO = (CampaignConciseInfoDO) campPersistor.getConciseByID(campId);
		if (cciDO != null) {
			String groupName = cciDO.getParentGroupName();
			if(groupName != null && !groupName.equals("")) {
				String campName = cciDO.getName();
				getLog(sid).debug(	"In deleteCampaign: Can't delete Campaign \""
								+ campName
								+ "\" because it is a member of a Campaign Group \""
								+ groupName + "\"");
				Serializable[] args = { groupName };
				throw new UserException(ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER, args);
			}
		}
		
		// check if this campaign is a member of a treatment campaign set
		int treatmentCampaignSetAssociationCount=0;
		try {
			// If counting fails, the count stays 0 and the treatment-set check does not block
			// deletion.
			treatmentCampaignSetAssociationCount = campPersistor.getTreatmentCampaignSetsAssocWithCampCount(campId);
		} catch (ApplicationException e) {
			getLog(sid).error("Error checking TreatmentCampaignSet Associations when deleting Campaign.", e);
		}
		// Membership in any treatment campaign set blocks deletion; the count itself is not
		// reported.
		if (treatmentCampaignSetAssociationCount!=0) {
			getLog(sid).debug(	"In deleteCampaign: Can't delete Campaign because it is a member of a Treatment Campaign Set");
			throw new UserException(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER);
		}
		
		// The current user is read here to stamp the shell copy made for published campaigns.
		MAUser user = MASessionHelper.getMASession(sid).getMAUser();
		// check if the campaign is open for edit
		if (campPersistor.isObjectOutForUpdate(campId)) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("In deleteCampaign, Campaign was open for edit.");
			getLog(sid).error(errMess);
			Serializable[] args = { campPersistor.getLockedByForObject(campId) };
			throw new UserException(ErrorCode.CAMPAIGN_CANNOT_BE_DELETED,
					args);
		}

		// delete the campaign and all reports associated with it
		FlowLocalInterface camp = null;
		try {
			// Opened read-write with cleanupTablesOnExit true; a campaign that cannot be found
			// comes back with no CIFlow and goes to the warning branch.
			camp = loadCampaignLocal(sid, campId, folder, false);
			if (camp != null && camp.getCIFlow() != null) {
				// check if the campaign is read-only
				CampaignDO campDO = camp.getCampRefData();
				// Missing reference data is only warned about; the read-only check is then skipped
				// and deletion continues.
				if (campDO == null) {
					getLog(sid).warn("getCampRefData returned null");
				} else {
					if (campDO.isReadOnly()) {
						StringBuffer errMess = new StringBuffer(40);
						errMess.append("In deleteCampaign, Campaign was read-only ");
						errMess.append(campDO.getName());
						getLog(sid).error(errMess);
						// Thrown inside the outer try, so the finally block below still closes the
						// campaign.
						throw new UserException(ErrorCode.CAMPAIGN_PERMISSION_DENIED);
					}
				}
				try {
					/*
					 * We will try to delete each of these separately. If one
					 * fails we still want to try and delete the rest
					 */
					getLog(sid).debug("Deleting reports for campaign: " + campId);
					// A new local report manager is created for this deletion.
					MAReportManagerLocal reportMgr = ((MAReportManagerLocalHome) EJBUtil
							.getEJB(MAReportManagerLocalHome.class)).create();
                    
					// delete the flow reports for this campaign. Pass the flow
					// id.
					reportMgr.deleteReports(sid, camp.getId(), "flow");
                    
					// delete the campaign reports for this campaign. Pass the
					// campaign id.
					reportMgr.deleteReports(sid, campId, "campaign");
				} catch (Exception e) {
					StringBuffer errMess = new StringBuffer(256);
					errMess.append("The following error occurred while trying to delete any");
					errMess.append(" reports that are associated with the campaign with ID ");
					errMess.append(campId);
					errMess.append(".  If such reports");
					errMess.append(" exist, they will have to be deleted manually with the");
					errMess.append(" Business Report Manager plugin in SMC.");
					getLog(sid).error(errMess, e);
				}
				// Tables are dropped only when asked and only when the loaded flow is an MAFlow;
				// other flow types keep their tables.
				if(deleteTables) {
					// Now delete all tables created by this campaign
					getLog(sid).debug("Deleting tables for campaign: " + campId);
					CIFlow ciFlow = camp.getCIFlow();
					if (ciFlow instanceof MAFlow) {
						camp.getMAFlow().deleteAllTables();
					}
				}
				// Reference data is read again after the report and table steps.
				CampaignDO campaignData = camp.getCampRefData();
				if (campaignData == null) {
					getLog(sid).warn("GetCampRefData() returned null");
				} else {
					// unschedule the campaign and any communications in this
					// campaign
					removeScheduleFlowsForCampaignAndComms(
						sid, campaignData, camp.getAllCommunications());
					if (campaignData.isAnyVersionPublished()) {
						// the campaign has been published at some point in the
						// past
						// and that objects that were cerated from it may still
						// exist.
						// therefore create a shell campaign to pass to the
						// publisher
						// with just enough information on it for the SLG to be
						// able to work.
						campaignDeletionData = new CampaignDO();
						campaignDeletionData.setSurrogateKeyNbr(campaignData
								.getSurrogateKeyNbr());
						String userName = user.getUserName();
						campaignDeletionData.setModifiedUser(userName);
						campaignDeletionData.setDateModified(new Date());
						campaignDeletionData.setCode(campaignData.getCode());
						campaignDeletionData.setDateCreated(campaignData
								.getDateCreated());
						campaignDeletionData.setDescription(campaignData
								.getDescription());
						campaignDeletionData.setEndDate(campaignData
								.getEndDate());
						campaignDeletionData.setFlowType(campaignData
								.getFlowType());
						campaignDeletionData.setFolder(campaignData.getFolder());
						campaignDeletionData.setId(campaignData.getId());
						campaignDeletionData.setLastRunDate(campaignData
								.getLastRunDate());
						campaignDeletionData.setMaxBudget(campaignData
								.getMaxBudget());
						campaignDeletionData.setMaxNumOffers(campaignData
								.getMaxNumOffers());
						campaignDeletionData.setMinBudget(campaignData
								.getMinBudget());
						campaignDeletionData.setMinNumOffers(campaignData
								.getMinNumOffers());
						campaignDeletionData.setName(campaignData.getName());
						campaignDeletionData.setOwner(campaignData.getOwner());
						campaignDeletionData.setStartDate(campaignData
								.getStartDate());
					}
				}//else (campData != null)
				// An IB flow marked for deployment has its arbitration event removed; IB flows in
				// any other deployment status are left alone.
				if ((camp.getIBFlow() != null)
						&& (camp.getIBFlow().getDeploymentStatus().equals(
								"MarkedForDeployment"))) {
					camp.getIBFlow().deleteArbitrationEvent();
				}
			} else { // camp.getCIFlow() == null
				// A campaign with no CIFlow only gets a warning; deletion of its stored record
				// below still goes ahead.
				StringBuffer errMess = new StringBuffer(40);
				errMess.append("In deleteCampaign, Campaign not found, ID = ");
				errMess.append(campId);
				getLog(sid).warn(errMess);
			}
		} finally {
			// Close the in memory representation.
			// Important: we always want to do this because the campaign
			// may already be open for edit by the user.
			if (camp != null) {
				// Runs on every path once the campaign was opened, so the in-memory copy is
				// released even when a check above throws.
				closeCampaign(camp, sid);
			}
		}

		try {
			// delete the concise data for the campaign from the DB. Also
			// delete the RI model reference DO and all other data in the
			// RI model that are associated with the campaign
			campPersistor.deleteObject(campId);

			// The message is written once at debug level and again with the elapsed time at info
			// level.
			if (getLog(sid).isInfoEnabled()) {
				StringBuffer stb = new StringBuffer(40);
				stb.append("Campaign with ID ");
				stb.append(campId);
				stb.append(" deleted in ");
				getLog(sid).debug(stb); 
				stopTimer(myWatch, sid, stb
						.toString(), true);
			}
		} catch (ApplicationException ae) {
			if (getLog(sid).isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Problem deleting campaign with ID ");
				errMess.append(campId);
				getLog(sid).error(errMess, ae);
			}
			throw ae;
		}
		
			// finally publish campaign deletion
			// a shell campaign to pass to the publisher
			// with just enough information on it for the SLG to be able to
			// work.
		
		if(campaignDeletionData != null) {
			// Publishing runs only after the stored object is deleted, and only for campaigns that
			// were ever published.
			Publisher publisher = new Publisher(sid, campaignDeletionData, false);
			publisher.publishCampaignDeletion();
		}
		// the user's default campaign may now be deleted.
		// if it is, remove it from the preferences cache.
		UserPreferencesCache.getInstance().removeObject(campId);
	}

	private void removeScheduleFlowsForCampaignAndComms(SID sid,
			CampaignDO campData, List comms) throws ApplicationException {
		// Gathers every non-empty schedule flow id so the scheduler is called once. Example:
		// campaign "s1" and communications with "", "s2" and null give [s1, s2].
		List scheduleFlowIds = new ArrayList();
		// campaign
		if (campData.getScheduleFlowId() != null
				&& campData.getScheduleFlowId().length() > 0) {
			scheduleFlowIds.add(campData.getScheduleFlowId());
			// The id is blanked on the in-memory DO once collected, so it no longer points at a
			// scheduled flow about to be deleted.
			campData.setScheduleFlowId("");
		}
		// comms
		if (comms != null) {
			// Each element is cast to CommunicationDO; a null list means the campaign has no
			// communications to unschedule.
			Iterator iter = comms.iterator();
			while (iter.hasNext()) {
				CommunicationDO commData = (CommunicationDO) iter.next();
				if (commData.getScheduleFlowId() != null
						&& commData.getScheduleFlowId().length() > 0) {
					scheduleFlowIds.add(commData.getScheduleFlowId());
					commData.setScheduleFlowId("");
				}
			}
		}
		// No Scheduler is created when nothing was scheduled.
		if (scheduleFlowIds.size() > 0) {
			Scheduler scheduler = new Scheduler();
			scheduler.deleteScheduledFlows(sid, scheduleFlowIds);
		}
	}

	public void copyCampaign(SID sid, String oldId, FolderDO folder, String newName)
			throws ApplicationException, RemoteException {

		StopWatch myWatch = startTimer();

		FlowLocalInterface campaign = null;
		// The source is opened read-only with a null folder; only the copy is written, into the
		// given folder under newName.
		campaign = loadCampaignLocal(sid, oldId, null, true); // open
																// read-only
		try {
			campaign.saveCampaignAs(newName, folder);
		} catch (ApplicationException e) {
			getLog(sid).error("Error copying campaign.", e);
			// The failure is logged and rewrapped; the finally block still closes the source
			// campaign.
			throw new ApplicationException(e);
		} finally {
			closeCampaign(campaign, sid);
			// Timing is gated on debug logging but written at info level by stopTimer.
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Campaign copied to ");
				stb.append(newName);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), true);
			}
		}
	}

	public void renameCampaign(SID sid, String oldId, FolderDO folder, String newName)
			throws ApplicationException {

		StopWatch myWatch = startTimer();
		FlowLocalInterface campaign = null;
		// Opened read-write in the given folder so the new name can be saved onto the same
		// campaign.
		campaign = loadCampaignLocal(sid, oldId, folder,false);
		try {
			campaign.setCampaignName(newName);
			campaign.saveCampaign();
		} finally {
			// Exceptions from setCampaignName or saveCampaign pass through unwrapped after the
			// campaign is closed.
			closeCampaign(campaign, sid);
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Campaign renamed to ");
				stb.append(newName);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), true);
			}
		}
	}

	public List getCampaignsConciseInfo(SID sid, BusinessContextDO bcDO) throws ApplicationException {

		List list = null;
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(
					psdo);
			// The id and the context object both come from bcDO, and no folder or filter criteria
			// are given.
			list = persistor.getFilteredConciseInfoList(bcDO.getId(), null, null, bcDO);
		} catch (Exception e) {
			// The root data folder path, or "null", goes into the message to show which listing
			// failed.
			FolderDO rootDataFolder = bcDO.getRootDataFolder(); 
			String name = (rootDataFolder == null) ? "null" : rootDataFolder
					.getFullPathName();
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting concise list of campaigns in folder " + name
							+ ".", e);
		}
		// list stays null when an exception was handled above.
		return list;
	}

	public List getCampaignsConciseInfo(SID sid, String businessContextId,
			FolderDO rootDataFolder) throws ApplicationException {
		List list = null;
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(
					psdo);
			// Context id and root folder come from the caller instead of from a BusinessContextDO.
			list = persistor.getFilteredConciseInfoList(businessContextId,
					rootDataFolder, null);
		} catch (Exception e) {
			String name = (rootDataFolder == null) ? "null" : rootDataFolder
					.getFullPathName();
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting concise list of campaigns in folder " + name
							+ ".", e);
		}
		return list;
	}

	public List getCampaignsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria)
			throws ApplicationException {
		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(
				psdo);
		// This overload and the filter overload use the session's current business context.
		String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);
		// filterCriteria goes to the persistence manager as is; exceptions are not translated
		// here.
		List list = persistor.getFilteredConciseInfoList(curBCId, folderDO,
				filterCriteria);
		stopTimer(myWatch, sid,
				"Returned list of campaigns and diagrams in folder in ", true);
		return list;
	}

	public List getCampaignsConciseInfo(SID sid, FilterItemDO filter,
				FolderDO folderDO) throws ApplicationException {
		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);
		List list;

		// A null filter lists the folder unfiltered.
		if (filter == null)
			list = persistor.getFilteredConciseInfoList(curBCId, folderDO, null);
		else  if (filter.getType().equals("treatmentCampaigns"))
			list = persistor.getTreatmentCampaignConciseInfoList(curBCId);
		else if (filter.getCode().equals("custom"))
			list = FilterHelper.filterList(persistor.getFilteredConciseInfoList(curBCId, folderDO, null), filter);
		else
			list = persistor.getFilteredConciseInfoList(curBCId, folderDO, filter.getCode());

		stopTimer(myWatch, sid,
				"Returned list of campaigns and diagrams in folder in ", true);
		return list;

	}

	public List getCampaignsConciseInfoForMigration(SID sid)
	throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
		.getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		// Returns the list the persistence manager gives for migration, with no timing or
		// exception handling.
		List campaigns = persistor.getConciseInfoListForMigration();
		return campaigns;
	}


	public List getCampaignsConciseInfo(SID sid, List campIds)
			throws ApplicationException {

		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(
				psdo);
		// The list overload looks campaigns up by the given ids instead of by folder or business
		// context.
		List campaigns = persistor.getFilteredConciseInfoList(campIds);
		stopTimer(myWatch, sid,
				"Returned list of CampaignConciseInfoDOs based on supplied list ",
				true);
		return campaigns;
	}
	public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String id,
			boolean getReadOnly) throws ApplicationException {
		StopWatch myWatch = startTimer();
		// Only read-only loads are supported; false throws CodingException before any persistence
		// work.
		if (!getReadOnly) {
			throw new CodingException(
					"MA44 Persistence does not currently support this method - please raise a DEFECT");

		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(
				psdo);
		CampaignConciseInfoDO ccido = (CampaignConciseInfoDO) persistor
				.getConciseByID(id);
		stopTimer(myWatch, sid, "Loaded CampaignConciseInfoDO " + id, true);
		return ccido;
	}

	public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO ccido)
			throws ApplicationException {

		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(
				psdo);
		// Only the parent group id, name and folder of the concise record are written; other
		// fields of ccido are ignored.
		persistor.updateParentGroupInfo(ccido.getId(), ccido.getParentGroupId(),
				ccido.getParentGroupName(), ccido.getParentGroupFolder());
		stopTimer(myWatch, sid, "Saved CampaignConciseInfoDO " + ccido.getId(), true);
		// true is returned whenever the update did not throw.
		return true;
	}

	public List getCommunicationsConciseInfo(SID sid, FolderDO folder, String campaignId)
			throws ApplicationException {

		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		CommunicationNodePersistenceManager persistor = new CommunicationNodePersistenceManager(
				psdo);
		// The single campaign id is wrapped in a list so the list-based query can be reused.
		List<String> campIds = new ArrayList<String>();
		campIds.add(campaignId);
		List<CommunicationConciseInfoDO> list = persistor
				.getFilteredConciseInfoList(campIds);
		StringBuffer stb = new StringBuffer();
		stb.append("Returned concise communication list for campaign ");
		stb.append(campaignId);
		stb.append(" in ");
		stopTimer(myWatch, sid, stb.toString(), false);
		return list;
	}

	public List getCommunicationsConciseInfoList(SID sid)
			throws ApplicationException {
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CommunicationNodePersistenceManager persistor = new CommunicationNodePersistenceManager(
					psdo);
			List list = persistor.getConciseInfoList();
			return list;
		} catch (ApplicationException e) {
			// Persistence errors come back as InfrastructureException wrapping the original.
			throw new InfrastructureException(e);
		}
	}

	public List getCommunicationsConciseInfo(SID sid, String filterCriteria)
			throws ApplicationException {
		// Every call throws CodingException.
		throw new CodingException(
				"MA44 Persistence does not currently support this method - please raise a DEFECT");
	}

	public CampaignDO loadCampaignData(SID sid, String campId, FolderDO folder)
			throws ApplicationException {

		StopWatch myWatch = startTimer();

		// Only the reference data is needed, so the campaign is opened read-only without its flow
		// and closed in the finally block.
		FlowLocalInterface campaign = loadCampaignWithoutFlowLocal(sid, campId, folder, true); // open
																						// as
																						// read-only
		CampaignDO data = null;
		try {
			data = campaign.getCampRefData();
		} finally {
			closeCampaign(campaign, sid);
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Loaded campaign data for campaign ");
				stb.append(campId);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), false);
			}
		}
		return data;
	}

	public void updateCampaignData(SID sid, String campId, FolderDO folder, CampaignDO data)
			throws ApplicationException {

		StopWatch myWatch = startTimer();

		// The read-write open, change, save and close pattern used by the update methods below.
		FlowLocalInterface campaign = loadCampaignLocal(sid, campId, folder, false); // open
																				// as
																				// read-write
		try {
			campaign.updateCampRefData(data);
			// Nothing is stored unless saveCampaign is called after the change.
			campaign.saveCampaign();
		} finally {
			closeCampaign(campaign, sid);
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Updated campaign data for campaign ");
				stb.append(campId);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), false);
			}
		}
	}

	public CommunicationDO loadCommunicationData(SID sid, String campId,
			FolderDO folder, String commId) throws ApplicationException {

		StopWatch myWatch = startTimer();

		// Opened read-only with the full load, not the without-flow load used by loadCampaignData.
		FlowLocalInterface campaign = loadCampaignLocal(sid, campId, folder, true); // open
																				// as
																				// read-only
		CommunicationDO data = null;
		try {
			// Reads the communication with this id from the opened campaign.
			data = campaign.getCommunication(commId);
		} finally {
			closeCampaign(campaign, sid);
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Loaded communication data for campaign ");
				stb.append(campId);
				stb.append(" and communication ");
				stb.append(commId);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), false);
			}
		}
		return data;
	}

	public void updateCampaignViewInPortlet(SID sid, String campId, FolderDO folder,
			boolean portletFlag) throws ApplicationException {

		StopWatch myWatch = startTimer();

		FlowLocalInterface campaign = loadCampaignLocal(sid, campId, folder, false); // open
																				// as
																				// read-write
		try {
			campaign.setDisplayInPortal(portletFlag);
			// The portal display flag is only stored by this save.
			campaign.saveCampaign();
		} finally {
			closeCampaign(campaign, sid);
			if (getLog(sid).isInfoEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Updated campaign view in portlet for campaign ");
				stb.append(campId);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), true);
			}
		}
	}

	// **********************************************
	// Methods relating to Optimization
	// **********************************************

	public List getCampaignsReadyForOptimization(SID sid, String subjectId)
			throws ApplicationException {
		// The helper gets this bean's own EJB object, cast to CampaignManagerInterface, so its
		// calls back into campaign management go through the container; a new helper is built for
		// each call here and in the methods below.
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		return optHelper.getCampaignsReadyForOptimization(sid, subjectId);
	}

	public void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks)
			throws RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// breakLocks is passed on unchanged to the helper.
		optHelper.startLightsOutMoma(sid, campaignGroupId, breakLocks);
	}

	public void endLightsOutMoma(SID sid, String campaignGroupId)
			throws RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		optHelper.endLightsOutMoma(sid, campaignGroupId);
	}

	public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId,
			boolean breakLocks, String breakLockReason)
			throws ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The break-lock reason goes to the helper together with the breakLocks flag.
		optHelper.lockCampaignGroupAndMembers(sid, campaignGroupId, breakLocks,
				breakLockReason);
	}

	public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid,
			List campaignGroupIds, boolean breakLocks) throws RemoteException,
			ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The result object comes straight from the helper; this bean neither reads nor changes
		// it.
		CampaignGroupLockingResultDO result = optHelper
				.lockCampaignGroupListAndMembers(sid, campaignGroupIds,
						breakLocks);
		return result;
	}

	public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId)
			throws ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		optHelper.unlockCampaignGroupAndMembers(sid, campaignGroupId);
	}

	public void unlockCampaignGroupListAndMembers(SID sid, List campaignGroupIds)
			throws ApplicationException, RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		optHelper.unlockCampaignGroupListAndMembers(sid, campaignGroupIds);
	}

	public void createOptimizationInputData(SID sid,
			String securityContextKey, String libref, String CampaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays) throws RemoteException,
			ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// This overload has no refresh status or library statement; the longer one below takes
		// both.
		optHelper.createOptimizationInputData(sid, securityContextKey, libref,
				CampaignGroupId, customerAttributeIds, libraryMetadataId,
				horizonDays, contactHistoryDays);
	}

	public void refreshOptimizationInputData(SID sid,
			String securityContextKey, String libref, String campaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays) throws RemoteException,
			ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		optHelper.refreshOptimizationInputData(sid, securityContextKey, libref,
				campaignGroupId, customerAttributeIds, libraryMetadataId,
				horizonDays, contactHistoryDays);
	}

	public void lightsOutRefreshOptimizationInputData(SID sid,
			String securityContextKey, String libref, String campaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays) throws RemoteException,
			ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// Same arguments as refreshOptimizationInputData, sent to the helper's lights-out variant.
		optHelper.lightsOutRefreshOptimizationInputData(sid,
				securityContextKey, libref, campaignGroupId,
				customerAttributeIds, libraryMetadataId, horizonDays,
				contactHistoryDays);
	}

	public void consumeOptimization(SID sid, String inputTable,
			String campaignGroupId, int communicationCount)
			throws ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The overload without libstmt and breakLocks.
		optHelper.consumeOptimization(sid, inputTable, campaignGroupId,
				communicationCount);
	}

	public void consumeOptimization(SID sid, String libstmt,
			String inputTable, String campaignGroupId, int communicationCount,
			boolean breakLocks) throws ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The overload that also passes the library statement and the breakLocks flag.
		optHelper.consumeOptimization(sid, libstmt, inputTable,
				campaignGroupId, communicationCount, breakLocks);
	}

	public void createOptimizationInputData(SID sid,
			String securityContextKey, String libref, String campaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays, String refreshStatus,
			String libstmt) throws RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		optHelper.createOptimizationInputData(sid, securityContextKey, libref,
				campaignGroupId, customerAttributeIds, libraryMetadataId,
				horizonDays, contactHistoryDays, refreshStatus, libstmt);
	}

	/**
	 * Closes the in memory representation of a campaign. If any problem, log an
	 * error message then continue.
	 * 
	 * @param campaign
	 * @param sid
	 */
	private void closeCampaign(FlowLocalInterface campaign, SID sid) {
		// Null-safe, so callers can call it from finally without checking.
		if (campaign != null) {
			// close the campaign.
			String campaignName = null; // just in case the closeCampaign()
										// throws the exception
			try {
				// The name is read before closing so the log can name the campaign; it stays null
				// if getCampaignName itself throws.
				campaignName = campaign.getCampaignName();
				campaign.closeCampaign();
			} catch (Exception e) {
				// Every exception is swallowed, so a close failure never hides the exception of
				// the caller's try block.
				getLog(sid).error("problem closing campaign " + campaignName, e);
			}
		}
	}

	public OptimizeConfigDO getOptimizeConfig(SID sid) throws RemoteException,
			ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory
				.getMAConfig();
		return config.getOptimizeConfig(sid);
	}

	public List getSubjectVarsRefDO(SID sid, String subjectID)
			throws RemoteException, ApplicationException {
		DataPatternManagerLocal dpm = DataPatternManagerLocalFactory
				.getDataPatternManager();
		// Each VarInfoDO is wrapped in a VarRefDO, keeping the order of the subject's variable
		// list.
		List varRefDOs = dpm.getSubjectVariableList(sid, subjectID);
		List varRefDOList = new ArrayList();
		Iterator i = varRefDOs.iterator();
		while (i.hasNext()) {
			VarInfoDO varInfoDO = (VarInfoDO) i.next();
			varRefDOList.add(new VarRefDO(varInfoDO));
		}
		return varRefDOList;
	}

	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId)
			throws ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory
				.getMAConfig();
		return config.getNodeDefinition(sid, nodeDefId);
	}

	public void exportCampaignList(SID sid, boolean async, List exportDOList,
			List cccList, List campaignIDList) throws ApplicationException {
		ExportManagerLocal eml = null;
		try {
			// Only a CreateException is translated, and it loses its cause; the trailing true,
			// null, null are fixed for every call.
			ExportManagerLocalHome emlh = (ExportManagerLocalHome) (ExportManagerLocalHome) EJBUtil
					.getEJB(ExportManagerLocalHome.class);
			eml = emlh.create();
			eml.exportCampaignList(sid, async, exportDOList, cccList,
					campaignIDList, true, null, null);
		} catch (CreateException ce) {
			throw new ApplicationException("Unable to create ExportManagerLocal");
		}
	}

	public void exportCampaignList(SID sid, boolean async, List exportDOList,
			List campaignIDList) throws ApplicationException {
		ExportManagerLocal eml = null;
		// A list of nulls the size of exportDOList, so the cccList argument lines up one to one
		// with the exports. Example: three export DOs give [null, null, null]; a null exportDOList
		// gives an empty list.
		List dummyCccList = new ArrayList();
		if (exportDOList != null) {
			int needed = exportDOList.size();
			for (int i = 0; i < needed; i++) {
				dummyCccList.add(null);
			}
		}
		try {
			ExportManagerLocalHome emlh = (ExportManagerLocalHome) (ExportManagerLocalHome) EJBUtil
					.getEJB(ExportManagerLocalHome.class);
			eml = emlh.create();
			eml.exportCampaignList(sid, async, exportDOList, dummyCccList,
					campaignIDList, true, null, null);
		} catch (CreateException ce) {
			throw new ApplicationException("Unable to create ExportManagerLocal");
		}
	}

	public void publishCampaignList(SID sid, boolean async, List campaignIDList)
			throws ApplicationException {
		// there really isn't any way this can run asynch at the moment and so
		// this is just
		// here for when "it happens later"
		try {
			// async is ignored; campaigns are published one after another on this thread.
			Iterator campaignIDIt = campaignIDList.iterator();
			while (campaignIDIt.hasNext()) {
				String campaignID = (String) campaignIDIt.next();
				// Each campaign is opened through the remote loadCampaign, read-write with a null
				// folder.
				CampaignInterface campaign = loadCampaign(sid, campaignID, null, false);
				try {
					Publisher publisher = new Publisher(sid, campaign, null, true);
					publisher.publishCampaign(true);
				} finally {
					// The campaign is closed in finally, but an exception still stops the loop, so
					// later campaigns in the list are not published.
					campaign.closeCampaign();
				}
			}
		} catch (RemoteException re) {
			// RemoteException is wrapped; ApplicationExceptions from load or publish pass through.
			throw new ApplicationException(re);
		}
	}

	/**
	 * This method re-runs a campaign publish (over a filtered set of campaigns
	 * identified in an existing export definition) that has previously been run
	 * and saved as a named export definition in an data base.
	 * 
	 * @param sid
	 *            - the user's session id
	 * @param reportDefinitionId
	 *            - the unique id of the reportDefinition
	 */
	public void runCampaignPublish(SID sid, String reportDefinitionId)
			throws RemoteException, ApplicationException {
		StopWatch myWatch = startTimer();
		// retrieve report definition object from data base
		ExtractDefinitionDO publishDefinition = null;
		ExportManagerInterface exportManager = null;
		try {
			ExportManagerHome exportManagerHome = (ExportManagerHome) EJBUtil
					.getEJB(ExportManagerHome.class);
			exportManager = exportManagerHome.create();
			// The definition is read by id from the remote export manager; a null result is logged
			// and thrown as an ApplicationException.
			publishDefinition = exportManager.getExtractDefinition(sid,
					reportDefinitionId, false);
			if (publishDefinition == null) {
				StringBuffer errMess = new StringBuffer();
				errMess
						.append("Null publish(extract) definition on call to runCampaignReport");
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			List campaignList = null;
			// Campaigns come either from the definition's manual id list or from running its
			// filter over all folders.
			if (publishDefinition.isManualSelectionList()) {
				campaignList = publishDefinition.getManualSelectedIDList();
			} else {
				List conciseList = getCampaignsConciseInfo(sid, publishDefinition
						.getCampaignFilter(), (FolderDO) null);
				campaignList = new ArrayList();
				// The filtered concise records are turned into campaign ids, since
				// publishCampaignList loads by id.
				for (Object concise : conciseList) {
					campaignList.add(((CampaignConciseInfoDO) concise).getId());
				}
			}
			// An empty selection gives NO_CAMPAIGNS_IN_LIST and publishes nothing.
			if (campaignList.size() == 0) {
				throw new UserException(ErrorCode.NO_CAMPAIGNS_IN_LIST);
			}
			// Published synchronously through the same path as a direct publish request.
			publishCampaignList(sid, false, campaignList);
		} catch (RemoteException re) {
			throw new InfrastructureException("RemoteException from ExportManager", re);
		} catch (CreateException ce) {
			throw new InfrastructureException(
					"unable to create ExportDefinitionBean", ce);
		} finally {
			if (exportManager != null && publishDefinition != null) {
				try {
					boolean doSave = false;
					if (doSave) {// do not save an ad hoc extract def.
						exportManager.SaveExtractDefinition(sid, publishDefinition);
					}
				} catch (RemoteException e) {
					throw new InfrastructureException(
							"RemoteException from ExportManager while saving report (extract) definition",
							e);
				}
			}
		}
		// Elapsed time is logged only when the run did not throw.
		if (getLog(sid).isInfoEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Ran campaign export to common model ");
			stb.append(reportDefinitionId);
			stb.append(" in ");
			stopTimer(myWatch, sid, stb.toString(), true);
		}
	}

	public void runCampaignExtract(SID sid, String extractDefinitionId)
			throws ApplicationException {
		StopWatch myWatch = startTimer();
		// retrieve the extract definition
		ExtractDefinitionDO extractDefinition = null;
		ExportManagerInterface exportManager = null;
		try {
			ExportManagerHome exportManagerHome = (ExportManagerHome) EJBUtil
					.getEJB(ExportManagerHome.class);
			exportManager = exportManagerHome.create();
			// The extract definition is read by id from the remote export manager; a null result
			// is logged and thrown as an ApplicationException.
			extractDefinition = exportManager.getExtractDefinition(sid,
					extractDefinitionId, false);
			if (extractDefinition == null) {
				StringBuffer errMess = new StringBuffer();
				errMess
						.append("Null extract definition on call to runCampaignExtract");
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			// construct together the campaigns that should be included in the
			// extract - may be filter or manually selected
			List campaignList = null;
			// Campaigns come from the manual selection or from the definition's filter run with no
			// folder.
			if (extractDefinition.isManualSelectionList()) {
				campaignList = extractDefinition.getManualSelectedIDList();
			} else {
				campaignList = getCampaignsConciseInfo(sid, extractDefinition
						.getCampaignFilter(), (FolderDO) null);
			}
			// An empty selection gives NO_CAMPAIGNS_IN_LIST; the finally block still saves the
			// definition.
			if (campaignList.size() == 0) {
				throw new UserException(ErrorCode.NO_CAMPAIGNS_IN_LIST);
			}
			// create an exportDO to wrap the extract definition and pass to the
			// export
			// infrastructure
			ExportDO exportDO = new ExportDO();
			exportDO.setDefId(extractDefinition.getId());
			exportDO.setExportDefinitionDO(extractDefinition);
			exportDO.setDestinationName(extractDefinition.getDestinationName());
			exportDO.setDestinationPath(extractDefinition.getDestinationPath());
			exportDO.setAppendToFile(extractDefinition.isAppendToFile());
			ArrayList exportDOList = new ArrayList();
			exportDOList.add(exportDO);
			// call the campaign export method to run the extract
			exportCampaignList(sid, false, exportDOList, campaignList);
			// update the extract definition, which will be persisted in the
			// finally block
			extractDefinition.setDateLastRun(new Date());
		} catch (RemoteException re) {
			throw new InfrastructureException("RemoteException from ExportManager", re);
		} catch (CreateException ce) {
			throw new InfrastructureException(
					"unable to create ExportDefinitionBean", ce);
		} finally {
			// The definition is saved on every path once it was loaded, failures included; a
			// RemoteException while saving replaces any exception already leaving the try block.
			if (exportManager != null && extractDefinition != null) {
				try {
					exportManager.SaveExtractDefinition(sid, extractDefinition);
				} catch (RemoteException e) {
					throw new InfrastructureException(
							"RemoteException from ExportManager while saving extract definition",
							e);
				}
			}
		}
		if (getLog(sid).isInfoEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Ran campaign extract ");
			stb.append(extractDefinitionId);
			stb.append(" in ");
			stopTimer(myWatch, sid, stb.toString(), true);
		}
	}

	public boolean campaignExtractScheduled(SID sid, String extractDefinitionId)
			throws RemoteException, ApplicationException {
		ExportManagerInterface exportManager = null;
		ExtractDefinitionDO extractDefinition;
		try {
			ExportManagerHome exportManagerHome = (ExportManagerHome) EJBUtil
					.getEJB(ExportManagerHome.class);
			exportManager = exportManagerHome.create();
			// Only CreateException is translated; a RemoteException is declared and passes through
			// unchanged.
			extractDefinition = exportManager.getExtractDefinition(sid,
					extractDefinitionId, false);
		} catch (CreateException e) {
			throw new InfrastructureException("Problem obtaining Export Manager", e);
		}
		Scheduler scheduler = new Scheduler();
		// The answer comes from the scheduler, checked against the definition's schedule flow id.
		return scheduler.scheduleFlowSubmitted(sid, extractDefinition
				.getScheduleFlowId());
	}

	public String getCampaignCommunicationSubjectId(String campaignID, SID sid)
			throws ApplicationException {
		String subjectID = null;
		// Opened read-only with the full load; a null result is logged and thrown before any
		// access.
		FlowLocalInterface campaign = loadCampaignLocal(sid, campaignID, null, true);
		if (campaign == null) {
			// Can't load campaign
			StringBuffer stb = new StringBuffer(120);
			stb.append("Unable to load campaign ");
			stb.append(campaignID);
			getLog(sid).error(stb);
			throw new ApplicationException(stb.toString());
		}
		try {
			subjectID = campaign.getCommunicationSubjectID();
		} catch (ApplicationException ae) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("Unable to retrieve subjectID for communications in campaign ");
			// The campaign is still open at this point, so its name can be used in the message
			// before finally closes it.
			stb.append(campaign.getCampaignName());
			getLog(sid).error(stb);
			throw ae;
		} finally {
			closeCampaign(campaign, sid);
		}
		return subjectID;
	}

	public List getCustomerAttributes(SID sid, String subjectId)
			throws RemoteException, ApplicationException {
		// This method takes a subjectId

		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The single-argument form uses only the subject id.
		return optHelper.getCustomerAttributes(sid, subjectId);
	}

	// This method takes a subjectId AND a campaignGroupId which is needed to
	// derive BusinessContextId
	public List getCustomerAttributes(SID sid, String subject,
			String campaignGroupId) throws RemoteException,
			ApplicationException {

		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The campaign group id lets the helper work out the business context for the subject.
		return optHelper.getCustomerAttributes(sid, subject, campaignGroupId);
	}

	public boolean isPriorityOptimization(SID sid, String campaignGroupId)
			throws RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// The helper decides from the campaign group whether this is a priority optimization.
		return optHelper.isPriorityOptimization(sid, campaignGroupId);
	}

	public SubjectDO getDefaultSubject(SID sid) throws RemoteException,
			ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// Comes straight from the helper.
		return optHelper.getDefaultSubject(sid);
	}

	// Support for getSubjects
	public List getSubjects(SID sid) throws ApplicationException {

		try {
			// Every exception goes to SystemCheck; if it returns instead of throwing, null is
			// returned.
			OptimizationHelper optHelper = new OptimizationHelper(
					(CampaignManagerInterface) _sessionContext.getEJBObject());
			return optHelper.getSubjects(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error getting Subjects for session: " + sid, e);
		}
		return null;
	}

	// Support for getSystemDefaultBusinessContext
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid)
			throws RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper(
				(CampaignManagerInterface) _sessionContext.getEJBObject());
		// Comes straight from the helper.
		return optHelper.getSystemDefaultBusinessContext(sid);
	}

	public List deleteCampaignAndDiagramList(SID sid, List objects, boolean allOrNone)
		throws ApplicationException {
		List ret = null;
		try {

			// Plain StopWatch rather than startTimer; its time is logged at debug level only.
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(
					psdo);
			// Bulk delete done wholly in the persistence layer: none of the group, lock, report,
			// table, schedule or publish steps of deleteCampaign run, and allOrNone is passed
			// through unchanged.
			ret = persistor.deleteObjects(objects, allOrNone);
			getLog(sid).debug("deleteObjects finished in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error in deleteObjects.", e);
		}
		
		// ret stays null when an exception was handled above.
		return ret;
	}
	
	/** Starts an internal timer which can be used to be compare the speed of
	 * different methods of loading campaigns and communications
	 *
	 */
	private StopWatch startTimer() {
		// A new watch is made for each call, so timings of different operations never share state.
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();
		return watch;
	}

	// *********************************************
	// stopTimer
	// title - a descriptor of the campaign load to record in log
	// infoLevel - true to write log at info level, false for debug
	// ********************************************
	private void stopTimer(StopWatch watch, SID sid, String title, boolean infoLevel) {
		// Stops the watch and appends its text to the title; titles end in " in ", so a message
		// reads like "Campaign ID:c1 loaded in " followed by the elapsed time.
		watch.stop();
		// true writes at info level, false at debug; the caller chooses which log level the timing
		// shows up in.
		if (infoLevel) {
			getLog(sid).info(title + watch.toString());
		} else {
			getLog(sid).debug(title + watch.toString());
		}

	}

}
