package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Publisher extends PublisherBase {

    private CampaignInterface _campaign = null;
    private List<CampaignUniverseTreatments> _campaignTreatmentUniverse = null;

    private List<Object> getCampaignData(CampaignConciseInfoDO cciDO, CampaignManagerInterface campMgr) throws ApplicationException {
      Map<String, List<Object>>  campaigns = FlowContext.getCampaigns();
      List<Object> campaignData = null;
      try {
        // The cache is read only when it holds entries, but a loaded result is stored whenever the
        // map exists, even if it is empty.
        if (campaigns != null && !campaigns.isEmpty()) campaignData = campaigns.get(cciDO.getId());
        boolean useStorage = campaigns != null;
        if (campaignData == null) {
          campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
          
          if (useStorage) {
            CampaignDO campDO = (CampaignDO)campaignData.get(0);
            if (campDO != null && campDO.getTreatmentUniverse() != null) {
                for (TreatmentDO treat : campDO.getTreatmentUniverse()) {
                    // Prompt values are cleared before the data is cached. The same list is also
                    // returned, so the caller sees the cleared values too.
                    treat.setPromptValues(null);
                }
            }
            campaigns.put(cciDO.getId(), campaignData);
            // Writes the map back so that later lookups in the same flow context find this
            // campaign.
            FlowContext.setCampaigns(campaigns);
          }
        }
      }
      catch (UserException e) {
          // A version-check failure is rethrown under the treatment-campaign error code. The same
          // exception object is kept.
          if (e.getErrorCode().equals(ErrorCode.FASTLOAD_VERSION_CHECK_FAILED)) {
              e.setErrorCode(ErrorCode.FASTLOAD_VERSION_CHECK_FAILED_FOR_TREATMENT_CAMPAIGN);
          }
          throw e;
      }
      catch (RemoteException re) { throw new ApplicationException(re); }

        return campaignData;
    }

    private FlowMethods getFlowMethods(CampaignInterface cif) throws ApplicationException {
        FlowMethods flow = null;
        try { flow = new FlowMethods(cif); }
        catch (Exception e) {
            // ApplicationException is rethrown as is so that it is not wrapped twice.
            if (e instanceof ApplicationException) throw (ApplicationException)e;
            throw new ApplicationException(e);
        }
        return flow;
    }


/**
 * Function that returns a list of packages beginning with number 1 of the
 * given audiences that have assigned treatments.
 * @param audienceList List of AudienceDO objects from the flow contribution
 * @return Map where the key is the Long surrogate key of the package with
 * no duplicates and the value is the list of TreatmentDO objects assigned
 * to the package with no duplicates.
 */
    private Map<Long, List<TreatmentDO>> getTreatmentLists(SID sid, List<AudienceDO> audienceList, boolean includeNotTreatment, CampaignUniverseTreatments cuvt) throws ApplicationException {
        Map<Long, List<TreatmentDO>> trMap = new HashMap<Long, List<TreatmentDO>>();
        if (audienceList == null) return trMap;
        // These keys are shared across all audiences. A treatment is therefore kept only under the
        // first package that lists it.
        List<Long> trSKList = new ArrayList<Long>();
        for (AudienceDO aDO : audienceList) {
            // Only audiences with publish state 0 are taken. Their sequence numbers are
            // synchronized before the first package key is read.
            if (aDO != null && aDO.getPublishStateValue() == 0) {
                aDO.synchronizeSequenceNumbers();
                Long pkgSK = aDO.getPackageSurrogateKeyNbr(new Integer(1).intValue());
                // Audiences without a first package are skipped and are not recorded in the
                // universe.
                if (pkgSK == null) continue;
                // The cell package is recorded even if none of its treatments end up in the
                // returned map.
                cuvt.addCellPackageSKs(pkgSK);
                List<TreatmentDO> trList = new ArrayList<TreatmentDO>();
                List<TreatmentDO> trDOs = aDO.getTreatmentList();
                trDOs = defaultTreatmentIfNoneSet(trDOs, sid);
                for (TreatmentDO trDO : trDOs) {
                    if (trDO != null && trDO.getSurrogateKeyNbr() != null && !trSKList.contains(trDO.getSurrogateKeyNbr())) {
                        // A rejected not-treatment is not added to the seen-key list, so it can
                        // still be taken by a later call that includes not-treatments.
                        if (includeNotTreatment || !(TreatmentDO.isNotTreatment(trDO))) {
                            trSKList.add(trDO.getSurrogateKeyNbr());
                            trList.add(trDO);
                        }
                    }
                }
                // Packages whose treatment list ends up empty are left out of the map.
                if (!trList.isEmpty() && pkgSK != null) trMap.put(pkgSK, trList);
            }
        }
        return trMap;
    }


/**
 * Function that returns the position numbers in the campaign for assigned
 * treatments.
 * @param trSetMap Map of lists of treatments associated with a treatment campaign set
 * where the key is the treatment campaign set surrogate key
 * and the value is a map of lists of TreatmentDO objects using the first package
 * surrogate key of the cell as the key.
 * @param trPriMap Map of priority numbers where the key is the campaign set surrogate
 * key and the value is the order number for the set.
 * @return Map where the key is the key of trSetMap and the value is the highest
 * treatment sequence number used in the campaign.
 */
    private Map<Long, Integer> getUsedTreatmentSeqNbrs(Map<Long, Map<Long, List<TreatmentDO>>> trSetMap, Map<Long, Integer> trPriMap) {
        Map<Long, Integer> setCPXTSKs = new HashMap<Long, Integer>();
        if (trSetMap != null) {
            for (Long sk : trSetMap.keySet()) {
                if (sk != null && trSetMap.get(sk) != null) {
                    int priNum = 1;
                    // A set with no priority entry defaults to priority 1.
                    if (trPriMap != null && trPriMap.get(sk) != null) priNum = trPriMap.get(sk).intValue();
                    Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(sk);
                    if (trInSet != null) {
                        for (Map.Entry<Long, List<TreatmentDO>> trEntry : trInSet.entrySet()) {
                            Long contribSK = trEntry.getKey();
                            List<TreatmentDO> trList = trEntry.getValue();
                            if (trList != null) {
                                // The position is looked up once per contribution key and shared
                                // by all of its treatments.
                                int pos = getTreatmentPosition(contribSK);
                                for (TreatmentDO tDO : trList) {
                                    // Sequence numbers are 1-based and the priority is 1-based, so
                                    // subtracting 2 makes the lowest case zero-based. Example:
                                    // priority 2, treatment sequence 3 and position 4 give 2 + 3 +
                                    // 4 - 2 = 7.
                                    int useSeq = priNum + tDO.getSequenceNo() + pos - 2;
                                    // Only the highest sequence reached per set is kept.
                                    if (setCPXTSKs.get(sk) == null || setCPXTSKs.get(sk) < useSeq) setCPXTSKs.put(sk, useSeq);
                                }
                            }
                        }
                    }
                }
            }
        }
        return setCPXTSKs;
    }


    private boolean isRealTreatmentInSet(List<Integer> occurrenceNumbers, Map<Long, Map<Long, List<TreatmentDO>>> trSetMap, AudienceDO audienceDO, boolean isNullTreatment) {
        boolean foundTreatmentInSet = false;
        // Only null treatments are checked. For anything else the result is always false.
        if (isNullTreatment && trSetMap != null) {
            // occurrenceNumbers must be non-null here. The result is true if any occurrence's cell
            // package has a non-empty entry in the map.
            for (Integer occurrenceNumber : occurrenceNumbers) {
                Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber.intValue());
                Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(cellPackageSK);
                if (trInSet != null && !trInSet.isEmpty()) {
                    foundTreatmentInSet = true;
                }
            }
        }
        return foundTreatmentInSet;
    }


