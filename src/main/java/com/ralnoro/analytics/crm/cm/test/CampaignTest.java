/*
 * Implements CampaignInterface in memory around one CampaignDO, one FlowInterface and a list of
 * CommunicationDO objects. Many schedule, deploy, publish and execution members do nothing or
 * return fixed values. Reference data and communications pass through
 * DataObjectUtil.copyDataObject on the way in and out. The communication list is shared state:
 * createCommunication, updateCommunication and deleteCommunication edit it directly, but each
 * getAllCommunications call replaces it with the flow's node list. Updates such as
 * updateCampRefData, updateCommunication and deleteCommunication set a modified flag that
 * isCampaignModified combines with the flow's own flag; saveCampaign stores the campaign through
 * the manager factory, clears that flag and then recomputes checklist statuses.
 */
package com.ralnoro.analytics.crm.cm.test;

import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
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

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Campaign stub for unit tests.
 */
public class CampaignTest implements CampaignInterface
{
   static final long serialVersionUID = 1L;

   /**
    * Campaign reference data. getCampaignName, getCampaignId, getCampaignCode and
    * isCampaignScheduleUsed tolerate null here, while updateSchedule, getOptimizeSummary and
    * updateChecklistStatus dereference it without a check.
    */
   private CampaignDO _ref;
   /**
    * The constructor sets this flow's campaign ID. The flow supplies communication nodes,
    * executability and readiness, and its own modified flag feeds isCampaignModified.
    */
   private FlowInterface _flow;
   /**
    * Communications held by this object. getAllCommunications and updateAllCommunications replace
    * it wholesale, and createCommunication, updateCommunication and deleteCommunication edit it in
    * place. getOptimizeSummary reads it as it stands, without refreshing it from the flow.
    */
   private List _commList = new ArrayList(23);
   /**
    * Next communication ID, handed out as its decimal string. Both createCommunication and
    * getCommunication increment it, so IDs run 1, 2, 3 across calls to either.
    */
   private int _nextCommId = 1;
   /**
    * Null until setUserRoles runs or getUserRoles loads it. Once it is non-null, every later
    * getUserRoles call returns it as is.
    */
   private List _userRoles;
   /**
    * Maps a communication ID to a Boolean executable state. Only createCommunication writes here,
    * always with false, so lookups through this map never yield true in this class.
    */
   private Map _isCommExecutable = new HashMap();
   /**
    * Boxed modified flag, set to false by the constructor. A null here would make
    * isCampaignModified throw NullPointerException when it unboxes the value.
    */
   private Boolean _campaignModified;
   /**
    * Session identity passed to the campaign manager when storing and to the configuration service
    * when loading user roles.
    */
   private SID _sid;
   /**
    * Kept apart from _campaignModified: only the client-modified accessor pair reads and writes
    * it, and it has no effect on isCampaignModified.
    */
   private boolean _clientModified;

   /**
    * Stores the arguments, clears the modified flag and then writes the reference data's ID into
    * the flow's brief FlowDO. Any exception on the way, including a NullPointerException from a
    * null refData or flow, surfaces as IllegalStateException. That exception's message holds the
    * original exception's text but has no cause attached.
    */
   public CampaignTest(SID sid, CampaignDO refData, FlowInterface flow)
   {
      _sid = sid;
      _ref = refData;
      _flow = flow;
      setCampaignModified(false);

      // Coordinate campaign ID on flow.
      try
      {
         // The ID is set on the object fetched here and then handed back through setFlowDO, so the
         // flow receives the change through that call.
         FlowDO flowData = _flow.getFlowDOBrief();
         flowData.setCampaignId(refData.getId());
         flow.setFlowDO(flowData);
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Error setting campaign ID on flow: " + e);
      }
   }

   // *************************************************************************
   //
   // ****************** CAMPAIGN SPECIFIC METHODS ****************************
   //
   // *************************************************************************

   public String getCampaignName()
   {
      return _ref == null ? null : _ref.getName();
   }

   /**
    * Returns copyDataObject's result for the held reference data. An IOException becomes
    * ApplicationException and a ClassNotFoundException becomes InfrastructureException, the
    * mapping most copy sites in this class use.
    */
   public CampaignDO getCampRefData() throws RemoteException, ApplicationException
   {
      try
      {
         return (CampaignDO) DataObjectUtil.copyDataObject(_ref);
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of camp ref data.", e);
      }
   }

   /**
    * Reports no treatment campaign usage: the count is 0 and getTreatmentCampaignUsage returns a
    * new empty list, so the two agree.
    */
   public int getTreatmentCampaignUsageCount() throws ApplicationException
   {
      return 0;
   }

   public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage()
         throws ApplicationException
   {
      return new ArrayList<TreatmentCampaignSetConciseInfoDO>();
   }

   /**
    * Treatments are never reported as out of sync, and the list argument is not read.
    */
   public Boolean areTreatmentsOutOfSync(List currentTreatments) throws RemoteException,
         ApplicationException
   {
      return new Boolean(false);
   }

   /**
    * Replaces the reference data with copyDataObject's result and marks the campaign modified. If
    * the copy fails, _ref and the modified flag keep their old values, because the assignment and
    * the flag update come after the copy.
    */
   public void updateCampRefData(CampaignDO data) throws RemoteException, ApplicationException
   {
      try
      {
         _ref = (CampaignDO) DataObjectUtil.copyDataObject(data);
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of camp ref data.", e);
      }

      setCampaignModified(true);
   }

