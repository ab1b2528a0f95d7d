package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Wraps a CampaignDO. Most getters delegate to it and fall back to null, false or -1 when none is
 * set. Most setters do nothing in that case. The name and folder are read from the flow
 * (getCIFlow) before the CampaignDO.
 */
public class Campaign implements CampaignInterface {

    /***********************************************
     * DATA CLASS
     ***********************************************/

    CampaignDO _campaignDO = null;
    /**
     * When non-null, getOptimizeSummary takes each cell's optimization settings from this group
     * summary instead of from the cell's package.
     */
    CampaignOptimizeSummaryDO _campaignOptSumDO = null;

    /***********************************************
     * CONSTRUCTOR AND HELPER METHODS.
     ***********************************************/

    /**
     * Performs data integrity checks before performing the create
     * @param campaignDefinitionDO
     * @param sid
     * @throws ApplicationException
     */
    private void validateCampaignCreation(CampaignDefinitionDO campaignDefinitionDO, SID sid) throws ApplicationException {

        // The message is logged before the throw, so the cause is recorded even if a caller
        // catches the exception.
        if ((campaignDefinitionDO == null) || (sid == null)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null CampaignDefinitionDO or SID passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        String flowType = campaignDefinitionDO.getFlowType();

        // A missing flow type is reported separately from an unrecognised one. Only "maFlow" and
        // "ibFlow" are accepted, compared case-sensitively.
        if (null == flowType) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null FlowType passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        } else if (!campaignDefinitionDO.getFlowType().equals("maFlow")
            && !campaignDefinitionDO.getFlowType().equals("ibFlow")) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid FlowType passed into campaign creation: ");
            errMess.append(campaignDefinitionDO.getFlowType());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /***********************************************
     * DEFINITION METHODS.
     ***********************************************/

    public CampaignDO getCampaignDO() {
        return _campaignDO;
    }

    /**
     * The new folder is pushed into the flow brief before the field is replaced, because getFolder
     * reads the flow brief, not the CampaignDO. Passing null replaces the CampaignDO but leaves
     * the flow's folder as it was.
     */
    public void setCampaignDO(CampaignDO campaignDO) throws ApplicationException {
        if (null != getCIFlow() && null != getCIFlow().getFlowDOBrief() && null != campaignDO) {
            getCIFlow().getFlowDOBrief().setFolderDO(campaignDO.getFolder());
        }
        _campaignDO = campaignDO;
    }

    /***********************************************
     * OTHER VISIBLE METHODS.
     ***********************************************/

    public java.util.Date getApprovalDate() {
        return getCampaignDO().getApprovalDate();
    }

    public ApprovalStepDO getApprovalStep() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getApprovalStep();
        } else {
            return null;
        }
    }

    public String getApprovalUser() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getApprovalUser();
        } else {
            return null;
        }
    }

    public String getCode() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getCode();
        } else {
            return null;
        }
    }

    /**
     * -1 means no CampaignDO is set. Callers must not treat it as a count.
     */
    public long getCount() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getCount();
        } else {
            return -1;
        }
    }

    public OccurenceDO getCurrentOccurrence() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getCurrentOccurrence();
        } else {
            return null;
        }
    }

    public java.util.Date getDateCreated() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDateCreated();
        } else {
            return null;
        }
    }

    public java.util.Date getDateModified() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDateModified();
        } else {
            return null;
        }
    }
    
    public CampaignDefinitionDO getDefinition() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDefinition();
        } else {
            return null;
        }
    }

    public String getDescription() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDescription();
        } else {
            return null;
        }
    }

    public java.util.Date getEndDate() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getEndDate();
        } else {
            return null;
        }
    }

    

    /**
     * Reads only the flow brief. It returns null when there is no flow or brief, even if the
     * CampaignDO has a folder.
     */
    public FolderDO getFolder() throws ApplicationException {
        if (null != getCIFlow() && null != getCIFlow().getFlowDOBrief()) {
            return getCIFlow().getFlowDOBrief().getFolderDO();
        } else {
            return null;
        }
    }

    public boolean getHasAudience() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasAudience();
        } else {
            return false;
        }
    }

    public boolean getHasCellRefs() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasCellRefs();
        } else {
            return false;
        }
    }

    public boolean getHasCells() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasCells();
        } else {
            return false;
        }
    }

    public boolean getHasCommunications() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasCommunications();
        } else {
            return false;
        }
    }

    public boolean getHasDiagram() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasDiagram();
        } else {
            return false;
        }
    }

    public String getId() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getId();
        } else {
            return null;
        }
    }

    public boolean getIsReadOnly() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getIsReadOnly();
        } else {
            return false;
        }
    }

    public boolean getIsScheduleUsed() {
        return getCampaignDO().getIsScheduleUsed();
    }

    public java.util.Date getLastRunDate() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getLastRunDate();
        } else {
            return null;
        }
    }

    public ApprovalEntryDO getLatestApprovalEntry() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getLatestApprovalEntry();
        } else {
            return null;
        }
    }

    public Object getLockedBy() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getLockedBy();
        } else {
            return null;
        }
    }

    /**
     * -1 means no CampaignDO is set, as in the other numeric getters here.
     */
    public double getMaxBudget() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMaxBudget();
        } else {
            return -1;
        }
    }

    public int getMaxNumOffers() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMaxNumOffers();
        } else {
            return -1;
        }
    }

    public double getMinBudget() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMinBudget();
        } else {
            return -1;
        }
    }

    public int getMinNumOffers() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMinNumOffers();
        } else {
            return -1;
        }
    }

    public String getOptimizationMethod() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOptimizationMethod();
        } else {
            return null;
        }
    }

    public String getModifiedUser() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getModifiedUser();
        } else {
            return null;
        }
    }

    /**
     * The flow name wins over the name stored in the CampaignDO. getOptimizeSummary, by contrast,
     * reads the CampaignDO name directly.
     */
    public String getName() throws ApplicationException {
        if (null != getCIFlow()) {
            return getCIFlow().getFlowName();
        } else if (null != getCampaignDO()) {
            return getCampaignDO().getName();
        } else {
            return null;
        }
    }

    /**
     * Boxed, so null (no CampaignDO) stays distinct from false.
     */
    public Boolean getNeedToPersist() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getNeedToPersist();
        } else {
            return null;
        }
    }

    public List getOccurences() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOccurences();
        } else {
            return null;
        }
    }

    public String getOptimizeStatus() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOptimizeStatus();
        } else {
            return null;
        }
    }

    
    /**
     * The optimization-group check runs before any field is written, so a rejected call leaves the
     * campaign unchanged. Campaign-level constraints are copied first, then each listed
     * communication is merged into its node.
     */
    public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary) throws ApplicationException {
        if (_campaignDO.isOptimizationReadOnly()) {
          String msg = "Cannot change optimization summary information on a campaign that is contained in a campaign optimization group.";
          getLog().error(msg);
          throw new CodingException(msg);
        }
        _campaignDO.setMinBudget(optSummary.getMinBudget());
        _campaignDO.setMaxBudget(optSummary.getMaxBudget());
        _campaignDO.setMinNumOffers(optSummary.getMinNumOffers());
        _campaignDO.setMaxNumOffers(optSummary.getMaxNumOffers());
        _campaignDO.setOptimizationMethod(optSummary.getOptimizationMethod());

        // With a null communication list, only the campaign-level constraints and method change.
        if (optSummary.getCommunicationList() != null) {
          Iterator iter = optSummary.getCommunicationList().iterator();
          while (iter.hasNext()) {
            CommOptimizeSummaryDO commOptSum = (CommOptimizeSummaryDO)iter.next();
            // The node found for the ID must be an MACommunicationNode, or this cast throws
            // ClassCastException.
            MACommunicationNode comm = (MACommunicationNode)(getNodeReference(commOptSum.getCommunicationId()));
            if (comm != null) {
              MAFlow maFlow = getMAFlow();
              // References are read before and after the merge so the flow can update its
              // bookkeeping from the difference. Reading them after the merge only would lose the
              // old set. With no MAFlow, the merge still happens but no references are updated.
              Set<VarRefDO> before = null;
              Set<VarRefDO> after = null;
              if (null != maFlow) {
                before = maFlow.getCalcItemReferences(comm);
              }   
              comm.mergeOptimizeSummary(commOptSum);
              if (null != maFlow) {
                 after = maFlow.getCalcItemReferences(comm);
                 maFlow.updateCalcItemReferences(comm.getCINodeID(), before, after);
              }
            } else {
              // An unknown communication ID is only warned about. The remaining communications are
              // still merged.
              String msg = "No comm node found with ID: " + commOptSum.getCommunicationId();
              getLog().warn(msg);
            }
         }
      }
      // Reached whenever the read-only check passes, even if no communication matched.
      setModified(true);
    }


    /**
     * Builds a new summary on every call from the CampaignDO and the flow's communication nodes.
     * Per-cell settings come from _campaignOptSumDO when it is set, otherwise from each cell's
     * package.
     */
    public CampaignOptimizeSummaryDO getOptimizeSummary() throws ApplicationException {
        CampaignOptimizeSummaryDO optSum = new CampaignOptimizeSummaryDO();

        optSum.setCampaignId(_campaignDO.getId());
        optSum.setCampaignName(_campaignDO.getName());
        optSum.setCampaignCode(_campaignDO.getCode());
        optSum.setOwner(_campaignDO.getOwner());

        // Folder
        optSum.setFolder(_campaignDO.getFolder());

        // Flow Type
        optSum.setFlowType(_campaignDO.getFlowType());

        optSum.setScheduleFlowId(_campaignDO.getScheduleFlowId());

        // Constraints
        optSum.setMinBudget(_campaignDO.getMinBudget());
        optSum.setMaxBudget(_campaignDO.getMaxBudget());
        optSum.setMinNumOffers(_campaignDO.getMinNumOffers());
        optSum.setMaxNumOffers(_campaignDO.getMaxNumOffers());

        // Objective
        optSum.setOptimizationMethod(_campaignDO.getOptimizationMethod());

        // Contact offer objects
        Iterator iter = getMAFlow().getAllCommunicationReferences().iterator();
        while (iter.hasNext()) {
            MACommunicationNode comm = (MACommunicationNode)iter.next();

            CommOptimizeSummaryDO commOptSumDO = comm.getOptimizeSummary();
            List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
            for (Iterator iter2 = cellOptSumDOs.iterator(); iter2.hasNext();) {
                CellOptimizeSummaryDO cellOptSum = (CellOptimizeSummaryDO)iter2.next();

                if (_campaignOptSumDO != null) {
                    CellOptimizeSummaryDO cgCellOptSum = _campaignOptSumDO.getCell(comm.getNodeID(),
                        cellOptSum.getCellId());
                    // When a group summary exists but has no entry for this node and cell, the
                    // cell keeps the values from the node's own summary. Packages are not
                    // consulted in that case.
                    if (cgCellOptSum != null) {
                        // The initial count is taken from the group only for cells that have a
                        // member table. Other cells keep their own count.
                        if (cellOptSum.getMemberTable() != null) {
                            cellOptSum.setInitialCount(cgCellOptSum.getInitialCount());
                        }
                        cellOptSum.setMandatoryForOptimization(cgCellOptSum.getMandatoryForOptimization());
                        cellOptSum.setMandatoryOptExcludeConstraints(cgCellOptSum.getMandatoryOptExcludeConstraints());
                        cellOptSum.setMandatoryOptExcludeContactPolicy(cgCellOptSum.getMandatoryOptExcludeContactPolicy());
                        cellOptSum.setOptimizationPriority(cgCellOptSum.getOptimizationPriority());
                    }
                } else {
                    // No group summary: take the optimization settings from the cell's package
                    AudienceDO aud = comm.getNodeHelper().getAudienceDO(cellOptSum.getCellId());
                    // A cell with no audience keeps the values from the node's own summary.
                    if (aud != null) {
                        PackageDO pkg = aud.getPackageDO();
                        cellOptSum.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
                        cellOptSum.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
                        cellOptSum.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
                        cellOptSum.setOptimizationPriority(pkg.getOptimizationPriority());
                    }
                }
            }

            // Added after its cells have been adjusted. The cells are edited through the list
            // returned by getCellList.
            optSum.addCommunication(commOptSumDO);
        }

        return optSum;
    }

    public String getOwner() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOwner();
        } else {
            return null;
        }
    }

    public ScheduleDO getSchedule() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getSchedule();
        } else {
            return null;
        }
    }

    public String getScheduleFlowId() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getScheduleFlowId();
        } else {
            return null;
        }
    }

    public java.util.Date getStartDate() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getStartDate();
        } else {
            return null;
        }
    }

    public String getStatusId() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getStatusId();
        } else {
            return null;
        }
    }

    public String getStatusName() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getStatusName();
        } else {
            return null;
        }
    }

    public long getTotalCount() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getTotalCount();
        } else {
            return -1;
        }
    }

    public boolean isApprovalProcessUsed() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isApprovalProcessUsed();
        } else {
            return false;
        }
    }

    public boolean isApproved() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isApproved();
        } else {
            return false;
        }
    }

    /**
     * False when no CampaignDO is set, so a missing campaign never counts as older than the given
     * version.
     */
    public boolean isPreviousTo(String version) {
        if (null != getCampaignDO()) {
            return getCampaignDO().isPreviousTo(version);
        } else {
            return false;
        }
    }

    public boolean isReadOnly() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isReadOnly();
        } else {
            return false;
        }
    }

    public boolean isReadyForOptimization() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isReadyForOptimization();
        } else {
            return false;
        }
    }

    public boolean isSaved() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isSaved();
        } else {
            return false;
        }
    }

    public boolean isShared() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isShared();
        } else {
            return false;
        }
    }

    public String lockedBy() {
        if (null != getCampaignDO()) {
            return getCampaignDO().lockedBy();
        } else {
            return null;
        }
    }

    public void setApprovalStep(ApprovalStepDO step) {
        if (null != getCampaignDO()) {
            getCampaignDO().setApprovalStep(step);
        }
    }

    public void setCode(String code) {
        if (null != getCampaignDO()) {
            getCampaignDO().setCode(code);
        }
    }

    public void setDateCreated(java.util.Date createDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDateCreated(createDate);
        }
    }

    public void setDateModified(java.util.Date modDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDateModified(modDate);
        }
    }

    public void setDefinition(CampaignDefinitionDO def) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDefinition(def);
        }
    }

    public void setDescription(String desc) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDescription(desc);
        }
    }

    public void setEndDate(Date endDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setEndDate(endDate);
        }
    }

    

    /**
     * The CampaignDO is written before the flow check. It keeps the new folder even when this
     * method then throws.
     */
    public void setFolder(FolderDO folderDO) throws ApplicationException {
        if (null != getCampaignDO()) {
            getCampaignDO().setFolder(folderDO);
        }
        if (null != getCIFlow() && null != getCIFlow().getFlowDOBrief() || folderDO == null) {
            getCIFlow().getFlowDOBrief().setFolderDO(folderDO);
        } else {
            // getName can itself throw ApplicationException while this message is being built.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempt to set FolderDO of a campaign that has no FlowDO, campaign ");
            errMess.append(getName());
            errMess.append(", ID ");
            errMess.append(getId());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    public void setHasAudience(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasAudience(flag);
        }
    }

    public void setHasCellRefs(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasCellRefs(flag);
        }
    }

    public void setHasCells(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasCells(flag);
        }
    }

    public void setHasCommunications(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasCommunications(flag);
        }
    }

    public void setHasDiagram(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasDiagram(flag);
        }
    }

    public void setId(String id) {
        if (null != getCampaignDO()) {
            getCampaignDO().setId(id);
        }
    }

    public void setIsReadOnly(boolean readOnly) {
        if (null != getCampaignDO()) {
            getCampaignDO().setIsReadOnly(readOnly);
        }
    }

    public void setIsScheduleUsed(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setIsScheduleUsed(flag);
        }
    }

    public void setIsShared(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setIsShared(flag);
        }
    }

    public void setLastRunDate(java.util.Date lastRunDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setLastRunDate(lastRunDate);
        }
    }

    public void setLockedBy(Object user) {
        if (null != getCampaignDO()) {
            getCampaignDO().setLockedBy(user);
        }
    }

    public void setMaxBudget(double maxBudget) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMaxBudget(maxBudget);
        }
    }

    public void setMaxNumOffers(int maxNumOffers) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMaxNumOffers(maxNumOffers);
        }
    }

    public void setMinBudget(double minBudget) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMinBudget(minBudget);
        }
    }

    public void setMinNumOffers(int minNumOffers) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMinNumOffers(minNumOffers);
        }
    }

    public void setOptimizationMethod(String optMethod) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOptimizationMethod(optMethod);
        }
    }

    public void setModifiedUser(String user) {
        if (null != getCampaignDO()) {
            getCampaignDO().setModifiedUser(user);
        }
    }

    public void setOccurences(List occurences) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOccurences(occurences);
        }
    }

    public void setOptimizeStatus(String status) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOptimizeStatus(status);
        }
    }

    public void setOwner(String owner) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOwner(owner);
        }
    }

    public void setReadOnly(Boolean readOnly) {
        if (null != getCampaignDO()) {
            getCampaignDO().setReadOnly(readOnly);
        }
    }

    public void setSaved(boolean saved) {
        if (null != getCampaignDO()) {
            getCampaignDO().setSaved(saved);
        }
    }

    public void setSchedule(ScheduleDO schedule) {
        if (null != getCampaignDO()) {
            getCampaignDO().setSchedule(schedule);
        }
    }

    /**
     * Passes both arguments to the CampaignDO in one call. Nothing happens without a CampaignDO.
     */
    public void setScheduleAndOccurrences(ScheduleDO schedule, String campStatusId) {
        if (null != getCampaignDO()) {
            getCampaignDO().setScheduleAndOccurrences(schedule, campStatusId);
        }
    }

    public void setScheduleFlowId(String scheduleFlowId) {
        if (null != getCampaignDO()) {
            getCampaignDO().setScheduleFlowId(scheduleFlowId);
        }
    }

    public void setShared(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setShared(flag);
        }
    }

    public void setStartDate(Date startDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setStartDate(startDate);
        }
    }

    public void setTotalCount(long count) {
        if (null != getCampaignDO()) {
            getCampaignDO().setTotalCount(count);
        }
    }

    /**
     * False when no CampaignDO is set.
     */
    public boolean isStandaloneDiagram() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isStandaloneDiagram();
        }
        else return false;
    }

    public void setStandaloneDiagram(boolean standaloneDiagram) {
        if (null != getCampaignDO()) {
            getCampaignDO().setStandaloneDiagram(standaloneDiagram);
        }
    }

    
}
