package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CICampaignGroupService extends LogAwareBean {

    public void mergeMembersOptimizationData(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
        Log log = getLog(sid);

        if (log.isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Entered mergeMembersOptimizationData() with Group="); //$NON-NLS-1$
            stb.append(cgdo.getName());
            log.debug(stb);
        }
        List<String> campsToMerge = new ArrayList<String>();

        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, cgdo.getViewableMemberCampaignIDs());

        for (CampaignConciseInfoDO campInfoDO : camps) {
            CampaignOptimizeSummaryDO existingCampOptDO = cgdo.getCampaign(campInfoDO.getId());
            CampaignOptimizeSummaryDO campOptDO = null;

            //----- Compare date merged.
            Date campLastSavedDate = (campInfoDO.getLastSavedDate() == null) ? campInfoDO.getDateModified()
                    : campInfoDO.getLastSavedDate();
            // A campaign with no entry in the group's summary is never added to campsToMerge. Only
            // campaigns already in the group can be re-merged.
            if (existingCampOptDO != null) {
                Date campMergedDate = existingCampOptDO.getDateMergedToGroup();

                // If the fastload data exists for this CG and is newer than the campaign, do NOT perform the merge.
                if (campLastSavedDate != null && campMergedDate != null && campMergedDate.after(campLastSavedDate)
                        && cgdo.getOptimizationData() != null
                        && cgdo.getOptimizationData().getCustomDetailData() != null) {
                    if (log.isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append(
                                "mergeMembersOptimizationData(): Merge of fastLoad data NOT needed for member campaign="); //$NON-NLS-1$
                        stb.append(existingCampOptDO.getCampaignName());
                        log.debug(stb);
                    }
                    continue;
                }
                campsToMerge.add(existingCampOptDO.getCampaignId());
                if (log.isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("mergeMembersOptimizationData(): Merge of fastLoad data needed for member campaign="); //$NON-NLS-1$
                    stb.append(existingCampOptDO.getCampaignName());
                    log.debug(stb);
                }
            }
        }// for all campaigns

        // Nothing is stale, so cgdo is left exactly as it was, including every merge date.
        if (campsToMerge.size() == 0) {
            if (log.isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("mergeMembersOptimizationData(): NO campaigns need merging."); //$NON-NLS-1$
                log.debug(stb);
            }
            return;
        }

        //----- Create a copy of the OptimizeSummary data to be populated from cmi fastloads.
        OptimizeSummaryDO newOptSummary = new OptimizeSummaryDO();
        OptimizeSummaryDO oldOptSummary = cgdo.getOptimizationData();

        newOptSummary.setOptimizeStatus(oldOptSummary.getOptimizeStatus());
        newOptSummary.setSubjectId(oldOptSummary.getSubjectId());
        newOptSummary.setCampaignGroupName(oldOptSummary.getCampaignGroupName());
        newOptSummary.setScenarioName(oldOptSummary.getScenarioName());
        newOptSummary.setOptRunDateHistory(oldOptSummary.getOptRunDateHistory());
        newOptSummary.setMinNumOffers(oldOptSummary.getMinNumOffers());
        newOptSummary.setMaxNumOffers(oldOptSummary.getMaxNumOffers());
        newOptSummary.setMinBudget(oldOptSummary.getMinBudget());
        newOptSummary.setMaxBudget(oldOptSummary.getMaxBudget());
        newOptSummary.setMaxNumContacts(oldOptSummary.getMaxNumContacts());
        newOptSummary.setChannelConstraintsList(oldOptSummary.getChannelConstraintsList());
        newOptSummary.setHorizon(oldOptSummary.getHorizon());
        newOptSummary.setOptimizationMethod(oldOptSummary.getOptimizationMethod());
        newOptSummary.setLatestOptimizationMethodUsedByMO(oldOptSummary.getLatestOptimizationMethodUsedByMO());
        newOptSummary.setOptimizationDataHistory(oldOptSummary.getOptimizationDataHistory());
        newOptSummary.setInputGenerationDate(oldOptSummary.getInputGenerationDate());
        newOptSummary.setOptimizationDataExists(oldOptSummary.getOptimizationDataExists());
        newOptSummary.setMomaLibrary(oldOptSummary.getMomaLibrary());
        newOptSummary.setOptimizedCampaignList(oldOptSummary.getOptimizedCampaignList());
        newOptSummary.setInputGenerationCampaignList(oldOptSummary.getInputGenerationCampaignList());
        newOptSummary.setScoreColumnNames(oldOptSummary.getScoreColumnNames());
        newOptSummary.setUdfsWithTypeMismatch(oldOptSummary.getUdfsWithTypeMismatch());
        newOptSummary.setIncludeHorizon(oldOptSummary.getIncludeHorizon());
        newOptSummary.setIncludeContactHistory(oldOptSummary.getIncludeContactHistory());
        newOptSummary.setContactHistoryNumDays(oldOptSummary.getContactHistoryNumDays());
        newOptSummary.setSelectedAgentTable(oldOptSummary.getSelectedAgentTable());
        newOptSummary.setIncludeAgentTable(oldOptSummary.getIncludeAgentTable());
        newOptSummary.setSelectedAgentIDColumn(oldOptSummary.getSelectedAgentIDColumn());
        newOptSummary.setSelectedCustomerAttributes(oldOptSummary.getSelectedCustomerAttributes());
        newOptSummary.setNeedsMOMigration(oldOptSummary.getNeedsMOMigration());
        newOptSummary.setOutOfSync(oldOptSummary.getOutOfSync());

        List<CampaignOptimizeSummaryDO> campSummaryList = cgdo.getOptimizationData().getCampaignList();
        Map<String, CampaignOptimizeSummaryDO> campOptDoMap = new HashMap<String, CampaignOptimizeSummaryDO>();
        Map<String, CommOptimizeSummaryDO> commOptDoMap = new HashMap<String, CommOptimizeSummaryDO>();
        Map<String, CellOptimizeSummaryDO> cellOptDoMap = new HashMap<String, CellOptimizeSummaryDO>();

        // Since we are creating new instances of the OptimizeSummary, we need to use this maps to find old data.
        for (CampaignOptimizeSummaryDO campOptDO : campSummaryList) {
            String campId = campOptDO.getCampaignId();
            // Every reused campaign summary gets a schedule object, so it never reaches the new
            // summary with none.
            if (campOptDO.getScheduleInfo() == null) {
                ScheduleOffsetDO schedOffsetDO = new ScheduleOffsetDO();
                campOptDO.setScheduleInfo(schedOffsetDO);
            }
            campOptDoMap.put(campId, campOptDO);
            List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
            for (CommOptimizeSummaryDO commOptDO : commOptDoList) {
                String commId = commOptDO.getCommunicationId();
                commOptDoMap.put(commId, commOptDO);
                List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
                for (CellOptimizeSummaryDO cellOptDO : cellOptDoList) {
                    String cellId = cellOptDO.getCellId();
                    // Cells are keyed by the combined communication and cell ID, so equal cell IDs
                    // under different communications stay distinct.
                    cellOptDoMap.put(OptimizationHelper.getCommCellID(commId, cellId), cellOptDO);
                }
            }
        }

        MAConfigBean config = WebAppContext.getMAConfigBean();
        List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(sid);
        List<BaseDO> allCampAndCommDOs = new ArrayList<BaseDO>();
        OptimizationHelper optHelper = new OptimizationHelper();

        for (CampaignConciseInfoDO campInfoDO : camps) {
            CampaignOptimizeSummaryDO campOptDO = campOptDoMap.get(campInfoDO.getId());
            boolean mergeCampData = campsToMerge.contains(campOptDO.getCampaignId());

            if (mergeCampData) {
                campOptDO.setCampaignName(campInfoDO.getName());
                campOptDO.setCampaignCode(campInfoDO.getCode());
                campOptDO.setFolder(campInfoDO.getFolderDO());
                campOptDO.setOwner(campInfoDO.getOwner());
                campOptDO.setFlowType(campInfoDO.getFlowType());
                // Emptied before the fastload data is merged in, so the merged communications
                // replace the old ones rather than being appended to them.
                campOptDO.setCommunicationList(new ArrayList<CommOptimizeSummaryDO>());
            }

            // Every viewable campaign is stamped and re-added, not only those in campsToMerge. The
            // next call then compares against this time. Only merged campaigns get their header
            // fields refreshed and their communication list reset.
            campOptDO.setDateMergedToGroup(new Date());
            newOptSummary.addCampaign(campOptDO);

            if (log.isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append(
                        "mergeMembersOptimizationData(): Merge of fastLoad data being performed for member campaign="); //$NON-NLS-1$
                stb.append(campOptDO.getCampaignName());
                log.debug(stb);
            }

            //----- Merge in the campData and get the stats columns list.
            try {
                List<BaseDO> campaignData = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());
                // A null fastload result leaves the campaign in the new summary with its existing
                // data.
                if (campaignData != null)
                    optHelper.mergeOptimizeSummaryDataForCampaign(sid, campaignData, allCampAndCommDOs, mergeCampData,
                            commOptDoMap, cellOptDoMap, newOptSummary, campInfoDO.getId(), campInfoDO.getCode(),
                            cgdo.isUpgradeOfCalcItemsNeeded(), cgdo.isTreatmentOptimization(), allChannels);
            } catch (ApplicationException e) {
                // A deleted member campaign is recorded as invalid and dropped from the viewable
                // list, and the merge goes on with the rest.
                if (e.getErrorCode() != null
                        && ErrorCode.OBJECT_DOES_NOT_EXIST.getKey().equals(e.getErrorCode().getKey())) {
                    cgdo.addInvalidMemberCampaign(campInfoDO);
                    cgdo.removeCampaignFromViewableList(campInfoDO.getId());
                    continue;
                } else {
                    if (e.getErrorCode() != null && ErrorCode.FASTLOAD_VERSION_CHECK_FAILED.getKey()
                            .equals(e.getErrorCode().getKey()) && log.isDebugEnabled()) {
                        log.debug("mergeMembersOptimizationData: attempt to fastload campaign "
                                + campInfoDO.getName()
                                + " failed because the campaign is an older version than the group.");
                    }
                    // Any other failure aborts the whole merge. cgdo keeps its old summary because
                    // it is replaced only after the loop, but campaign objects already changed
                    // above stay changed.
                    throw e;
                }
            }
        }

        OptimizationCustomDetailData detailData = optHelper.getOptimizationCustomDetailData(sid, allCampAndCommDOs,
                cgdo, 2);
        // Old selections are kept unpruned when the mismatch list is null or non-empty. Pruning
        // against the rebuilt detail data happens only when it is known to be empty.
        if (newOptSummary.getUdfsWithTypeMismatch() == null || !newOptSummary.getUdfsWithTypeMismatch().isEmpty()) {
            newOptSummary.setSelectedCustomDetailsForMO(oldOptSummary.getSelectedCustomDetailsForMO());
            newOptSummary.setSelectedCustomDetailTagsForMO(oldOptSummary.getSelectedCustomDetailTagsForMO());
        } else {
            optHelper.pruneSelectedCustomDetailsAndTags(sid, cgdo,
                    oldOptSummary.getSelectedCustomDetailsForMO(), oldOptSummary.getSelectedCustomDetailTagsForMO(),
                    newOptSummary, detailData);
        }
        newOptSummary.setCustomDetailData(detailData);
        cgdo.setOptimizationData(newOptSummary);

        // Runs after the new summary is installed on cgdo.
        setCgLevelSubject(sid, cgdo);

        if (log.isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Completed mergeMembersOptimizationData() for Group="); //$NON-NLS-1$
            stb.append(cgdo.getName());
            log.debug(stb);
        }
    }

    /**
     * Gathers treatment and general scores into one set, so duplicates collapse by VarRefDO
     * equality. Null entries and entries without a var info ID are dropped. A null summary gives
     * an empty set.
     */
    private Set<VarRefDO> fetchScores(SID sid, OptimizeSummaryDO optSummary) {
        Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

        if (null == optSummary) {
            return varRefs;
        }

        List<VarRefDO> scores = optSummary.getAllTreatmentScores();
        scores.addAll(optSummary.getAllScores());
        for (VarRefDO sc : scores) {
            if (null != sc && null != sc.getVarInfoId()) {
                varRefs.add(sc);
            }
        }

        return varRefs;
    }

    /**
     * Refreshes each score whose variable info has changed, and saves the summary only if at least
     * one did. Lookup failures are logged at debug and that score is left as is.
     */
    private void updateScoreInfo(SID sid, CICampaignGroup cg) throws ApplicationException {
        if (null == cg) {
            return;
        }

        OptimizeSummaryDO optSummary = cg.getOptimizeSummary();
        if (null == optSummary) {
            return;
        }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        if (null == dpml) {
            throw new IllegalStateException();
        }

        boolean changed = false;
        List<VarRefDO> scoreVarRefDOs;
        // Treatment groups refresh only treatment scores, and other groups only general scores.
        if (cg.isTreatmentOptimization()) {
            scoreVarRefDOs = optSummary.getAllTreatmentScores();
        } else {
            scoreVarRefDOs = optSummary.getAllScores();
        }

        for (VarRefDO sc : scoreVarRefDOs) {
            if (null != sc && null != sc.getVarInfoId()) {
                try {
                    // refresh the score from the current variable info when it differs
                    VarInfoDO target = dpml.getVarInfo(sid, sc.getVarInfoId());
                    if (null != target && !sc.sameAs(target)) {
                        sc.setVarInfoDO(target);
                        changed = true;
                    }
                } catch (Exception e) {
                    if (getLog().isDebugEnabled()) {
                        getLog().debug("Unable to verify score " + sc.toString() + ":", new Object[] { e });
                    }
                }
            }
        }

        if (changed) {
            cg.updateOptimizeSummaryForce(optSummary);
        }

    }

    /**
     * Returns null both for a null summary, where nothing is touched, and when there are no
     * scores, where the group's references are cleared. Otherwise it returns the calculated item
     * IDs found, which may be empty.
     */
    private Set<String> updateCalculatedItemReferences(SID sid, String groupID, OptimizeSummaryDO summaryDO,
            Set<VarRefDO> missingItems) throws ApplicationException {
        if (null == summaryDO) {
            return null;
        }

        Set<String> calcItemIDs = null;
        Set<VarRefDO> varRefs = fetchScores(sid, summaryDO);
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        if (varRefs.isEmpty()) {
            // no scores, so clear the group's calculated item references
            dpml.updateAllSessionCalcItemReferences(sid, groupID, null);
        } else {
            // Sized at twice the count so the set never rehashes. For 10 refs the capacity is 20,
            // which holds 15 entries at the default 0.75 load factor.
            calcItemIDs = new HashSet<String>(2 * varRefs.size());
            for (VarRefDO ref : varRefs) {
                try {
                    VarInfoDO varInfo = dpml.getVarInfo(sid, ref.getVarInfoId());
                    if (null != varInfo && varInfo.isCalculatedItem()) {
                        calcItemIDs.add(varInfo.getId());
                    }
                } catch (Exception e) {
                    // A score whose lookup throws is reported through missingItems when given and
                    // is otherwise ignored. It never fails the call.
                    if (null != missingItems) {
                        missingItems.add(ref);
                    }
                }
            }
            dpml.updateAllSessionCalcItemReferences(sid, groupID, calcItemIDs);
        }
        return calcItemIDs;
    }

    /**
     * The group takes the subject of the first entry in its subject list. An empty list gives an
     * empty ID and an empty name.
     */
    private void setCgLevelSubject(SID sid, CampaignGroupDO cgd) throws ApplicationException {
        Log log = getLog(sid);
        String commSubjectId = "";

        List<String> allSubjectsIdList = cgd.getAllSubjectIdList();

        if (allSubjectsIdList.size() > 0) {
            commSubjectId = allSubjectsIdList.get(0);
        }

        String cgSubjectId = cgd.getSubjectId();
        // An unchanged ID returns before the subject list is fetched. A null current ID never
        // matches, so it is always replaced.
        if (commSubjectId.equals(cgSubjectId))
            return;

        cgd.setSubjectId(commSubjectId);
        String subjectName = "";

        if (!commSubjectId.equals("")) {
            CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();
            List<SubjectDO> subjects = cml.getSubjects(sid);
            // IDs match ignoring case. If no subject matches, the name stays empty while the ID is
            // still set.
            for (SubjectDO sub : subjects) {
                if (sub.getId().equalsIgnoreCase(commSubjectId)) {
                    subjectName = sub.getName();
                    break;
                }
            }
        }
        cgd.setSubject(subjectName);

        log.debug("setCgLevelSubject(): Completed Subject change from " + cgSubjectId + " to " + commSubjectId);
    }

    /**
     * Returns the first matching name, or null when no campaign has that ID.
     */
    private String findCampaignName(List<CampaignConciseInfoDO> campaignConciseList, String campId) {
        String result = null;
        for (CampaignConciseInfoDO concise : campaignConciseList) {
            if (concise.getId().equals(campId)) {
                result = concise.getName();
                break;
            }
        }
        return result;
    }

    private String findFolderPath(List<CampaignConciseInfoDO> campaignConciseList, String campId) {
        // A null list gives null, the same as an ID that is not found.
        if (campaignConciseList == null) {
            return null;
        }
        String result = null;
        for (CampaignConciseInfoDO campConciseInfoDO : campaignConciseList) {
            if (campConciseInfoDO.getId().equals(campId)) {
                result = campConciseInfoDO.getFolderFullPathName();
                break;
            }
        }
        return result;
    }

    public void releaseCampaignGroup(SID sid, String id) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Releasing campaign group, ID: " + id);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // A failure clearing calculated item references is only logged, so the group is still
        // released below.
        try {
            // drop the in-memory calculated item references held for this group
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            dpml.updateAllSessionCalcItemReferences(sid, id, null);
            dpml.releaseCalculatedItems(sid, null);
        } catch (Exception e) {
            log.warn("Failed to clean up in-memory references to calculated items for group: " + id, e);
        }
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    public void repairCampaignGroup(SID sid, String cgId, FolderDO folderDO) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Repairing campaign group, ID: " + cgId);
        boolean readOnly = false;
        // The group is saved only if it opened editable. When the assertion throws, the release at
        // the end of this method is not reached.
        CampaignGroupDO cgDO = loadCampaignGroup(sid, cgId, folderDO, readOnly, false, true);
        assertCampaignGroupOpenedForEdit(sid, cgDO);
        saveCampaignGroup(sid, cgDO);
        releaseCampaignGroup(sid, cgId);
    }

    private void assertCampaignGroupOpenedForEdit(SID sid, CampaignGroupDO cgDO)
            throws ApplicationException {
        Log log = getLog(sid);
        // A read-only group with a non-empty lockedBy is reported as locked by that user. A
        // read-only group with an empty or null lockedBy is reported as lacking edit permission.
        if (cgDO.isReadOnly()) {
            String lockedBy = cgDO.lockedBy();
            if (lockedBy != null && !lockedBy.equals("")) {
                log.debug(
                        "assertCampaignGroupOpenedForEdit(): Can not update Campaign Group (locked by another user) - Campaign Group ID: "
                                + cgDO.getId() + ", Campaign Group Name: " + cgDO.getName() + ", Locked by: "
                                + cgDO.lockedBy());

                Serializable[] args = { cgDO.getName(), cgDO.lockedBy() };
                throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED_BY, args);
            } else {
                log.debug(
                        "assertCampaignGroupOpenedForEdit(): Can not update Campaign Group (no edit permission) - Campaign Group ID: "
                                + cgDO.getId() + ", Campaign Group Name: " + cgDO.getName());

                Serializable[] args = { cgDO.getName() };
                throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
            }
        }
    }

    public List getAllOptimizationCampaignGroupConcise(SID sid) throws ApplicationException {
        List candidates = getAllCampaignGroupConcise(sid);
        List ret = new ArrayList();

        // A null candidate list gives an empty result, never null.
        if (null != candidates) {
            for (int i = 0; i < candidates.size(); i++) {
                CampaignGroupConciseInfoDO cgcido = (CampaignGroupConciseInfoDO) candidates.get(i);
                if (cgcido.isOptimizationGroup()) {
                    ret.add(cgcido);
                }// end-if
            }
        }
        return ret;
    }


    public List getCampaignGroupsReadyForOptimization(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        List<CampaignGroupConciseInfoDO> campGroups = persistor.getCampaignGroupsReadyForOptimization();

        if (null != campGroups) {
            Iterator<CampaignGroupConciseInfoDO> iter = campGroups.iterator();
            // Groups using that method are removed in place, with case ignored. Null entries stay
            // in the list, and a null list is returned as null.
            while (iter.hasNext()) {
                CampaignGroupConciseInfoDO ccido = iter.next();
                if (null == ccido) {
                    continue;
                } else if ("priority_optimization_without_scenario".equalsIgnoreCase(ccido.getOptimizationMethod())) {
                    iter.remove();
                }
            }
        }

        return campGroups;
    }

}