   /**
    * Hands the copied schedule to the reference data together with its current status ID. A null
    * _ref throws NullPointerException before the modified flag is set.
    */
   public void updateSchedule(ScheduleDO data) throws RemoteException, ApplicationException
   {
      try
      {
         _ref.setScheduleAndOccurrences((ScheduleDO) DataObjectUtil.copyDataObject(data), _ref
               .getStatusId());
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of camp ref data.", e);
      }

      setCampaignModified(true);
   }

   // *************************************************************************
   //
   // *************** COMMUNICATION SPECIFIC METHODS **************************
   //
   // *************************************************************************

   public CommunicationDO createCommunication(String channelDefId) throws RemoteException,
         ApplicationException
   {
      // Takes the next counter value as the ID: with _nextCommId at 4, the communication gets ID
      // "4" and the counter becomes 5. Its default schedule is built from its own creation date,
      // the same pair that the checklist's sched item later passes to
      // CampaignHelper.isDefaultSchedule. channelDefId is not read, and the modified flag is not
      // set.
      CommunicationDO comm = new CommunicationDO(Integer.toString(_nextCommId++));
      comm.setScheduleAndOccurrences(CampaignHelper.createDefaultSchedule(comm.getDateCreated()));
      // Only the local list receives the new communication; the next getAllCommunications call
      // replaces the list with the flow's nodes.
      _commList.add(comm);
      // This entry lets getFlagValue(1, commId) answer for the new communication. Without it, that
      // lookup answers false.
      _isCommExecutable.put(comm.getId(), new Boolean(false));

      try
      {
         // Returns copyDataObject's result, not the object placed in the list. Here both failure
         // types are reported as InfrastructureException.
         return (CommunicationDO) DataObjectUtil.copyDataObject(comm);
      }
      catch (IOException e)
      {
         throw new InfrastructureException("Problem creating copy of communication.", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of communication.", e);
      }
   }

   /**
    * Matches on ID: the first list entry with the same ID is removed and the copied argument is
    * appended, so an updated communication moves to the end of the list. If no ID matches, nothing
    * is stored, yet the campaign is still marked modified.
    */
   public void updateCommunication(CommunicationDO comm) throws RemoteException, ApplicationException
   {
      CommunicationDO localComm;

      try
      {
         localComm = (CommunicationDO) DataObjectUtil.copyDataObject(comm);
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of communication.", e);
      }

      for (int i = 0; i < _commList.size(); ++i)
      {
         CommunicationDO thisComm = (CommunicationDO) _commList.get(i);
         if (thisComm.getId().equals(localComm.getId()))
         {
            _commList.remove(i);
            _commList.add(localComm);
            break;
         }
      }

      setCampaignModified(true);
   }

   /**
    * Applies updateCommunication to each element in order. An element that is not a
    * CommunicationDO throws ClassCastException, and the elements before it stay applied.
    */
   public void updateCommunications(List commDataList) throws RemoteException, ApplicationException
   {
      int len = commDataList.size();
      for (int i = 0; i < len; i++)
      {
         updateCommunication((CommunicationDO) commDataList.get(i));
      }

   }

   /**
    * Sets the schedule on the flow's node for commId, then widens the campaign's date range to
    * cover every communication from getAllCommunications. Example: a campaign running 10 to 20,
    * with communications running 5 to 15 and 12 to 25, ends up running 5 to 25. The range only
    * grows. A RemoteException becomes ApplicationException without its cause.
    */
   public void updateCommunicationSchedule(String commId, ScheduleDO schedule)
         throws ApplicationException
   {
      try
      {
         // The node data is cast to CommunicationDO, so a node ID of another type throws
         // ClassCastException, which this method does not catch.
         CommunicationDO commData = (CommunicationDO) _flow.getNodeData(commId);
         commData.setSchedule(schedule);
         commData.setScheduleAndOccurrences(schedule);

         // We also need to update campaign's start/end date based on schedule
         ScheduleDO campSchedule = _ref.getSchedule();
         // Dates are compared with compareTo, so a null date on the campaign or on any
         // communication schedule throws NullPointerException.
         Date campStartDate = campSchedule.getStartDate();
         Date campEndDate = campSchedule.getEndDate();
         // This call also replaces _commList with the flow's current nodes.
         List commDataList = getAllCommunications();
         int len = commDataList.size();
         for (int i = 0; i < len; i++)
         {
            commData = (CommunicationDO) commDataList.get(i);
            ScheduleDO commSchedule = commData.getSchedule();

            Date commStartDate = commSchedule.getStartDate();
            Date commEndDate = commSchedule.getEndDate();

            // Keeps the earlier start and the later end; equal dates leave the campaign value
            // unchanged.
            if (campStartDate.compareTo(commStartDate) > 0)
            {
               campStartDate = commStartDate;
            }

            if (campEndDate.compareTo(commEndDate) < 0)
            {
               campEndDate = commEndDate;
            }

         }
         // Update the campaign's schedule
         campSchedule.setStartDate(campStartDate);
         // The setters act on the ScheduleDO returned by _ref.getSchedule(); nothing else in this
         // method writes it back.
         campSchedule.setEndDate(campEndDate);
      }
      catch (RemoteException e)
      {
         throw new ApplicationException("Remote exception updating communication schedule.");
      }

      setCampaignModified(true);
   }

   /**
    * Sets the occurrences on the flow's node for commId. Unlike the other updates it does not mark
    * the campaign modified. A RemoteException is reported with the schedule-update message and
    * without its cause.
    */
   public void updateCommunicationStatus(String commId, List occurrences)
         throws ApplicationException
   {
      try
      {
         CommunicationDO node = (CommunicationDO) _flow.getNodeData(commId);
         node.setOccurences(occurrences);
      }
      catch (RemoteException e)
      {
         throw new ApplicationException("Remote exception updating communication schedule.");
      }
   }

   /**
    * Accepts contact history updates and ignores all three arguments.
    */
   public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly)
   {

   }

