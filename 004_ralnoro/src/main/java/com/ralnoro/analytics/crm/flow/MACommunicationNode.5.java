package com.ralnoro.analytics.crm.flow;

import com.ibm.icu.util.Calendar;
import com.ralnoro.analytics.crm.cm.CommunicationDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * Communication node of a marketing flow. On reload it migrates older node data, fills in schedule
 * defaults and the automatic statuses, and keeps audience counts and contact history flags in line
 * with the upstream cells.
 */
public class MACommunicationNode extends MAExportBaseNode implements
    AudienceDOSurrogateKeys, MANodeCopyPaste, PastePostReconnectionUpdate, MarketingOutputNode
{

   private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();

   /**
    * This method is used to validate and migrate nodes during a flow's reload
    * setup.
    */
   @Override
   public ProblemReport reloadSetup(ProblemReport problemReport)
         throws ApplicationException
   {
      // The base class validates first, and its report is carried through every later step. Each
      // migration below adds to that same report.
      problemReport = super.reloadSetup(problemReport);

      regenerateResponseMap();

      CommunicationDO commData = (CommunicationDO) getNodeDataDO();

      // Only a node without execution history gets an empty one and has its occurrence list
      // migrated. The history is set before migrating, so a later reload finds it non-null and
      // skips this step.
      if (commData.getExecutionHistoryDO() == null)
      {
         commData.setExecutionHistoryDO(new ExecutionHistoryDO());
         MAConfigBean maConfig = WebAppContext.getMAConfigBean();

         CommunicationDOCoreHelper.migrateOccurrenceList(commData,
               commData.getOccurences(), isDirty(), maConfig, getSID());

      }

      // If the communication schedule has no schedule type, take the
      // campaign schedule's type.

      ScheduleDO commSchedule = commData.getSchedule();
      ScheduleDO campSchedule = getCampaign().getSchedule();
      // The campaign's schedule type is copied only when both schedules exist and the
      // communication has no type of its own.
      if ((campSchedule != null) && commSchedule != null)
      {
         if (commSchedule.getScheduleType() == null)
         {
            commSchedule
                  .setScheduleType(campSchedule.getScheduleType());
         }

      }

      // EndDate set relative to start if "none" specified
      if ("none".equals(commSchedule.getRecurrenceType()))
      {
         // A non-recurring schedule needs an end after its start. An end that is missing or equal
         // to the start is replaced, e.g. a start of 09:00 gives an end of 09:00 the next day.
         if (commSchedule.getEndDate() == null
               || !commSchedule.getEndDate().after(commSchedule.getStartDate()))
         {
            // Set EndDate 24 hours after StartDate
            Calendar cal = Calendar.getInstance();
            cal.setTime(commSchedule.getStartDate());
            cal.add(Calendar.HOUR, 24);
            commSchedule.setEndDate(cal.getTime());
         }
      }
      else
      {
         if ("after".equals(commSchedule
               .getRecurrencePeriodType()))
         {

            // For a recurring schedule whose period type is "after", a missing or non-later end
            // date becomes the last scheduled execution date.
            if (commSchedule.getEndDate() == null
                  || !commSchedule.getEndDate().after(commSchedule.getStartDate()))
            {
               // Recurrence period exhausted. Should be set to the last
               // scheduled
               // execution time.
               commSchedule.setEndDate(commSchedule.getLastScheduledExecutionDate());
            }
         }
      }

      // channel codes that were not yet updated get migrated here

      if (!commData.isChannelCodesUpdated())
      {
         MAConfigBean maConfig = WebAppContext.getMAConfigBean();
         ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);
         ccnh.migrateChannelCodes(commData);
         // The flag is set after migrating, so later reloads do not migrate the channel codes
         // again.
         commData.setChannelCodesUpdated(true);
      }

      // We set isContactHistoryMapped flag to false if target is not
      // contained in our mapping to contact history
      // Also set to false if Offer Publishing data store not configured to
      // allow writing to a target
      //
      commData.setContactHistoryMapped(ContactHistoryHelper
            .isContactHistoryMapped(getSID(), commData.getSubjectID())
            && getBusinessContextDO().isPublishAvailable());

      // Pre-5.1 nodes are rejected. The error is logged and a UserException ends the reload, so no
      // later migration runs for them.
      if (commData.isPreviousTo("5.1"))
      {
         String campName = null;
         String campID = null;
         StringBuffer errMess = new StringBuffer();
         errMess.append("Unable to migrate communication node ");
         errMess.append(getNodeName());

         // Without a campaign DO, the campaign name and ID stay null in the exception arguments,
         // and the log message leaves out the campaign.
         if (getCampaignDO() != null)
         {
            campName = getCampaignDO().getName();
            campID = getCampaignDO().getId();
            errMess.append(" in campaign ");
            errMess.append(campName);
         }

         errMess.append(" because it is version ");
         errMess.append(commData.getVersionNumber());
         errMess.append(" and we cannot migrate pre-5.1 campaigns");
         getLog().error(errMess);

         // Customer should see this exception
         String[] args = {campName, campID, commData.getVersionNumber(), "5.1", "5.3"};
         // The argument order is campaign name, campaign ID, node version, then the two version
         // strings.
         throw new UserException(ErrorCode.INVALID_MIGRATION_VERSION, args);

      }
      else if ("5.1".equals(commData.getVersionNumber()))
      {
         //
         // Migrate 5.1 campaigns
         //
         getCIFlow().setFlowModified(true);
         // The flow is marked modified before the treatment exports are migrated, so it counts as
         // changed.
         problemReport = Migrate51To52Helpers.migrateTreatmentExports(
               getCommunicationDO(), getCIFlow(), problemReport, getLog());
      }

      // This runs after the 5.1 branch, so a 5.1 node goes through both migrations in that order.
      if (commData.isPreviousTo("6.1"))
      {
         migrate5_xCommunicationDOto6_1(getCommunicationDO(), problemReport);
      }

      if (commData.isAudienceListMissingControlGroupInfo())
      {

         problemReport = validateControlGroupSpecifications(problemReport);
      }

      // If the status definition list in this node is missing any of the
      // automatic statuses, add them to the list.
      if ((commData.getCommunicationDefinition() != null)
            && (commData.getCommunicationDefinition().getStatusList() != null))
      {
         // The three automatic statuses are identified by ID: "_31" is Deleted, "_30" is Failed
         // and "_32" is Future. Each one is appended only if it is absent, so repeated reloads
         // never add duplicates.
         boolean deleteFound = false;
         boolean failedFound = false;
         boolean futureFound = false;
         for (StatusDO status : commData.getCommunicationDefinition().getStatusList())
         {
            // Comparing with the constant first keeps a status with a null ID from throwing here.
            if ("_31".equals(status.getId()))
            {
               deleteFound = true;
            }

            if ("_30".equals(status.getId()))
            {
               failedFound = true;
            }

            if ("_32".equals(status.getId()))
            {
               futureFound = true;
            }
            // The scan stops early once all three IDs have been seen.
            if (deleteFound && failedFound && futureFound)
            {
               break;
            }
         }

         if (!deleteFound)
         {
            StatusDO status = new StatusDO();
            status.setId("_31");
            // The method "automatic" is what isAutomatic tests for.
            status.setMethod("automatic");
            status.setType(1);
            status.setValid(true);

            status.setName(MaResources
                  .getResource("Status.Deleted.txt"));

            commData.getCommunicationDefinition().getStatusList().add(status);
         }

         if (!failedFound)
         {
            StatusDO status = new StatusDO();
            status.setId("_30");
            status.setMethod("automatic");
            status.setType(1);
            status.setValid(true);

            status
                  .setName(MaResources.getResource("Status.Failed.txt"));

            commData.getCommunicationDefinition().getStatusList().add(status);
         }

         if (!futureFound)
         {
            StatusDO status = new StatusDO();
            status.setId("_32");
            status.setMethod("automatic");
            status.setType(1);
            status.setValid(true);

            status
                  .setName(MaResources.getResource("Status.Future.txt"));

            commData.getCommunicationDefinition().getStatusList().add(status);
         }
      }

      // convert treatment custom details into prompt values
      List<AudienceDO> audienceList = commData.getAudienceList();

      if (audienceList != null)
      {
         // The locale is looked up once for all treatments.
         Locale locale = MAUtil.getLocale(getSID());
         for (AudienceDO audience : audienceList)
         {
            if (audience.getTreatmentList() != null)
            {
               for (TreatmentDO treatment : audience.getTreatmentList())
               {
                  // Only treatments that have custom details but no prompt values are converted.
                  // The custom details are then cleared, so the conversion happens once and the
                  // two forms are not both kept.
                  if (treatment.getPromptValues() == null)
                  {
                     if (treatment.getCustomDetailList() != null)
                     {
                        PromptValuesInterface pvi = PromptHelper.toPromptValues(
                              WebAppContext.getMAConfigBean(), getSID(),
                              treatment.getCustomDetailList(), true, locale);
                        treatment.setPromptValues(pvi);

                        treatment.setCustomDetailList(null);
                     }
                  }
               }
            }
         }
      }

      // Older flows have TreatmentDO references in the TreatmentsToDisplay List;
      // replace TreatmentDOs with TreatmentReferenceDOs
      List treatmentsToDisplay = commData.getTreatmentsToDisplay();
      if (treatmentsToDisplay != null)
      {
         // remove() followed by add() replaces the element at the same position. The new reference
         // goes in before the cursor, so it is not visited again, e.g. [T1, R2] becomes [Ref(T1),
         // R2].
         ListIterator listIter = treatmentsToDisplay.listIterator();
         while (listIter.hasNext())
         {
            Object o = listIter.next();
            if (o instanceof TreatmentDO)
            {
               TreatmentDO treat = (TreatmentDO) o;
               listIter.remove();
               listIter.add(new TreatmentReferenceDO(treat.getId(), treat
                     .getCopyNumber()));
            }
         }
      }

      return problemReport;
   }

   /**
    * Returns the node data for the UI, refreshed from the upstream nodes.
    */
   @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException
   {

      // The UI form without arguments uses logDetails false.
      return getNodeDataDOForUI(false);
   }

   public NodeDataDO getNodeDataDOForUI(boolean logDetails) throws ApplicationException
   {
      CommunicationDO commDO = (CommunicationDO) super.getNodeDataDOForUI();

      List<AudienceDO> audienceList = getCommunicationDO().getAudienceList();

      if (audienceList != null)
      {
         for (AudienceDO ado : audienceList)

         {
            String upstreamNodeID = ado.getNodeID();

            MANode upstreamNode = getMAFlow().getMANodeReference(upstreamNodeID);

            // Every audience must point to a node in the flow. A missing one is logged, with input
            // node and audience dumps at debug level, and then throws, so the remaining audiences
            // are not processed.
            if (upstreamNode == null)
            {
               StringBuffer errMess = new StringBuffer(120);
               errMess.append("Unable to find cell referenced by AudienceDO: ");
               errMess.append(upstreamNodeID);
               getLog().error(errMess);
               if (getLog().isDebugEnabled())
               {
                  // The same buffer is reused for each debug message.
                  errMess.setLength(0);
                  errMess.append("     Dumping input node list: ");
                  List<String> inputNodes = getInputNodeIDList();

                  // This branch is reached when the input node list is null.
                  if (inputNodes == null)
                  {
                     errMess.append(" input node list for this node is empty");
                  }
                  else
                  {
                     for (String inputNodeID : inputNodes)
                     {
                        CINode ciNode = getNodeReference(inputNodeID);

                        if (ciNode == null)
                        {
                           errMess.append(" Unable to find input node with NodeID ");
                           errMess.append(inputNodeID);
                        }
                        else
                        {
                           errMess.append(" Input node: ");
                           errMess.append(ciNode.getNodeName());
                        }
                     }
                  }

                  getLog().debug(errMess);
                  errMess.setLength(0);
                  errMess.append("    Now dumping AudienceDO:");
                  errMess.append(ado.toString());
                  getLog().debug(errMess);
               }

               throw new CodingException("unable to find cell referred to by AudienceDO");
            }

            if (upstreamNode instanceof MarketingCellNode)
            {
               MarketingCellNode mkCell = (MarketingCellNode) upstreamNode;
               MarketingCellNodeDataDO mkCellDO = mkCell.getMarketingCellNodeDataDO();
               // A parent-provided control group takes its actual count from the cell's hold-out
               // control group.
               if (null != mkCellDO
                     && "parentProvided".equals(mkCellDO
                           .getControlGroupType())
                     && null != mkCellDO.getHoldOutControlGroupDO())
               {
                  ado
                        .setControlGroupActualCount(mkCellDO
                              .getHoldOutControlGroupDO()
                              .getActualCount());
               }

               // This check runs after the hold-out copy, so for a control group cell its count
               // replaces the hold-out count.
               if (null != mkCellDO && mkCellDO.isControlGroup())
               {
                  // The upstream total is trusted only when the control group is enabled and the
                  // flow is not dirty. Otherwise -1 marks the count as missing.
                  if (ado.isControlGroupEnabled() && !isDirty())
                  {
                     ado.setControlGroupActualCount(upstreamNode
                           .getTotalCount());
                  }
                  else
                  {
                     // If control group is not enabled, or flow is dirty,
                     // the number might be wrong so set to -1 for "missing" value
                     ado.setControlGroupActualCount(-1);
                  }

                  // Sizing type 1 is stored together with -1 for the count and -1.0 for the
                  // percentage.
                  ado.setControlGroupSizingType(1);
                  ado.setControlGroupCount(-1);
                  ado.setControlGroupPercentage(-1.0);
               }

            }

            // Optimized data keeps its own total counts. Otherwise the upstream node's total is
            // copied.
            if (!isOptimizedData())
            {
               ado.setTotalCount(upstreamNode.getTotalCount());
            }

            // If audience has A/B test defined, we now need to populate the
            // lineItem IDs (LID) of the offer member records of each resulting
            // split offer set.
            if (ado.isAbTestEnabled())
            {
               setLineItemIDs(ado.getTestSplitNodeDataDO());
            }
         }
      }

      List<InputNodeDescriptorDO> oldRefNodeList = commDO.getRefinementNodeList();
      List<InputNodeDescriptorDO> newRefNodeList = updateRefinementNodeList(oldRefNodeList);
      // The node is marked dirty only when the refinement list actually changed. The new list is
      // stored in either case.
      if (!isRefNodeListSame(oldRefNodeList, newRefNodeList))
      {
         markDirty();
      }
      commDO.setRefinementNodeList(newRefNodeList);
      // We set isContactHistoryMapped flag to false if target is not
      // contained in our mapping to contact history
      // Also set to false if Offer Publishing data store not configured to
      // allow writing to a target
      //
      boolean isContactHistoryMapped = ContactHistoryHelper.isContactHistoryMapped(
            getSID(), commDO.getSubjectID());
      // Contact history counts as mapped only when the subject is mapped and publishing is
      // available. When it is not, executing contact history is forced off.
      commDO.setContactHistoryMapped(isContactHistoryMapped
            && getBusinessContextDO().isPublishAvailable());

      if (!commDO.isContactHistoryMapped())
      {
         // Default contact history to FALSE
         commDO.setExecuteContactHistory(false);
      }
      if (!isContactHistoryMapped)
      {
         commDO.setExecuteContactHistory(false);
      }

      return getNodeDataDO();

   }

   @Override
    public NodeDataDO getNodeDataDO() throws ApplicationException
   {
      // While counts are being refreshed, the refreshed data is returned instead of the stored
      // node data.
      if (isRefreshUpdateCounts())
      {
         return getRefreshedNodeDataDO();
      }
      return super.getNodeDataDO();
   }

   /**
    * Finds the StatusDO associated with the statusId argument. Throws if
    * there is no CommunicationDO, CommunicationDefinitionDO or status list;
    * returns null if no status has the argument Id.
    */
   private StatusDO findStatus(String statusId) throws ApplicationException
   {
      StatusDO rval = null;
      
      // A missing DO, definition or status list is a coding error. An unknown status ID gives
      // null.
      CommunicationDO cdo = (CommunicationDO) getNodeDataDO();
      if (cdo == null)
      {
         throw new CodingException("CommunicationDO null");
      }

      CommunicationDefinitionDO cddo = cdo.getCommunicationDefinition();
      if (cddo == null)
      {
         throw new CodingException("CommunicationDefinitionDO null");
      }

      List<StatusDO> statusDefList = cddo.getStatusList();
      if (statusDefList == null)
      {
         getLog().error("Communication Definition with no StatusList");
         throw new CodingException("No Status Definition List");
      }

      // The loop does not stop at the first match, so with duplicate IDs the last one is returned.
      for (StatusDO sdo : statusDefList)
      {
         if (sdo.getId().equals(statusId))
         {
            rval = sdo;
         }
      }

      return rval;
   }

   /**
    * Determines if the status associated with the statusId is an automatic one.
    */
   private boolean isAutomatic(String status) throws ApplicationException
   {
      boolean rval = false;
      // An unknown status is treated as not automatic.
      StatusDO sdo = findStatus(status);

      if (sdo != null)
      {
         rval = sdo.getMethod().equals("automatic");
      }

      return rval;
   }
 
   /**
    * Updates the unique values of the node for a new node.
    * 
    * @throws ApplicationException Standard
    */
   public void updateUniqueValues() throws ApplicationException
   {
      // The no-argument form treats the node as new.
      updateUniqueValues(true);
   }

   /**
    * Updates the unique values of the node.
    * 
    * @param newNodeID if this is being applied to a new (i.e. pasted) node
    * @throws ApplicationException
    */
   @Override
    public void updateUniqueValues(boolean newNodeID) throws ApplicationException
   {
      updateUniqueValues(newNodeID, null);
   }

   /**
    * Updates the unique values of the node for a new node, using the given
    * itemID change map.
    * 
    * @param calcItemIDMap map of itemID changes
    * @throws ApplicationException
    */
   public void updateUniqueValues(Map<String, String> calcItemIDMap)
         throws ApplicationException
   {
      updateUniqueValues(true, calcItemIDMap);
   }

   /**
    * Updates the unique values of the node.
    * 
    * @param newNodeID if this is being applied to a new (i.e. pasted) node
    * @param calcItemIDMap map of itemID changes
    * @throws ApplicationException
    */
   @Override
   public void updateUniqueValues(boolean newNodeID, Map<String, String> calcItemIDMap)
         throws ApplicationException
   {     
      // need to see if we need a new comm code before we unoptimize.
      boolean needsNewCodes = getCIFlow().getFlowDOBrief().getFixupStatus()
            .isNeedsCodeFixup();
      
      // Optimization and schedule action history are reset before the unique values are renewed.
      unOptimize();
      getCommunicationDO().resetScheduleActionHistory();
      
      // An existing node ID loses its cell scores. A new node keeps them.
      if (!newNodeID)
      {
         OptimizeDO optData = getCommunicationDO().getOptimizeData();
         optData.setCellScores(null);   
      }
      
      // regenerate the package codes when a code fixup is needed
      if (needsNewCodes && getAudienceList() != null)
      {
         for (AudienceDO audienceDO : getAudienceList())
         {
            getNodeHelper().generatePkgCode(audienceDO, WebAppContext.getMAConfigBean());
         }
      }

      // Execution history, the published package SK map and the package occurrence SKs are cleared
      // before the base class renews the IDs.
      getCommunicationDO().setExecutionHistoryDO(new ExecutionHistoryDO());
      getCommunicationDO().setPublishedPackageSKMap(null);
      audienceDOSKHelper.resetPackageOccurrenceSKs(getAudienceList());
      super.updateUniqueValues(newNodeID, calcItemIDMap);
      // The communication code is generated after the base update, and uses the fixup status read
      // before unOptimize.
      if (needsNewCodes)
      {
         // generate a new CommunicationCode
         generateCommCode();
      }

      // Codes and IDs may have changed, so listeners are told the node text changed.
      signalNodeTextChanged();
   }

   @Override
   public void updateReferencedItemIDs(Map<String, String> itemIDs)
         throws ApplicationException
   {
      // The base class handles the map first. A null map leaves only that handling.
      super.updateReferencedItemIDs(itemIDs);
      if (null == itemIDs)
      {
         // not needed
         return;
      }

      CommunicationDO commDO = getCommunicationDO();
      if (null != commDO)
      {
         DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
         // handle the score list
         if (null != commDO.getOptimizeData())
         {
            Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData()
                  .getCellScores();
            if (null != cellScores)
            {

               for (List<VarRefDO> vars : cellScores.values())
               {
                  if (null != vars)
                  {
                     ListIterator<VarRefDO> iter = vars.listIterator();
                     while (iter.hasNext())
                     {
                        VarRefDO ref = iter.next();
                        if (null != ref)
                        {
                           // A score whose var info ID appears in the map is replaced in place by
                           // a new reference, e.g. with {A→B} a reference to A becomes a new
                           // reference to B.
                           String replID = itemIDs.get(ref.getVarInfoId());
                           if (null != replID)
                           {
                              VarInfoDO varDO = dpml.getVarInfo(getSID(), replID);
                              // always use a new copy
                              ref = new VarRefDO(varDO);
                              iter.set(ref);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Ensures the score references of the node are up to date
    * and correct.
    * 
    * @throws ApplicationException
    */
  public void updateReferencedScoreData() throws ApplicationException
   {
      CommunicationDO commDO = getCommunicationDO();
      if (null != commDO)
      {
         DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
         // handle the score list
         if (null != commDO.getOptimizeData())
         {
            Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData()
                  .getCellScores();
            if (null != cellScores)
            {

               for (List<VarRefDO> vars : cellScores.values())
               {
                  if (null != vars)
                  {
                     ListIterator<VarRefDO> iter = vars.listIterator();
                     while (iter.hasNext())
                     {
                        VarRefDO ref = iter.next();
                        if (null != ref)
                        {
                           try
                           {
                              // Each score is checked against the current var info. Unlike the
                              // item ID update, a differing reference is changed in place, and a
                              // null lookup leaves it as it is.
                              VarInfoDO target = dpml.getVarInfo(getSID(), ref
                                    .getVarInfoId());
                              if (null != target)
                              {
                                 if (!ref.sameAs(target))
                                 {
                                    // only update if we have to
                                    boolean debug = getLog().isDebugEnabled(9);
                                    // The display strings are built only when level 9 debug
                                    // logging is on.
                                    String before = (debug) ? ref
                                          .toDisplayStringID()
                                          : null;
                                    ref.setVarInfoDO(target);
                                    String after = (debug) ? ref
                                          .toDisplayStringID() : null;
                                    if (debug)
                                    {
                                       getLog().debug(
                                             9,
                                             "Modified Score "
                                                   + before
                                                   + " to "
                                                   + after);
                                    }
                                 }
                              }
                           }
                           catch (Exception e)
                           {
                              // log and continue with the next score
                              getLog().error(
                                    "Failed to validate score "
                                          + ref
                                                .toDisplayStringID(),
                                    e);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }

 
  @Override
  public void updateUniqueCrossNodeValues(Map<String, String> nodeIdMap)
         throws ApplicationException
   {
      getNodeHelper().updateUniqueCrossNodeValues();
   }


   /**
    * Returns the attributes for the doc report
    * 
    * @param forDiagram If true this is used by the diagram
    * @return Attributes for the node in the report
    * @throws ApplicationException
    */
  @Override
  public NodeAttributeList getNodeAttributeList(boolean forDiagram)
         throws ApplicationException
   {
      CommunicationDO cdo = (CommunicationDO) getNodeDataDO();

      CommunicationDefinitionDO commDef = cdo.getCommunicationDefinition();
      
      // Both executable flags are computed first, so the report reflects the current definition.
      setExecutable(cdo, commDef);

      setExecutableExceptForApproval(cdo, commDef);

      NodeAttributeList nodeAttrs;

      // There are three outcomes: no definition but with inputs, no definition and no inputs, or a
      // configured node.
      if (commDef == null)
      {
         // if we don't have an initialized communication definition
         if (hasInputNodes())
         {
            // and we HAVE some sort of input node, add the default base node
            // attributes
            nodeAttrs = super.getNodeAttributeList(forDiagram);

            nodeAttrs.add(FlowResources
                  .getResource("CommunicationNodeDocReport.Executable.txt"), cdo
                  .isExecutable());
            if (forDiagram)
            {
               // additional display for diagram...
               nodeAttrs.add(FlowResources
                     .getResource("CommunicationNodeDocReport.CommunicationCode.txt"),
                     cdo.getCode());
               nodeAttrs
                     .add(
                           FlowResources
                                 .getResource("CommunicationNodeDocReport.ExecuteContactHistory.txt"),
                           cdo.isExecuteContactHistory() ? FlowResources
                                 .getResource("Report.trueValue.txt") : FlowResources
                                 .getResource("Report.falseValue.txt"));

               nodeAttrs = getCommunicationDO().getExecutionHistoryDO()
                     .addExecutionHistoryAttributes(nodeAttrs);
               nodeAttrs = addScheduleDOAttributes(cdo.getSchedule(), nodeAttrs);
            }

            nodeAttrs
                  .add(
                        FlowResources
                              .getResource("ExportBaseNodeDocReport.CommunicationDefinition.txt"),
                        ""); // no comm def value..not initialized
            nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);
         }
         else
         {
            // otherwise (we have no comm def and no inputs) just display a
            // message.... we're not initialized
            nodeAttrs = new NodeAttributeList();
            nodeAttrs.add(FlowResources
                  .getResource("NodeDocReport.NotInitialized.txt"), "");
         }
      }
      else
      {
         // ok... we have a configured node. We are good to go
         // add standard base node items...
         nodeAttrs = super.getNodeAttributeList(forDiagram);
         // get specific node items...

         nodeAttrs.add(FlowResources
               .getResource("CommunicationNodeDocReport.CommunicationCode.txt"),
               cdo.getCode());

         String contactHistoryString = (cdo.isExecuteContactHistory() ? FlowResources
               .getResource("Report.trueValue.txt")
               : FlowResources.getResource("Report.falseValue.txt"));
         // For a staging node, the contact history row shows "not applicable" instead of true or
         // false.
         if (cdo.isStaging())
         {
            contactHistoryString = FlowResources
                  .getResource("Report.notApplicable.txt");

         }
         nodeAttrs.add(FlowResources
               .getResource("CommunicationNodeDocReport.ExecuteContactHistory.txt"),
               contactHistoryString);

         // Explicitly Add an Executable field.
         nodeAttrs.add(
               FlowResources.getResource("CommunicationNodeDocReport.Executable.txt"),
               cdo.isExecutable() ? FlowResources
                     .getResource("Report.trueValue.txt") : FlowResources
                     .getResource("Report.falseValue.txt"));

         // add comm def items...
         nodeAttrs = addCommunicationDefinitionDOAttributes(cdo, nodeAttrs,
               forDiagram);

         // now some budget settings
         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetSettings.txt"), "", true);

         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetMinOffers.txt"), cdo
               .getMinNumOffers(), 1, true);

         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetMaxOffers.txt"), cdo
               .getMaxNumOffers(), 1, true);

         nodeAttrs.add(
               FlowResources.getResource("ExportBaseNodeDocReport.BudgetMin.txt"), cdo
                     .getMinBudget(), 1, true);

         nodeAttrs.add(
               FlowResources.getResource("ExportBaseNodeDocReport.BudgetMax.txt"), cdo
                     .getMaxBudget(), 1, true);

         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetUnitCost.txt"), cdo
               .getUnitCost(), 1, true);

         // now loop over export data in comm def (and add to nodeAttrs)
         if (commDef != null)
         {
            List exportDefinitionList = commDef.getExportData();
            if (exportDefinitionList != null)
            {
               Iterator i = exportDefinitionList.iterator();

               while (i.hasNext())
               {
                  // Every element of the export list is cast to ExportDO, so any other element
                  // type throws.
                  ExportDO xdo = (ExportDO) i.next();

                  nodeAttrs = addExportDOAttributes(xdo, nodeAttrs, forDiagram, true);
               }
            }
         }

         // add response items
         List<ResponseListItemDO> responseList = cdo.getResponseList();
         nodeAttrs = addResponseAttributes(nodeAttrs, responseList);

         // add audience items
         List<AudienceDO> audienceList = cdo.getAudienceList();
         nodeAttrs = addAudienceAttributes(nodeAttrs, audienceList, forDiagram);

         nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);

         // additional display for diagram...
         if (forDiagram)
         {
            // Reporting on execution history DO
            nodeAttrs = getCommunicationDO().getExecutionHistoryDO()
                  .addExecutionHistoryAttributes(nodeAttrs);

            nodeAttrs = addScheduleDOAttributes(cdo.getSchedule(), nodeAttrs);

         }
      }
      return nodeAttrs;
   }
}
