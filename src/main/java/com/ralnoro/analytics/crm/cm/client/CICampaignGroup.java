package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.CampaignStatusTest;
import com.ralnoro.analytics.crm.client.CITreeNodeDO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * This is the implementation of the campaign group interface for the client.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable
{
   /**
    * Serialized instances carry this value, and reading a stream written with a different value
    * fails with InvalidClassException.
    */
   private static final long serialVersionUID = 2L;

   /**
    * A constant indicating that the execution of a communication or an optimization completed successfully.
    */
   private static final ExecutionStatusDO SUCCESS = new ExecutionStatusDO("success");
   /**
    * A constant indicating that the execution of a communication or an optimization failed.
    */
   private static final ExecutionStatusDO FAILED = new ExecutionStatusDO("failed");

   /**
    * Reassigned with the server's copy after each save, saveAs, runOptimization, execute, publish,
    * deploy and schedule, so state held only in the previous object is gone after those calls.
    */
   private CampaignGroupDO _current;
   /**
    * Null while the group has never been saved. Otherwise it is a deep copy taken by
    * updateLastSavedGroupInfo, so later edits to _current never reach it. Member, schedule and
    * schedule-flow comparisons are all made against this snapshot.
    */
   private CampaignGroupDO _lastSavedGroupDO; // this should track the group data previously saved on the backend

   private Date _originalScheduleModifiedDate;
   private boolean _modified;
   /**
    * When true, _lastSavedGroupDO must be non-null, because saveAs, setMembers and
    * setGroupSchedule dereference it under this flag alone.
    */
   private boolean _saved; // whether or not this exists on the backend
   private MAUser _user;
   private List _listeners = new ArrayList();
   /**
    * Only setOptimizeStatus sets this flag, and nothing in this class resets it to false.
    */
   private boolean _changedToReady = false; // set when the optimize status changes from not ready to ready

   // these are the set of UUIDs of campaigns which have been reserved for membership in this group
   // and locked since the last save.
   private Set<String> _reservedMembers = new HashSet<String>();

   // this is the list of schedule Flow ids that need to be deleted during a save
   private Set<String> _scheduleFlowsToDelete = new HashSet<String>();

   //Problems reported when a group loads with invalid members, such as members that have been deleted.
   //Computed by CICampaignGroup#computeMemberProblems on the client.
   private ProblemReport _membersProblemReport = new ProblemReport();

   // Cache the concise info of the group members here.
   private ConciseInfoCache _viewableMembersConciseCache = new ConciseInfoCache();

   // maps notification types to their saved status
   private Map<String, Object> _notificationSavedStatus = new TreeMap<String, Object>();


   // Client-side code can register a handler so that a call, e.g. to runOptimization, can invoke
   // the call to be performed asynchronously
   private AsyncCallHandler _handler = null;

   // set for an optimization group whose optimization data no longer matches its members
   private boolean _outOfSync = false;

   // the key of the client that may keep this group's session open; null while none is recorded
   private String _uniqueClientID = null;

   /**
    * Leaves _current and _user null, and nearly every method dereferences them, so both must be
    * filled in before the object is used.
    */
   public CICampaignGroup()
   {
   }

   /**
    * Construct a CICampaignGroup.
    *
    * @param user    the user associated with this group
    * @param cgd     the backing data object
    * @param persist true if the group already exists on the back end
    */
   public CICampaignGroup(MAUser user, CampaignGroupDO cgd, boolean persist)
   {
      // The saved-state snapshot at line 119 is taken before a missing schedule modified date is
      // filled in, so the snapshot keeps whatever date the server supplied, possibly null.
      _current = cgd;
      _user = user;
      _modified = false;
      _saved = persist;

      if (_saved)
      {

         updateLastSavedGroupInfo();

      } // if a new group
      else
      {
         _lastSavedGroupDO = null;
      }

      // set schedule modified date
      if (_current.getScheduleModifiedDate() == null)
         _current.setScheduleModifiedDate(new Date());

      // Computing member problems also loads the concise-info cache through
      // cacheMemberConciseInfo. If that fails, the object cannot be built, and the checked remote
      // and application errors are wrapped as IllegalStateException.
      try
      {
         // compute any problems with the group members now
         _membersProblemReport = computeMemberProblems();

      }
      catch (RemoteException re)
      {
         throw new IllegalStateException("Remote access to server has failed.", re);
      }
      catch (ApplicationException ae)
      {
         throw new IllegalStateException("Access to member information has failed.", ae);
      }

      // problems for custom details
      List<String> mismatchUdfNames = _current.getOptimizationData().getUdfsWithTypeMismatch();
      // Type-mismatch problems go into the same report as member problems. The names are passed as
      // one argument formatted by List.toString, for example "[Score, Region]".
      if (mismatchUdfNames.size() > 0)
      {
         String[] args =
            {mismatchUdfNames.toString()};
         ErrorCode errCode = ErrorCode.MAMO_CUSTOM_DETAILS_TYPE_MISMATCH;
         MAProblem prob = new MAProblem("userException", errCode, _current.getId(), _current.getName(), args);
         ProblemReport.addProblem(prob, _membersProblemReport);
      }


   }

   /**
    * This method caches all member's concise information (name, folder, owner etc) for quicker access later.
    */
   private void cacheMemberConciseInfo()
   {

      // if the group has no member, no caching is needed.
      if (_current.getMembers().isEmpty())
      {
         // Even with no members the cache is marked initialized, so later calls do not go back to
         // the server.
         _viewableMembersConciseCache.initCache(_current.getMembers(), new ArrayList<CampaignConciseInfoDO>(0));
         return;
      }

      // Fetches every campaign the user can view, and initCache then keeps only the current
      // members. Members the user cannot view are absent from the cache, and getMembers relies on
      // that to build placeholder entries for them.
      List<CampaignConciseInfoDO> allViewableCamps;
      try
      {
         CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);

         // A blank folder DO means we are getting all camps, regardless of folder
         FolderDO folderDO = new FolderDO("");

         // we pass null to the campaign filter because we want all members regardless of the selection filter
         allViewableCamps = campMgr.getCampaignsConciseInfo(_user.getSessionId(), folderDO, null);

      }
      catch (RemoteException re)
      {
         throw new IllegalStateException("Remote access to server has failed.", re);
      }
      catch (ApplicationException ae)
      {
         throw new IllegalStateException("Access to member information has failed.", ae);
      }

      _viewableMembersConciseCache.initCache(_current.getMembers(), allViewableCamps);


   }

   /**
    * This method should always be called when we get the concise information of group members. It first checks
    * if cached values are available. If yes, returns that information; otherwise, it queries the back-end
    * and caches the information, then return it. This avoids unnecessary round trip to the back end.
    *
    * @return A list of CampaignConciseInfoDO (for group members only), for the purpose of retreiving
    *         information such as owner, campaign code and folder about a specified campaign.
    */
   private List<CampaignConciseInfoDO> getViewableCampaignConciseWithCaching()
   {

      // populate / update the cache
      if (!_viewableMembersConciseCache.isInitialized())
      {
         this.cacheMemberConciseInfo();
      }

      // The cache stays initialized until clearCache (after save or execute) or another initCache,
      // so results can lag behind server changes until then.
      List<CampaignConciseInfoDO> ccInfoList = _viewableMembersConciseCache.getAllCampaigns();
      return ccInfoList;
   }

   /**
    * {@inheritDoc}
    */
   public void close() throws RemoteException, ApplicationException
   {
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      // release this lock before unlocking others - otherwise, we'll error saying others
      // are locked, but "locked" because the group is.
      groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());

      // Unreserving also unlocks these campaigns and removes them from _reservedMembers.
      unreserveForMembership(_reservedMembers);
   }

   /**
    * {@inheritDoc}
    */
   public FolderDO getFolder()
   {
      return _current.getFolder();
   }

   /**
    * {@inheritDoc}
    */
   public CampaignGroupDefinitionDO getGroupDefinition()
   {
      // Returns a serialized deep copy, or null when there is no definition. Changes to the copy
      // do not reach the group and do not set the modified flag.
      CampaignGroupDefinitionDO r = null;
      try
      {
         if (null != _current.getDefinition())
         {
            r = (CampaignGroupDefinitionDO) deepCopy(_current.getDefinition());
         }
      }
      catch (IOException ie)
      {
         throw new IllegalStateException("deepCopy() of CampaignGroupDefinitionDO failed with an I/O error.");
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new IllegalArgumentException("deepCopy() of CampaignGroupDefinitionDO failed.");
      }
      return r;
   }

   /**
    * {@inheritDoc}
    */
   public String getId()
   {
      return _current.getId();
   }

   /**
    * {@inheritDoc}
    */
   public List<CampaignConciseInfoDO> getMembers()
   {

      // This section retrieves group member information from the cache.
      List<CampaignConciseInfoDO> ret = new ArrayList<CampaignConciseInfoDO>();
      // Member IDs are matched to cached entries ignoring case. Every match is taken, so a member
      // ID listed twice in the group yields two entries.
      List<CampaignConciseInfoDO> permittedCCList = new ArrayList<CampaignConciseInfoDO>();
      for (CampaignConciseInfoDO camp : this.getViewableCampaignConciseWithCaching())
      {
         for (String campID : _current.getMembers())
         {
            if (camp.getId().equalsIgnoreCase(campID))
            {
               permittedCCList.add(camp);
            }
         }
      }
      ret.addAll(permittedCCList);

      // end of code that retrieves CampaignConciseInfoDO from the cache.

      // This section creates fake CampaignConciseInfoDO for the members that you do not have permission
      // to view
      for (String campID : _current.getMembers())
      {
         // A member not found among the cached viewable campaigns gets a placeholder built from
         // the last optimization summary. This assumes the summary holds an entry for every member
         // ID.
         boolean havePermission = false;
         for (CampaignConciseInfoDO camp : permittedCCList)
         {
            if (campID.equalsIgnoreCase(camp.getId()))
            {
               havePermission = true;
               break;
            }
         }
         if (!havePermission)
         {
            // if you don't have permission, use the info from the last
            // OptimizeSummaryDo to create a dummy CampaignConciseInfoDO
            CampaignOptimizeSummaryDO campOptSumDO = _current.getOptimizationData().getCampaignSummaryDO(campID);
            String campName = campOptSumDO.getCampaignName();
            String description = "[View permission not granted]";
            String owner = campOptSumDO.getOwner();
            String campCode = campOptSumDO.getCampaignCode();
            FolderDO folderDO = campOptSumDO.getFolder();
            Date startDate = null;
            Date endDate = null;
            CampaignConciseInfoDO dummyCC = new CampaignConciseInfoDO(campName, campID, description, owner, campCode, folderDO,
                                                                      startDate, endDate);
            dummyCC.setFlowType(campOptSumDO.getFlowType());
            // A count of -1 together with setHasViewPermissionInParentGroup(false) marks the entry
            // as a placeholder. Its start and end dates stay null.
            dummyCC.setCount(-1L);
            // fill in the owning group information for the dummy member
            CampaignGroupHelper.setOwnerGroupInfo(dummyCC, _current);

            dummyCC.setHasViewPermissionInParentGroup(false);
            ret.add(dummyCC);
         }
      }
      // end of code that creates fake CampaignConciseInfoDO

      Collections.sort(ret);

      return ret;
   }

   public ProblemReport getMembersProblemReport()
   {
      return _membersProblemReport;
   }

   /**
    * {@inheritDoc}
    */
   public List<CampaignConciseInfoDO> getPotentialMembers()
   {
      // Any failure from the service, checked or not, becomes an IllegalStateException that does
      // not carry the original cause.
      List<CampaignConciseInfoDO> ccList;
      try
      {
         CampaignGroupServiceInterface groupService =
            CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
         ccList = groupService.getPotentialMembers(_user, _current);
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Connection to MACore not available.");
      }

      // put the concise info of the current members into the cache so that it
      // can be quickly accessed later
      _viewableMembersConciseCache.initCache(_current.getMembers(), ccList);

      // The cache was just rebuilt from the full list, keeping only current members. The returned
      // list holds only "maFlow" campaigns that are not already members, sorted by their natural
      // order.
      List<CampaignConciseInfoDO> resultCamps = new ArrayList<CampaignConciseInfoDO>();
      // only return marketing flows that are not already members.
      for (CampaignConciseInfoDO campInfo : ccList)
      {
         if ("maFlow".equals(campInfo.getFlowType()) && !_current.getMembers().contains(campInfo.getId()))
         {
            resultCamps.add(campInfo);
         }
      }
      Collections.sort(resultCamps);
      return resultCamps;
   }

   /**
    * {@inheritDoc}
    */
   public String getName()
   {
      return _current.getName();
   }

   /**
    * {@inheritDoc}
    */
   public String getDescription()
   {
      return _current.getDescription();
   }

   /**
    * {@inheritDoc}
    */
   public String getCode()
   {
      return _current.getCode();
   }

   /**
    * {@inheritDoc}
    */
   public String getOwner()
   {
      return _current.getOwner();
   }

   /**
    * {@inheritDoc}
    */
   public Date getCreationDate()
   {
      return _current.getCreationDate();
   }

   /**
    * {@inheritDoc}
    */
   public Date getDateModified()
   {
      return _current.getDateModified();
   }

   /**
    * {@inheritDoc}
    */
   public String getWhoModified()
   {
       return _current.getWhoModified();
   }


   /**
    * {@inheritDoc}
    */
   public double getMinBudget()
   {
      return _current.getMinBudget();
   }

   /**
    * {@inheritDoc}
    */
   public void setMinBudget(double minBudget) throws ApplicationException
   {
      assertCanModify();
      // Doubles are compared with ==, so setting the same value does not mark the group modified.
      // NaN never compares equal, so setting NaN always marks it modified.
      if (minBudget == _current.getMinBudget())
      {
         return;
      }
      _current.setMinBudget(minBudget);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public double getMaxBudget()
   {
      return _current.getMaxBudget();
   }

   /**
    * {@inheritDoc}
    */
   public void setMaxBudget(double maxBudget) throws ApplicationException
   {
      assertCanModify();
      if (maxBudget == _current.getMaxBudget())
      {
         return;
      }
      _current.setMaxBudget(maxBudget);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public int getMinNumOffers()
   {
      return _current.getMinNumOffers();
   }

   /**
    * {@inheritDoc}
    */
   public void setMinNumOffers(int minNumOffers) throws ApplicationException
   {
      assertCanModify();
      if (minNumOffers == _current.getMinNumOffers())
      {
         return;
      }
      _current.setMinNumOffers(minNumOffers);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public int getMaxNumOffers()
   {
      return _current.getMaxNumOffers();
   }

   /**
    * {@inheritDoc}
    */
   public void setMaxNumOffers(int maxNumOffers) throws ApplicationException
   {
      assertCanModify();
      if (maxNumOffers == _current.getMaxNumOffers())
      {
         return;
      }
      _current.setMaxNumOffers(maxNumOffers);
      setModified(true);
   }

   public CampaignGroupDO getCampaignGroupDO()
   {
      return _current;
   }

   public boolean isOptimizationGroup()
   {
      return _current != null && _current.isOptimizationGroup();
   }

   public boolean isTreatmentOptimization()
   {
      return _current != null && _current.isTreatmentOptimization();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isModified()
   {
      return _modified;
   }

   /**
    * {@inheritDoc}
    */
   public boolean isSaved()
   {
      return _saved;
   }

   /**
    * {@inheritDoc}
    */
   public List getUserRoles()
   {
      return _current.getUserRoles();
   }

   /**
    * {@inheritDoc}
    */
   public void setUserRoles(List userRoles) throws ApplicationException
   {
      // Unlike the other setters, this one has no equality check, so it always marks the group
      // modified.
      assertCanModify();
      _current.setUserRoles(userRoles);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public void save(String groupId) throws RemoteException, ApplicationException
   {
      // The read-only check runs before any server call, so a read-only group never deletes flows
      // and never saves.
      assertCanModify();

      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      _current.setRootDataFolder(_user.getBusinessContext().getRootDataFolder());


      // if any member schedules were removed, now is the time to delete them.
      if (_scheduleFlowsToDelete.size() > 0)
      {
         // These are the schedule flows of members removed since the last save, computed by
         // setMembers. setMembers replaces this set each time it runs, and nothing here clears it.
         groupService.deleteScheduledFlows(_user.getSessionId(), new ArrayList<String>(_scheduleFlowsToDelete));
      }

      // confirm sub optimization
      if (_current.isOptimizationGroup())
      {
         // An optimization group may hold members of only one subject. Two or more distinct
         // subject IDs abort the save with MAMO_SUBJECT_MISMATCH.
         if (_current.getAllSubjectIdList().size() > 1)
         {
            throw new UserException(ErrorCode.MAMO_SUBJECT_MISMATCH);
         }
      }

      // Read before saving, because saveCampaignGroup replaces _current with the server's copy.
      boolean isSentToMo = _current.isSentToMO();

      _current = groupService.saveCampaignGroup(_user.getSessionId(), _current);

      // Reservations made since the last save are released only after the server save has
      // returned.
      unreserveForMembership(_reservedMembers);

      // update the cache with respect to ParentGroupInfo
      List<AssociationDO> assocList;
      // _lastSavedGroupDO still holds the previous save here, so assocList is the association list
      // from before this save. A never-saved group passes an empty list.
      if (_lastSavedGroupDO == null)
      {
         assocList = new ArrayList<AssociationDO>(0);
      }
      else
      {
         assocList = _lastSavedGroupDO.getAssociationList();
      }
      groupService
         .updateMembersConciseWithParentGroupInfo(_user.getSessionId(), _current, assocList, _current.getMembers());

      // The group has been saved successfully at this point, so clean up the cache
      // so that it will be populated again when needed.
      _viewableMembersConciseCache.clearCache();

      // The third argument is true only when the group has not yet been sent to MO.
      if (_current.isReadyForOptimization() || isSentToMo)
      {
         // notify when the group is ready for optimization or has already been sent to MO
         groupService.fireMomaOptGroupMessage(_user.getSessionId(), _current, !isSentToMo, false);

      }

      // this now is a real group and was saved before
      _saved = true;
      // The snapshot is taken after _current holds the server's copy, so later comparisons are
      // made against what was actually saved.
      updateLastSavedGroupInfo();
      setModified(false);
   }

   /**
    * {@inheritDoc}
    */
   public void saveAs(String groupId, String newName, FolderDO folder)
      throws RemoteException, ApplicationException
   {
      saveAs(groupId, newName, folder, Boolean.FALSE);
   }

   /**
    * {@inheritDoc}
    */
   public void saveAs(String groupId, String newName, FolderDO folder, Boolean retainCodes)
      throws RemoteException, ApplicationException
   {
      // save a little state in case the save fails
      String oldID = _current.getId();
      // The modified flag is kept so that a failed save restores it together with the snapshot
      // below.
      boolean oldModified = isModified();

      // _current is edited in place below. Without this deep copy, a failed save would leave a
      // half-renamed group behind.
      CampaignGroupDO saved = null;
      try
      {
         // Create "deep" copy for "Save as".
         saved = (CampaignGroupDO) deepCopy(_current);
      }
      catch (IOException ie)
      {
         throw new IllegalStateException("CICampaignGroup#saveas deepCopy() of CampaignGroupDO failed " +
                                         "with an I/O error.");
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new IllegalArgumentException("CICampaignGroup#saveas deepCopy() of CampaignGroupDO failed.");
      }

      // modify system state for a save
      if (groupId == null)
      {
         // With no groupId a fresh UUID is used and the modified date is cleared. A supplied
         // groupId is used as given.
         _current.setId(new UUID().getUUID());
         // clear the date modified on the new campaign group
         _current.setDateModified(null);
      }
      else
      {
         _current.setId(groupId);
      }
      // Identity, scenario, project, schedule and publication fields are reset so the copy starts
      // unscheduled and unpublished. scenarioId -1 is the value validateReadyToOptimizeNow treats
      // as no scenario.
      _current.setSurrogateKeyNbr(null);
      _current.setName(newName);
      _current.setFolder(folder);
      _current.setOwner(_user.getUserName());
      _current.setScenarioId(-1);
      _current.setScenarioName("");
      _current.setScenarioOwner("");
      _current.setScenarioRunDate(null);
      _current.setProjectName("");
      _current.setProjectDescription("");
      _current.setScheduleFlowId(null);
      _current.setSchedule(null);
      _current.setScheduleModifiedDate(null);
      _current.setCreationDate(new Date());
      _current.setGroupPublished(false);
      _current.setGroupExecutionPublished(false);

      // keep only the members added since the last save.
      List<String> lastSavedMembers;
      // Only members added since the last save move to the new group, along with their summaries.
      // Example: saved [A, B] and current [A, B, C] give a new group holding [C] and only C's
      // summary. For a never-saved group, all current members are kept.
      if (_saved)
      {
         lastSavedMembers = _lastSavedGroupDO.getMembers();
      }
      else
      {
         lastSavedMembers = new ArrayList<String>(0);
      }
      List<String> newMembers = new ArrayList<String>(_current.getMembers());
      newMembers.removeAll(lastSavedMembers);
      // keep only the corresponding optimization data
      List<CampaignOptimizeSummaryDO> oldCampSumDOs = _current.getOptimizationData().getCampaignList();
      List<CampaignOptimizeSummaryDO> newCampSumDOs = new ArrayList<CampaignOptimizeSummaryDO>();
      for (CampaignOptimizeSummaryDO oldCamp : oldCampSumDOs)
      {
         if (newMembers.contains(oldCamp.getCampaignId()))
         {
            newCampSumDOs.add(oldCamp);
         }
      }

      // reset members
      _current.setMembers(newMembers);

      // clear optimization data
      OptimizeSummaryDO optsum = _current.getOptimizationData();
      // Run history, last run date and both optimize statuses are reset to optimizeNotReady, so
      // the new group must be marked ready again before it can be optimized.
      optsum.setCampaignList(newCampSumDOs);
      optsum.setLastRunDate(null);
      optsum.setOptRunDateHistory(new ArrayList());
      _current.setOptimizeStatus("optimizeNotReady");
      _current.setLightsOutOptimizationStatus("optimizeNotReady");

      _current.setSentToMO(false);

      // Save the group under its new id. If the save fails, the previous state is restored.
      String newID = _current.getId();
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      // retainCodes is unboxed, so it must not be null. When codes are not retained, the code
      // becomes the next generated code if the definition auto-generates codes; otherwise it is
      // set to null.
      try
      {
         // generate a new code
         if (!retainCodes)
         {
            String code = null;
            if (null != _current.getDefinition() && _current.getDefinition().isCodeAutoGenerated())
            {
               code = groupService.getNextCode(_user.getSessionId());
            }
            _current.setCode(code);
         }
         groupService.saveCampaignGroup(_user.getSessionId(), _current);
      }
      catch (Exception e)
      {
         // undo changes.
         _current = saved;
         // to be fully consistent, reset modified field!
         setModified(oldModified);

         // The snapshot and the previous modified flag are restored before the exception is
         // rethrown as the same type.
         if(e instanceof UserException)
         {
            throw (UserException)e;
         }
         else if (e instanceof RemoteException)
         {
            throw (RemoteException)e;
         }
         else if (e instanceof ApplicationException)
         {
            throw (ApplicationException)e;
         }
         else if (e instanceof RuntimeException)
         {
            throw (RuntimeException)e;
         }
      }

      // release the exclusion lock for the original group
      groupService.releaseCampaignGroup(_user.getSessionId(), oldID);

      // The lock released just above is the one on the original group ID, and the reservations
      // held by that editing session are dropped here as well.
      unreserveForMembership(_reservedMembers);

      // get the new object that represents the saved group from the server.
      _current = groupService.loadCampaignGroup(_user.getSessionId(), newID, folder, false, false);

      // Change members.
      firePropertyChangeEvent("members", null, null);

      // track modifications.
      _saved = true;
      // The snapshot is taken from the reloaded server copy under the new ID.
      updateLastSavedGroupInfo();
      setModified(false);
   }

   /**
    * {@inheritDoc}
    */
   public void setFolder(FolderDO folder)
   {

      // folder must not be null. An equal folder is a no-op.
      if (folder.equals(_current.getFolder()))
      {
         return;
      }
      _current.setFolder(folder);
      setModified(true);

   }

   /**
    * Builds a mixed list for setMembers: the new campaigns as concise DOs first, then each
    * existing member as its cached DO, or as its bare ID when it is not cached. With an empty
    * argument the ID list equals the current members, and setMembers returns at once.
    */
   public ProblemReport addMembers(List<CampaignConciseInfoDO> campaigns) throws ApplicationException
   {
      List allMembersInfoList = new ArrayList(campaigns);
      // add existing group members if their info is available from the cache
      for (String memberId : _current.getMembers())
      {
         CampaignConciseInfoDO memberConciseDO = _viewableMembersConciseCache.getCampaign(memberId);
         if (memberConciseDO != null)
         {
            allMembersInfoList.add(memberConciseDO);
         }
         else
         {
            // no cached info for this member, so pass its id only.
            allMembersInfoList.add(memberId);
         }
      }
      return setMembers(allMembersInfoList);
   }

   /**
    * {@inheritDoc}
    */
   public ProblemReport setMembers(List campaigns) throws ApplicationException
   {
      ProblemReport probRptResult = new ProblemReport();

      List<String> setList = new ArrayList<String>();
      // oldList is read from _current before anything changes. _current's members are not replaced
      // until line 960.
      List<String> oldList = _current.getMembers();

      assertCanModify();

      // Convert passed in list of campaign conciseInfoDO/campaign id
      // strings to a list of String ids. Populate the cache (for
      // all CampaignConciseInfoDOs passed in.)
      Iterator it = campaigns.iterator();
      while (it.hasNext())
      {
         Object o = it.next();
         // Elements may be String IDs or CampaignConciseInfoDOs, and anything else is skipped.
         // Concise DOs are cached even when the method returns early below.
         if (o instanceof String)
         {
            setList.add((String) o);
         }
         else if (o instanceof CampaignConciseInfoDO)
         {
            CampaignConciseInfoDO cc = (CampaignConciseInfoDO) o;
            setList.add(cc.getId());
            // put the concise info of this member into the cache so that it
            // can be quickly accessed later
            _viewableMembersConciseCache.addCampaign(cc.getId(), cc);
         }
      }

      // PERFORMANCE - handle situation where no change is made.
      //
      if (setList.equals(oldList))
      {
         // An exact, order-sensitive match returns an empty report without touching the modified
         // flag, reservations or summaries.
         return probRptResult;
      }

      List<String> newList = new ArrayList<String>();
      // getOptimizeSummary returns a deep copy, so the edits below reach _current only through
      // setOptimizationData at line 957.
      OptimizeSummaryDO optSummary = this.getOptimizeSummary();
      List<CampaignOptimizeSummaryDO> campSummaryList = optSummary.getCampaignList();

      List<CampaignOptimizeSummaryDO> onesToRemove = new ArrayList<CampaignOptimizeSummaryDO>();
      List<String> shortenNewList = new ArrayList<String>();

      // handle the case where there's no actual change in members.
      if (oldList != null && setList.size() == oldList.size() && setList.containsAll(oldList))
      {

         // Order-insensitive no-change check. Example: old [A, B] and new [B, A] return here.
         return probRptResult;
      }

      // add all camps to new list
      newList.addAll(setList);

      // Each summary whose campaign is no longer listed is dropped and its ID is kept in
      // campIdsToRemove. Listed IDs that already have a summary are taken out of newList, which
      // leaves only new IDs. Example: old [A, B] with summaries A and B, new [B, C]: A is removed
      // and newList ends as [C].
      Set<String> campIdsToRemove = new HashSet<String>();

      // detect and remove camps that are removed.
      if (oldList != null && oldList.size() != 0)
      {

         Iterator<CampaignOptimizeSummaryDO> i = campSummaryList.iterator();

         while (i.hasNext())
         {
            CampaignOptimizeSummaryDO o = i.next();
            String id = o.getCampaignId();
            boolean foundit = false;
            Iterator<String> i2 = newList.iterator();
            while (i2.hasNext())
            {
               String campId = i2.next();
               if (id.equals(campId))
               {
                  foundit = true;
                  shortenNewList.add(id);
               }

            }
            // we did not find the id equal to the campId in the new list
            // meaning this camp was removed.
            if (!foundit)
            {
               onesToRemove.add(o);
               campIdsToRemove.add(o.getCampaignId());
            }
         }

         // remove the ones to be deleted.
         campSummaryList.removeAll(onesToRemove);
         newList.removeAll(shortenNewList);

      }

      Set<String> invalidNewMemberIds = new HashSet<String>();
      Set<String> validNewMemberIds = new HashSet<String>();

      // detect and add camps that are new.
      if (newList.size() > 0)
      {
         // get member validation information
         try
         {
            doMemberValidation(newList, optSummary, validNewMemberIds, invalidNewMemberIds, probRptResult);

            // _current still holds the old members here, so this branch runs only when the group
            // had none before. In that case the first summary's optimization method becomes the
            // group's, unless MO has already recorded a method.
            if (_current.getMembers().size() == 0 && optSummary.getCampaignList().size() > 0
                && optSummary.getLatestOptimizationMethodUsedByMO() == null)
            {
               // Get the optimization method used by the first campaign in the list.
               CampaignOptimizeSummaryDO firstCampOptSumDO = optSummary.getCampaignList().get(0);
               optSummary.setOptimizationMethod(firstCampOptSumDO.getOptimizationMethod());

            }

         }
         catch (RemoteException re)
         {
            // Checked failures become unchecked here, and the RemoteException cause is not kept.
            throw new IllegalStateException("Connection to MACore not available.");
         }
         catch (ApplicationException ae)
         {
            throw new IllegalArgumentException("Loading of Campaign Optimization Summary Data failed", ae);
         }

      }

      // note the validNewMemberIds are only the new members. lock up the new members
      // and unlock the ones that are removed.
      try
      {
         // Only validated new members are reserved. Only removed IDs that were reserved since the
         // last save are released; removed members that came from the last save are not unreserved
         // here.
         reserveForMembership(validNewMemberIds, optSummary);

         Set<String> campIdsToUnreserve = new HashSet<String>(campIdsToRemove);
         campIdsToUnreserve.retainAll(_reservedMembers);
         unreserveForMembership(campIdsToUnreserve);
      }
      catch (RemoteException re)
      {
         throw new IllegalStateException("Connection to MACore not available.");
      }

      // keep sub info
      _current.setOptimizationData(optSummary);
      // The final member list keeps setList's order and drops the IDs that failed validation.
      List<String> updatedListOfMembers = new ArrayList<String>(setList);
      updatedListOfMembers.removeAll(invalidNewMemberIds);
      _current.setMembers(updatedListOfMembers);

      // Compared as sets against the last saved members, so a reordering alone does not mark the
      // group modified. This code only ever sets the flag, so reverting to the saved members
      // leaves an earlier true in place.
      Set<String> preSaveMembersSet;
      if (_saved)
      {
         preSaveMembersSet = new HashSet<String>(_lastSavedGroupDO.getMembers());
      }
      else
      {
         // current group is new group, so most recently saved member sets are empty
         preSaveMembersSet = new HashSet<String>(0);
      }

      // list could have the same campaigns but the order could be different. a list is not
      // a suitable way to view this
      Set<String> updatedMembersSet = new HashSet<String>(updatedListOfMembers);
      if (!preSaveMembersSet.equals(updatedMembersSet))
      {
         setModified(true);
      }

      // collect any scheduled flow IDs that can be deleted
      // this is done by making a new member set with its members removed, then getting any schedule ids.
      // those IDs can be compared with the schedule Ids from the last save, and any difference can be
      // deleted during the next save.

      // this line creates a copy of the set which is internal to this method.
      Set<String> resultingRemovedMembers = new HashSet<String>(preSaveMembersSet);

      // from the set preSaveMembersSet, this line removes the elements which are common to updatedMembersSet
      // and therefore the resulting set only has members which need to be removed during the next save.
      resultingRemovedMembers.removeAll(updatedMembersSet);

      // Recomputed from scratch on every call, so a member removed and then re-added drops out of
      // the delete set. Example: saved [A, B] where A's saved summary has flow F: setMembers([B])
      // yields {F}, then setMembers([A, B]) yields {}. An unsaved group never schedules deletions.
      if (_saved)
      {
         _scheduleFlowsToDelete =
            getCampaignScheduleFlowIds(resultingRemovedMembers, _lastSavedGroupDO.getOptimizationData().getCampaignList());
      }

      return probRptResult;
   }

   /**
    * This method is used to validate the specified list of new campaigns. It populates new data for the optimize summary.
    *
    * @param newList             the list of IDs of the campaigns to be added to the group
    * @param optSummary          the optimization summary data for the group
    * @param validNewMemberIds   receives the IDs of the new campaigns that are valid members
    * @param invalidNewMemberIds receives the IDs of the new campaigns that could not be added
    * @param probRptResult       the problems detected will be added to this report
    */
   @SuppressWarnings("unchecked")
   private void doMemberValidation(List<String> newList, OptimizeSummaryDO optSummary,
                                   Set<String> validNewMemberIds, Set<String> invalidNewMemberIds, ProblemReport probRptResult) throws RemoteException, ApplicationException
   {


      // Every ID named by a problem in the service report becomes invalid, whatever its error
      // code.
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      // the cached concise info of the viewable members
      List<CampaignConciseInfoDO> viewableMembersConciseList = getViewableCampaignConciseWithCaching();

      ProblemReport probRpt = groupService.validateGroupMembership(_user, newList,
                                                                   viewableMembersConciseList, _current, optSummary.getAllSubjectIdList());

      ProblemReport.addAll(probRpt, probRptResult);

      // Populate a list of campaign id's that could not be added to the group because of
      // problems.
      List<MAProblem> probList = probRpt.getProblemList();
      Iterator<MAProblem> i = probList.iterator();

      while (i.hasNext())
      {
         MAProblem prob = i.next();
         String campId = prob.getId();
         invalidNewMemberIds.add(campId);
      }

      List<CampaignConciseInfoDO> campCCsToAdd = new ArrayList<CampaignConciseInfoDO>();

      // Members that failed validation are not valid members of this group, so they
      // are left out of further processing in this method.
      for (CampaignConciseInfoDO cciDO : viewableMembersConciseList)
      {
         // Only new IDs present in the viewable concise cache get summaries, because the cache is
         // the only source of their details here.
         if (newList.contains(cciDO.getId()) && !invalidNewMemberIds.contains(cciDO.getId()))
         {
            campCCsToAdd.add(cciDO);
         }
      }

      for (CampaignConciseInfoDO cciDO : campCCsToAdd)
      {
         CampaignOptimizeSummaryDO camp = new CampaignOptimizeSummaryDO();
         // populateCampData returns false on a scheduled-flow conflict. The partly filled summary
         // is then discarded and the ID counts as invalid.
         boolean willBeValidMember = populateCampData(cciDO, camp, probRptResult);
         if (willBeValidMember)
         {
            optSummary.addCampaign(camp);
            validNewMemberIds.add(cciDO.getId());
         }
         else
         {
            invalidNewMemberIds.add(cciDO.getId());
         }

      }

   }

   /**
    * Check the members of this group for problems, and returns the problems in a ProblemReport
    * object.
    */
   private ProblemReport computeMemberProblems() throws ApplicationException, RemoteException
   {
      // Unlike doMemberValidation, nothing is excluded here; the problems only feed the report
      // shown when the group loads.
      ProblemReport probRptResult = new ProblemReport();

      // populate the cache of member's concise info if needed
      if (!_viewableMembersConciseCache.isInitialized())
      {
         this.cacheMemberConciseInfo();
      }

      // if the group has no member, no further processing is needed
      if (_current.getMembers().isEmpty())
      {
         return probRptResult;
      }

      // Get any problem(s) with the current members
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      List<CampaignConciseInfoDO> viewableMembersConciseList = getViewableCampaignConciseWithCaching();
      ProblemReport membersProbRpt = groupService.validateGroupMembership(_user, _current.getMembers(),
                                                                          viewableMembersConciseList, _current, _current.getAllSubjectIdList());
      List<MAProblem> memberProblems = membersProbRpt.getProblemList();
      for (MAProblem prb : memberProblems)
      {
         // For a read-only group, missing edit permission is not reported at all.
         if (ErrorCode.MAMO_MEMBER_WITHOUT_EDIT_PERMISSION.equals(prb.getErrorCode()))
         {
            // report this as a missing edit permission so the user can see it in the problem report

            if (_current.getIsReadOnly())
            {
               // for READ ONLY there is no alert.
               continue;
            }
            prb =
               new MAProblem("userException", ErrorCode.MAMO_NO_EDIT_PERMISSION_TO_CAMPAIGN, prb.getId(), prb.getName());
         }
         // Open-member problems are dropped from the load-time report.
         if (ErrorCode.ADDING_OPEN_MEMBERS_TO_GROUP.equals(prb.getErrorCode()))
         {
            continue;
         }
         ProblemReport.addProblem(prb, probRptResult);
      }

      return probRptResult;
   }

   /**
    * Fills the summary from the concise info and from one fastLoadCampaignData call. Returns
    * false, after adding MAMO_SCHEDULED_FLOW_EXISTS, when a communication, campaign or group
    * schedule flow already exists in the scheduler. Loaded objects other than CommunicationDO and
    * CampaignDO are ignored.
    */
   private boolean populateCampData(CampaignConciseInfoDO ccid, CampaignOptimizeSummaryDO camp,
                                    ProblemReport probRpt)
      throws ApplicationException, RemoteException
   {

      SchedulerInterface schedIfc =
         SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
      CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);

      camp.setCampaignId(ccid.getId());
      camp.setCampaignName(ccid.getName());
      camp.setCampaignCode(ccid.getCode());
      camp.setFolder(ccid.getFolderDO());
      camp.setOwner(ccid.getOwner());
      camp.setFlowType(ccid.getFlowType());
      camp.setMinNumOffers(ccid.getMinNumOffers());
      camp.setMaxNumOffers(ccid.getMaxNumOffers());
      camp.setMaxBudget(ccid.getMaxBudget());
      camp.setMinBudget(ccid.getMinBudget());
      camp.setOptimizationMethod(ccid.getOptimizationMethod());

      // The merge date and the schedule info modified date share one timestamp.
      Date now = new Date();
      camp.setDateMergedToGroup(now);

      // initialize modified date for camp schedule
      camp.setScheduleInfoModifiedDate(now);

      Map cellToNodeIDMap = new HashMap();
      List campstuff = cmi.fastLoadCampaignData(_user.getSessionId(), ccid.getId(), ccid.getFolderDO());
      Iterator it2 = campstuff.iterator();
      while (it2.hasNext())
      {
         BaseDO obj = (BaseDO) it2.next();
         if (obj instanceof CommunicationDO)
         {
            CommunicationDO cd = (CommunicationDO) obj;

            // check to see if a schedule flow exist with the same id
            String schedFlowId = cd.getScheduleFlowId();

            // Any non-empty communication flow ID that the scheduler already knows rejects the
            // whole campaign. Processing stops at that communication, so the ones after it are
            // never added.
            if (null != schedFlowId && schedFlowId.length() > 0)
            {
               if (schedIfc.scheduleFlowExists(_user.getSessionId(), schedFlowId))
               {
                  MAProblem prob =
                     new MAProblem("userException", ErrorCode.MAMO_SCHEDULED_FLOW_EXISTS, ccid.getId(), ccid.getName());
                  ProblemReport.addProblem(prob, probRpt);
                  return false;
               }
            }

            CommOptimizeSummaryDO comm = new CommOptimizeSummaryDO();
            comm.setCommunicationId(cd.getId());
            comm.setCommunicationName(cd.getName());
            comm.setCommunicationCode(cd.getCode());
            comm.setCampCode(ccid.getCode());
            comm.setChannelName(cd.getChannelName());
            comm.setChannelCode(cd.getChannelCd());
            comm.setMinNumOffers(cd.getMinNumOffers());
            comm.setMinBudget(cd.getMinBudget());
            comm.setMaxNumOffers(cd.getMaxNumOffers());
            comm.setMaxBudget(cd.getMaxBudget());
            comm.setUnitCost(cd.getUnitCost());
            comm.setUnitUsage(cd.getUnitUsage());
            comm.setExportDates(cd.getExportDates());
            comm.setSubjectId(cd.getSubjectID());
            camp.addCommunication(comm);
            Map cellScores = cd.getOptimizeData().getCellScores();
            Iterator it3 = cd.getAudienceList().iterator();
            while (it3.hasNext())
            {
               AudienceDO ad = (AudienceDO) it3.next();
               CellOptimizeSummaryDO cell = new CellOptimizeSummaryDO();
               cell.setCellId(ad.getNodeID());
               cell.setCellCode(ad.getCellCode());
               cell.setCellName(ad.getNodeName());

               // the offers are not added to the cell here.

               cell.setInitialCount(new Long(ad.getTotalCount()));
               // the score list map of List of ScoresDO
               List cellScoreList = (List) cellScores.get(ad.getNodeID());
               cell.setScores(cellScoreList);
               // Every audience must carry a package, because the cell's optimization flags and
               // priority come from it.
               PackageDO pkg = ad.getPackageDO();
               cell.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
               cell.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
               cell.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
               cell.setOptimizationPriority(pkg.getOptimizationPriority());
               comm.addCell(cell);
            }
         }
         else if (obj instanceof CampaignDO)
         {
            // if user wants to retain campaign schedule, need to copy schedule info
            CampaignDO campDO = (CampaignDO) obj;

            // check to see if a schedule flow exist with the same id

            String groupSchedFlowId = _current.getScheduleFlowId();
            String campSchedFlowId = campDO.getScheduleFlowId();

            boolean hasGroupSchedFlow = (groupSchedFlowId != null && !groupSchedFlowId.equals(""));
            boolean hasCampSchedFlow = (campSchedFlowId != null && !campSchedFlowId.equals(""));

            String schedFlowId = null; // not null if there is a sched flow we need to verify exists with scheduler.
            String preSaveSchedFlowId = null; // not null if there was an existing flow ID before this save.
            if (hasCampSchedFlow)
            {
               // campaigns schedule flow takes precedence over group
               schedFlowId = campSchedFlowId;
               // A never-saved group has no pre-save flow, so any existing flow counts as a
               // conflict.
               if (_lastSavedGroupDO != null)
               {
                  preSaveSchedFlowId = _lastSavedGroupDO.getCampaignScheduleFlowId(campDO.getId());
               }

            }
            else if (hasGroupSchedFlow)
            {
               // this value will be used to verify the group's schedule flow exists with the scheduler.
               schedFlowId = groupSchedFlowId;
               if (_lastSavedGroupDO != null)
               {
                  preSaveSchedFlowId = _lastSavedGroupDO.getScheduleFlowId();
               }

            }

            // it is ok if the schedule flow already exists because this may have happened in a previous save,
            // as long as the pre-save group has the same flow -- in which case you can
            // ignore the error, and make sure the campaign gets the flowID if it is using a camp schedule flow.
            if (hasCampSchedFlow || hasGroupSchedFlow)
            {
               // the schedule flow matches whats saved
               if (preSaveSchedFlowId != null && preSaveSchedFlowId.equals(schedFlowId))
               {
                  // Example: the saved group recorded flow F for this campaign, and the campaign
                  // still uses F, so F is accepted and copied onto the member. If the saved flow
                  // is G or absent and F exists in the scheduler, the campaign is rejected.
                  if (hasCampSchedFlow)
                  {
                     // make the member's flow ID match the saved one.
                     camp.setScheduleFlowId(preSaveSchedFlowId);
                  }
               }
               else if (schedIfc.scheduleFlowExists(_user.getSessionId(), schedFlowId))
               {
                  MAProblem prob =
                     new MAProblem("userException", ErrorCode.MAMO_SCHEDULED_FLOW_EXISTS, campDO.getId(),
                                   campDO.getName());
                  ProblemReport.addProblem(prob, probRpt);
                  return false;
               }

            }

            // Only the presence of the system property matters, not its value.
            boolean retainMemberSchedules = System.getProperties().containsKey("sas.ci.RetainMemberCampaignSchedules");
            if (retainMemberSchedules && campDO.getIsScheduleUsed())
            {
               // retrieve campaign schedule
               CampaignDefinitionDO campDefnDO = campDO.getDefinition();
               if (campDefnDO != null)
               {
                  // copy the campaign schedule into the campaign member data object
                  ScheduleDO campSched = campDefnDO.getSchedule();
                  camp.setScheduleInfo(campSched);
               }
            }
         }
      }
      return true;

   }

   /**
    * Given a set of campaign IDs, this method returns the ids of their schedule flows
    * found in the given campaign summaries.
    */
   private static Set<String> getCampaignScheduleFlowIds(Set<String> campIds, List<CampaignOptimizeSummaryDO> campSumList)
   {
      // Summaries with a null ID, an ID outside campIds, or a null flow ID are skipped. An empty
      // flow ID is still collected.
      Set<String> schedFlowIds = new HashSet<String>();
      for (CampaignOptimizeSummaryDO campSum : campSumList)
      {
         String campSumId = campSum.getCampaignId();
         if (campSumId == null || !(campIds.contains(campSumId)))
         {
            continue;
         }
         String schedFlowId = campSum.getScheduleFlowId();
         if (schedFlowId != null)
         {
            schedFlowIds.add(campSum.getScheduleFlowId());
         }
      }
      return schedFlowIds;
   }

   private void reserveForMembership(Set<String> campIds, OptimizeSummaryDO optSumDO)
      throws ApplicationException, RemoteException
   {
      // An empty set makes no server calls.
      if (campIds.size() == 0)
      {
         return;
      }

      List<String> campIdList = new ArrayList<String>(campIds);

      //get exclusive lock to ensure that campaign underneath don't get changed.
      boolean failOnSameSessionLock = true;
      boolean breakLocks = false;
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      // The lock comes first. If the reservation then fails with a checked exception, the same IDs
      // are unlocked and the exception is rethrown. _reservedMembers grows only after the
      // reservation succeeds.
      groupService.lockCampaigns(_user.getSessionId(), campIdList, Boolean.valueOf(failOnSameSessionLock), breakLocks);
      try
      //unlock the campaigns again if the reservation fails
      {
         FolderDO folderDO = getFolder();
         String groupFolderStr;
         if (folderDO == null)
         {
            groupFolderStr = null;
         }
         else
         {
            // A group without a folder passes a null folder string.
            groupFolderStr = folderDO.toPersistableString();
         }

         // create a list of references to campaigns that have been affected
         List<CIReferenceDO> campRefs = new ArrayList<CIReferenceDO>();
         // References are built only for IDs that have a summary in optSumDO, so summaries must
         // already be added (as doMemberValidation does) before this runs. Each summary must have
         // a folder.
         for (CampaignOptimizeSummaryDO campSum : optSumDO.getCampaignList())
         {
            if (campIdList.contains(campSum.getCampaignId()))
            {
               CIReferenceDO ciRef = new CIReferenceDO(campSum.getCampaignId(), "campaign",
                                                       campSum.getCampaignName(), campSum.getFolder().getFullPathName());
               campRefs.add(ciRef);
            }
         }
         groupService.reserveCampaignsForMembership(_user.getSessionId(), campRefs, getId(), getName(), groupFolderStr);
         _reservedMembers.addAll(campIdList);
      }
      catch (ApplicationException ex)
      {
         groupService.unlockCampaigns(_user.getSessionId(), campIdList);
         throw ex;
      }
      catch (RemoteException ex)
      {
         groupService.unlockCampaigns(_user.getSessionId(), campIdList);
         throw ex;
      }
   }

   private void unreserveForMembership(Set<String> campIds)
      throws ApplicationException, RemoteException
   {
      // An empty set makes no server calls.
      if (campIds.size() == 0)
      {
         return;
      }

      List<String> campIdList = new ArrayList<String>(campIds);

      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      // The order is: unreserve on the server, drop the IDs from the set, then unlock. Callers
      // pass _reservedMembers itself, and the list copy at line 1378 is what lets the same IDs
      // still reach unlockCampaigns after removeAll.
      groupService.unreserveForMembership(_user.getSessionId(), campIdList, getId(), getName());
      _reservedMembers.removeAll(campIdList);
      groupService.unlockCampaigns(_user.getSessionId(), campIdList);
   }

   /**
    * {@inheritDoc}
    */
   public void setName(String name)
   {
      // name must not be null. An equal name is a no-op.
      if (name.equals(_current.getName()))
      {
         return;
      }
      _current.setName(name);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public void setDescription(String desc) throws ApplicationException
   {
      assertCanModify();
      // desc must not be null. An equal description is a no-op.
      if (desc.equals(_current.getDescription()))
      {
         return;
      }
      _current.setDescription(desc);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public void setCode(String code) throws ApplicationException
   {
      assertCanModify();
      // code must not be null. An equal code is a no-op.
      if (code.equals(_current.getCode()))
      {
         return;
      }
      _current.setCode(code);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public void updateCheckListItemFields(String itemId, List fields) throws ApplicationException
   {
      assertCanModify();
      // Each field is deep-copied so the caller's list stays independent. Any copy failure becomes
      // IllegalStateException, and the group is always marked modified.
      List newFields = new ArrayList();
      try
      {
         Iterator it = fields.iterator();
         while (it.hasNext())
         {
            // make deep copies
            newFields.add(deepCopy(it.next()));
         }
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Deep Copy of UDF List failed in updateCheckListItemFields");
      }
      CheckListItemDO cl = CheckListItemDO.getCheckListItemById(_current.getDefinition().getCheckListItems(), itemId);
      cl.setUserDefinedFields(newFields);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public void updateCheckListItemStatus(String itemId, String status) throws ApplicationException
   {
      assertCanModify();
      CheckListItemDO cl = CheckListItemDO.getCheckListItemById(_current.getDefinition().getCheckListItems(), itemId);
      cl.setStatus(status);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public String getLockedBy()
   {
      return _current.lockedBy();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isReadOnly()
   {
      return _current.isReadOnly();
   }

   /**
    * {@inheritDoc}
    */
   public boolean getReadOnly()
   {
      return _current.getIsReadOnly();
   }

   /**
    * {@inheritDoc}
    */
   public void setReadOnly(boolean readOnly)
   {
      _current.setReadOnly(readOnly);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isOptimized()
   {
      // delegates to the backing group's fully optimized state
      return _current.isFullyOptimized();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isReadyForOptimization()
   {
      // This method should use the optimizeStatus attribute in the campaignGroup definition.
      // Note. When the optimize status is in any of the following states:
      // - optimizeNotReady
      // - optimizeUnknownStatus
      // - null/blank
      // Then the isReadyForOptimization method should return false.
      return "optimizeReady".equals(_current.getOptimizeStatus());
   }

   /**
    * {@inheritDoc}
    */
   public void setOptimizeStatus(String optimizeStatus) throws ApplicationException
   {
      assertCanModify();
      // optimizeStatus must not be null.
      if (optimizeStatus.equals(_current.getOptimizeStatus()))
      {
         return;
      }
      // remember when the status changes from not ready to ready. see field documentation.
      if ("optimizeNotReady".equals(_current.getOptimizeStatus()) && "optimizeReady".equals(optimizeStatus))
      {
         _changedToReady = true;
      }
      _current.setOptimizeStatus(optimizeStatus);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public String getOptimizeStatus()
   {
      return _current.getOptimizeStatus();
   }

   /**
    * {@inheritDoc}
    */
   public OptimizeSummaryDO getOptimizeSummary()
   {
      // A group without optimization data gets a fresh empty summary that is not attached to the
      // group.
      OptimizeSummaryDO optSummary;
      if (null == _current.getOptimizationData())
      {
         optSummary = new OptimizeSummaryDO();
      }
      else
      {
         try
         {
            optSummary = (OptimizeSummaryDO) deepCopy(_current.getOptimizationData());
         }
         catch (IOException ie)
         {
            // called from a getter - dont throw ApplicationException.
            throw new IllegalStateException("deepCopy() of OptimizeSummaryDO failed with an I/O error.");
         }
         catch (ClassNotFoundException cnfe)
         {
            throw new IllegalArgumentException("deepCopy() of OptimizeSummaryDO failed.");
         }
      }
      // set group-level optimization status
      optSummary.setOptimizeStatus(_current.getOptimizeStatus());

      // set scenario name
      optSummary.setScenarioName(_current.getScenarioName());

      // Only the first subject ID is used, or "" when there is none.
      List<String> subjectIdList = _current.getAllSubjectIdList();
      String subjectId = "";
      if (subjectIdList.size() > 0)
      {
         subjectId = subjectIdList.get(0);
      }
      optSummary.setSubjectId(subjectId);

      // return deep copy to avoid modifications which do not go through correct channel.
      return optSummary;
   }

   public void updateOptimizeSummary(OptimizeSummaryDO summary) throws ApplicationException
   {
      assertCanModify();
      // put in safe guards so that an update won't get made if the same summary
      // is set here.
      if (summary.isEqual(_current.getOptimizationData()))
      {
         // summarys are equal, no need to set a modification flag
         return;
      }
      // The group's optimize status is overwritten from the summary too, so a summary with a
      // different status changes readiness.
      _current.setOptimizeStatus(summary.getOptimizeStatus());
      _current.setOptimizationData(summary);
      setModified(true); // more than just optimize status
   }


   /**
    * {@inheritDoc}
    */
   public void updateOptimizeSummaryForce(OptimizeSummaryDO summary) throws ApplicationException
   {
      // no read-only check and no modified flag here
      _current.setOptimizationData(summary);
   }


   public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap()
      throws ApplicationException, RemoteException
   {
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      Map<String, Map<String, List<FieldInfoDO>>> udfsMap = groupService.getCommunicationUdfsMap(_user, _current);
      return udfsMap;

   }


   /**
    * {@inheritDoc}
    */
   public ProblemReport runOptimization() throws RemoteException, ApplicationException
   {
      boolean breakLocks = false;
      return runOptimization(breakLocks);
   }

   public ProblemReport runOptimization(boolean breakLocks) throws RemoteException, ApplicationException
   {
      // With breakLocks the read-only check is skipped here, but save still calls assertCanModify,
      // so a read-only group fails there anyway.
      if (!breakLocks)
         assertCanModify();


      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      // save and refresh the members
      save(this.getId());

      // unlock this group so the back end code can get the exclusive lock
      groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());

      // reload the saved group
      _current = groupService.loadCampaignGroup(_user.getSessionId(),
                                                _current.getId(), _current.getFolder(), false, false);

      // Validation runs on the reloaded group. A non-null report returns here, and the group lock
      // released above is not taken again.
      ProblemReport validateProblems = validateReadyToOptimizeNow();
      if (validateProblems != null)
      {
         return validateProblems;
      }

      // run the optimization asynchronously when a handler is registered
      ProblemReport problem = null;
      // On the synchronous path, problem stays null.
      if (null == _handler)
      {
         groupService.runOptimization(_user.getSessionId(), this.getId(), breakLocks);
      }
      else
      {
         // The handler is registered before the asynchronous call starts.
         _handler.register();

         groupService.runOptimizationAsync(_user.getSessionId(), this.getId(), breakLocks);

         try
         {
            problem = (ProblemReport) _handler.waitForCallToComplete();
         }
         catch (RemoteException e)
         {
            throw e; // declared, so re-throw
         }
         catch (ApplicationException e)
         {
            throw e; // declared, so re-throw
         }
         catch (Exception e)
         {
            // unexpected - throw application exception
            throw new ApplicationException(e);
         }
      }

      // Only on success is the group released and reloaded again to pick up the run's results,
      // after which the snapshot and modified flag are reset.
      if (problem == null)
      {
         groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
         _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false);

         _saved = true;
         updateLastSavedGroupInfo();
         setModified(false); // remove modified
      }

      return problem;

   }

   /**
    * {@inheritDoc}
    */
   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      _listeners.add(l);
   }

   /**
    * {@inheritDoc}
    */
   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      _listeners.remove(l);
   }

   /**
    * {@inheritDoc}
    */
   public void setBriefUserDefinedFields(List briefUserDefinedFields) throws ApplicationException
   {
      assertCanModify();
      _current.getDefinition().setBriefUserDefinedFields(briefUserDefinedFields);
      setModified(true);
   }

   private void firePropertyChangeEvent(String propName, Object oldValue, Object newValue)
   {
      final PropertyChangeEvent event = new PropertyChangeEvent(this, propName, oldValue, newValue);
      // Iterating backwards lets a listener remove itself during delivery without skipping others.
      // Listeners are therefore called in reverse order of registration.
      for (int i = _listeners.size() - 1; i >= 0; i -= 1)
      {
         ((PropertyChangeListener) _listeners.get(i)).propertyChange(event);
      }
   }

   public void setModified(boolean modified)
   {
      // An event fires only on an actual change.
      if (_modified == modified)
      {
         return;
      }
      Object oldValue = new Boolean(_modified);
      _modified = modified;
      firePropertyChangeEvent("modified", oldValue, new Boolean(_modified));
   }

   /**
    * Makes a deep copy of the given object by serializing and deserializing it.
    */
   private Object deepCopy(Object dataObj)
      throws IOException, ClassNotFoundException
   {
      // The whole object graph must be serializable; otherwise writeObject throws an IOException
      // subclass, which callers map to unchecked exceptions. A null input yields null. Both
      // streams are closed in finally even when copying fails.
      Object rval = null;
      ObjectOutputStream objOut = null;
      ObjectInputStream objIn = null;

      try
      {
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
         objOut = new ObjectOutputStream(byteOut);
         objOut.writeObject(dataObj);

         byte[] data = byteOut.toByteArray();

         ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
         objIn = new ObjectInputStream(byteIn);

         rval = objIn.readObject();

      }
      finally
      {
         if (objOut != null)
         {
            objOut.close();
         }
         if (objIn != null)
         {
            objIn.close();
         }
      }

      return rval;
   }

   /**
    * {@inheritDoc}
    */
   public boolean isPublishAvailable()
      throws ApplicationException
   {
      BusinessContextDO context = _user.getBusinessContext();
      return context.isPublishAvailable();
   }

   /**
    * {@inheritDoc}
    */
   public void publish(boolean publishCampaigns)
      throws ApplicationException
   {
      // only attempt to publish if it is available.
      if (isPublishAvailable())
      {
         // Publish is a write operation and should only be done when the data object
         // can be modified.
         assertCanModify();

         try
         {
            CampaignGroupServiceInterface groupService =
               CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

            SID sid = _user.getSessionId();
            groupService.publish(sid, publishCampaigns, _current, false);

            // The group is released and reloaded only when it is not read-only.
            if (!_current.isReadOnly())
            {
               // release the lock that was placed when we saved and unlock
               groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
               // reload
               _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(),
                                                         _current.getFolder(), false, false);
            }
         }
         catch (RemoteException re)
         {
            throw new ApplicationException(re);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public CITreeNodeDO getGroupTree()
   {
      // Built from a deep copy of the summary. Each campaign summary must have a folder.
      CITreeNodeDO groupNode = new CITreeNodeDO(new CIReferenceDO(getId(), "campaignGroup", getName()));
      Iterator campIter = getOptimizeSummary().getCampaignList().iterator();
      while (campIter.hasNext())
      {
         CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) campIter.next();
         CITreeNodeDO campNode = new CITreeNodeDO(new CampaignReferenceDO(camp.getCampaignId(), camp.getCampaignName(),
                                                                          camp.getFolder().getFullPathName()));
         groupNode.addChild(campNode);
         Iterator commIter = camp.getCommunicationList().iterator();
         while (commIter.hasNext())
         {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO) commIter.next();
            CITreeNodeDO commNode =
               new CITreeNodeDO(new CommunicationReferenceDO(comm.getCommunicationId(), comm.getCommunicationName()));
            campNode.addChild(commNode);
         }
      }
      return groupNode;
   }

   /**
    * {@inheritDoc}
    */
   public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO request)
      throws RemoteException, ApplicationException
   {
      boolean breakLocks = false;
      return execute(request, breakLocks);
   }

   /**
    * {@inheritDoc}
    */
   public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO request, boolean breakLocks)
      throws RemoteException, ApplicationException
   {
      // Every return before line 2033, including the ones that hand back a problem report, leaves
      // completedSuccessfully false, so the outer finally sends a Failure notification.
      CampaignGroupExecutionResultDO result = new CampaignGroupExecutionResultDO();
      ProblemReport pr = new ProblemReport();
      ProblemReport opr = null;
      ProblemReport epr = null;

      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      // The edit-permission check on the group and its members runs before anything is saved or
      // locked.
      groupService.assertEditPermissionToCampaignGroupAndMembers(_user.getSessionId(), getId(), getName());
      if (_reservedMembers.size() > 0)
      {   // release the reservations held by the group
         save(this.getId());
      }

      // The Started notification is sent before any validation, so every run sends a second
      // notification: Successful or Failure.
      groupService.sendInstantNotification(_user.getSessionId(), _current, "Execution", "Started");

      boolean completedSuccessfully = false;
      try
      {


         List<String> campIds = new ArrayList<String>();
         for (CIReferenceDO ref : request.getReferenceList())
         {
            campIds.add(ref.getId());
         }
         // BEGIN ADDING CODE THAT CHECKS THE LOCK STATUS OF CAMPAIGNS

         // obtain the concise info, this will get the lock info
         CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
         List<CampaignConciseInfoDO> allCamps = campMgr.getCampaignsConciseInfo(_user.getSessionId(), campIds);
         for (CampaignConciseInfoDO campCon : allCamps)
         {

            // A member counts as locked when it is not editable or when getLockedBy is non-null.
            // Each one is reported with its name and lock holder.
            boolean campIsWritable = campMgr.isCampaignEditable(_user.getSessionId(), campCon.getId());
            if (campIsWritable && campCon.getLockedBy() == null)
            {
               continue;
            }
            // if we are here, then... there was a lock set on the campaign. We need to report a problem.
            String[] args =
               {
                  campCon.getName(), campCon.getLockedBy().toString()
               };
            MAProblem problem =
               new MAProblem("userException", ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY, campCon.getId(),
                             campCon.getName(), args);
            ProblemReport.addProblem(problem, pr);
         }
         if (ProblemReport.hasProblems(pr))
         {
            result.setProblemReport(pr);
            return result;
         }

         // END ADDING CODE THAT CHECKS THE LOCK STATUS..


         if (request.getRunOptimization())
         {
            // Optimization and execution readiness are both checked, so one report lists all
            // problems before anything runs.
            opr = validateReadyToOptimizeNow(); //validate readiness for optimization
            if (opr != null)
            {
               ProblemReport.addAll(opr, pr);
            }
         }
         epr = validateReadyToExecute(request); // validate readiness for execution
         if (epr != null)
         {
            ProblemReport.addAll(epr, pr);
         }

         if (ProblemReport.hasProblems(pr))
         {
            result.setProblemReport(pr);
            return result;
         }


         // lock the group for execution

         boolean hasGrpExclusionLock = false;
         // The group exclusion lock is taken only when breaking locks. Otherwise the group's
         // ordinary lock is handled by save and runOptimization.
         if (breakLocks)
         {

            String reason = groupService.getBreakLockReasonForGroupSchedExecution(_current.getName());
            groupService.lockCampaignGroup(_user.getSessionId(), _current.getId(), _current.getName(), breakLocks, reason);
            hasGrpExclusionLock = true;
         }
            boolean hasCampExclusionLock = false;
            try
            {

               if (request.getRunOptimization())
               {
                  OptimizationExecutionResultDO optresult = new OptimizationExecutionResultDO();
                  optresult.setStatus(SUCCESS);
                  // A non-null report from runOptimization returns at once, before any campaign is
                  // published, locked or run.
                  pr = runOptimization(breakLocks); // perform optimization
                  if (pr != null)
                  {
                     result.setProblemReport(pr);
                     optresult.setStatus(FAILED);
                     return result;
                  }
                  result.setOptimizationResult(optresult);
               }


               // Any pending edits are saved before publishing, so publishing sees the saved
               // state.
               if (isModified())
               {
                  save(this.getId());
               }
               // Marks the group for execution publishing. Publishing then runs with
               // publishCampaigns and always both false.
               _current.setExecutionPublish(true); // to support publishing of partially published groups
               publishIfNecessary(groupService, false, false); // publish the group if needed before executing its members
               String reasonCode = groupService.getBreakLockReasonCodeForCampSchedExecution();
               // The campaign exclusion lock is taken after publishing, and the flag is set right
               // after it, so finally unlocks only what was actually locked.
               groupService.lockCampaigns(_user.getSessionId(), campIds, new Boolean(true), breakLocks, reasonCode);
               hasCampExclusionLock = true;
               if (pr == null)
               {
                  pr = new ProblemReport();
               }

               Iterator keys = campIds.iterator();
               while (keys.hasNext())
               {
                  String campId = (String) keys.next();
                  CommResultData campaignResult = executeCampaign(campId);
                  result.addCommunicationResult(campaignResult.getCommResultDOs());
                  ProblemReport.addAll(campaignResult.getProblemReport(), pr);
                  result.setProblemReport(pr);
               }
            }
            finally
            {
               // clear the view cache
               _viewableMembersConciseCache.clearCache();

               // Unlocking happens in finally, so locks taken above are released even when a
               // campaign run throws.
               if (hasGrpExclusionLock)
               {
                  groupService.unlockCampaignGroup(_user.getSessionId(), _current.getId());
               }
               if (hasCampExclusionLock)
               {
                  groupService.unlockCampaigns(_user.getSessionId(), campIds);
               }

               // Without breakLocks, the ordinary group lock obtained through save and
               // runOptimization is released. The reload then uses the four-argument
               // loadCampaignGroup.
               if (!breakLocks)
               {
                  groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
               }

               // track any changes that occurred because of the execution
               _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false);
            }
         groupService.sendInstantNotification(_user.getSessionId(), _current, "Execution", "Successful");
         completedSuccessfully = true;
         return result;
      }
      finally
      {
         // try to send out notification for failure, but if it fails then we'll just
         // lose the mail, not fail the rest of the operation
         try
         {
            // Any Throwable from the Failure notification is swallowed, so it cannot replace the
            // exception already propagating.
            if (!completedSuccessfully)
            {
               groupService.sendInstantNotification(_user.getSessionId(), _current, "Execution", "Failure");
            }
         }
         catch (Throwable t)
         {
            // ignore
         }
      }
   }

   /**
    * Every communication starts as SUCCESS, and only those named in a problem are marked FAILED.
    */
   private CommResultData executeCampaign(String campId) throws ApplicationException, RemoteException
   {
      List result = new ArrayList();
      ProblemReport pr = new ProblemReport();
      CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
      CampaignInterface camp = campMgr.loadCampaignForExecution(_user.getSessionId(), campId, null, true);
      // start with a success result for every communication; failures are marked below
      List communications = camp.getAllCommunications();
      Iterator iterator = communications.iterator();
      while (iterator.hasNext())
      {
         CommunicationDO comm = (CommunicationDO) iterator.next();
         result.add(new CommunicationExecutionResultDO(comm.getNodeId(),
                                                       comm.getNodeName(), SUCCESS, null));
      }
      // Set only for an ApplicationException without a problem list. Any other exception leaves it
      // false, so counts are still recorded in finally.
      boolean nonProblemReportExceptionOccurred = false;
      try
      {

         // use the async call handler if present
         if (null == _handler)
         {
            camp.executeCampaign();
         }
         else
         {
            _handler.register();

            camp.executeCampaignAsync();

            try
            {
               // Problem report is not used here, as it will be used only when an exception occurs
               _handler.waitForCallToComplete();
            }
            catch (ApplicationException e)
            {
               throw e; // declared, so re-throw
            }
            catch (Exception e)
            {
               // unexpected - throw application exception
               throw new ApplicationException(e);
            }
         }

      } // end of try block
      catch (ApplicationException e)
      {
         // An ApplicationException without a problem list is rethrown as is. The finally block
         // then skips count recording but still closes the campaign.
         if (e.getProblemReport() == null || e.getProblemReport().getProblemList() == null)
         {
            nonProblemReportExceptionOccurred = true;
            throw e;
         }
         Iterator iterator1 = result.iterator();
         while (iterator1.hasNext())
         {
            CommunicationExecutionResultDO comm = (CommunicationExecutionResultDO) iterator1.next();
            Iterator it = e.getProblemReport().getProblemList().iterator();
            while (it.hasNext())
            {
               MAProblem maprob = (MAProblem) it.next();
               // A communication is marked FAILED when a problem's ID equals its ID. Example:
               // communications X and Y with one problem on Y: X stays SUCCESS and gets its
               // counts, Y becomes FAILED.
               if (comm.getCommId().equals(maprob.getId()))
               {
                  comm.setStatus(FAILED);
               }
            }
         }
         ProblemReport.addAll(e.getProblemReport(), pr);
      }
      finally
      {
         if (!nonProblemReportExceptionOccurred)
         {
            // record counts and export dates of the successful communications
            Iterator iterator1 = result.iterator();
            while (iterator1.hasNext())
            {
               CommunicationExecutionResultDO comm = (CommunicationExecutionResultDO) iterator1.next();
               if (comm.getStatus().getStatus().equals(("success")))
               {
                  CommunicationDO commDO = camp.getCommunication(comm.getCommId());
                  comm.setCount(new Long(commDO.getTotalCount()));
                  OptimizeSummaryDO optSumDO = _current.getOptimizationData();
                  optSumDO.setCommExportedDates(campId, commDO.getId(), commDO.getExportDates());
               }
            }
         }
         // The campaign is closed on every path, including rethrown exceptions.
         camp.closeCampaign();

      }

      return new CommResultData(result, pr);
   }

   protected void assertCanModify() throws UserException
   {
      if (_current.isReadOnly())
      {
         throw new UserException(ErrorCode.GROUP_READ_ONLY_VIOLATION);
      }
   }

   protected ProblemReport validateReadyToOptimizeNow(OptimizeSummaryDO optSummary)
   {
      // The result is null when there are no problems, so callers test for null rather than for an
      // empty report.
      ProblemReport pr = new ProblemReport();
      // a scenario is needed unless the method is priority_optimization_without_scenario
      boolean needsScenario = !("priority_optimization_without_scenario".equalsIgnoreCase(optSummary.getOptimizationMethod()));
      // A scenario is required unless the method equals priority_optimization_without_scenario,
      // ignoring case. scenarioId -1 means no scenario is assigned.
      if (needsScenario && _current.getScenarioId() == -1)
      {
         ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCENARIO_ASSIGNED, _current.getId(),
                                                _current.getName()), pr);
      }
      if (!"optimizeReady".equals(_current.getOptimizeStatus()))
      {
         ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_OPTIMIZATION,
                                                _current.getId(), _current.getName()), pr);
      }

      // problems for custom details
      List<String> mismatchUdfNames = optSummary.getUdfsWithTypeMismatch();
      if (!mismatchUdfNames.isEmpty())
      {
         String[] args =
            {mismatchUdfNames.toString()};
         ErrorCode errCode = ErrorCode.MAMO_CUSTOM_DETAILS_TYPE_MISMATCH;
         MAProblem prob = new MAProblem("userException", errCode, _current.getId(), _current.getName(), args);
         ProblemReport.addProblem(prob, pr);
      }

      ProblemReport problemReport = validateReadyToOptimize(optSummary);
      try
      {
         ProblemReport.addAll(problemReport, pr);
      }
      catch (ApplicationException ae)
      {
         // ignore here
      }

      if (ProblemReport.hasProblems(pr))
      {
         return pr;
      }

      return null;
   }

   protected ProblemReport validateReadyToOptimizeNow()
   {
      ProblemReport rpt = validateReadyToOptimizeNow(_current.getOptimizationData());

      // a group with more than one subject can't be optimized.
      if (_current.getAllSubjectIdList().size() > 1)
      {
         rpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_SUBJECT_MISMATCH, _current.getId(),
                                                _current.getName()), rpt);
      }

      return rpt;
   }

   public ProblemReport validateReadyToOptimize(OptimizeSummaryDO optSummary)
   {
      try
      {
         CampaignGroupServiceInterface groupService =
            CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
         ProblemReport pr =
            groupService.validateReadyToOptimize(_user.getSessionId(), _current, optSummary);
         return pr;
      }
      catch (RemoteException re)
      {
         throw new IllegalStateException("Remote access to server has failed.", re);
      }
      catch (ApplicationException ae)
      {
         throw new IllegalStateException("Validation process has failed", ae);
      }
   }

   private ProblemReport validateReadyToExecute(CampaignGroupExecutionRequestDO request) throws RemoteException, ApplicationException
   {
      List<String> camps = new ArrayList<String>();
      List<CIReferenceDO> refList = request.getReferenceList();
      // A null or empty reference list returns null before the group code and UDF checks run.
      if (refList == null || refList.size() == 0)  // check for actionable campaigns
      {
         return null;
      }
      Iterator<CIReferenceDO> it = refList.iterator();
      while (it.hasNext())
      {
         CIReferenceDO o = it.next();
         camps.add(o.getId());
      }

      return doValidateReadyToExecuteDeployOrSched(camps);

   }

   private ProblemReport doValidateReadyToExecuteDeployOrSched(List<String> camps) throws RemoteException, ApplicationException
   {

      CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      ProblemReport pr = new ProblemReport();
      String groupCode = this.getCode();

      // A code is invalid when it is null, empty, or contains any space. For example, "Q1 promo"
      // and " Q1" are both rejected.
      if (null == groupCode ||
          groupCode.equals("") ||
          groupCode.startsWith(" ") ||
          groupCode.indexOf(" ") != -1)
      {

         ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_GROUP_CODE, getId(), getName()), pr);
      }

      // check for required group UDF's now

      ProblemReport.addAll(groupService.validateRequiredUDFsHaveValues(_user.getSessionId(), _current), pr);


      List<CampaignConciseInfoDO> allCamps = campMgr.getCampaignsConciseInfo(_user.getSessionId(), camps);
      Iterator<CampaignConciseInfoDO> it = allCamps.iterator();
      while (it.hasNext())
      {

         CampaignConciseInfoDO camp = it.next();
         // get a list of comms
         List<CommunicationConciseInfoDO> allComms = campMgr.getCommunicationsConciseInfo(_user.getSessionId(), camp.getFolderDO(), camp.getId());
         if (allComms.size() > 0)
         {

            Iterator<CommunicationConciseInfoDO> jt = allComms.iterator();
            while (jt.hasNext())
            {
               CommunicationConciseInfoDO ccido = jt.next();
               // first check that communications have a communication code that
               // is not empty and contains no spaces.
               String commCode = ccido.getCode();
               if (null == commCode ||
                   commCode.equals("") ||
                   commCode.startsWith(" ") ||
                   commCode.indexOf(" ") != -1)
               {

                  // A communication with an invalid code is not tested for executability, so it
                  // gets only one problem.
                  ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_COMM_CODE, camp.getId(), camp.getName(),
                                                         ccido.getId(), ccido.getName()), pr);

               }
               else
               {

                  // now run the executability test.
                  if (!ccido.getExecutable())
                  {
                     ProblemReport.addProblem(new MAProblem("userException",
                                                            ErrorCode.MAMO_NOT_READY_FOR_EXECUTION, camp.getId(), camp.getName(),
                                                            ccido.getId(), ccido.getName()), pr);
                  }

               }
            }
         }
         else
         {
            // A campaign without communications is itself a problem.
            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_COMMUNICATIONS, camp.getId(), camp.getName()), pr);
         }
      }

      if (ProblemReport.hasProblems(pr))
      {
         return pr;
      }
      else
      {
         return null; // nothing to report.
      }

   }


   /**
    * -1 means no maximum at every level, and any other value, 0 included, counts as a maximum.
    * Example: a group max budget of 0 returns true. Channel constraints are looked up by each
    * communication's channel name.
    */
   public boolean hasMaxConstraint(OptimizeSummaryDO optSummary)
   {

      // group level maximums
      if (optSummary.getMaxBudget() != -1 ||
          optSummary.getMaxNumOffers() != -1 ||
          optSummary.getMaxNumContacts() != -1)
      {
         return true;
      }

      // campaign level maximums
      List camps = optSummary.getCampaignList();
      Iterator it = camps.iterator();
      while (it.hasNext())
      {
         CampaignOptimizeSummaryDO campOptSummary =
            (CampaignOptimizeSummaryDO) it.next();
         if (campOptSummary.getMaxBudget() != -1 ||
             campOptSummary.getMaxNumOffers() != -1)
         {
            return true;
         }

         // comm level maximums
         List comms = campOptSummary.getCommunicationList();
         Iterator jt = comms.iterator();
         while (jt.hasNext())
         {
            CommOptimizeSummaryDO commOptSummary =
               (CommOptimizeSummaryDO) jt.next();
            if (commOptSummary.getMaxBudget() != -1 ||
                commOptSummary.getMaxNumOffers() != -1)
            {
               return true;
            }
            
            // channel level maximums            
            String channelName = commOptSummary.getChannelName();
            ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByName(channelName);
            if (channelConstraintsDO != null)
            {
               double maxChannelUsage = channelConstraintsDO.getMaxUsage();
               if (maxChannelUsage != -1){
                  return true;
               }
            }
         }

      }

      return false;

   }


   /**
    * {@inheritDoc}
    */
   public List getCampaignExecutedDates(String campId)
   {

      OptimizeSummaryDO optSumDO = _current.getOptimizationData();

      return optSumDO.getCampaignExportedDates(campId);
   }

   /**
    * {@inheritDoc}
    */
   public ScheduleDO getGroupSchedule()
   {
      // A null schedule yields null. Any copy failure becomes IllegalStateException.
      try
      {
         return (ScheduleDO) deepCopy(_current.getSchedule());
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Error copying ScheduleDO.");
      }
   }


   /**
    * Sets a copy of the given schedule as the group schedule.
    *
    * @param newSchedDO the new group schedule, not null
    */
   public void setGroupSchedule(ScheduleDO newSchedDO)
   {
      if (newSchedDO == null)
      {
         throw new IllegalArgumentException("Attempted to set null schedule.");
      }
      // Setting a schedule equal to the saved one restores the saved object itself, not a copy,
      // along with the original modified date. It does not clear the modified flag.
      if (_saved && newSchedDO.equals(_lastSavedGroupDO.getSchedule()))
      {
         // schedule change is reverted if the
         // new schedule equals the last saved schedule
         _current.setSchedule(_lastSavedGroupDO.getSchedule());
         _current.setScheduleModifiedDate(_lastSavedGroupDO.getScheduleModifiedDate());
      }
      else
      {
         try
         {
            _current.setSchedule((ScheduleDO) deepCopy(newSchedDO));
            setModified(true);
         }
         catch (Exception e)
         {
            throw new IllegalStateException("Error copying ScheduleDO.");
         }

         // set modified date to now
         _current.setScheduleModifiedDate(new Date());
      }
   }

   /**
    * Returns copies of the member campaigns' schedule infos.
    *
    * @return a <code>Map</code> of campaign id to schedule info
    */
   public Map getCampaignScheduleInfos()
   {
      // Only campaigns with non-null schedule info appear in the map, and each value is a deep
      // copy.
      Map resMap = new HashMap();
      Iterator i = getOptimizeSummary().getCampaignList().iterator();
      while (i.hasNext())
      {
         CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) i.next();
         ScheduleInfoInterface scheduleInfo = camp.getScheduleInfo();
         if (scheduleInfo != null)
         {
            try
            {
               resMap.put(camp.getCampaignId(), deepCopy(scheduleInfo));
            }
            catch (Exception e)
            {
               throw new IllegalStateException("Error copying ScheduleOffsetDO.");
            }

         }
      }
      return resMap;
   }

   /**
    * Updates the member campaigns' schedule infos from the given map.
    *
    * @param scheduleMap a <code>Map</code> of campaign id to schedule info
    */
   public void setCampaignScheduleInfos(Map scheduleMap)
   {
      Date now = new Date();

      OptimizeSummaryDO optSumDO = _current.getOptimizationData();
      if (optSumDO == null)
      {
         optSumDO = new OptimizeSummaryDO();
      }
      Iterator i = optSumDO.getCampaignList().iterator();
      while (i.hasNext())
      {
         CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO) i.next();
         String campId = campOptDO.getCampaignId();
         ScheduleInfoInterface newScheduleInfo = (ScheduleInfoInterface) scheduleMap.get(campId);
         ScheduleInfoInterface origCampSchedInfo = getOriginalCampaignScheduleInfo(campId);
         // Changed means removed (new null, original non-null) or different from the last saved
         // value. Example: saved S1 and map value S2 take the new copy and the current time. Saved
         // S1 and no map entry clear the info.
         boolean hasBeenModified = ((newScheduleInfo == null && origCampSchedInfo != null) ||
                                    ((newScheduleInfo != null) && (!newScheduleInfo.equals(origCampSchedInfo))));
         if (hasBeenModified) //camp schedule info has changed, so update dates
         {
            try
            {
               if (newScheduleInfo == null)
               {
                  campOptDO.setScheduleInfo(null);
               }
               else
               {
                  campOptDO.setScheduleInfo((ScheduleInfoInterface) deepCopy(newScheduleInfo));
               }
               setModified(true);
            }
            catch (Exception e)
            {
               throw new IllegalStateException("Error copying ScheduleOffsetDO.");
            }

            // set modified date to now
            campOptDO.setScheduleInfoModifiedDate(now);
         }
         else
         {
            // The last saved info and date are restored. A never-saved group has no original,
            // so this then clears the info and date.
            campOptDO.setScheduleInfo(origCampSchedInfo);
            campOptDO.setScheduleInfoModifiedDate(getOriginalScheduleInfoModifiedDate(campId));
         }

      }
   }

   /**
    * Returns the schedule info of the given campaign in the last saved group.
    *
    * @param campId a <code>String</code> value
    * @return a <code>ScheduleInfoInterface</code> value
    */
   private ScheduleInfoInterface getOriginalCampaignScheduleInfo(String campId)
   {
      // Returns null when there is no saved state or the campaign is not in it.
      if (_lastSavedGroupDO == null)
      {
         return null;
      }
      OptimizeSummaryDO savedOptimizeSummary = _lastSavedGroupDO.getOptimizationData();
      Iterator i = savedOptimizeSummary.getCampaignList().iterator();
      while (i.hasNext())
      {
         CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO) i.next();
         if (campId.equals(campOptDO.getCampaignId()))
         {
            return campOptDO.getScheduleInfo();
         }
      }
      return null;
   }

   /**
    * Returns the schedule info modified date of the given campaign in the last saved group.
    *
    * @param campId a <code>String</code> value
    * @return a <code>Date</code> value
    */
   private Date getOriginalScheduleInfoModifiedDate(String campId)
   {
      // Returns null when there is no saved state or the campaign is not in it.
      if (_lastSavedGroupDO == null)
      {
         return null;
      }
      OptimizeSummaryDO savedOptimizeSummary = _lastSavedGroupDO.getOptimizationData();
      Iterator i = savedOptimizeSummary.getCampaignList().iterator();
      while (i.hasNext())
      {
         CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO) i.next();
         if (campId.equals(campOptDO.getCampaignId()))
         {
            return campOptDO.getScheduleInfoModifiedDate();
         }
      }
      return null;
   }

   /**
    * Remembers a copy of the current group as the last saved state.
    */
   private void updateLastSavedGroupInfo()
   {
      try
      {
         // A deep copy keeps the snapshot independent of later edits. Reservations are cleared
         // because the saved state now includes these members.
         _lastSavedGroupDO = (CampaignGroupDO) deepCopy(_current);

         // the group now matches the saved state, so no reservations are pending.
         _reservedMembers = new HashSet<String>();

      }
      catch (IOException ie)
      {
         throw new IllegalStateException("deepCopy() of CampaignGroupDO failed with an I/O error.");
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new IllegalArgumentException("deepCopy() of CampaignGroupDO failed.");
      }
   }

   /**
    * {@inheritDoc}
    */
   public List getOptimizationRunDates()
   {
      OptimizeSummaryDO optSumDO = _current.getOptimizationData();
      return optSumDO.getOptRunDateHistory();
   }

   /**
    * {@inheritDoc}
    */
   public List getAllNotifications() throws ApplicationException
   {
      // A null list returns null. Clones are returned, so filling substitution variables never
      // alters the stored notifications.
      List<NotificationDO> notifs = _current.getConfiguredNotifications();
      if (null == notifs)
      {
         return null;
      }

      try
      {
         List<NotificationDO> cloneList = new ArrayList<NotificationDO>(notifs.size());
         for (NotificationDO notif : notifs)
         {
            cloneList.add(notif.clone());
         }
         notifs = cloneList;
      }
      catch (CloneNotSupportedException e)
      {
         throw new CodingException(e);
      }

      for (NotificationDO notif : notifs)
      {
         updateTemporarySubjectVariables(notif);
      }

      return notifs;
   }

   /**
    * {@inheritDoc}
    */
   public void updateNotifications(List notifications) throws ApplicationException
   {
      // The list is stored as given, and the group is always marked modified.
      _current.setConfiguredNotifications(notifications);
      setModified(true);
   }

   /**
    * {@inheritDoc}
    */
   public NotificationDO getNotification(String type) throws ApplicationException
   {
      // Returns a clone of the first notification whose type matches, or null. type must not be
      // null.
      if (null == _current)
      {
         return null;
      }

      List<NotificationDO> notifs = _current.getConfiguredNotifications();

      if (null != notifs)
      {
         for (NotificationDO ndo : notifs)
         {
            if (type.equals(ndo.getType()))
            {
               try
               {
                  NotificationDO rdo = ndo.clone();
                  updateTemporarySubjectVariables(rdo);
                  return rdo;
               }
               catch (CloneNotSupportedException e)
               {
                  throw new CodingException(e);
               }
            }
         }
      }

      return null;
   }

   private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException
   {
      if (null == ndo.getEvents())
      {
         return;
      }

      // set up the system variables
      NotificationContext context = getDefaultNotificationContext();
      // One shared context serves ordinary events. A user-defined checklist event gets its own
      // context so its %USERITEM% value does not leak into the others.
      context.setDescriptionOnVariables();

      // alter the context with any of the users
      // event-specific variables
      for (NotificationEventDO event : ndo.getEvents())
      {
         NotificationContext curContext = context;

         // handle special case for user defined checklist status changes:
         // the pattern %USERITEM% is replaced with the name of the item,
         // which is stored in the event's name.
         if ("Checkliststatuschange".equals(event.getNotificationName()) &&
             "Userdefined".equals(event.getNotificationType()))
         {
            curContext = getDefaultNotificationContext();
            SubstVariableDO val = new SubstVariableDO("%USERITEM%", event.getName());
            curContext.addSubjectVariable("%USERITEM%", val);
         }
         // if we created a one time use only verison of the context, then we need
         // to go ahead and fill in the descriptions just on that one ....
         if (context != curContext)
         {
            curContext.setDescriptionOnVariables();
         }
         // next, update the values with the user's settings
         curContext.setUserSubstitutionVariables(event);
      }
   }

   /**
    * Replaces the configured notification equal to the given one, or adds it
    * if there is none.
    *
    * @param notification the notification to store
    */
   public synchronized void updateNotification(NotificationDO notification) throws ApplicationException
   {
      if (null == _current)
      {
         return;
      }

      List<NotificationDO> notifs = _current.getConfiguredNotifications();

      // Matching uses NotificationDO.equals, and every equal entry is replaced. When there is no
      // match the notification is appended, creating the list if needed.
      if (null != notifs && notifs.contains(notification))
      {
         ListIterator<NotificationDO> iter = notifs.listIterator();

         while (iter.hasNext())
         {
            NotificationDO ndo = iter.next();

            if (ndo.equals(notification))
            {
               iter.set(notification);
            }
         }
      }
      else
      {
         if (null == notifs)
         {
            notifs = new ArrayList<NotificationDO>();
         }
         notifs.add(notification);
      }

      _current.setConfiguredNotifications(notifs);
      setModified(true);
   }


   public NotificationContext getDefaultNotificationContext() throws ApplicationException
   {
      FolderDO myFolder = (null == _current) ? null : _current.getFolder();
      String bcName = (null != _user && null != _user.getBusinessContext()) ? _user.getBusinessContext().getName() : null;
      String userName = (null == _user) ? null : _user.getUserName();
      String code = _current.getCode();

      NotificationContext rv = new NotificationContext(bcName, userName, getName(), myFolder);
      rv.addTemplateSubstVariable("TYPEDETAIL", NotificationResources.getResource("Notification.CampaignGroups"));
      rv.addTemplateSubstVariable("CAMPCODE", code);
      return rv;
   }

   public ProblemReport deploy(boolean group, List<String> campkeys) throws RemoteException, ApplicationException
   {
      // Problems are returned before anything is saved. Pending edits are saved before deploying,
      // and the group is then released and reloaded. null means success.
      assertCanModify();

      ProblemReport pr = doValidateReadyToExecuteDeployOrSched(campkeys);
      if (ProblemReport.hasProblems(pr))
      {
         return pr;
      }
      if (isModified())
      {
         save(this.getId());
      }

      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      groupService.deploy(_user.getSessionId(), _current.getId(), group, campkeys);
      groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
      _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false);

      _saved = true;
      updateLastSavedGroupInfo();
      setModified(false); // remove modified

      return null;
   }

   public ProblemReport schedule(boolean group, List<String> campkeys) throws RemoteException, ApplicationException
   {
      // Problems are returned before anything is saved. Pending edits are saved before scheduling,
      // and the group is then released and reloaded. null means success.
      assertCanModify();

      ProblemReport pr = doValidateReadyToExecuteDeployOrSched(campkeys);
      if (ProblemReport.hasProblems(pr))
      {
         return pr;
      }
      if (isModified())
      {
         save(this.getId());
      }

      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

      groupService.schedule(_user.getSessionId(), _current.getId(), group, campkeys);
      groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
      _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false);

      _saved = true;
      updateLastSavedGroupInfo();
      setModified(false); // remove modified

      return null;
   }

   public boolean groupScheduleFlowExists() throws RemoteException, ApplicationException
   {
      // check if group schedule exists
      String scheduleFlowId = _current.getScheduleFlowId();
      // With no flow ID, false is returned without calling the scheduler.
      if (scheduleFlowId != null && scheduleFlowId.length() > 0)
      {
         SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
         return scheduler.scheduleFlowExists(_user.getSessionId(), scheduleFlowId);
      }

      return false;
   }

   public boolean groupScheduleFlowSubmitted() throws RemoteException, ApplicationException
   {
      // check if group schedule flow has already been submitted
      String scheduleFlowId = _current.getScheduleFlowId();
      if (scheduleFlowId != null && scheduleFlowId.length() > 0)
      {
         SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
         return scheduler.scheduleFlowSubmitted(_user.getSessionId(), scheduleFlowId);
      }

      return false;
   }

   public boolean campaignScheduleFlowExists(String campId) throws RemoteException, ApplicationException
   {
      // check if campaign schedule flow exists
      String scheduleFlowId = _current.getCampaignScheduleFlowId(campId);
      if (scheduleFlowId != null && scheduleFlowId.length() > 0)
      {
         SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
         return scheduler.scheduleFlowExists(_user.getSessionId(), scheduleFlowId);
      }
      return false;
   }

   public boolean campaignScheduleFlowSubmitted(String campId) throws RemoteException, ApplicationException
   {
      // check if campaign schedule flow has already been submitted
      String scheduleFlowId = _current.getCampaignScheduleFlowId(campId);
      if (scheduleFlowId != null && scheduleFlowId.length() > 0)
      {
         SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
         return scheduler.scheduleFlowSubmitted(_user.getSessionId(), scheduleFlowId);
      }

      return false;
   }

   /**
    * This is a cache for the Concise information of campaigns in this group. It provides
    * access to campaign concise information in this CampaignGroup without having to go
    * back to the server.
    */
   class ConciseInfoCache
      implements Serializable
   {
      private static final long serialVersionUID = 1L;

      // maps campaign ids to their concise info
      private Map<String, CampaignConciseInfoDO> _campConciseInfoMap = new HashMap<String, CampaignConciseInfoDO>();
      /**
       * addCampaign does not set this flag, and initCache clears the map first, so entries added
       * before the first initCache are lost.
       */
      private boolean cacheInitialized = false;

      public ConciseInfoCache()
      {

      }

      /**
       * Clear the cached member data.
       */
      public void clearCache()
      {
         _campConciseInfoMap.clear();
         cacheInitialized = false;
      }

      public void addCampaign(String campId, CampaignConciseInfoDO ccInfoDO)
      {
         _campConciseInfoMap.put(campId, ccInfoDO);
      }

      public void initCache(List<String> memberIdList, List<CampaignConciseInfoDO> ccList)
      {
         // Only entries whose ID is in memberIdList are kept. The ID match is exact, so case
         // matters.
         clearCache();

         // extract only members
         // use this to build the _campConciseInfoMap
         Set<String> memberIdSet = new HashSet<String>(memberIdList);
         for (CampaignConciseInfoDO ccInfo : ccList)
         {
            if (memberIdSet.contains(ccInfo.getId()))
            {
               _campConciseInfoMap.put(ccInfo.getId(), ccInfo);
            }
         }
         cacheInitialized = true;
      }

      public boolean isInitialized()
      {
         return cacheInitialized;
      }

      public CampaignConciseInfoDO getCampaign(String campId)
      {
         return _campConciseInfoMap.get(campId);
      }

      public List<CampaignConciseInfoDO> getAllCampaigns()
      {
         // Returns a new list in HashMap order, which is unspecified.
         List<CampaignConciseInfoDO> allCamps = new ArrayList<CampaignConciseInfoDO>(_campConciseInfoMap.values());
         return allCamps;
      }
   }

   /**
    * Publishes the campaign group if it has not been published yet, has been saved since
    * the last publication, or if always is true.
    */
   private void publishIfNecessary(CampaignGroupServiceInterface groupService, boolean publishCampaigns, boolean always)
      throws ApplicationException
   {

      boolean savedSincePublish = _current.isSavedSincePublish();

      // Publishes when forced, when never published, or when saved since the last publish.
      boolean requiresPublish = always || !_current.isGroupPublished() || savedSincePublish;

      if (requiresPublish)
      {
         SID sid = _user.getSessionId();
         try
         {
            groupService.publish(sid, publishCampaigns, _current, true);
         }
         catch (RemoteException re)
         {
            throw new ApplicationException(re);
         }
      }
   }


   public ProblemReport updateReferencedCalcItems(OptimizeSummaryDO proposedOptimizeSummary)
      throws RemoteException, ApplicationException
   {

      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      return groupService.updateReferencedCalcItems(_user.getSessionId(), _current, proposedOptimizeSummary);

   }


   public String getScheduleUUID()
   {
      return _current.getScheduleUUID();
   }

   public void setScheduleUUID(String scheduleUUID) throws ApplicationException
   {
      assertCanModify();
      // Objects.equals lets null be set, and compared, like any other value.
      if (Objects.equals(scheduleUUID, _current.getScheduleUUID()))
      {
         return;
      }
      _current.setScheduleUUID(scheduleUUID);
      setModified(true);
   }

   public void registerAsyncHandler(AsyncCallHandler handler)
   {
      // A null handler makes runOptimization and campaign execution synchronous again.
      _handler = handler;
   }


   public ProblemReport validateGroup() throws ApplicationException
   {
      try
      {
         CampaignGroupServiceInterface groupService =
            CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
         return groupService.validateGroup(_user.getSessionId(), _current, _current.getOptimizationData());
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e);
      }
   }

   public OptimizationCustomDetailData getCustomDetailsForOptimization() throws ApplicationException, RemoteException
   {
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      return groupService.getCustomDetailsForOptimization(_user.getSessionId(), _current);
   }

   public OptimizationCustomDetailData getCustomDetailTagsForOptimization() throws ApplicationException, RemoteException
   {
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      return groupService.getCustomDetailTagsForOptimization(_user.getSessionId(), _current);
   }

   public List<VarInfoDO> getCustomerAttributes() throws ApplicationException, RemoteException
   {
      OptimizeSummaryDO optSummary = getOptimizeSummary();
      if (optSummary != null)
      {
         CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
         return campMgr.getCustomerAttributes(_user.getSessionId(), optSummary.getSubjectId());
      }
      return null;
   }

   public List<TableConciseDO> getOptimizationTables() throws ApplicationException, RemoteException
   {
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      return groupService.getOptimizationTables(_user.getSessionId(), _current);
   }

   public List<AgentTableDO> getAvailableAgentTables(List<VarInfoDO> attributes) throws ApplicationException,
      RemoteException
   {
      CampaignGroupServiceInterface groupService =
         CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
      return groupService.getAvailableAgentTables(_user.getSessionId(), _current, attributes);
   }

   public void setOutOfSync(boolean outOfSync)
   {
      // recorded only for optimization groups
      if (_current.isOptimizationGroup())
      {
         _outOfSync = outOfSync;
      }
   }

   public void setSessionAllowedToClose(String key) throws ApplicationException, RemoteException
   {
      _uniqueClientID = key;
   }

   public boolean isSessionAllowedToClose(String key) throws ApplicationException, RemoteException
   {
      return (null == _uniqueClientID) ? true : _uniqueClientID.equals(key);
   }

   public ProblemReport checkCampaignsNotOpen(Collection<String> campaignIDs, ProblemReport pr) throws ApplicationException
   {
      if (null == campaignIDs || campaignIDs.isEmpty())
      {
         return pr; // nothing to do
      }
      CampaignStatusTest tester = ProxyContext.getCampaignStatusTest();
      if (null == tester)
      {
         return pr; // no campaign status test is wired in this process
      }
      for (String campId : campaignIDs)
      {
         try
         {
            String campName = tester.getOpenCampaignName(campId);
            if (null != campName)
            {
               pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.GROUP_NO_EXECUTE_CAMPAIGNS_OPEN,
                                                           null, null, new Serializable[] { campName }), pr);
            }
         }
         catch (ApplicationException e)
         {
            pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, e), pr);
         }
         catch (Exception e)
         {
            pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, new ApplicationException(e)), pr);
         }
      }
      return pr;
   }
}