   /**
    * Refreshes _commList from the flow on every call and returns copyDataObject's result for the
    * whole list. Local changes from createCommunication, updateCommunication, deleteCommunication
    * or updateAllCommunications survive this only if the flow's node list holds them.
    */
   public List getAllCommunications() throws RemoteException, ApplicationException
   {
      try
      {
         // Communication nodes of the flow
         _commList = _flow.getNodeList(101);
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
      try
      {
         return (List) DataObjectUtil.copyDataObject(_commList);
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of communication.", e);
      }
   }

   /**
    * Replaces the whole list with copyDataObject's result for the argument. If the copy fails, the
    * old list stays in place and the modified flag is not set.
    */
   public void updateAllCommunications(List communications) throws RemoteException,
         ApplicationException
   {
      List localCommList;

      try
      {
         localCommList = (List) DataObjectUtil.copyDataObject(communications);
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of communication.", e);
      }

      _commList = localCommList;

      setCampaignModified(true);
   }

   /**
    * The commId argument is not read. Each call builds a fresh CommunicationDO from the shared
    * counter, so it also advances the IDs that later createCommunication calls hand out.
    */
   public CommunicationDO getCommunication(String commId) throws RemoteException,
         ApplicationException
   {
      CommunicationDO comm = new CommunicationDO(Integer.toString(_nextCommId++));

      try
      {
         return (CommunicationDO) DataObjectUtil.copyDataObject(comm);
      }
      catch (IOException e)
      {
         throw new ApplicationException("Copy Error", e);
      }
      catch (ClassNotFoundException e)
      {
         throw new InfrastructureException("Problem creating copy of communication.", e);
      }
   }

   /**
    * Removes only the first entry with a matching ID. The campaign is marked modified even when
    * nothing matched, and the ID's entry in _isCommExecutable is left in place.
    */
   public void deleteCommunication(String commId) throws RemoteException, ApplicationException
   {
      for (int i = 0; i < _commList.size(); ++i)
      {
         CommunicationDO comm = (CommunicationDO) _commList.get(i);
         if (comm.getId().equals(commId))
         {
            _commList.remove(i);
            break;
         }
      }

      setCampaignModified(true);
   }

   /**
    * The deploy members from here on accept their arguments and do nothing.
    */
   public void deployCampaign() throws RemoteException, ApplicationException
   {

   }

   public void deployCampaignOccurrence(Integer occurSeqNo) throws RemoteException,
         ApplicationException
   {

   }

   public void deployCampaignOccurrences(Integer[] occurSeqNos) throws RemoteException,
         ApplicationException
   {

   }

   public void deployCommunication(String commId) throws RemoteException, ApplicationException
   {

   }

   public void deployCommunicationOccurrence(String commId, Integer occurSeqNo)
         throws RemoteException, ApplicationException
   {

   }

   public void deployCommunicationOccurrences(String commId, Integer[] occurSeqNos)
         throws RemoteException, ApplicationException
   {

   }

   /**
    * Executing all communications or a list of them is a no-op.
    */
   public void executeAllCommunications(Boolean runUpstreamNodes) throws RemoteException,
         ApplicationException
   {

   }

   public void executeCommunicationList(List commIdList, Boolean runUpstreamNodes)
         throws RemoteException, ApplicationException
   {

   }

   public void executeCommunication(String commId, Boolean async) throws RemoteException,
         ApplicationException
   {
      // Delegates with occurrence 1, so this overload throws UnsupportedOperationException like
      // the one it calls.
      executeCommunication(commId, new Integer(1), async);
   }

   public void executeCommunication(String commId, Integer occurSeqNo, Boolean async)
         throws RemoteException, ApplicationException
   {
      throw new UnsupportedOperationException();

   }

   // *************************************************************************
   //
   // ******************** GENERIC CAMPAIGN METHODS ***************************
   //
   // *************************************************************************

   public void saveCampaign() throws RemoteException, ApplicationException
   {
      // Storing goes through the object the manager factory returns, cast to CampaignManagerTest;
      // any other implementation throws ClassCastException before anything is stored. Checklist
      // statuses are recomputed last. A failure there leaves the campaign already stored and
      // marked saved.
      CampaignManagerTest campMgr = (CampaignManagerTest) CampaignManagerFactory.getInstance()
            .getBusinessInterfaceImpl(null);
      campMgr.storeCampaign(_sid, this);
      _ref.setSaved(true);
      setCampaignModified(false);

      updateChecklistStatus();
   }

   /**
    * Deletes any stored campaign under campId first, so that saveCampaign can add this one again.
    * If the delete throws, nothing is stored.
    */
   public void saveCampaign(String campId) throws RemoteException, ApplicationException
   {
      // Delete the campaign so it can be re-added.
      CampaignManagerTest campMgr = (CampaignManagerTest) CampaignManagerFactory.getInstance()
            .getBusinessInterfaceImpl(null);
      campMgr.deleteCampaign(_sid, campId, null);

      // Store the current campaign.
      saveCampaign();
      setCampaignModified(false);
   }

   /**
    * The new name and folder are ignored; this saves exactly as saveCampaign() does.
    */
   public void saveCampaignAs(String newName, FolderDO folder) throws RemoteException,
         ApplicationException
   {
      saveCampaign();
   }

   /**
    * Ignores newName and folder and saves as saveCampaign(campId) does, replacing whatever was
    * stored under campId.
    */
   public void saveCampaignAs(String campId, String newName, FolderDO folder)
         throws RemoteException, ApplicationException
   {
      saveCampaign(campId);
   }

   /**
    * retainCodes is ignored as well, so this behaves like the three-argument form.
    */
   public void saveCampaignAs(String campId, String newName, FolderDO folder, Boolean retainCodes)
         throws RemoteException, ApplicationException
   {
      saveCampaign(campId);
   }

   public FlowInterface getFlow() throws RemoteException, ApplicationException
   {
      return _flow;
   }

   /**
    * Stores the result of copyDataObjectList and marks the campaign modified, so a later
    * getUserRoles returns this list instead of loading it from configuration. Any failure becomes
    * ApplicationException and leaves the old roles in place.
    */
   public void setUserRoles(List userRoles) throws RemoteException, ApplicationException
   {
      try
      {
         _userRoles = DataObjectUtil.copyDataObjectList(userRoles);
      }
      catch (Exception e)
      {
         throw new ApplicationException("Copy error.", e);
      }

      setCampaignModified(true);
   }

   /**
    * Loads users and groups from the configuration service only while _userRoles is null. Any
    * exception, from the lookup or from the copy, is reported as ApplicationException with the
    * copy-error message. The field itself is returned, so callers share one list.
    */
   public List getUserRoles() throws RemoteException, ApplicationException
   {
      if (_userRoles == null)
      {
         MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
         try
         {
            _userRoles = DataObjectUtil.copyDataObjectList(maConfig.getUsersAndGroups(_sid));
         }
         catch (Exception e)
         {
            throw new ApplicationException("Copy error.", e);
         }
      }

      return _userRoles;
   }

   public Boolean isCampaignModified() throws ApplicationException, RemoteException
   {
      // True when either this object's flag or the flow's isFlowModified is true. saveCampaign
      // clears only the local flag itself, so the result after a save still depends on the flow.
      return (_campaignModified || _flow.isFlowModified()) ? Boolean.TRUE : Boolean.FALSE;
   }

   public void setCampaignModified(Boolean mod)
   {
      _campaignModified = mod;
   }

   /**
    * Portal display is fixed at false, and setDisplayInPortal ignores its argument, so a set never
    * shows through this getter.
    */
   public Boolean getDisplayInPortal() throws RemoteException, ApplicationException
   {
      return Boolean.FALSE;
   }

   public void setDisplayInPortal(Boolean bool) throws RemoteException, ApplicationException
   {
   }

   public Boolean isCampaignExecutable() throws ApplicationException, RemoteException
   {
      // Gives the same answer as getFlagValue(1), which asks the flow's isExecutable.
      return getFlagValue(1);
   }

   /**
    * Code 1 asks the flow whether it is executable and code 3 is always false. Any other code
    * throws ApplicationException with no message, e.g. getFlagValue(2).
    */
   public Boolean getFlagValue(Integer flag) throws ApplicationException, RemoteException
   {
      Boolean flagValue;

      switch (flag.intValue())
      {
         case 1:
            flagValue = _flow.isExecutable();
            break;
         case 3:
            flagValue = Boolean.FALSE;
            break;
         default:
            throw new ApplicationException();
      }

      return flagValue;
   }

   public boolean getFlagValue(int flag) throws ApplicationException, RemoteException
   {
      // Unboxes the Integer overload's result; a null from the flow's isExecutable would throw
      // NullPointerException here.
      return getFlagValue(new Integer(flag)).booleanValue();
   }

   /**
    * Per-occurrence flags: codes 1 and 3 give false whatever the occurrence number, and other
    * codes throw ApplicationException.
    */
   public Boolean getFlagValue(Integer flag, Integer occurSeqNo) throws ApplicationException,
         RemoteException
   {
      boolean flagValue;

      switch (flag.intValue())
      {
         case 1:
            // TODO: not implemented
            flagValue = false;
            break;
         case 3:
            // TODO: not implemented
            flagValue = false;
            break;
         default:
            throw new ApplicationException();
      }

      return flagValue;
   }

   public boolean getFlagValue(int flag, int occurSeqNo) throws ApplicationException,
         RemoteException
   {
      return getFlagValue(new Integer(flag), new Integer(occurSeqNo)).booleanValue();
   }

   /**
    * Per-communication flags: code 1 looks up commId in _isCommExecutable, code 3 gives false, and
    * other codes throw.
    */
   public Boolean getFlagValue(Integer flag, String commId) throws ApplicationException,
         RemoteException
   {
      boolean flagValue;

      switch (flag.intValue())
      {
         case 1:
            // Only communications made through createCommunication have an entry in this map. An
            // unknown ID gives false, including IDs that came from the flow.
            flagValue = Boolean.TRUE.equals(_isCommExecutable.get(commId));
            break;
         case 3:
            // TODO: not implemented
            flagValue = false;
            break;
         default:
            throw new ApplicationException();
      }

      return flagValue;
   }

   public boolean getFlagValue(int flag, String commId) throws ApplicationException,
         RemoteException
   {
      return getFlagValue(new Integer(flag), commId).booleanValue();
   }

   /**
    * With both a communication and an occurrence given, codes 1 and 3 answer false whatever the
    * IDs, and any other code throws.
    */
   public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo)
         throws ApplicationException, RemoteException
   {
      boolean flagValue;

      switch (flag.intValue())
      {
         case 1:
            // TODO: not implemented
            flagValue = false;
            break;
         case 3:
            // TODO: not implemented
            flagValue = false;
            break;
         default:
            throw new ApplicationException();
      }

      return flagValue;
   }