/**
 * Function that returns a map of campaign set priority values.
 * @param replyDO ReplyNodeDataDO class from which to get treatment campaign sets
 * @return a map whose key is the surrogate key of the audience's first package
 * and the value is the arbitration group priority
 */
    private Map<Long, Integer> getTreatmentSetPriorityMap(ReplyNodeDataDO replyDO) {
        Map<Long, Integer> trMap = new HashMap<Long, Integer>();
        if (replyDO != null) {
            List<AudienceDO> audienceList = replyDO.getAudienceList();
            if (audienceList != null) {

                for (Iterator<AudienceDO> it = audienceList.iterator(); it.hasNext();) {
                    AudienceDO audience = it.next();

                    if (audience != null && audience.isArbitrationGroupSelected()) {
                        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                        if (arbitrationGroup != null) {
                            String name = arbitrationGroup.getTreatmentCampaignSetName();
                            int priority = arbitrationGroup.getPriority();
                            // The priority is stored only when a set name is present. Audiences
                            // sharing a first package overwrite earlier entries, and the key may
                            // be null.
                            if (name != null) trMap.put(audience.getPackageSurrogateKeyNbr(new Integer(1).intValue()), new Integer(priority));
                        }
                    }
                }
            }
        }
        return trMap;
    }

/**
 * Function that returns the correct treatment from the campaign treatment universe.
 * @param cpsk cell package surrogate key for which to get the campaign universe treatment
 * @param trDO TreatmentDO object to get from the universe
 * @return TreatmentDO object
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private TreatmentDO getTreatmentFromCampaignUniverse(Long cpsk, TreatmentDO trDO) throws ApplicationException {
        if (_campaignTreatmentUniverse != null && cpsk != null && trDO != null) {
            TreatmentDO univTrDO = null;
            // The first universe that resolves the treatment is used and later ones are ignored.
            for (CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse) {
                univTrDO = cuvt.getTreatmentFromUniverse(cpsk, trDO);
                if (univTrDO != null) break;
            }
            // Valid inputs that match no universe produce an ApplicationException. Missing inputs
            // fall through to the UserException below.
            if (univTrDO == null) throw new ApplicationException("Could not find treatment from campaign set universe: Name=" + trDO.getName() + " ID=" + trDO.getId() + " cell package=" + cpsk);
            return univTrDO;
        }
        throw new UserException("Invalid options for finding treatment from universe: " + _campaignTreatmentUniverse + " - " + cpsk + " - " + trDO);
    }

/**
 * Function that returns the correct campaign position for a package.
 * @param cpsk cell package surrogate key for which to get the position.
 * @return integer value or -1 if cpsk is not available
 */
    private int getTreatmentPosition(Long cpsk) {
        if (_campaignTreatmentUniverse != null && cpsk != null) {
            String campSetId = null;
            int campPos = 0;
            for (CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse) {
                campPos = cuvt.getCampaignPosition(cpsk);
                // The first universe entry that reports a positive position wins. If none does,
                // the last value looked up is returned with no offset added.
                if (campPos > 0) {
                    campSetId = cuvt.getCampaignSetId();
                    break;
                }
            }
            int prevPosTrCnt = 0;
            if (campPos > 0 && campSetId != null) {
                for (CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse) {
                    if (campSetId.equals(cuvt.getCampaignSetId())) {
                        int currPos = cuvt.getCampaignPosition();
                        // Each earlier position in the same set adds its treatment count minus
                        // one. Example: the package is at position 3, position 1 has 3 treatments
                        // and position 2 has 2, so the result is 3 + (3-1) + (2-1) = 6.
                        if (currPos > 0 && currPos < campPos) prevPosTrCnt = prevPosTrCnt + cuvt.getTreatmentAssignmentsCount() - 1;
                    }
                }
            }
            return campPos + prevPosTrCnt;
        }
        // -1 is returned only when there is no treatment universe or no package key. An unknown
        // key does not return -1.
        return -1;
    }

    /**
     * Public method that returns a list of a List of campaigns groups that have been selected in a
     * List of AudienceDO contributions.
     * @param sid security identifier
     * @param audienceList a list of AudienceDO contributions
     * @return a List of CampaignConciseInfo objects that are selected for packages in the audience
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public List<CampaignConciseInfoDO> getMemberTreatmentCampaigns(SID sid, List<AudienceDO> audienceList) throws ApplicationException {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        List<TreatmentCampaignSetDescriptor> trSetList = getTreatmentCampaignSetDescriptors(audienceList);
        MAUser user = MASessionHelper.getMAUser(sid);
        for (TreatmentCampaignSetDescriptor tcsd : trSetList) {
            TreatmentCampaignSet campSet = null;
            // A fresh business interface is obtained for each descriptor.
            try { campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user); }
            catch (RemoteException re) { throw new ApplicationException(re); }
            if (campSet != null) {
                String setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsd);
                TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true, false);
                List<CampaignConciseInfoDO> campList = getMemberCampaignConcises(tcsDO);
                // Merging by ID keeps a campaign shared by several sets only once.
                cciDOList = getMergedList(cciDOList, campList);
            }
        }
        return cciDOList;
    }


    public List<CampaignConciseInfoDO> getAllMemberTreatmentCampaigns(FlowMethods flow, SID sid) throws ApplicationException {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
        if (replyNodeList != null) {
            List<CampaignConciseInfoDO> campList;

            // Reply nodes are merged first, so their campaigns keep their place ahead of
            // staged-treatment campaigns.
            for (Iterator<ReplyNodeDataDO> it = replyNodeList.iterator(); it.hasNext();) {
                ReplyNodeDataDO rnDO = it.next();

                if (rnDO != null) {
                  campList = getMemberTreatmentCampaigns(sid, rnDO.getAudienceList());
                  cciDOList = getMergedList(cciDOList, campList);
                }
            }
        }
        List<AddStagedTreatmentsNodeDataDO> astNodeList = flow.getAllAddStagedTreatmentsNodes();
        if (astNodeList != null) {
            List<CampaignConciseInfoDO> campList;

          for (Iterator<AddStagedTreatmentsNodeDataDO> it = astNodeList.iterator(); it.hasNext();) {
              AddStagedTreatmentsNodeDataDO astDO = it.next();

                if (astDO != null) {
                  campList = getMemberTreatmentCampaigns(sid, astDO.getStagingAudienceList());
                  cciDOList = getMergedList(cciDOList, campList);
                }
            }
        }
        return cciDOList;
    }


/**
 * Function that returns a new list holding list 1 and the entries of list 2
 * whose IDs are not already in it.
 * @param list1 List of CampaignConciseInfoDO objects or null
 * @param list2 List of CampaignConciseInfoDO objects or null
 * @return List of merged CampaignConciseInfoDO objects
 */
    private List<CampaignConciseInfoDO> getMergedList(List<CampaignConciseInfoDO> list1, List<CampaignConciseInfoDO> list2) {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        boolean found;
        // The order of list1 is preserved, and neither input list is modified.
        if (list1 != null) cciDOList.addAll(list1);
        if (list2 != null) {

            for (Iterator<CampaignConciseInfoDO> it = list2.iterator(); it.hasNext();) {
                CampaignConciseInfoDO ccid2 = it.next();

                found = false;

                // Matching against the growing result also removes duplicate IDs within list2. A
                // null entry in list2 never matches, so it is always added.
                for (Iterator<CampaignConciseInfoDO> it2 = cciDOList.iterator(); it2.hasNext();) {
                    CampaignConciseInfoDO ccid1 = it2.next();

                    if (ccid1 != null && ccid2 != null && ccid1.getId().equals(ccid2.getId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) cciDOList.add(ccid2);
            }
        }
        return cciDOList;
    }

/**
 * Function that returns a list of only those campaigns that are not already published.
 * @param sid security identifier
 * @param cciDOList List of CampaignConciseInfoDO objects to filter
 * @param checkReplyNodes if TRUE then check first that all reply nodes and add staged
 * treatment nodes are deep published
 * @return List of CampaignConciseInfoDO objects that are still not published and
 * have some or all of their nodes not published
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private List<CampaignConciseInfoDO> filterPublishedCampaigns(SID sid, List<CampaignConciseInfoDO> cciDOList, boolean checkReplyNodes) throws ApplicationException {
        // A null input gives null, while an empty input gives an empty list.
        if (cciDOList == null) return null;
        List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
        try {
            MAUser user = MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

            for (Iterator<CampaignConciseInfoDO> it = cciDOList.iterator(); it.hasNext();) {
                CampaignConciseInfoDO cciDO = it.next();

                // Campaigns already marked for deployment are never returned.
                if (cciDO != null && !isCampaignMarkedForDeployment(cciDO)) {
                    if (cciDO != null && cciDO.getId() != null) {
                        List<Object> campaignData = getCampaignData(cciDO, campMgr);
                        if (campaignData != null) {
                            CampaignDO camp = getCampaignDO(campaignData);
                            // A nonzero publish state is kept directly. State 0 is kept only when
                            // reply-node checking is on and some nodes are not deep published.
                            if (camp.getPublishStateValue() != 0) {
                                retList.add(cciDO);
                            }
                            else if (checkReplyNodes){
                                StandardReplyDO standardReply = getStandardReplyDO(campaignData);
                                List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
                                List<AddStagedTreatmentsNodeDataDO> astList = getAllAddStagedTreatmentsNodes(campaignData);
                                if (!checkReplyNodesAddStagedTreatmentNodesDeepPublished(replyList, standardReply, astList, sid)) {
                                    retList.add(cciDO);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (RemoteException re) { throw new ApplicationException(re); }
        return retList;
    }

/**
 * Function that returns a list of DeletedNodeDataDO objects in the flow.
 * @return list of DeletedNodeDataDO objects
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private List<DeletedNodeDataDO> getDeletedCommOrReplyList() throws ApplicationException {
        // The result stays null when the flow has no deleted-node list, so callers must check for
        // null.
        List<DeletedNodeDataDO> deletedList = null;
        FlowMethods flow = getFlowMethods(_campaign);
        List<DeletedNodeDataDO> list = flow.getDeletedNodeDataDOList();
        if (list != null) {
            deletedList = new ArrayList<DeletedNodeDataDO>();

            for (Iterator<DeletedNodeDataDO> it = list.iterator(); it.hasNext();) {
                DeletedNodeDataDO thisOne = it.next();

                if (thisOne != null) deletedList.add(thisOne);
            }
        }
        return deletedList;
    }

/**
 * Function that returns a list of the DeletedPackageDO objects in the flow.
 * @return list of DeletedPackageDO objects
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException {
        // Unlike the deleted-node list, this result is never null.
        List<DeletedPackageDO> deletedList = new ArrayList<DeletedPackageDO>();
        FlowMethods flow = getFlowMethods(_campaign);
        List<DeletedPackageDO> list = flow.getDeletedPackageList();
        if (list != null) {

            for (Iterator<DeletedPackageDO> it = list.iterator(); it.hasNext();) {
                DeletedPackageDO deleted = it.next();

                if (null != deleted) {
                    deletedList.add(deleted);
                }
            }
        }
        return deletedList;
    }

/**
 * Function that removes the packageDOs in the flow that have already been published.
 * @param deletedPackageDOs the list of published packageDOs to check against
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private void removePublishedPackageDOsFromFlow(List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {
        if (deletedPackageDOs != null) {
            // The flow list is fetched with nulls already dropped, so writing it back also removes
            // null entries from the flow.
            List<DeletedPackageDO> flowPkgs = getDeletedPackageDOList();
            // Matches are collected first and removed afterwards, so the list being iterated is
            // never changed during the loop.
            List<DeletedPackageDO> toDelete = new ArrayList<DeletedPackageDO>();

            for (Iterator<DeletedPackageDO> it = deletedPackageDOs.iterator(); it.hasNext();) {
                DeletedPackageDO deletedPackageDO = it.next();

                //iterate through the list and find ones that have already been
                //published. remove them from flowPkgs
                for (Iterator<DeletedPackageDO> it1 = flowPkgs.iterator(); it1.hasNext();) {
                    DeletedPackageDO flowPkg = it1.next();

                     if (deletedPackageDO != null && flowPkg != null) {
                         if (deletedPackageDO.getCellPackageSK() == flowPkg.getCellPackageSK()) {
                             toDelete.add(flowPkg);
                         }
                     }
                 }


            }

            for (DeletedPackageDO delDO : toDelete) {
                flowPkgs.remove(delDO);
            }
            // A new FlowMethods over the same campaign stores the reduced list.
            FlowMethods flow = getFlowMethods(_campaign);
            flow.setDeletedPackageDOList(flowPkgs);
        }
    }

    private void restoreDeletedNodePublishState() throws ApplicationException {
        List<DeletedNodeDataDO> deletedList = getDeletedCommOrReplyList();
        if (deletedList != null) {

            for (Iterator<DeletedNodeDataDO> it = deletedList.iterator(); it.hasNext();) {
                DeletedNodeDataDO dndDO = it.next();

                // -1 means there is no archived state, and those nodes keep their current state.
                if (dndDO != null && dndDO.getArchivedPublishState() != -1) {
                    dndDO.setPublishState(dndDO.getArchivedPublishState());
                }
            }
        }
    }
}
