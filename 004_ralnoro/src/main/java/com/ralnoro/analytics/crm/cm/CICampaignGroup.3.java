package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListHelper;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.moma.MomaTableLibraryHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one campaign group (_current) for one user. Mutators call assertCanModify first, skip
 * values equal to the current ones, and only then mark the group modified so unchanged input never
 * flags it dirty.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable
{
   private CampaignGroupDO _current;
   private boolean         _saved;
   private MAUser          _user;

   public void setDescription(String desc) throws ApplicationException
   {
      assertCanModify();

      // A null desc throws NullPointerException here. An equal value returns without setting the
      // modified flag.
      if (desc.equals(_current.getDescription()))
      {
         return;
      }

      _current.setDescription(desc);
      setModified(true);
   }

   public void setCode(String code) throws ApplicationException
   {
      assertCanModify();

      // Same rule as setDescription: a null code throws, and an equal code leaves the group
      // unmodified.
      if (code.equals(_current.getCode()))
      {
         return;
      }

      _current.setCode(code);
      setModified(true);
   }

   @SuppressWarnings("unchecked")
   public void updateCheckListItemFields(String itemId, List fields) throws ApplicationException
   {
      assertCanModify();
      // Each field is deep-copied so the checklist item never shares objects with the caller's
      // list. Any copy failure becomes one IllegalStateException and the item is left untouched.
      List newFields = new ArrayList();
      try
      {
         for (Iterator it = fields.iterator(); it.hasNext();)
         {
            newFields.add(deepCopy(it.next()));
         }
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Deep Copy of UDF List failed in updateCheckListItemFields");
      }

      // The item is looked up in the definition's checklist, while the migration fix-up below also
      // walks _current.getCheckListItems().
      CheckListItemDO cl = CheckListItemDO.getCheckListItemById(_current.getDefinition().getCheckListItems(), itemId);
      cl.setUserDefinedFields(newFields);

      // While a migration is in progress, the custom detail labels of the checklist items are fixed up.
      MAConfigBean config = WebAppContext.getMAConfigBean();
      // During a migration the updated item is fixed first, then every item of the group; a null
      // or empty item list is skipped by hasEntries.
      if (config.isMigrationInProgress(getSID()))
      {
         CheckListHelper.fixCustomDetailLabels(cl);

         @SuppressWarnings("unchecked")
         List<CheckListItemDO> items = _current.getCheckListItems();
         if (CollectionUtil.hasEntries(items))
         {
            for (CheckListItemDO clItem : items)
            {
               CheckListHelper.fixCustomDetailLabels(clItem);
            }
         }
      }

      setModified(true);
   }

   public void updateCheckListItemStatus(String itemId, String status) throws ApplicationException
   {
      assertCanModify();

      CheckListItemDO cl = CheckListItemDO.getCheckListItemById(_current.getDefinition().getCheckListItems(), itemId);
      cl.setStatus(status);
      setModified(true);
   }

   public String getLockedBy()
   {
      return _current.lockedBy();
   }

   @Override
   public boolean isReadOnly()
   {
      return _current.isReadOnly();
   }

   public boolean getReadOnly()
   {
      return _current.getIsReadOnly();
   }

   @Override
   public void setReadOnly(boolean readOnly)
   {
      _current.setReadOnly(readOnly);
   }

   /**
    * Kept only for the interface: always false, like the two stubs below, which do nothing and
    * return null.
    */
   @Deprecated
   public boolean isReadyForOptimization()
   {
      return false;
   }

   @Deprecated
   public void setOptimizeStatus(String status) throws ApplicationException
   {
   }

   @Deprecated
   public String getOptimizeStatus()
   {
      return null;
   }

   @Override
   public OptimizeSummaryDO getOptimizeSummary()
   {
      OptimizeSummaryDO optSummary;
      // The stored summary is deep-copied so callers can change the result without touching the
      // group. Without stored data a fresh empty summary is used.
      if (_current.getOptimizationData() != null)
      {
         try
         {
            optSummary = (OptimizeSummaryDO) deepCopy(_current.getOptimizationData());
         }
         catch (IOException ie)
         {
            throw new IllegalStateException("deepCopy() of OptimizeSummaryDO failed with an I/O error.");
         }
         catch (ClassNotFoundException cnfe)
         {
            throw new IllegalArgumentException("deepCopy() of OptimizeSummaryDO failed.");
         }
      }
      else
      {
         optSummary = new OptimizeSummaryDO();
      }

      // Status, scenario name and subject always come from the group, overriding whatever the copy
      // held.
      optSummary.setOptimizeStatus(_current.getOptimizeStatus());
      optSummary.setScenarioName(_current.getScenarioName());
      List<String> subjectIdList = _current.getAllSubjectIdList();
      String subjectId = "";
      // Only the first subject id is used. With no subjects the id is the empty string, so the
      // subject list itself must not be null.
      if (subjectIdList.size() > 0)
      {
         subjectId = subjectIdList.get(0);
      }
      optSummary.setSubjectId(subjectId);

      // The nested campaign/communication/cell/treatment dump is built only when debug logging is
      // on.
      if (getLog().isDebugEnabled())
      {
         StringBuilder sb = new StringBuilder("getOptimizeSummary - optimizationGroup=");
         sb.append(_current.isOptimizationGroup());
         sb.append(", treatmentOptimization=");
         sb.append(_current.isTreatmentOptimization());
         sb.append(", optimizationMethod=");
         sb.append(optSummary.getOptimizationMethod());

         if (_current.isTreatmentOptimization())
         {
            List<CampaignOptimizeSummaryDO> campOptSummaryDOs = _current.getCampaignOptimizeSummaryDOList();
            for (CampaignOptimizeSummaryDO campOptSummaryDO : campOptSummaryDOs)
            {
               sb.append("\ncampaignName=");
               sb.append(campOptSummaryDO.getCampaignName());
               List<CommOptimizeSummaryDO> commSummaryDOs = campOptSummaryDO.getCommunicationList();
               for (CommOptimizeSummaryDO commSummaryDO : commSummaryDOs)
               {
                  sb.append(", commName=");
                  sb.append(commSummaryDO.getCommunicationName());
                  List<CellOptimizeSummaryDO> cellSummaryDOs = commSummaryDO.getCellList();
                  for (CellOptimizeSummaryDO cellSummaryDO : cellSummaryDOs)
                  {
                     sb.append(", cellName=");
                     sb.append(cellSummaryDO.getCellName());
                     List<TreatmentOptimizeSummaryDO> treatmentSummaryDOs = cellSummaryDO.getTreatmentList();
                     sb.append(", number of treatments=");
                     sb.append(treatmentSummaryDOs.size());
                     for (TreatmentOptimizeSummaryDO treatmentSummaryDO : treatmentSummaryDOs)
                     {
                        sb.append(treatmentSummaryDO);
                     }
                  }
               }
            }
         }
         getLog().debug(sb);
      }

      return optSummary;
   }

   public OptimizeSummaryDO getOptimizeSummarySubset(List<String> memberIds)
   {
      // Trims the campaign list of the copy returned by getOptimizeSummary, so the group's own
      // summary keeps all campaigns.
      OptimizeSummaryDO subsetOptSumDO = getOptimizeSummary();
      List<CampaignOptimizeSummaryDO> subCampList = subsetOptSumDO.getCampaignList(memberIds);
      subsetOptSumDO.setCampaignList(subCampList);
      return subsetOptSumDO;
   }

   @Override
   public void updateOptimizeSummary(OptimizeSummaryDO summary) throws ApplicationException, RemoteException
   {
      assertCanModify();
      // For treatment optimization the caller's summary is changed in place before the equality
      // test. The reset fields therefore take part in isEqual, and the caller sees them reset.
      // This log text is built at any log level.
      if (_current.isTreatmentOptimization())
      {
         StringBuilder sb = new StringBuilder("updateOptimizeSummary - optimizationGroup=");
         sb.append(_current.isOptimizationGroup());
         sb.append(", treatmentOptimization=");
         sb.append(_current.isTreatmentOptimization());
         sb.append(", optimizationMethod=");
         sb.append(summary.getOptimizationMethod());

         List<CampaignOptimizeSummaryDO> campOptSummaryDOs = summary.getCampaignList();
         for (CampaignOptimizeSummaryDO campOptSummaryDO : campOptSummaryDOs)
         {
            sb.append("\ncampaignName=");
            sb.append(campOptSummaryDO.getCampaignName());
            List<CommOptimizeSummaryDO> commSummaryDOs = campOptSummaryDO.getCommunicationList();
            for (CommOptimizeSummaryDO commSummaryDO : commSummaryDOs)
            {
               // clear the forced unit cost and unit usage values
               commSummaryDO.setUnitCost(-1.0);
               commSummaryDO.setUnitUsage(-1.0);
               sb.append(", commName=");
               sb.append(commSummaryDO.getCommunicationName());
               List<CellOptimizeSummaryDO> cellSummaryDOs = commSummaryDO.getCellList();
               for (CellOptimizeSummaryDO cellSummaryDO : cellSummaryDOs)
               {
                  // clear the scores and mandatory counts
                  cellSummaryDO.setScores(null);
                  cellSummaryDO.setMandatoryOptExcludeContactPolicy(0);
                  cellSummaryDO.setMandatoryOptExcludeConstraints(0);
                  cellSummaryDO.setMandatoryForOptimization(0);
                  sb.append(", cellName=");
                  sb.append(cellSummaryDO.getCellName());
                  List<TreatmentOptimizeSummaryDO> treatmentSummaryDOs = cellSummaryDO.getTreatmentList();
                  sb.append(treatmentSummaryDOs);
               }
            }
         }

         getLog().debug(sb);
      }
      // An unchanged summary returns before the modified flag, the out-of-sync flag and the
      // database write.
      if (summary.isEqual(_current.getOptimizationData()))
      {
         return;
      }
      // The summary object itself is stored, not a copy, and then written to the database through
      // the group service.
      _current.setOptimizationData(summary);
      setOutOfSync(true);
      setModified(true);

      //update the db with the modified summary
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);
      groupService.updateOptimizeSummary(_user.getSessionId(), _current.getId(), summary);
   }

   /**
    * Unlike updateOptimizeSummary, this skips assertCanModify, the equality test, the modified
    * flag and the database write. Only the out-of-sync flag is set.
    */
   public void updateOptimizeSummaryForce(OptimizeSummaryDO summary) throws ApplicationException
   {
      _current.setOptimizationData(summary);
      setOutOfSync(true);
   }

   @Override
   public OptimizationCustomDetailData getCustomDetailsForOptimization() throws ApplicationException, RemoteException
   {
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getCustomDetailsForOptimization(_user.getSessionId(), _current);
   }

   @Override
   public OptimizationCustomDetailData getCustomDetailTagsForOptimization() throws ApplicationException,
            RemoteException
   {
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getCustomDetailTagsForOptimization(_user.getSessionId(), _current);
   }

   @Override
   public List<VarInfoDO> getCustomerAttributes() throws ApplicationException, RemoteException
   {
      // Find customer attribute list
      CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
      OptimizeSummaryDO optSummary = getOptimizeSummary();
      if (optSummary != null)
      {
         return campMgr.getCustomerAttributes(_user.getSessionId(), optSummary.getSubjectId());
      }

      return null;
   }

   @Override
   public List<TableConciseDO> getOptimizationTables() throws ApplicationException, RemoteException
   {
      // Find list of MA Optimality tables for member campaigns
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getOptimizationTables(_user.getSessionId(), _current);     // pass group, not campaign

   }

   @Override
   public List<AgentTableDO> getAvailableAgentTables(List<VarInfoDO> attributes) throws ApplicationException,
            RemoteException
   {
      // Find list of available agent tables
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getAvailableAgentTables(_user.getSessionId(), _current, attributes);

   }

   @Override
   public ProblemReport generateOptimizationDataFromUI(Date horizonStartDate) throws ApplicationException,
            RemoteException
   {
      assertCanModify();
      // See if group has any campaigns
      List camps = _current.getMembers();
      // An empty group is reported as a problem rather than thrown. getMembers must not return
      // null.
      if (camps.size() == 0)
      {
         MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_NO_CAMPAIGNS, _current.getId(),
                  _current.getName());
         return ProblemReport.addProblem(problem, new ProblemReport());
      }

      // Check the dependencies of the group members
      CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();
      ProblemReport pr = null;

      // The member list is passed both as the members to check and as the full member set. Any
      // problem stops generation before locks are taken.
      pr = groupBean.getGroupMemberDependenciesAsProblemReports(getSID(), _current.getName(),
               _current.isOptimizationGroup(), _current.getMembers(), _current.getMembers(), true, pr);
      if (ProblemReport.hasProblems(pr))
      {
         // return the problem report
         return pr;
      }

      // Determine which campaigns fall (partially or entirely) in the required horizon
      horizonStartDate = horizonStartDate == null ? new Date() : horizonStartDate;
      // Requires optimization data on the group, since its horizon length is read directly.
      List<String> memberCampIds = CampaignGroupHelper.getCampaignsInHorizon(_current, horizonStartDate,
               _current.getOptimizationData().getHorizonDays());
      if (memberCampIds == null || memberCampIds.size() == 0)
      {  // None of the campaigns in group fall within the horizon.
         MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_NO_CAMPS_IN_HORIZON, _current.getId(),
                  _current.getName());
         return ProblemReport.addProblem(problem, new ProblemReport());

      }

      // create a progress reporter for the "top level" group.
      ProgressReporter progRpt = new ProgressReporter(getSID(), "ProgressObjectCampaignGroup", _current.getId());

      // initialize progress phases
      List<String> phases = Arrays.asList(new String[] 
         { "MOMA.Progress.Phase.BuildGenTaskSequence.txt", "MOMA.Progress.Phase.ExecuteGenTaskSequence.txt",
           "MOMA.Progress.Phase.SecondPassHorizonGen.txt", "MOMA.Progress.Phase.MoCreateInputData.txt" });
      progRpt.setupProgressPhases(phases);

      // Begin the first phase of the overall Create/Update Optim Data task
      progRpt.sendProgressMessage("MOMA.Progress.Begin.GenOptData.txt", null,
               "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 0);            // generating optim data/sequence
      // Get exclusive lock on the campaigns within the horizon
      progRpt.sendProgressMessage("MOMA.Progress.Begin.LockMemberCampaigns.txt", null,
               "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 0);            // generating optim data/sequence

      CampaignGroupServiceInterface cgService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                _user);
      // With failOnSameSessionLock true, a lock already held by this same session counts as a
      // failure; existing locks are never broken here.
      boolean failOnSameSessionLock = true, breakLocks = false; // true: report error if any campaign has a lock belonging to current session
      cgService.lockCampaigns(getSID(), memberCampIds, Boolean.valueOf(failOnSameSessionLock), breakLocks);
      progRpt.sendProgressMessage("MOMA.Progress.End.LockMemberCampaigns.txt", null,
               "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 5);             // generating optim data/sequence
      ProblemReport probRpt = null;
      // The finally block unlocks the horizon campaigns even when generation throws, so no
      // campaign stays locked.
      try
      {
         probRpt = generateOptimizationData(horizonStartDate, memberCampIds, false, // Do not break locks
                  false, // not CreateAndOptimize
                  false,   // user execute - not executed from scheduler
                  true     // refresh optimization data
         );
      }
      finally
      {
         // Release the exclusive locks on the campaigns within the horizon.
         progRpt.sendProgressMessage("MOMA.Progress.Begin.UnlockMemberCampaigns.txt", null, null, null);
         cgService.unlockCampaigns(getSID(), memberCampIds);
         progRpt.sendProgressMessage("MOMA.Progress.End.UnlockMemberCampaigns.txt", null, null, null);
      }
      // Only a problem-free run reloads the group. With problems, _current keeps its in-memory
      // state and the modified flag is unchanged.
      if (!probRpt.hasProblems())
      {
         // Reload the group to pick up the changes made in the database
         progRpt.sendProgressMessage("MOMA.Progress.Begin.LoadUpdatedGroup.txt", null,
                  "MOMA.Progress.Phase.MoCreateInputData.txt", null);
         CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                  _user);
         // The group is released and reloaded so _current holds what generation wrote to the
         // database. Any unsaved in-memory edits are replaced, which is why the group is then
         // marked saved and unmodified.
         groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
         _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false,
                  false,
                  true);
         progRpt.sendProgressMessage("MOMA.Progress.End.LoadUpdatedGroup.txt", null,
                  "MOMA.Progress.Phase.MoCreateInputData.txt", null);
         // Send a progress message for the completion for the entire task.  
         progRpt.sendProgressMessage("MOMA.Progress.End.GenOptData.txt", null,
                  "MOMA.Progress.Phase.MoCreateInputData.txt", 100);       // 100% complete

         _saved = true;
         updateLastSavedGroupInfo();
         setModified(false);
      }
      return probRpt;
   }

   /**
    * Creates or refreshes the optimization input data for the given member campaigns
    * of this group.
    */
   private ProblemReport generateOptimizationData(Date horizonStartDate, List<String> campIDsToOptimize,
            boolean breakLocks, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler,
            boolean refreshOptData) throws ApplicationException, RemoteException
   {
      // Repeats the caller's empty check so every entry into this method gets the same horizon
      // problem.
      if (campIDsToOptimize == null || campIDsToOptimize.size() < 1)
      {
         // None of the campaigns in group fall within the horizon.
         ProblemReport pr = new ProblemReport();
         pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_CAMPS_IN_HORIZON,
               _current.getId(), _current.getName()), pr);
         return pr;
      }
      
      ProblemReport validateProblems = validateReadyToGenerateMomaTablesNow(campIDsToOptimize);
      // Only error-type problems stop generation. Other problems from validation are not included
      // in the returned report.
      if (ProblemReport.containsAnErrorType(validateProblems))
      {
         return validateProblems;
      }

      ProblemReport probRpt = new ProblemReport();
      OptimizationHelper optHelper = new OptimizationHelper();

      // Set up the MOMA table library for this group
      LibraryConciseDO momaLibDO = MomaTableLibraryHelper.setupMomaTableLibrary(getSID(), _current);
      List<String> customerAttributeIds = _current.getOptimizationData().getSelectedCustomerAttributeIds();

      // create a progress reporter for the group
      ProgressReporter progRpt = new ProgressReporter(getSID(), "ProgressObjectCampaignGroup", _current.getId());
      // -1 is passed when the horizon is not included; the contact history days below use the same
      // rule.
      int horizonDays = _current.getOptimizationData().isIncludeHorizon() ? _current.getOptimizationData().getHorizonDays()
            : -1;

      int contactHistoryDays = _current.getOptimizationData().isIncludeContactHistory() ? _current.getOptimizationData().getContactHistoryNumDays()
            : -1;
      try
      {
         // The upload lock at MO is released in the finally block.
         if (_current.getOptimizationData().getOptimizationDataExists())
         {
            // call refresh method of optimization helper
            // lock the scenario for upload.
            progRpt.sendProgressMessage("MOMA.Progress.Begin.MoLockForUpload.txt", null,
                     "MOMA.Progress.Phase.BuildGenTaskSequence.txt", null);
            MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
            ProblemReport prRptForUpload = (ProblemReport) momaBridgeService.lockForUpload(_current.getId(), breakLocks,
                     LocaleHolder.getLocale());
            progRpt.sendProgressMessage("MOMA.Progress.End.MoLockForUpload.txt", null,
                     "MOMA.Progress.Phase.BuildGenTaskSequence.txt", null);
            if (ProblemReport.hasProblems(prRptForUpload))
            {
               getLog().error(
                        "generateOptimizationData(): Scenario locking at MO (for upload) failed with problems: "
                                 + prRptForUpload.getProblemsText());
               return prRptForUpload;
            }

            // clear the library and its tables before refreshing the data
            MAUtil.killExplicitLibrary(getSID(), momaLibDO.getLibref(), momaLibDO.getLibStatement());

            MomaTableLibraryHelper.deleteMomaLibraryTables(getSID(), _current);

            optHelper.refreshOptimizationInputData(getSID(), null
                     , momaLibDO.getLibref(), getId(), customerAttributeIds, momaLibDO.getMetadataId(), horizonDays,
                     contactHistoryDays, horizonStartDate, campIDsToOptimize, isForCreateAndOptimize,
                     isExecutingFromScheduler);

            // Out-of-sync is cleared only after the helper returns without an exception; the
            // create path does the same.
            setOutOfSync(false);
         }
         else
         {
            optHelper.createOptimizationInputData(getSID(), null
                     , momaLibDO.getLibref(), getId(), customerAttributeIds, momaLibDO.getMetadataId(), horizonDays,
                     contactHistoryDays, horizonStartDate, campIDsToOptimize, isForCreateAndOptimize,
                     isExecutingFromScheduler);
            setOutOfSync(false);
         }
      }
      catch (ApplicationException ae)
      {
         // An ApplicationException carrying problems becomes the returned report. One without
         // problems is rethrown, and any other exception is wrapped.
         ProblemReport prRptForCreate = ae.getProblemReport();
         if (ProblemReport.hasProblems(prRptForCreate))
         {
            probRpt = ProblemReport.addAll(prRptForCreate, probRpt);
         }
         else
            throw ae;
      }
      catch (Exception e)
      {
         throw new ApplicationException(e);
      }
      finally
      {
         // Remove the upload lock at MO.
         progRpt.sendProgressMessage("MOMA.Progress.Begin.MoUnLockForUpload.txt", null, null, null);
         MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
         momaBridgeService.unlockForUpload(_current.getId(), breakLocks, LocaleHolder.getLocale());
         progRpt.sendProgressMessage("MOMA.Progress.End.MoUnLockForUpload.txt", null, null, null);
      }
      return probRpt;
   }
}
