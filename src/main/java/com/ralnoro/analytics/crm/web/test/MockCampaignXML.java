/*
 * Stands in for a campaign business object in web tests. It keeps a campaign's reference data, its
 * flow, an in-memory list of communications, a cached user-role list and a modified flag. Most
 * mutators pass their input through DataObjectUtil.copyDataObject before storing it, then set the
 * modified flag. getAllCommunications and getCommunication load objects with
 * MockXML.getObjectFromFile from files in MockXML.TEST_DATA_DIR named after the campaign id, not
 * from the in-memory list. saveCampaign hands this object to the campaign manager from
 * CampaignManagerFactory, clears the modified flag and recomputes checklist statuses, while many
 * other operations do nothing or return fixed values.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.test.DataObjectUtil;
import com.ralnoro.analytics.crm.web.Log;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Many methods come in primitive and boxed pairs; Java picks the primitive overloads for literal
 * arguments and the boxed ones for Integer, Boolean or Integer[] arguments, and the two sets
 * behave differently here, so the argument types a caller uses decide which behaviour it gets.
 */
public class MockCampaignXML {

	final long serialVersionUID = 1L;

	/**
	 * Linked to this campaign by the constructor; it also answers the flow half of
	 * isCampaignModified, flag code 1 in getFlagValue(int), node lookups for communication
	 * updates, and the diagram and execute checklist items.
	 */
	private FlowInterface flow;

	/**
	 * Replaced by updateCampRefData; updateSchedule, setCampaignStatus and saveCampaign call
	 * setters on it directly.
	 */
	CampaignDO campRef;

	/**
	 * Null until setUserRoles runs or getUserRoles first loads it.
	 */
	private List userRoles;

	/**
	 * Only this object's half of isCampaignModified; the flow tracks its own modification
	 * separately.
	 */
	private boolean campaignModifiedFlag; // e.g. camp attributes modified

	private SID sid;
    
	/**
	 * Stores the collaborators, then writes the campaign's id into the flow's brief FlowDO and
	 * sets that FlowDO back on the flow. Any exception from these steps, such as a null refData or
	 * flow, is rethrown as IllegalStateException carrying the cause's text in its message rather
	 * than as its cause.
	 */
	public MockCampaignXML(SID sid, CampaignDO refData, FlowInterface flow) {
		try {
			this.sid = sid;
			this.flow = flow;
			this.campRef = refData;
			FlowDO flowData = this.flow.getFlowDOBrief();
			flowData.setCampaignId(refData.getId());
			flow.setFlowDO(flowData);
		} catch (Exception e) {
			throw new IllegalStateException("Error setting campaign ID on flow: " + e);
		}
		
	}

	/**
	 * Written by createCommunication, updateCommunication, updateAllCommunications and
	 * deleteCommunication; the two reading methods use the test data files instead of this list.
	 */
	private List commList = new ArrayList(23);

	/**
	 * The first createCommunication call yields id "1" and the second "2"; deletes and
	 * updateAllCommunications never roll it back, so ids are not reused.
	 */
	private int nextCommId = 1;

	/**
	 * Returns the copyDataObject result for campRef rather than the field. An IOException becomes
	 * ApplicationException and a ClassNotFoundException becomes InfrastructureException, the same
	 * mapping used by updateCampRefData, updateSchedule, updateCommunication and
	 * updateAllCommunications.
	 */
	public CampaignDO getCampRefData() throws RemoteException, ApplicationException {
		try {
			return (CampaignDO) DataObjectUtil.copyDataObject(campRef);
		} catch (IOException e) {
			throw new ApplicationException("Copy Error", e);
		} catch (ClassNotFoundException e) {
			throw new InfrastructureException("Problem creating copy of camp ref data.", e);
		}
	}

	/**
	 * If copying fails, the old campRef stays and the modified flag is left as it was.
	 */
	public void updateCampRefData(CampaignDO data) throws RemoteException, ApplicationException {
		try {
			campRef = (CampaignDO) DataObjectUtil.copyDataObject(data);
		} catch (IOException e) {
			throw new ApplicationException("Copy Error", e);
		} catch (ClassNotFoundException e) {
			throw new InfrastructureException("Problem creating copy of camp ref data.", e);
		}
		setCampaignModified(true);
	}

