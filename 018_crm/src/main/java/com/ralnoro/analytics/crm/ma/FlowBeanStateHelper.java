package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.FlowStateInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over a map the caller owns, keyed by FlowStateID. Adds, releases and the
 * active-flow scan all synchronize on one static monitor, so calls serialize no matter which map
 * is passed.
 */
public class FlowBeanStateHelper {

	/**
	 * Single monitor shared by every map handed to this class.
	 */
	private static Boolean lock = new Boolean(true);

	/**
	 * Retrieve a particular FlowBeanState from the passed FlowBeanStateMap.
	 * 
	 * @param flowStateID
	 *            - id of flowbeanstate to return.
	 * @param flowBeanStateMap
	 *            - map containing the FlowBeanSates.
	 * 
	 * @return flowBeanState or null.
	 */
	public static FlowBeanState getFlowBeanState(FlowStateID flowStateID, Map<FlowStateID, FlowBeanState> flowBeanStateMap) {
		// A null map gives null, the same result as an absent key.
		if (flowBeanStateMap != null)
			return (FlowBeanState) flowBeanStateMap.get(flowStateID);
		return null;
	}

	/**
	 * Add FlowBeanState to the passed FlowBeanStateMap.
	 * 
	 * @param flowBeanStateID
	 *            - fid with which to stoew flowbeanstate
	 * @param flowBeanState
	 *            - bean to be stored
	 * @param flowBeanStateMap
	 *            - map in which to put the flowbeanstate
	 */
	public static void addFlowBeanState(FlowStateID flowBeanStateID, FlowBeanState flowBeanState, Map<FlowStateID, FlowBeanState> flowBeanStateMap) throws ApplicationException {

		// Null keys and values are rejected before the lock is taken.
		if (flowBeanStateID == null || flowBeanState == null)
			throw new ApplicationException("Attempt to add null FlowStateID or FlowBeanState to FlowBeanStateMap");

		// Put under the shared lock so it cannot change the key set while
		// getActiveFlowStateInfoDOList is walking it.
		synchronized (lock) {
			flowBeanStateMap.put(flowBeanStateID, flowBeanState);
		}
	}

	/**
	 * Remove the flowbeanstate from the passed FlowBeanStateMap. If there is a
	 * FlowBeanState in the map for the passed ID, it will be nulled prior to
	 * removing it from the map.
	 * 
	 * @param flowStateID
	 *            - id of flowbeanstate to be removed.
	 * @param log
	 */
	public static void releaseFlowBeanState(FlowStateID flowStateID, Map<FlowStateID, FlowBeanState> flowBeanStateMap, Log log) throws ApplicationException {

		// Nothing to release in a null or empty map; returns without logging.
		if (flowBeanStateMap == null || flowBeanStateMap.size() == 0)
			return;

		// Lookup, nullState and remove form one step under the lock, so the active-flow scan never
		// meets a key whose state has already been nulled.
		synchronized (lock) {
			FlowBeanState fbs = (FlowBeanState) flowBeanStateMap.get(flowStateID);
			if (fbs != null) {
				fbs.nullState();
				flowBeanStateMap.remove(flowStateID);
			}
		}
		// Logged even when no entry matched the ID.
		if (log != null && log.isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Released FlowBeanState FlowStateID: ");
			if (flowStateID != null) {
				if (flowStateID.getFolder() != null)
					stb.append(flowStateID.getFolder());
				stb.append(flowStateID.getName());
			}
			log.debug(stb);
		}
	}

