package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CICampaignID;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Campaign implements CampaignInterface {

   private boolean _openAsReadOnly;
   private MASessionInterface _maSession;

   private CIFlow _flow;

   public boolean lockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {

      CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
      CampaignDO newCampDO = campMgr.fastLoadCampaign(getSID(), campDO.getId(), campDO.getFolder());

      // A stored copy newer than the one held in memory stops the lock before checkout. The caller
      // must reload rather than lock over another user's changes.
      if (newCampDO.getDateModified().after(this.getCampaignDO().getDateModified())) {
         // campaign has been modified concurrently and needs to be reloaded
         throw new UserException(ErrorCode.NEWER_CAMPAIGN_EXISTS);
      }

      // assume the checkout failed
      boolean locked = false;

      try {
         PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
         CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

         // reset read only to false so the object gets checked out
         campDO.setReadOnly(false);
         locked = persistor.checkOutObject(campDO.getId());
         // The session copies become editable only when the checkout succeeds; on a false result
         // they keep their read-only state.
         if (locked) {
            _openAsReadOnly = false;
            this.getCampaignDO().setReadOnly(false);
            this.getCIFlow().getFlowDOBrief().setReadOnly(false);
         }
      } catch (ApplicationException aex) {
         // The log entry and the rethrown exception carry the same message, with the original
         // exception as the cause.
         StringBuffer errMess = new StringBuffer();
         errMess.append("ApplicationException trying to lock campaign in Campaign.lockThisCampaignForEdit()");
         errMess.append(this.getName());
         this.getLog().error(errMess.toString(), aex);
         throw new ApplicationException(errMess.toString(), aex);
      }
      return locked;
   }

   public boolean unlockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {

      boolean unlocked = false;

      try {
         PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
         CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

         // reset read only to false before releasing the object
         campDO.setReadOnly(false);
         unlocked = persistor.releaseObject(campDO.getId());
         // Everything returns to read-only only after the release succeeds, so a failed release
         // leaves the campaign editable.
         if (unlocked) {
            this.getCIFlow().getFlowDOBrief().setReadOnly(true);
            this.getCampaignDO().setReadOnly(true);
            _openAsReadOnly = true;
            campDO.setReadOnly(true);
         }
      } catch (ApplicationException aex) {
         StringBuffer errMess = new StringBuffer();
         errMess.append("ApplicationException trying to unlock campaign in Campaign.unlockThisCampaignForEdit()");
         errMess.append(this.getName());
         this.getLog().error(errMess.toString(), aex);
         throw new ApplicationException(errMess.toString(), aex);
      }
      return unlocked;
   }

   /**
    * Determines if there is any information in the campaign to be published. This method checks to see if the campaign itself
    * needs to be deep published; then, for inbound flows, it checks the standard reply, then it goes in node by node to see if
    * the flow needs to be published.
    * 
    * @return <code>true</code> if anything requires any kind of publication
    * @throws ApplicationException
    */
   private boolean hasUnpublishedChanges() throws ApplicationException {
      boolean hasChanges = false;
      try {
         // Each stage runs only while nothing has been found yet, so the cheapest checks come
         // first and the rest are skipped once one part needs publishing.
         if (!hasChanges) {
            CampaignDO camp = this.getCampaignDO();
            hasChanges |= camp.requiresDeepPublish();
         }

         FlowInterface fi = null;
         boolean inbound = false;
         // The flow is fetched only when the campaign itself needs no deep publish. The later
         // stages run under the same condition, so fi is set wherever they use it.
         if (!hasChanges) {
            fi = this.getFlow();
            if (fi.getFlowType().equals("ibFlow")) {
               inbound = true;
            }
         }

         if (!hasChanges && inbound) {
            StandardReplyDO reply = fi.getStandardReply();
            if (reply != null) {
               hasChanges |= reply.requiresDeepPublish();
            }
         }

         if (!hasChanges) {
            // Inbound and other flows publish different node types, so each kind scans its own
            // pair of type codes.
            int[] nodeTypes;
            if (inbound) {
               nodeTypes = new int[] { 12, 52 };
            } else {
               nodeTypes = new int[] { 101, 12 };
            }

            for (int nodeType : nodeTypes) {
               List nodes = fi.getNodeList(nodeType);
               // A null node list means no nodes of that type, not an error.
               if (nodes == null) continue; // empty list. can continue on to the next node

               Iterator nodeIt = nodes.iterator();
               while (nodeIt.hasNext()) {
                  Object next = nodeIt.next();
                  if (!(next instanceof NodeDataDO)) continue; // next!

                  NodeDataDO nodeData = (NodeDataDO) next;
                  hasChanges |= nodeData.requiresDeepPublish();
                  // The first node that needs a deep publish ends both loops.
                  if (hasChanges) break;
               }
               if (hasChanges) break;

            }
         }

         return hasChanges;
      } catch (RemoteException re) {
         throw new ApplicationException(re);
      }
   }

   private boolean isExecutionInProgress() throws ApplicationException {
      // A campaign with no flow, or with a flow that is not MA, is never reported as executing.
      if (this.getCIFlow() != null && isFlowMA()) {
         return getMAFlow().isExecutionInProgress();
      } else {
         return false;
      }
   }

   public boolean isOptimizedData() throws ApplicationException {
      return (getMAFlow() != null && getMAFlow().isOptimizedData());
   }

   /**
    * The arguments are given in the opposite order to getUserDefinedField and are swapped in the
    * call.
    */
   public boolean isUDFDefined(String fieldName, String stepID) {
      return getUserDefinedField(stepID, fieldName) != null;
   }

   public FieldInfoDO getUserDefinedField(String stepID, String fieldName) {
      FieldInfoDO udf = null;
      // The result is null when fieldName is null or the campaign has no data or definition;
      // stepID is passed through as given, even when null.
      if ((fieldName != null) && (this.getCampaignDO() != null)
            && (this.getCampaignDO().getDefinition() != null)) {
         udf = this.getCampaignDO().getUserDefinedField(stepID, fieldName);
      }
      return udf;
   }

   /**
    * Compute the "execution published" value for the final version history entry
    * of a campaign whose version history has not been migrated yet, and mark the
    * version history as migrated. If that version history entry cannot be found,
    * only the migrated flag is set.
    */
   private ProblemReport doMigrateVersionHistoryForCleanPublish(ProblemReport problemReport)
         throws ApplicationException {
      CampaignDO campaignDO = getCampaignDO();
      if ((campaignDO != null) && !campaignDO.isVersionHistoryMigrated()) {
         // An entry already marked execution published is left as is; only the flag below changes.
         if (!campaignDO.isCurrentVersionExecutionPublished()) {
            if (this.getLog().isDebugEnabled()) {
               StringBuffer stb = new StringBuffer(80);
               stb.append("Version history for campaign ");
               stb.append(this.getName());
               stb.append(" being migrated to version ");
               stb.append(BaseDO.getLatestVersionNumber());
               this.getLog().debug(stb);
            }

            List versionEntries = null;
            VersionHistoryDO versionHistory = this.getCampaignDO().getVersionHistory();
            if (versionHistory != null) {
               versionEntries = versionHistory.getVersionEntries();
            }
            if (versionEntries != null && versionEntries.size() > 0) {
               Object verEnt = versionEntries.get(versionEntries.size() - 1);
               if (verEnt instanceof VersionEntryDO) {
                  CIFlow flow = this.getCIFlow();
                  boolean executionPublished = false;
                  if (flow != null) {
                     boolean inbound = "ibFlow".equals(this.getFlowType());
                     if (inbound) {
                        // Inbound flows have no export dates; only the deployment status decides.
                        boolean deployed = "MarkedForDeployment".equals(flow.getFlowDOBrief().getDeploymentStatus());
                        executionPublished = deployed;
                     } else {
                        List commList = this.getAllCommunications();
                        Date latestExecutionDate = null;
                        if (commList != null && commList.size() > 0) {
                           Iterator commIter = commList.iterator();
                           while (commIter.hasNext()) {
                              Object obj = commIter.next();
                              if (obj instanceof CommunicationDO) {
                                 CommunicationDO comm = (CommunicationDO) obj;
                                 //Get all execution history for this comm for all scenarios
                                 List<Date> exportDatesUnchecked;
                                 exportDatesUnchecked = comm.getExportDates();
                                 List<Date> exportDates = null;
                                 if (exportDatesUnchecked != null) {
                                    Iterator lIt = exportDatesUnchecked.iterator();
                                    exportDates = new ArrayList<Date>();
                                    while (lIt.hasNext()) {
                                       Object dateObj = lIt.next();
                                       if (dateObj instanceof Date) {
                                          exportDates.add((Date) dateObj);
                                       }
                                    }
                                 }
                                 if (exportDates != null && exportDates.size() > 0) {
                                    // Sorting puts the latest export last. Entries that are not
                                    // Dates were dropped above so the sort cannot fail on mixed
                                    // types.
                                    Collections.sort(exportDates);
                                    //Get the last executed date for this comm
                                    Date maxDateThisComm = exportDates.get(exportDates.size() - 1);
                                    if (maxDateThisComm != null) {
                                       //Set as the campaign level last execution if its the max for this campaign
                                       if (latestExecutionDate == null) {
                                          latestExecutionDate = maxDateThisComm;
                                       } else if (maxDateThisComm.getTime() > latestExecutionDate.getTime()) {
                                          latestExecutionDate = maxDateThisComm;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                        // The outbound flow counts as execution published once any communication
                        // has an export date. With more than one version entry, the last entry
                        // must not be modified after that latest export. Example: last export at
                        // 10:00 and last entry modified at 11:00 gives false.
                        if (latestExecutionDate != null) {
                           executionPublished = true;
                           // With a single version entry there is no later check-in to compare, so
                           // any export marks it published.
                           if (versionEntries.size() > 1) { // make sure this really is the most current checkin
                              VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                              Date versionDate = currentVersion.getDateModified();
                              if (versionDate != null && versionDate.getTime() > latestExecutionDate.getTime()) {
                                 executionPublished = false;
                              }
                           }
                        }
                     }
                  }
                  // This is the same last entry checked above; it receives the computed value,
                  // which stays false when there is no flow.
                  VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                  currentVersion.setExecutionPublished(executionPublished);
               }
            }
         }
         // The migrated flag is set even when no last entry exists, or it is already execution
         // published, so this migration runs at most once per campaign.
         campaignDO.setVersionHistoryMigrated(true);
      }
      return problemReport;
   }

   private boolean requiresPublish(OccurrenceIdentifierDO identifier) throws ApplicationException {
      boolean requiresPublish = false;
      if (identifier != null) {
         String id = identifier.getCommunicationId();
         int sequence = identifier.getSequence();

         if (id != null) {
            CommunicationDO comm = getCommunication(id);

            // Publish state 0 on this sequence is the only state that can avoid a publish; any
            // other state requires one outright.
            int publishState = comm.getPublishState(sequence);
            requiresPublish = publishState != 0;

            // Even a successful state 0 still needs a publish unless the next sequence is in state
            // 2. Example: sequence 3 in state 0 and sequence 4 in state 2 gives false; sequence 4
            // in any other state gives true.
            if (!requiresPublish) {
               // the state is publish successful; still require a publish unless
               // the following sequence has its state reset (state 2)
               int publishStateAbove = comm.getPublishState(sequence + 1);
               if (publishStateAbove != 2) {
                  requiresPublish = true;
               }

            }
         }
      }
      return requiresPublish;
   }

   /**
    * Checks deleted nodes to see if they have ever been published. If this is not a clean publish and a deleted node was
    * published, return true; otherwise return false.
    */
   private boolean isForcePublishDeletedCommOrReply() throws ApplicationException {
      boolean forcePublishDeletedCommOrReply = false;

      CampaignDO campaignData = this.getCampaignDO();
      boolean isClean = PublisherBase.isCleanPublish(this, campaignData);

      // A clean publish never forces a publish for deleted nodes; only an incremental publish
      // does.
      if (!isClean) {
         List list;
         List<DeletedNodeDataDO> listDeleted = null;
         try {
            list = null;
            // MAFlow is tested first so its own deleted-node list is used before the generic flow
            // interface.
            if (_flow instanceof MAFlow) {
               list = ((MAFlow) _flow).getDeletedNodeDataDOList();
            } else if (_flow instanceof FlowInterface) {
               list = ((FlowInterface) _flow).getDeletedNodeDataDOList();
            }
            // This test also rejects a null list, which leaves listDeleted null and the result
            // false.
            if (list instanceof List<?>) {
               listDeleted = new ArrayList<DeletedNodeDataDO>();
               for (Object obj : list) {
                  if (obj instanceof DeletedNodeDataDO) {
                     listDeleted.add((DeletedNodeDataDO) obj);
                  }
               }
            }
         } catch (RemoteException re) {
            throw new ApplicationException(re);
         }
         if (listDeleted != null) {
            // One published deleted node is enough; the loop does not stop early, but the result
            // cannot go back to false.
            for (DeletedNodeDataDO deleted : listDeleted) {
               if (deleted.isPublished()) {
                  forcePublishDeletedCommOrReply = true;
               }
            }
         }
      }
      return forcePublishDeletedCommOrReply;
   }

   /**
    * Refreshes the referenced score data for every communication node of the campaign.
    */
   public void refreshScoreVariables() throws ApplicationException {
      // get all comm nodes and loop through them.
      // call commNode.updateReferencedScoreData on each one - it will query for the
      // updated information for referenced scores.

      List<NodeDataDO> comms = getAllCommunications();

      // A campaign without communications has nothing to refresh.
      if (null == comms) {
         return;
      }

      for (NodeDataDO ndo : comms) {

         // look up the model node so the comm node for the current campaign can update its score data.
         MANode node = this.getMANodeReference(ndo.getNodeId());

         // Nodes that cannot be found, or are not communication nodes, are skipped.
         if (null != node && node instanceof MACommunicationNode) {
            MACommunicationNode commNode = (MACommunicationNode) node;

            commNode.updateReferencedScoreData();
         }
      }
   }

   public String getDefinitionID() {
      String definitionID = null;
      // The result is null when the campaign has no definition.
      if (this.getDefinition() != null) {
         definitionID = getDefinition().getId();
      }
      return definitionID;
   }

   /**
    * Get a count of all the treatmentCampaignSets associated with this campaign.
    */
   public int getTreatmentCampaignUsageCount() throws ApplicationException {
      // get a persistence session and create the campaign persistence manager.
      PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
      CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
      // call the methods to check the associated treatment campaign sets.
      return campPersistor.getTreatmentCampaignSetsAssocWithCampCount(this.getId());
   }

   /**
    * Get a List of TreatmentCampaignSetConciseInfoDO objects that contain basic information about all the treatmentCampaignSets
    * that are using this campaign.
    * 
    * @throws ApplicationException
    */
   public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage() throws ApplicationException {
      // get a persistence session and create the campaign persistence manager.
      PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
      CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
      return campPersistor.getTreatmentCampaignUsage(this.getId());
   }

   private CampaignGroupDO getCampaignGroupDO() throws ApplicationException {
      // Get the group for the campaign; null if the campaign is in no group
      CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
      CampaignGroupDO campaignGroupDO = null;
      boolean loadGroupReadOnly = true;
      // get the campaign group association of the current campaign.
      PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
      CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
      AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(this.getId());
      boolean isMemberOfGroup = false;
      String campaignGroupId;
      String campaignGroupName;
      // No association means the campaign belongs to no group, and the result is null rather than
      // an error.
      if (parentGrpAssoc == null) {
         // the campaign is not associated with any campaign group.
         campaignGroupDO = null;
         return campaignGroupDO;
      }

      // if associated campaign group found...use a CampaignGroupServiceLocal to load the camp group.
      campaignGroupId = parentGrpAssoc.getDefiningObjectId();
      campaignGroupName = parentGrpAssoc.getDefiningObjectName();
      try {
         // The group is loaded read-only. A load failure is logged and rethrown with the
         // group-not-loaded code, keeping the original as the cause.
         campaignGroupDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly, false);
      } catch (ApplicationException e) {
         // Couldn't load group: log the message and throw an ApplicationException
         // with the MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED error code.
         String campaignName = this.getName();
         String campaignId = this.getId();
         // The message arguments are the group name first, then the campaign name.
         String[] args = { campaignGroupName,
               campaignName, };

         MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED, campaignId, // associateObjectID
               campaignName, // associatedObjectName
               args);

         this.getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));

         if (!loadGroupReadOnly) {
            // only check in the campaign group if we have it checked out
            cgsl.releaseCampaignGroup(this.getSID(), campaignGroupId);
         }

         throw new ApplicationException(prob.getErrorCode(), e);
      }

      return campaignGroupDO;
   }

   public CICampaignID getCICampaignID() {
      // Without an id no typed campaign id is built, and null is returned instead.
      if (getId() == null) {
         return null;
      }
      return new CICampaignID(getId());
   }

   public MACampaignID getMACampaignID() {
      if (getId() == null) {
         return null;
      }
      return new MACampaignID(getId());
   }

   /**
    * If the campaign is a member of an optimization campaign group, makes sure that:
    * 
    * 1. the campaign is part of the last optimization of the campaign group.
    * 
    * 2. the next scheduled optimization of the group, computed from the last actual
    * optimization, has not already come due without having been run.
    * 
    * If a validation fails, a problem is added to the given problem report, which is
    * then returned.
    * 
    * @param pr
    * @return problem report
    * @throws ApplicationException
    */
   public ProblemReport validatePotentialScheduleConflicts(ProblemReport pr) throws ApplicationException {
      // Only campaigns that are a member of an "optimization" campaign group are validated.
      CampaignGroupDO campaignGroupDO = this.getCampaignGroupDO();
      // Campaigns outside any group, or in a non-optimization group, return pr unchanged.
      if (campaignGroupDO != null && campaignGroupDO.isOptimizationGroup()) {
         // if the campaign is not in the most recent optimization then prevent execution
         if (!CampaignGroupHelper.isCampaignInLastOptimization(campaignGroupDO, this.getMACampaignID())) {
            if (this.getLog().isWarnEnabled()) {
               StringBuilder stb = new StringBuilder();
               stb.append("Campaign ");
               stb.append(this.getName());
               stb.append(" cannot be executed outside of the optimization horizon set for the campaign group");
               this.getLog().warn(stb);
            }
            // Both checks can add a problem to the same report; pr may start as null, and the
            // report returned by addProblem is kept.
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_IN_HORIZON, this.getId(), this
                  .getName()), pr);
         }

         ScheduleDO groupScheduleDO = campaignGroupDO.getSchedule();
         Date latestExecutionDate = CampaignGroupHelper.getMostRecentOptimizationAcutalExecutionDate(campaignGroupDO);

         // if it has optimized and there is no rescheduled optimization then return
         if (latestExecutionDate != null && "none".equals(groupScheduleDO.getRecurrenceType())) {
            return pr;
         }

         // get next scheduled optimization based on most recent completed or "now"
         Date horizonStartDate;
         // A group that has never been optimized computes its next run from now.
         horizonStartDate = latestExecutionDate == null ? new Date() : latestExecutionDate;

         Date nextScheduledOptimization = CampaignGroupHelper.getNextExecutionDate(horizonStartDate, groupScheduleDO);

         // if the next scheduled optimization is not after now and the group was last
         // optimized before it, the optimization is out of date and execution is not permitted
         if (nextScheduledOptimization != null) {
            Date now = new Date();

            if (!nextScheduledOptimization.after(now)) {
               // The campaign is blocked only when a scheduled run has come due after the group's
               // last actual optimization. A group that was never optimized is never blocked by
               // this check.
               if (latestExecutionDate != null && latestExecutionDate.before(nextScheduledOptimization)) {
                  if (this.getLog().isWarnEnabled()) {
                     StringBuilder stb = new StringBuilder();
                     stb.append("Campaign ");
                     stb.append(this.getName());
                     stb
                           .append(" cannot be executed because the optimization of its campaign group is out of date");
                     this.getLog().warn(stb);
                  }
                  pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION,
                        this.getId(), this.getName()), pr);
               }
            }
         }
      }

      return pr;
   }

   /**
    * Check for the referenced scores in the user's score library
    */
   public ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO proposedSummaryDO)
         throws ApplicationException, RemoteException {

      // The session id serves as the SID for the score library lookups.
      Set<VarRefDO> missingScores = findMissingScores(this.getSessionId(), proposedSummaryDO);
      ProblemReport pr = null;
      // The result stays null when no scores are missing, so callers must accept a null report.
      if (null != missingScores && !missingScores.isEmpty()) {

         String[] args = { VarRefDO.makeDisplayString(missingScores), };

         MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, this.getId(), this
               .getName(), args);

         pr = ProblemReport.addProblem(problem, pr);
      }

      return pr;
   }

   private Set<VarRefDO> findMissingScores(SID sid, CampaignOptimizeSummaryDO summaryDO) throws ApplicationException {

      // A null summary returns null rather than an empty set; validateReferencedScores treats both
      // as nothing missing.
      if (null == summaryDO) {
         return null;
      }

      //1. Fetch referenced varInfos for campaign
      Set<VarRefDO> varRefs = fetchScores(sid, summaryDO);

      //2. Compare to referenced varInfos within score library
      Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());
      DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

      if (!varRefs.isEmpty()) {
         for (VarRefDO ref : varRefs) {
            try {
               dpml.getVarInfo(sid, ref.getVarInfoId());
            } catch (Exception e) {
               missingScores.add(ref);
            }
         }
      }

      return missingScores;
   }

   /**
    * Fetch referenced score varInfo information for campaign
    */
   private Set<VarRefDO> fetchScores(SID sid, CampaignOptimizeSummaryDO summaryDO) {

      Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

      if (null != summaryDO) {
         List<CommOptimizeSummaryDO> communications = summaryDO.getCommunicationList();

         if (null != communications) {
            Set<String> usedVarIDSet = new HashSet<String>();

            // Null communications, cell lists and score lists are skipped, so a partial summary
            // yields only the references it holds.
            for (CommOptimizeSummaryDO comm : communications) {

               if (null == comm) {
                  continue;
               }
               List<CellOptimizeSummaryDO> cellList = comm.getCellList();

               if (null == cellList) {
                  continue;
               }

               for (CellOptimizeSummaryDO cell : cellList) {
                  List<VarRefDO> scores = cell.getScores();

                  if (null == scores) {
                     continue;
                  }

                  for (VarRefDO sc : scores) {
                     // Scores are deduplicated by varInfo id and the first occurrence is kept;
                     // null scores and scores without an id are skipped.
                     if (null != sc && null != sc.getVarInfoId() && !usedVarIDSet.contains(sc.getVarInfoId())) {
                        String varInfoID = sc.getVarInfoId();
                        usedVarIDSet.add(varInfoID);
                        varRefs.add(sc);
                     }
                  }
               }
            }
         }
      }

      return varRefs;
   }

}