	/**
	 * @param data
	 *            The schedule to update.
	 * @throws ApplicationException
	 *             Thrown if there is an error updating the schedule.
	 */
	public void updateSchedule(ScheduleDO data) throws RemoteException, ApplicationException {
		// The copied schedule is applied together with the campaign's current status id, so the
		// status itself is not changed here; the modified flag is set only after the schedule has
		// been applied.
		try {
			campRef.setScheduleAndOccurrences(
			        (ScheduleDO) DataObjectUtil.copyDataObject(data),
                    campRef.getStatusId());
		} catch (IOException e) {
			throw new ApplicationException("Copy Error", e);
		} catch (ClassNotFoundException e) {
			throw new InfrastructureException("Problem creating copy of camp ref data.", e);
		}
		setCampaignModified(true);
	}

	/**
	 * Gives the communication the next numeric id and a default schedule, stores it and records it
	 * as not executable. The caller gets the copyDataObject result. A copy failure happens after
	 * the add, so the communication stays stored and the counter stays advanced; both failure
	 * kinds become InfrastructureException.
	 */
	public CommunicationDO createCommunication(String channelDefId) throws RemoteException, ApplicationException {
		CommunicationDO comm = new CommunicationDO(Integer.toString(nextCommId++));

        // updateChecklistStatus later passes the schedule and this same creation date to
        // CampaignHelper.isDefaultSchedule when judging the "sched" checklist item.
        comm.setScheduleAndOccurrences(CampaignHelper.createDefaultSchedule(comm.getDateCreated()));

		commList.add(comm);
		// The only write to isCommExecutable in this class, and it always stores false.
		isCommExecutable.put(comm.getId(), new Boolean(false));

		try {
			return (CommunicationDO) DataObjectUtil.copyDataObject(comm);
		} catch (IOException e) {
			throw new InfrastructureException("Problem creating copy of communication.", e);
		} catch (ClassNotFoundException e) {
			throw new InfrastructureException("Problem creating copy of communication.", e);
		}
	}

	/**
	 * Matches on getId, then removes the stored entry and appends the copied one, which moves it
	 * to the end. For example, with ids 1, 2, 3, updating 1 gives the order 2, 3, 1. An id that
	 * matches nothing changes no entry, yet the modified flag is still set.
	 */
	public void updateCommunication(CommunicationDO comm) throws RemoteException, ApplicationException {
		CommunicationDO localComm;
		try {
			localComm = (CommunicationDO) DataObjectUtil.copyDataObject(comm);
		} catch (IOException e) {
			throw new ApplicationException("Copy Error", e);
		} catch (ClassNotFoundException e) {
			throw new InfrastructureException("Problem creating copy of communication.", e);
		}

		// Find and update the communication (matched by ID)
		for (int i = 0; i < commList.size(); i++) {
			CommunicationDO thisComm = (CommunicationDO) commList.get(i);
			// The break stops at the first match, so if two entries share an id only the earlier
			// one is replaced.
			if (thisComm.getId().equals(localComm.getId())) {
				commList.remove(i);
				commList.add(localComm);
				break;
			}
		}
		setCampaignModified(true);
	}

	/**
	 * Calls updateCommunication once per element. If one copy throws, the elements before it stay
	 * applied and the rest are skipped. An empty list changes nothing and leaves the modified flag
	 * untouched.
	 */
	public void updateCommunications(List commDataList) throws RemoteException, ApplicationException {
		int len = commDataList.size();
		for (int i = 0; i < len; i++) {
			updateCommunication((CommunicationDO) commDataList.get(i));
		}
	}