	/**
	 * Gather a List of FlowStateInfoDO objects for the active flows and
	 * campaigns. The flow whose ID matches the passed initialFlowID is
	 * skipped and, when initialFlowID is given, only flows loaded by it are
	 * returned.
	 * 
	 * @param initialFlowID
	 *            - id of the flow whose loaded flows are returned, or null
	 *            for all flows
	 * @param flowBeanStateMap
	 *            - map of states from which to derive the info
	 * @param log
	 * @return List of FlowStateInfoDO objects, or null if there are none.
	 */
	public static List<FlowStateInfoDO> getActiveFlowStateInfoDOList(String initialFlowID, Map<FlowStateID, FlowBeanState> flowBeanStateMap, Log log) throws ApplicationException {
		// Stays null until the first entry qualifies, so callers get null rather than an empty
		// list.
		List<FlowStateInfoDO> activeFlowStateDOList = null;

		// The whole walk, including the remote business context lookups below, holds the lock, so
		// adds and releases wait for it to finish.
		synchronized (lock) {
			if (flowBeanStateMap != null && flowBeanStateMap.size() > 0) {
				Iterator<FlowStateID> it = flowBeanStateMap.keySet().iterator();
				while (it.hasNext()) {
					FlowStateID flowStateID = (FlowStateID) it.next();

					String thisFlowID = (String) flowStateID.getFlowId();
					// Entries without a flow ID are logged and skipped. log is dereferenced here
					// without a null check, so it must be non-null.
					if (thisFlowID == null) {
						if (log.isWarnEnabled()) {
							StringBuffer stb = new StringBuffer();
							stb.append("FlowStateInfo with null FlowID: ");
							stb.append(flowStateID.toString());
							log.warn(stb);
						}
						continue;
					}

					// Skip the initial flow itself.
					if (!thisFlowID.equals(initialFlowID)) {
						FlowStateInfoDO flowStateInfoDO = new FlowStateInfoDO();
						FlowBeanState flowBeanState = (FlowBeanState) flowBeanStateMap.get(flowStateID);

						CIFlow ciFlow = flowBeanState.getCiflow();
						if (ciFlow != null) {
							SID sid = ciFlow.getSID();
							/*
							 * Skip flows that are not loaded by the initial
							 * flow
							 */
							MASessionInterface maSession = MASessionHelper.getMASession(sid);
							// A null initialFlowID matches no flow ID above and skips this
							// loaded-by check, so every flow with a CIFlow is reported.
							if (initialFlowID != null) {
								if (maSession == null || !maSession.isFlowLoadedBy(flowStateID.getFlowId(), initialFlowID)) {
									continue;
								}
							}

							String userName = null;
							MAUser maUser = null;
							if (maSession != null) {
								if (maSession.getMAUser() != null) {
									maUser = maSession.getMAUser();
									userName = maUser.getUserName();
								}
								flowStateInfoDO.setUserName(userName);
							}

							flowStateInfoDO.setFlowStateID(flowStateID);

							if (flowBeanState != null) {
								// A flow counts as a campaign when it has one. Only campaigns
								// carry a last-referenced time.
								flowStateInfoDO.setIsCampaign(flowBeanState.getCampaign() != null);

								if (flowStateInfoDO.isCampaign()) {
									flowStateInfoDO.setType("campaign");
									flowStateInfoDO.setName(flowBeanState.getCampaign().getName());
									flowStateInfoDO.setLastRef(flowBeanState.getTimeLastReferenced());
								} else {
									flowStateInfoDO.setType("flow");
									flowStateInfoDO.setName(flowBeanState.getCiflow().getName());
								}

								FlowDO flowDO = flowBeanState.getCiflow().getFlowDO();

								flowStateInfoDO.setIsModified(ciFlow.isFlowModified());
								flowStateInfoDO.setIsLocked(!flowDO.isReadOnly());
								flowStateInfoDO.setIsAsyncExecActive(flowDO.isExecuting());

								FolderDO folderDO = flowDO.getFolderDO();
								if (folderDO != null) {
									flowStateInfoDO.setFolder(folderDO.getFullPathName());
								}

								// Find the name of the business context that the
								// flow resides in.
								String bcID = flowDO.getBusinessContextId();
								String bcName = null;
								// The name stays null when the flow has no business context, when
								// there is no user, or when no concise entry has a matching ID.
								if (bcID != null && maUser != null) {
									BusinessContextFactory bcFactory = BusinessContextFactory.getInstance();
									try {
										BusinessContextInterface bc = bcFactory.getBusinessInterfaceImpl(maUser);
										List<BusinessContextConciseInfoDO> conciseList = bc.getAllConcise(maUser.getSessionId());
										for (BusinessContextConciseInfoDO bcDO : conciseList) {
											if (bcID.equals(bcDO.getId())) {
												bcName = bcDO.getName();
												break;
											}
										}
									} catch (RemoteException re) {
										// Don't want to cause a halt to process
										// just for the sake of getting a BC
										// name.
										StringBuffer errMess = new StringBuffer();
										errMess.append("RemoteException retrieving business context name in FlowBeanStateHelper#getActiveFlowStateInfoDOList: ");
										errMess.append(re.getMessage());
										errMess.append(" Continuing.");
										log.warn(errMess);
									}
								}
								flowStateInfoDO.setBusinessContextName(bcName);
							} else {
								log.warn("No FlowBeanState in state map for StateID " + flowStateID.toString() + " even though it is in the map keyset.  Continuing.");
							}

							// Every reported entry is marked master with no orphan lock.
							flowStateInfoDO.setIsMaster(true);
							flowStateInfoDO.setIsOrphanLock(Boolean.FALSE);

							if (activeFlowStateDOList == null) {
								activeFlowStateDOList = new ArrayList();
							}
							activeFlowStateDOList.add(flowStateInfoDO);
						} else {
							StringBuffer errMess = new StringBuffer();
							errMess.append("FlowStateMap in MAConfigBean contains a FlowBeanState with no CIFlow.  Recomment a midtier restart.  Continuing.");
							log.error(errMess);
						}
					}
				}
			}
		}
		return activeFlowStateDOList;
	}
}