   public boolean getFlagValue(int flag, String commId, int occurSeqNo)
         throws ApplicationException, RemoteException
   {
      return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)).booleanValue();
   }

   /**
    * Builds one answer per code in input order through the single-flag overload. An empty array
    * gives an empty result and a null array throws NullPointerException. The first unsupported
    * code throws ApplicationException, so no partial array is returned.
    */
   public Boolean[] getFlagValues(Integer[] flags) throws ApplicationException, RemoteException
   {
      int len = flags.length;
      Boolean[] flagValues = new Boolean[len];

      for (int i = 0; i < len; ++i)
      {
         flagValues[i] = getFlagValue(flags[i]);
      }

      return flagValues;
   }

   public boolean[] getFlagValues(int[] flags) throws ApplicationException, RemoteException
   {
      // Boxes the codes, queries, then unboxes the answers. A null int array stays null through
      // the conversion and then makes the Integer overload throw NullPointerException on its
      // length.
      return bigBooleanArrayToLittlebooleanArray(getFlagValues(intArrayToIntegerArray(flags)));
   }

   /**
    * Same per-code loop as the single-argument form, passing occurSeqNo to each lookup, so codes 1
    * and 3 both come back false.
    */
   public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo) throws ApplicationException,
         RemoteException
   {
      int len = flags.length;
      Boolean[] flagValues = new Boolean[len];

      for (int i = 0; i < len; ++i)
      {
         flagValues[i] = getFlagValue(flags[i], occurSeqNo);
      }

      return flagValues;
   }

   public boolean[] getFlagValues(int[] flags, int occurSeqNo) throws ApplicationException,
         RemoteException
   {
      return bigBooleanArrayToLittlebooleanArray(getFlagValues(intArrayToIntegerArray(flags),
            new Integer(occurSeqNo)));
   }

   /**
    * Same loop passing commId, so code 1 entries reflect _isCommExecutable.
    */
   public Boolean[] getFlagValues(Integer[] flags, String commId) throws ApplicationException,
         RemoteException
   {
      int len = flags.length;
      Boolean[] flagValues = new Boolean[len];

      for (int i = 0; i < len; ++i)
      {
         flagValues[i] = getFlagValue(flags[i], commId);
      }

      return flagValues;
   }

   public boolean[] getFlagValues(int[] flags, String commId) throws ApplicationException,
         RemoteException
   {
      return bigBooleanArrayToLittlebooleanArray(getFlagValues(intArrayToIntegerArray(flags), commId));
   }

   public Boolean[] getFlagValues(Integer[] flags, String commId, Integer occurSeqNo)
         throws ApplicationException, RemoteException
   {
      int len = flags.length;
      Boolean[] flagValues = new Boolean[len];

      for (int i = 0; i < len; ++i)
      {
         flagValues[i] = getFlagValue(flags[i], commId, occurSeqNo);
      }

      return flagValues;
   }

   public boolean[] getFlagValues(int[] flags, String commId, int occurSeqNo)
         throws ApplicationException, RemoteException
   {
      return bigBooleanArrayToLittlebooleanArray(getFlagValues(intArrayToIntegerArray(flags),
            commId, new Integer(occurSeqNo)));
   }

   /**
    * Summary reports are not produced: create and update both return null.
    */
   public MAReportDO createCampaignSummaryReport(SummaryReportDO reportDO)
   {
      return null;
   }

   public MAReportDO updateCampaignSummaryReport(SummaryReportDO reportDO, MAReportDO report)
   {
      return null;
   }

   /**
    * Sets each checklist item of the campaign definition to complete or incomplete. An item first
    * needs every required user-defined field of its own filled; only then does its type decide.
    * brief, diagram, sched, execute, approv and report each have a check, and any other type
    * counts as complete once its own fields pass.
    */
   private void updateChecklistStatus() throws RemoteException, ApplicationException
   {
      List defs = _ref.getDefinition().getCheckListItems();
      for (int i = 0; i < defs.size(); ++i)
      {
         CheckListItemDO item = (CheckListItemDO) defs.get(i);
         boolean itemComplete = true;

         // The initial true is always overwritten here, so the item's own required fields are the
         // first gate for every type.
         itemComplete = checkRequiredUserDefinedFields(item.getUserDefinedFields());
         if (itemComplete)
         {
            if (item.getItemType().equals("brief"))
            {
               List udfs = _ref.getDefinition().getBriefData().getUserDefinedFields();
               // A brief item needs a non-empty description and every required field of the brief
               // data filled. A description of "" marks it incomplete even when all fields have
               // values.
               itemComplete = (_ref.getDescription() != null && _ref.getDescription().length() > 0 && checkRequiredUserDefinedFields(udfs));
            }
            else if (item.getItemType().equals("diagram"))
            {
               itemComplete = _flow.getFlowDO().isReadyForExecution();
            }
            else if (item.getItemType().equals("sched"))
            {
               // Fetching communications here also replaces _commList with the flow's nodes. One
               // communication still holding the default schedule for its creation date marks the
               // item incomplete; with no communications the item stays complete.
               Iterator iter = getAllCommunications().iterator();
               CommunicationDO comm;
               while (iter.hasNext())
               {
                  comm = (CommunicationDO) iter.next();
                  if (CampaignHelper.isDefaultSchedule(comm.getSchedule(), comm.getDateCreated()))
                  {
                     itemComplete = false;
                     break;
                  }
               }
            }
            else if (item.getItemType().equals("execute"))
            {
               itemComplete = _flow.getFlowDO().isExecutionCompleted();
            }
            else if (item.getItemType().equals("approv"))
            {
               itemComplete = _ref.isApproved();
            }
            else if (item.getItemType().equals("report"))
            {
               // Report items are never complete.
               itemComplete = false;
            }
         }

         if (itemComplete)
         {
            item.setStatus("complete");
         }
         else
         {
            item.setStatus("incomplete");
         }
      }
   }

   /**
    * Checks the required user-defined fields in the given list for values.
    * 
    * @param udfList
    *           A list of FieldInfoDOs.
    * @return True if all of the required fields have a value, false otherwise.
    */
   private boolean checkRequiredUserDefinedFields(List udfList)
   {
      boolean rval = true;
      for (int i = 0; i < udfList.size(); ++i)
      {
         FieldInfoDO field = (FieldInfoDO) udfList.get(i);
         // A value counts as empty when it is null or its toString() is the empty string. Optional
         // fields are skipped, an empty list passes, and a null list throws NullPointerException.
         if (field.isRequired()
               && (field.getValue() == null || field.getValue().toString().equals("")))
         {
            rval = false;
            break;
         }
      }
      return rval;
   }

   /**
    * Portal permission, closing, checklist status updates and the schedule and deploy-and-schedule
    * calls below do nothing. updateCheckListItemStatus leaves the statuses that saveCampaign
    * computes untouched.
    */
   public void updateViewInPortalPermission(Boolean permission) throws ApplicationException,
         RemoteException
   {

   }

   public void closeCampaign()
   {

   }

   public void updateCheckListItemStatus(String checkListId, String status)
   {

   }

   public void scheduleCampaign()
   {

   }

   public void scheduleCommunication(String commId)
   {

   }

   public void scheduleCommunicationOccurrence(String commId, Integer occurSeqNo)
   {

   }

   public void deployAndScheduleCampaign()
   {

   }

   public void deployAndScheduleCommunication(String commId)
   {

   }

   public void deployAndScheduleCommunicationOccurrence(String commId, int occurSeqNo)
   {
   }

   /**
    * The refreshOccurrences flag is ignored; this behaves as the one-argument form, including
    * marking the campaign modified.
    */
   public void updateCampRefData(CampaignDO data, boolean refreshOccurrences)
         throws RemoteException, ApplicationException
   {
      updateCampRefData(data);
   }

   public void resetCampaign() throws ApplicationException
   {
   }

   public void validateReadyToOptimize() throws RemoteException, ApplicationException
   {
   }

   public void executeCampaign() throws ApplicationException, RemoteException
   {
   }

   public String getCampaignStatus() throws ApplicationException, RemoteException
   {
      // Reads the status from getCampRefData's result, so a copy failure surfaces here as
      // ApplicationException or InfrastructureException.
      CampaignDO campaignDO = getCampRefData();
      if (campaignDO != null)
         return campaignDO.getCampaignStatus();
      else
         return null;
   }

   public void setCampaignStatus(String campaignStatus) throws ApplicationException,
         RemoteException
   {
      // Writes the status straight onto _ref without marking the campaign modified. With a null
      // _ref the call does nothing.
      CampaignDO campaignDO = _ref;
      if (campaignDO != null)
         campaignDO.setCampaignStatus(campaignStatus);
   }

   /**
    * Publishing is reported as available, while every publish variant below is a no-op.
    */
   public Boolean isPublishAvailable() throws ApplicationException
   {
      return Boolean.TRUE;
   }

   public void publish() throws ApplicationException
   {
   }

   public void publishClean() throws ApplicationException
   {
   }

   public void publish(Boolean incremental) throws ApplicationException
   {
   }

   public void publishForExecution(List occurrenceDetails) throws ApplicationException
   {
   }

   public void doAutomaticSave() throws ApplicationException
   {
   }

   /**
    * No export issues are built; callers get null rather than an empty ProblemReport.
    */
   public ProblemReport getCampaignExportIssues() throws ApplicationException
   {
      return null;
   }

   public void initVersionHistory(Boolean clearVersions) throws ApplicationException
   {
   }

   /**
    * Returns null, whereas getUpdatedTreatmentsFromBC returns a new empty list, so only this one
    * needs a null check by callers.
    */
   public List getNodesAffectedByTreatments(List treatmentDOList) throws ApplicationException
   {
      return null;
   }

   public List getUpdatedTreatmentsFromBC(List treatmentDOList) throws ApplicationException
   {
      return new ArrayList();
   }

   /**
    * The summary passed in is discarded; getOptimizeSummary always builds a fresh one from the
    * reference data and communication list.
    */
   public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary)
   {

   }

   /**
    * Builds the summary from _ref and the current _commList without refreshing the list from the
    * flow, so the result depends on what last wrote that list. Each communication yields one
    * CommOptimizeSummaryDO, and each of its audiences one cell summary. For example, two
    * communications with three and zero audiences give two communication entries holding three and
    * zero cells.
    */
   public CampaignOptimizeSummaryDO getOptimizeSummary()
   {
      CellOptimizeSummaryDO cellOptSum;
      Iterator iter;
      Iterator iter2;
      CampaignOptimizeSummaryDO optSum = new CampaignOptimizeSummaryDO();
      optSum.setCampaignId(_ref.getId());
      optSum.setCampaignName(_ref.getName());
      optSum.setCampaignCode(_ref.getCode());
      optSum.setCampaignCode(_ref.getCode());
      optSum.setFolder(_ref.getFolder());
      optSum.setMinBudget(_ref.getMinBudget());
      optSum.setMaxBudget(_ref.getMaxBudget());
      optSum.setMinNumOffers(_ref.getMinNumOffers());
      optSum.setMaxNumOffers(_ref.getMaxNumOffers());

      iter = _commList.iterator();
      while (iter.hasNext())
      {
         CommunicationDO comm = (CommunicationDO) iter.next();
         CommOptimizeSummaryDO commOptSum = new CommOptimizeSummaryDO();
         optSum.addCommunication(commOptSum);
         commOptSum.setCampCode(_ref.getCode());
         commOptSum.setCommunicationId(comm.getId());
         commOptSum.setCommunicationName(comm.getName());
         commOptSum.setCommunicationCode(comm.getCode());
         commOptSum.setCommunicationId(comm.getId());
         commOptSum.setChannelName(comm.getChannelName());
         commOptSum.setMinBudget(comm.getMinBudget());
         commOptSum.setMaxBudget(comm.getMaxBudget());
         commOptSum.setMinNumOffers(comm.getMinNumOffers());
         commOptSum.setMaxNumOffers(comm.getMaxNumOffers());
         commOptSum.setUnitCost(comm.getUnitCost());

         // A null audience list leaves the communication entry with no cells.
         if (comm.getAudienceList() != null)
         {
            iter2 = comm.getAudienceList().iterator();
            while (iter2.hasNext())
            {
               AudienceDO ado = (AudienceDO) iter2.next();
               cellOptSum = new CellOptimizeSummaryDO();
               commOptSum.addCell(cellOptSum);
               cellOptSum.setCellId(ado.getNodeID());
               cellOptSum.setCellName(ado.getNodeName());
               cellOptSum.setCellCode(ado.getCellCode());
               // The audience total count is boxed into a Long for the cell's initial count.
               cellOptSum.setInitialCount(new Long(ado.getTotalCount()));
            }
         }

      }
      return optSum;
   }

   /**
    * Never reports group membership.
    */
   public boolean isMemberOfGroup() throws RemoteException, ApplicationException
   {
      return false;
   }

   /**
    * Every initCampaign overload throws ApplicationException, so no campaign can be initialised
    * through this class.
    */
   public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly,
         Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean updateMRU)
         throws ApplicationException, RemoteException
   {
      String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit) called, should have been handled in FlowBean#initCampaign().";
      throw new ApplicationException(errMsg);
   }

   public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly,
         Boolean loadDiagram, Boolean updateMRU) throws ApplicationException, RemoteException
   {
      String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram) called, should have been handled in FlowBean#initCampaign().";
      throw new ApplicationException(errMsg);
   }

   public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly,
         Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing, Boolean updateMRU)
         throws ApplicationException, RemoteException
   {
      String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing) called, should have been handled in FlowBean#initCampaign().";
      throw new ApplicationException(errMsg);
   }

   public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
         throws ApplicationException, RemoteException
   {
      String errMsg = "Campaign#initCampaign(SID sid, CampaignDefinitionDO definition) called, should have been handled in FlowBean#initCampaign().";
      throw new ApplicationException(errMsg);
   }

   // /////////////////////////////////////////////////////////////////////////
   // ///////////////////// PRIVATE/HELPER METHODS ////////////////////////
   // /////////////////////////////////////////////////////////////////////////

   private static Integer[] intArrayToIntegerArray(int[] flags)
   {
      // Null in gives null out; otherwise each int is boxed in order, e.g. {1, 3} becomes an
      // Integer array holding 1 and 3.
      Integer[] oFlags = null;
      if (flags != null)
      {
         oFlags = new Integer[flags.length];
         for (int i = 0; i < flags.length; ++i)
         {
            oFlags[i] = new Integer(flags[i]);
         }
      }
      return oFlags;
   }

   private static boolean[] bigBooleanArrayToLittlebooleanArray(Boolean[] bigB)
   {
      // Null in gives null out; a null element throws NullPointerException when it is unboxed.
      boolean[] littleB = null;
      if (bigB != null)
      {
         littleB = new boolean[bigB.length];
         for (int i = 0; i < bigB.length; ++i)
         {
            littleB[i] = bigB[i].booleanValue();
         }
      }
      return littleB;
   }

   /**
    * These validations report nothing. Each returns a new empty ProblemReport, and any pr argument
    * is neither filled nor returned.
    */
   @Override
   public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException
   {
      return new ProblemReport();
   }

   @Override
   public ProblemReport validatePotentialScheduleConflicts(ProblemReport pr)
         throws ApplicationException
   {
      return new ProblemReport();
   }

   @Override
   public ProblemReport validatePotentialScheduleConflicts(Boolean failDeoptimizedCamps, ProblemReport pr)
         throws ApplicationException
   {
      return new ProblemReport();
   }

   /**
    * Every node is reported to have an unused occurrence.
    */
   @Override
   public boolean validateCommHasUnusedOccurrence(String nodeID) throws ApplicationException,
         RemoteException
   {
      return true;
   }

   /**
    * Returns the _ref field itself rather than a copyDataObject result, and does not read the
    * argument. Changes to the returned object therefore change this campaign's reference data.
    */
   @Override
   public CampaignDO changeCampaignStatus(CampaignDO campDO) throws ApplicationException
   {
      return _ref;
   }

   /**
    * Locking and unlocking both always report false.
    */
   @Override
   public boolean lockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException
   {
      return false;
   }

   public boolean unlockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException
   {
      return false;
   }

   /**
    * Sets the read only campaign flag.
    * 
    * @param readOnly
    *           boolean flag indicating the truth value of the read-only property
    */
   @Override
   public void setReadOnly(Boolean readOnly)
   {
      // A null argument leaves the read-only setting unchanged; a non-null one is unboxed onto
      // _ref, which must then be non-null.
      if (readOnly != null)
      {
         _ref.setReadOnly(readOnly.booleanValue());
      }
   }

   /**
    * Returns null instead of a score validation report.
    */
   @Override
   public ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO proposedSummaryDO)
         throws ApplicationException, RemoteException
   {
      return null;
   }

   /**
    * The asynchronous execution calls do nothing, unlike the synchronous executeCommunication,
    * which throws UnsupportedOperationException.
    */
   @Override
   public void executeCampaignAsync() throws ApplicationException, RemoteException
   {
   }

   @Override
   public void executeCommunicationAsync(String commId) throws ApplicationException
   {
   }

   @Override
   public void executeCommunicationAsync(String commId, Integer occurSeqNo)
         throws ApplicationException, RemoteException
   {
   }

   // Schedules, executions and session state are not kept by this stub.

   public String getCampaignExecutionKey() throws RemoteException, ApplicationException
   {
      return null;
   }

   public void assertCanModify() throws RemoteException, ApplicationException
   {
   }

   public String getCampaignId() throws RemoteException, ApplicationException
   {
      // These identity getters read _ref directly and return null when it is null.
      return _ref == null ? null : _ref.getId();
   }

   public String getCampaignCode() throws RemoteException, ApplicationException
   {
      return _ref == null ? null : _ref.getCode();
   }

   public boolean isCampaignScheduleUsed() throws RemoteException, ApplicationException
   {
      // Only the campaign-level schedule flag is read from _ref; the communication, manual and
      // group schedule flags below are fixed at false.
      return _ref != null && _ref.isCampaignScheduleUsed();
   }

   public boolean isCommScheduleUsed() throws RemoteException, ApplicationException
   {
      return false;
   }

   public boolean isManualScheduleUsed() throws RemoteException, ApplicationException
   {
      return false;
   }

   public boolean isGroupScheduleUsed() throws RemoteException, ApplicationException
   {
      return false;
   }

   public String getScheduleType() throws RemoteException, ApplicationException
   {
      return null;
   }

   /**
    * No schedule is held: getSchedule returns null, getSchedules a new empty list, and the update,
    * remove, send and sync calls do nothing.
    */
   public ScheduleDO getSchedule() throws RemoteException, ApplicationException
   {
      return null;
   }

   public List<CampaignScheduleVO> getSchedules() throws RemoteException, ApplicationException
   {
      return new ArrayList<CampaignScheduleVO>();
   }

   public void updateSchedules(List<CampaignScheduleVO> schedules) throws RemoteException, ApplicationException
   {
   }

   public void removeSchedules(List<String> commIds) throws RemoteException, ApplicationException
   {
   }

   public void sendSchedules(List<String> commIds, Boolean sendAdmin) throws RemoteException, ApplicationException
   {
   }

   public void syncSchedule(String campId, String commId) throws RemoteException, ApplicationException
   {
   }

   public void setCampaignScheduled() throws RemoteException, ApplicationException
   {
   }

   public void setCampaignScheduleRemoved() throws RemoteException, ApplicationException
   {
   }

   public void scheduleDeployCampaign() throws RemoteException, ApplicationException
   {
   }

   public void scheduleDeployCommunication(String commId) throws RemoteException, ApplicationException
   {
   }

   public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO() throws RemoteException, ApplicationException
   {
      return null;
   }

   public ExecuteCampaignVO getActualAndPlannedExecutions(String campId, Date centerPoint, String intervalType, String boundaryType) throws RemoteException, ApplicationException
   {
      return null;
   }

   public List<ExecuteOccurrenceVO> getExecutionHistory(Date startDate, Date endDate, Integer maxNum) throws RemoteException, ApplicationException
   {
      return new ArrayList<ExecuteOccurrenceVO>();
   }

   public void deleteExecutionOccurrence(String commId, int occurrenceNumber) throws RemoteException, ApplicationException
   {
   }

   /**
    * Both occurrence-deletion methods return the report they were given, with no change made by
    * this class.
    */
   public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws RemoteException, ApplicationException
   {
      return pr;
   }

   public ProblemReport deleteCampaignOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) throws RemoteException, ApplicationException
   {
      return problemReport;
   }

   public boolean isCommunicationExecutable(String commID) throws RemoteException, ApplicationException
   {
      // Reads the same map as getFlagValue(1, commId), so the two always agree.
      return Boolean.TRUE.equals(_isCommExecutable.get(commID));
   }

   public void updateCountsOnCommunication(String commId) throws RemoteException, ApplicationException
   {
   }

   public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws RemoteException, ApplicationException
   {
   }

   public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws RemoteException, ApplicationException
   {
   }

   public Boolean saveWillTriggerPublish() throws RemoteException, ApplicationException
   {
      // Saving never reports that it will trigger a publish.
      return Boolean.FALSE;
   }

   public List<Object> validateAudienceList(boolean retainCodes) throws RemoteException, ApplicationException
   {
      return new ArrayList<Object>();
   }

   public boolean isBackgroundExecutionInProgress() throws RemoteException, ApplicationException
   {
      // Session and closing state are not tracked: no background execution is reported, closing is
      // always allowed, and the setters below ignore their arguments.
      return false;
   }

   public boolean isSessionAllowedToClose(String key) throws RemoteException, ApplicationException
   {
      return true;
   }

   public void setSessionAllowedToClose(String key) throws RemoteException, ApplicationException
   {
   }

   public void signalClosingToActiveSession() throws RemoteException, ApplicationException
   {
   }

   public void setCampaignClosing(Boolean campaignClosing) throws RemoteException, ApplicationException
   {
   }

   public void setCampaignCleanupRunnable(Runnable r) throws RemoteException, ApplicationException
   {
   }

   public void setClientModified(boolean modified) throws RemoteException, ApplicationException
   {
      // Stores the client flag on its own; saveCampaign never clears it.
      _clientModified = modified;
   }

   public boolean isClientModified() throws RemoteException, ApplicationException
   {
      return _clientModified;
   }
}