	/**
	 * Sets the new schedule on the flow's node for commId, then stretches the campaign schedule to
	 * cover every communication that getAllCommunications returns. The campaign's start can only
	 * move earlier and its end only later.
	 */
	public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
		try {
			// The node is looked up in the flow, not in commList or in the test data files.
			CommunicationDO commData = (CommunicationDO) flow.getNodeData(commId);
			commData.setSchedule(schedule);
            commData.setScheduleAndOccurrences(schedule);

			Date campStartDate;
			Date campEndDate;

			// Example: a campaign running from day 10 to day 20, with communications spanning days
			// 5–15 and days 12–25, ends up spanning day 5 to day 25. With no communication files,
			// the original dates are written back unchanged.
			ScheduleDO campSchedule = campRef.getSchedule();
			campStartDate = campSchedule.getStartDate();
			campEndDate = campSchedule.getEndDate();

			List commDataList = getAllCommunications();
			int len = commDataList.size();
			for (int i = 0; i < len; i++) {
				commData = (CommunicationDO) commDataList.get(i);

				ScheduleDO commSchedule = commData.getSchedule();

				Date commStartDate = commSchedule.getStartDate();
				Date commEndDate = commSchedule.getEndDate();

				// A positive compareTo means the campaign starts after this communication, so the
				// earlier date is taken; the end check mirrors this and keeps the later date.
				if (campStartDate.compareTo(commStartDate) > 0) {
					campStartDate = commStartDate;
				}
				if (campEndDate.compareTo(commEndDate) < 0) {
					campEndDate = commEndDate;
				}

			}
			campSchedule.setStartDate(campStartDate);
			campSchedule.setEndDate(campEndDate);

		} catch (RemoteException e) {
			// Only RemoteException is converted, without the original exception attached. The
			// modified flag is then not set, and other exceptions pass through.
			throw new ApplicationException("Remote exception updating communication schedule.");
		}

		setCampaignModified(true);
	}

	/**
	 * Replaces the occurrences on the flow's node only; unlike updateCommunicationSchedule, it
	 * does not touch the campaign's modified flag.
	 */
	public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
		try {
			CommunicationDO node = (CommunicationDO) flow.getNodeData(commId);
			node.setOccurences(occurrences);
		} catch (RemoteException e) {
			throw new ApplicationException("Remote exception updating communication schedule.");
		}

	}

	public void updateContactHistory(String commId, List occurrences, boolean updateStatusOnly) {
		
	}

	/**
	 * Lists the files matching "camp_<campaign id>_comm_" through MockXML.getFilePath and loads
	 * each one whose name splits into exactly four parts on underscores. Any exception ends the
	 * scan and is logged at debug level, and the communications loaded so far are returned, so
	 * failures show up as a shorter or empty list.
	 */
	public List getAllCommunications() throws RemoteException, ApplicationException {

		// This local list shadows the commList field; the in-memory communications are not
		// consulted here.
		List commList = new ArrayList();
		try {
			String pattern = "camp_" + campRef.getId() + "_comm_";
			// find out how many campaign comm files exist
			String[] files = MockXML.getFilePath(pattern);
			Log.getInstance(this.getClass()).debug("# of file: " + files.length);

			for (String f : files) {

				// For example, camp_7_comm_3 splits into camp, 7, comm, 3 and is loaded, while a
				// name with one more underscore part splits into five and is skipped. A campaign
				// id that contains an underscore also pushes the count past four.
				String[] underscores = f.split("_");
				// only files named camp_<id>_comm_<id> are communications
			
				if (underscores.length == 4) {
					Log.getInstance(this.getClass()).debug("files=" + f);
					// The bare name from getFilePath is joined to TEST_DATA_DIR, so those names
					// must be relative to that directory.
					String path = MockXML.TEST_DATA_DIR + File.separator + f;

					CommunicationDO commDO = (CommunicationDO) MockXML.getObjectFromFile(path);
					commList.add(commDO);
				}
			
			}
		} catch (Exception e) {
			Log.getInstance(this.getClass()).debug("Error creating test data: " + e);
		}

		return commList;
	}

	/**
	 * Replaces commList with the copyDataObject result. nextCommId and isCommExecutable keep their
	 * values, so an id in the new list has an executability entry only if createCommunication made
	 * it.
	 */
	public void updateAllCommunications(List commDataList) throws RemoteException, ApplicationException {
		List localCommList;
		try {
			localCommList = (List) DataObjectUtil.copyDataObject(commDataList);
		} catch (IOException e) {
			throw new ApplicationException("Copy Error", e);
		} catch (ClassNotFoundException e) {
			throw new InfrastructureException("Problem creating copy of communication.", e);
		}
		commList = localCommList;

		setCampaignModified(true);
	}

	/**
	 * Loads the communication from the first file name getFilePath returns for "camp_<campaign
	 * id>_comm_<commId>".
	 */
	public CommunicationDO getCommunication(String commId) throws RemoteException, ApplicationException {
		
		//get the file to be read
		String path = null;
		try {
			String pattern = "camp_" + campRef.getId() + "_comm_" + commId;
			// find the matching campaign comm file
			String[] files = MockXML.getFilePath(pattern);
			// When nothing matches, files[0] throws here; like any other failure in this block, it
			// is logged and rethrown as ApplicationException.
			Log.getInstance(this.getClass()).debug("files=" + files[0]);
			// the correct file path
			path = MockXML.TEST_DATA_DIR + File.separator + files[0];
		
			CommunicationDO commDO = (CommunicationDO) MockXML.getObjectFromFile(path);
			return commDO;

		} catch (Exception e) {
			Log.getInstance(this.getClass()).debug("Fatal error: Could not find a campaign communication file:" + e);
			throw new ApplicationException("Check that the campaign comm file exists", e);
		}
	}

	/**
	 * Removes only the first entry with commId. Its isCommExecutable entry remains, and the
	 * modified flag is set even when nothing matched.
	 */
	public void deleteCommunication(String commId) throws RemoteException, ApplicationException {
		for (int i = 0; i < commList.size(); i++) {
			CommunicationDO comm = (CommunicationDO) commList.get(i);
			if (comm.getId().equals(commId)) {
				commList.remove(i);
				break;
			}
		}
		setCampaignModified(true);
	}

	public void deployCampaign() throws RemoteException, ApplicationException {
		// No-op in test case.
	}

	public void deployCampaignOccurrence(int occurSeqNo) throws RemoteException, ApplicationException {
		// Currently no implementation
	}

	public void deployCampaignOccurrences(int[] occurSeqNos) throws RemoteException, ApplicationException {
		// Currently no implementation
	}

	public void deployCommunication(String commId) throws RemoteException, ApplicationException {
		// No-op in test case.
	}

	public void deployCommunicationOccurrence(String commId, int occurSeqNo) throws RemoteException, ApplicationException {
		// Currently no implementation
	}

	public void deployCommunicationOccurrences(String commId, int[] occurSeqNos) throws RemoteException, ApplicationException {
		// Currently no implementation
	}

	public void executeAllCommunications(boolean runUpstreamNodes) throws RemoteException, ApplicationException {
		// No-op in test case.
	}

	public void executeCommunicationList(List commIdList, boolean runUpstreamNodes) throws RemoteException, ApplicationException {
		// No-op in test case.
	}

	/**
	 * Delegates to the int overload with occurrence 1, and that overload throws
	 * UnsupportedOperationException, so this call always fails. A call with a Boolean object
	 * resolves instead to the Boolean overload further down, which does nothing.
	 */
	public void executeCommunication(String commId, boolean runUpstreamNodes) throws RemoteException, ApplicationException {
		executeCommunication(commId, 1, runUpstreamNodes);
	}

	public void executeCommunication(String commId, int occurSeqNo, boolean runUpstreamNodes) throws RemoteException,
			ApplicationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Takes the implementation from CampaignManagerFactory with a null argument and casts it to
	 * MockCampaignManagerXML, so a different implementation fails with ClassCastException. If
	 * storeCampaign throws, campRef is not marked saved, the flag is not cleared and the checklist
	 * is not recomputed.
	 */
	public void saveCampaign() throws RemoteException, ApplicationException {
		MockCampaignManagerXML campMgr = (MockCampaignManagerXML) CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(null);
		campMgr.storeCampaign(sid, this);
		campRef.setSaved(true);
		setCampaignModified(false);
		this.updateChecklistStatus();

	}

	/**
	 * Deletes whatever is stored under campId, then stores this object through saveCampaign(); if
	 * the delete throws, nothing is stored.
	 */
	public void saveCampaign(String campId) throws RemoteException, ApplicationException {
		MockCampaignManagerXML campMgr = (MockCampaignManagerXML) CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(null);
		// delete the stored campaign with this id
		campMgr.deleteCampaign(sid, campId, null);
		// store the current in-memory version
		saveCampaign();
		setCampaignModified(false);

	}

	/**
	 * Stores through saveCampaign() without applying newName or folder to campRef.
	 */
	public void saveCampaignAs(String newName, FolderDO folder) throws RemoteException, ApplicationException {
		saveCampaign();
	}

	/**
	 * Same delete-then-store as saveCampaign(campId); newName, folder and, in the next overload,
	 * retainCodes are not applied.
	 */
	public void saveCampaignAs(String campId, String newName, FolderDO folder) throws RemoteException, ApplicationException {

		saveCampaign(campId);
	}

	public void saveCampaignAs(String campId, String newName, FolderDO folder, Boolean retainCodes)
			throws RemoteException, ApplicationException {
		saveCampaign(campId);
	}

	public FlowInterface getFlow() throws RemoteException, ApplicationException {
		return flow;
	}

	/**
	 * Any exception from the list copy becomes ApplicationException and leaves the old roles and
	 * the modified flag as they were.
	 */
	public void setUserRoles(List userRoles) throws RemoteException, ApplicationException {
		try {
			this.userRoles = DataObjectUtil.copyDataObjectList(userRoles);
		} catch (Exception e) {
			throw new ApplicationException("Copy error.", e);
		}
		setCampaignModified(true);
	}

	/**
	 * Loads users and groups from the MAConfig implementation once and caches them. Later calls
	 * return the cached list object itself, so a change one caller makes is seen by the next.
	 */
	public List getUserRoles() throws RemoteException, ApplicationException {
		if (userRoles == null) {

			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
			try {
				userRoles = DataObjectUtil.copyDataObjectList(maConfig.getUsersAndGroups(sid));
			} catch (Exception e) {
				throw new ApplicationException("Copy error.", e);
			}
		}
		return userRoles;
	}

	/**
	 * Maps a communication id to a Boolean. Although it is declared after the constructor, it is
	 * initialized along with the other field initializers before the constructor body runs.
	 */
	private Map isCommExecutable = new HashMap();

	/**
	 * Clearing the own flag, as saveCampaign does, still leaves this true while
	 * flow.isFlowModified() reports a change.
	 */
	public Boolean isCampaignModified() throws ApplicationException, RemoteException {
		return campaignModifiedFlag || flow.isFlowModified();
	}

	public void setCampaignModified(boolean mod) {
		campaignModifiedFlag = mod;
	}

	public Boolean getDisplayInPortal() throws RemoteException, ApplicationException {
		return false;
	}

	public void setDisplayInPortal(boolean bool) throws RemoteException, ApplicationException {

	}

	/**
	 * Flag code 1, which getFlagValue(int) answers from flow.isExecutable().
	 */
	public boolean isCampaignExecutable() throws ApplicationException, RemoteException {
		return getFlagValue(1);
	}

	/**
	 * Code 1 asks the flow and code 3 is always false; any other code throws an
	 * ApplicationException with no message.
	 */
	public boolean getFlagValue(int flag) throws ApplicationException, RemoteException {
		boolean flagValue;

		switch (flag) {
		case 1:
			flagValue = flow.isExecutable();
			break;
		case 3:
			flagValue = false;
			break;
		default:
			throw new ApplicationException();
		}

		return flagValue;
	}

	/**
	 * Codes 1 and 3 both give false whatever occurSeqNo is; other codes throw.
	 */
	public boolean getFlagValue(int flag, int occurSeqNo) throws ApplicationException, RemoteException {
		boolean flagValue;

		switch (flag) {
		case 1:
			flagValue = false;
			break;
		case 3:
			flagValue = false;
			break;
		default:
			throw new ApplicationException();
		}

		return flagValue;
	}

	/**
	 * For code 1, an id created here gives false. An id that was never created has no entry, so
	 * get returns null and unboxing it throws NullPointerException.
	 */
	public boolean getFlagValue(int flag, String commId) throws ApplicationException, RemoteException {
		boolean flagValue;

		switch (flag) {
		case 1:
			flagValue = (Boolean) isCommExecutable.get(commId);
			break;
		case 3:
			flagValue = false;
			break;
		default:
			throw new ApplicationException();
		}

		return flagValue;
	}

	/**
	 * Codes 1 and 3 both give false for any commId and occurrence; other codes throw.
	 */
	public boolean getFlagValue(int flag, String commId, int occurSeqNo) throws ApplicationException, RemoteException {
		boolean flagValue;

		switch (flag) {
		case 1:
			flagValue = false;
			break;
		case 3:
			flagValue = false;
			break;
		default:
			throw new ApplicationException();
		}

		return flagValue;
	}

	/**
	 * Evaluates each code in order. For example, {1, 3} gives {flow.isExecutable(), false}, and an
	 * empty array gives an empty result. An unknown code anywhere throws and discards the values
	 * already computed.
	 */
	public boolean[] getFlagValues(int[] flags) throws ApplicationException, RemoteException {
		int len = flags.length;
		boolean[] flagValues = new boolean[len];
		for (int i = 0; i < len; i++) {
			flagValues[i] = getFlagValue(flags[i]);
		}

		return flagValues;
	}

	public boolean[] getFlagValues(int[] flags, int occurSeqNo) throws ApplicationException, RemoteException {
		int len = flags.length;
		boolean[] flagValues = new boolean[len];
		for (int i = 0; i < len; i++) {
			flagValues[i] = getFlagValue(flags[i], occurSeqNo);
		}

		return flagValues;
	}

	/**
	 * Each code 1 in flags repeats the isCommExecutable lookup, so an unknown commId fails at the
	 * first 1.
	 */
	public boolean[] getFlagValues(int[] flags, String commId) throws ApplicationException, RemoteException {
		int len = flags.length;
		boolean[] flagValues = new boolean[len];
		for (int i = 0; i < len; i++) {
			flagValues[i] = getFlagValue(flags[i], commId);
		}

		return flagValues;
	}

	public boolean[] getFlagValues(int[] flags, String commId, int occurSeqNo) throws ApplicationException, RemoteException {
		int len = flags.length;
		boolean[] flagValues = new boolean[len];
		for (int i = 0; i < len; i++) {
			flagValues[i] = getFlagValue(flags[i], commId, occurSeqNo);
		}

		return flagValues;
	}
	
	public MAReportDO createCampaignSummaryReport(SummaryReportDO reportDO){
	    return null;
	}
	
	public MAReportDO updateCampaignSummaryReport(SummaryReportDO reportDO, MAReportDO report){
	    return null;
	}
	
	/**
	 * refreshOccurrences has no effect; this behaves exactly like the one-argument form.
	 */
	public void updateCampRefData(CampaignDO data , boolean refreshOccurrences) throws RemoteException, ApplicationException {
        updateCampRefData(data);
    }
    
    public void resetCampaign()  throws ApplicationException {
    }
    
    public void executeCampaign() throws ApplicationException, RemoteException {
    }
    
    public String getCampaignStatus() throws ApplicationException, RemoteException {
        // Reads through getCampRefData, so copy errors surface here as ApplicationException or
        // InfrastructureException.
        CampaignDO campaignDO = this.getCampRefData();
        if(campaignDO != null){
            return campaignDO.getCampaignStatus();
        }
        return null;
    }
    
    public void setCampaignStatus(String campaignStatus) throws ApplicationException, RemoteException {
        // Writes straight onto campRef without copying and without setting the modified flag; a
        // null campRef makes this a no-op.
        CampaignDO campaignDO = this.campRef;
        if(campaignDO != null){
        	campaignDO.setCampaignStatus(campaignStatus);
        }
    }


	public Boolean isPublishAvailable() throws ApplicationException {
		return true;
	}


	public void publish() throws ApplicationException {
		
	}
	

	public void publish(boolean incremental) throws ApplicationException {
	}

	public void updateCheckListItemStatus(String checkListId, String status) {
		
	}

	public void closeCampaign() {
		
	}

	public void scheduleCampaign() {
		
	}

	public void scheduleCommunication(String commId) {
		
	}

	public void scheduleCommunicationOccurrence(String commId, int occurSeqNo) {
		
	}



	public void deployAndScheduleCampaign() {
		
	}

	public void deployAndScheduleCommunication(String commId) {
		
	}

	public void deployAndScheduleCommunicationOccurrence(String commId,
			int occurSeqNo) {
		
	}

	public void publishForExecution(List createOccurrenceDetails)
			throws ApplicationException {
		
	}

	public void doAutomaticSave() throws ApplicationException {
		
	}

	public ProblemReport getCampaignExportIssues() throws ApplicationException {
		return null;
	}

	public void initVersionHistory(boolean clearVersions)
			throws ApplicationException {
		
	}

		/**
		 * Judges each checklist item of the campaign definition. The item's own required fields
		 * must be filled before its type is looked at. For "brief", the campaign also needs a
		 * non-empty description and filled brief fields. "diagram" and "execute" take the flow's
		 * ready-for-execution and execution-completed states. "sched" needs every communication
		 * off its default schedule, "approv" follows the campaign's approval, and "report" is
		 * never complete. Other types rely on the field check alone.
		 */
		private void updateChecklistStatus() throws RemoteException, ApplicationException{
		List defs = this.campRef.getDefinition().getCheckListItems();
		for(int i=0; i< defs.size(); i++){
			CheckListItemDO item = (CheckListItemDO) defs.get(i);
			boolean itemComplete = true;

			// A missing required value skips the type checks below and leaves the item incomplete.
			itemComplete = checkRequiredUserDefinedFields(item.getUserDefinedFields());
			if (itemComplete){
				if(item.getItemType().equals("brief")){
					List udfs = this.campRef.getDefinition().getBriefData().getUserDefinedFields();										
					//Check if description exists and that udfs are valid
					itemComplete = (campRef.getDescription() != null &&
											campRef.getDescription().length() > 0) && checkRequiredUserDefinedFields(udfs);
				}
				else if((item.getItemType().equals("diagram"))){
					itemComplete = this.flow.getFlowDO().isReadyForExecution();
				}
				else if((item.getItemType().equals("sched"))){
					// Communications come from the test data files; with none found the item
					// counts as complete, and the loop stops at the first one still on its default
					// schedule.
					List comms = getAllCommunications();
					Iterator iter = comms.iterator();
					while (iter.hasNext() && itemComplete) {
						CommunicationDO comm = (CommunicationDO) iter.next();
						itemComplete = !CampaignHelper.isDefaultSchedule(comm.getSchedule(), comm.getDateCreated());
					}				
				}
				else if((item.getItemType().equals("execute"))){
					itemComplete = this.flow.getFlowDO().isExecutionCompleted();
				}
				else if((item.getItemType().equals("approv"))){
					itemComplete = campRef.isApproved();
				}
				else if((item.getItemType().equals("report"))){
					//Report requirement is always incomplete
					itemComplete = false;
				}			
			}			
			// Every item ends with one of exactly two status strings, "complete" or "incomplete".
			if (itemComplete){
				item.setStatus("complete");						
			} else{
				item.setStatus("incomplete");						
			}
		}		
	}

	/**
	 * This method is the helper check list item method for required fields
	 * @param udfList
	 * @return true if all the list items that are required have a value
	 */
	private boolean checkRequiredUserDefinedFields(List udfList) {
		// An empty list gives true. A required field fails if its value is null or prints as ""; a
		// value of " " passes because no trimming is done. Fields that are not required are never
		// checked.
		boolean rval = true;
		for (int i=0; i<udfList.size(); i++){
			FieldInfoDO field = (FieldInfoDO) udfList.get(i);
			if (field.isRequired() && (field.getValue() == null || field.getValue().toString().equals(""))){
				rval = false;
				break;
			}
		}
		return rval;
	}

	public void updateViewInPortalPermission(boolean permission)
			throws ApplicationException, RemoteException {
		
	}

	public List getNodesAffectedByTreatments( List treatmentDOList ) throws ApplicationException{
		return null;
	}

    /**
     * Returns the same list object it was given.
     */
    public List getTreatmentUpdateList(List treatments) throws ApplicationException {
        return treatments;   
    }
    
	public CampaignDO getCampRefDataWithBCTreatmentInfo() throws RemoteException,
			ApplicationException {
		return null;
	}

	public List getUpdatedTreatmentsFromBC(List treatmentDOList)
			throws ApplicationException, RemoteException {
		return null;
	}

	public Boolean areTreatmentsOutOfSync(List treatmentDOList)
			throws RemoteException, ApplicationException {
		return null;
	}

	public void setOptimizeSummary(CampaignOptimizeSummaryDO summary) throws RemoteException, ApplicationException {
	}	

	public CampaignOptimizeSummaryDO getOptimizeSummary() throws RemoteException, ApplicationException {
	    return null;
	}

	public void validateReadyToOptimize() throws RemoteException,
	ApplicationException {
	}

	public void deployCommunicationOccurrence(String commId,
			Integer occurSeqNo) throws RemoteException, ApplicationException {
	}

	public void deployCommunicationOccurrences(String commId,
			Integer[] occurSeqNos) throws RemoteException, ApplicationException {
		
	}

	public void executeCommunication(String commId, Boolean runUpstreamNodes)
			throws RemoteException, ApplicationException {
		
	}

	public void executeCommunication(String commId, Integer occurSeqNo,
			Boolean runUpstreamNodes) throws RemoteException,
			ApplicationException {
		
	}

	public void executeCommunicationList(List commIdList,
			Boolean runUpstreamNodes) throws RemoteException,
			ApplicationException {
		
	}

	/**
	 * The boxed getFlagValue and getFlagValues overloads all return null, whereas the primitive
	 * ones above answer from the flow and the executability map.
	 */
	public Boolean getFlagValue(Integer flag) throws ApplicationException,
			RemoteException {
		return null;
	}

	public Boolean getFlagValue(Integer flag, Integer occurSeqNo)
			throws ApplicationException, RemoteException {
		return null;
	}

	public Boolean getFlagValue(Integer flag, String commId)
                               throws ApplicationException, RemoteException {
		return null;
	}

	public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo)
			throws ApplicationException, RemoteException {
		return null;
	}

	public Boolean[] getFlagValues(Integer[] flags) throws ApplicationException,
			RemoteException {
		return null;
	}

	public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo)
			throws ApplicationException, RemoteException {
		return null;
	}

	public Boolean[] getFlagValues(Integer[] flags, String commId)
			throws ApplicationException, RemoteException {
		return null;
	}

	public Boolean[] getFlagValues(
                                   Integer[] flags,
                                   String commId,
                                   Integer occurSeqNo)
			throws ApplicationException, RemoteException {
		return null;
	}

	/**
	 * The initCampaign overloads set up nothing and return a null FlowStateID.
	 */
	public FlowStateID initCampaign(
                                    SID sid,
                                    CampaignDefinitionDO campaignDefinition)
			throws ApplicationException, RemoteException {
		return null;
	}

	public FlowStateID initCampaign(
                                    SID sid,
                                    String name,
                                    FolderDO folderLocation,
                                    Boolean deFactoCampaign,
                                    Boolean forInboundTreatment,
                                    Boolean forMktgProgram)
			throws ApplicationException, RemoteException {
		return null;
	}

	public FlowStateID initCampaign(
                                    SID sid,
                                    String name,
                                    FolderDO folderLocation,
                                    Boolean deFactoCampaign,
                                    Boolean forInboundTreatment,
                                    Boolean forMktgProgram,
                                    Boolean forExternalInactiveTreatment)
			throws ApplicationException, RemoteException {
		return null;
	}

	public FlowStateID initCampaign(
                                    SID sid,
                                    String name,
                                    FolderDO folderLocation,
                                    Boolean deFactoCampaign,
                                    Boolean forInboundTreatment,
                                    Boolean forMktgProgram,
                                    Boolean forExternalInactiveTreatment,
                                    Boolean forAdaptiveCampaign)
			throws ApplicationException, RemoteException {
		return null;
	}

	public void initVersionHistory(Boolean clearVersions)
			throws ApplicationException, RemoteException {
		
	}

	public void publish(Boolean incremental) throws ApplicationException,
			RemoteException {
		
	}

	public void scheduleCommunicationOccurrence(String commId, Integer occurSeqNo)
			throws RemoteException, ApplicationException {
		
	}

	public void setDisplayInPortal(Boolean bool) throws RemoteException,
			ApplicationException {
		
	}

	public void updateContactHistory(String commId, List occurrences,
			Boolean updateStatusOnly) throws RemoteException,
			ApplicationException {
		
	}

	public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException, RemoteException {
		return null;
	}

	/**
	 * Returns a new empty ProblemReport rather than the one passed in.
	 */
	public ProblemReport validatePotentialScheduleConflicts(ProblemReport schedConflicts) throws ApplicationException {
		return new ProblemReport();
	}

	public boolean validateCommHasUnusedOccurrence(String nodeID) throws ApplicationException, RemoteException {
		return false;
	}

	public CampaignDO changeCampaignStatus(CampaignDO campDO)
			throws ApplicationException, RemoteException {
		return null;
	}

	/**
	 * Both lock and unlock report success without recording any lock.
	 */
	public boolean lockThisCampaignForEdit(CampaignDO campDO)
			throws ApplicationException, RemoteException {
		return true;
	}

	public boolean unlockThisCampaignForEdit(CampaignDO campDO)
			throws ApplicationException, RemoteException {
		return true;
	}

	public void setReadOnly(Boolean readOnly)
			throws ApplicationException, RemoteException {
		
	}

	public void publishClean() throws ApplicationException, RemoteException {
	
		
	}	
	
    /**
     * Reports zero usages; the matching list getter below returns null rather than an empty list.
     */
    public int getTreatmentCampaignUsageCount() throws RemoteException, ApplicationException {
    	return 0;
    }

    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage() throws RemoteException, ApplicationException {
    	return null;
    }

	public ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO optSummary) throws ApplicationException, RemoteException {
		return null;
	}


}
