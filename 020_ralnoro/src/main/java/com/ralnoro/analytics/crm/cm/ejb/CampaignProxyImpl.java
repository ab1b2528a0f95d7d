package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.cm.client.CheckListInfo;
import com.ralnoro.analytics.crm.cm.client.CheckListStepVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.PageConfigVO;
import com.ralnoro.analytics.crm.cm.client.PageVO;
import com.ralnoro.analytics.crm.cm.client.PagesVO;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.util.MetadataUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {
    }

    private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {

        @Override
        public void callComplete(CampaignInterface arg) throws Exception {
        }

        @Override
        public void handleCaughtException(CampaignInterface arg, Throwable t) throws Exception {
        }
    }

    @Override
    public AsyncProxyTokenVO closeCampaign(final String campId) throws CIException {
        AsyncResultHandler<Object> handler = getNonNullResultHandler(getSID(), null);
        AsyncProxyTokenVO rv = null;
        CampaignInterface c = null;
        try {
            // don't start campaign loading here ... the task needs to be lined up on the DRQ
            // without waiting on campaign loading
            c = getCampaign(campId, false);
            // campaign no longer exists and isn't in the task queue either
            if (null == c && null == getDRQMap().get(campId)) {
                throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST, LocaleHolder.getLocale()));
            }
            if (null != c) {
                // verify allowed
                try {
                    // A session that may not close gets a token whose handler already holds null.
                    // No close task is queued, and the campaign's closing flag is left unset.
                    if (!c.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
                        // don't close campaign ...
                        c = null;
                        // answer with a null result value
                        rv = new AsyncProxyTokenVO();
                        rv.id = handler.getUniqueId();

                        handler.setValue(null);
                        return rv;
                    }
                    // The campaign is flagged as closing before the task is queued. CIException
                    // passes through unchanged and any other exception is wrapped in one.
                    c.setCampaignClosing(true);
                } catch (CIException ex) {
                    throw ex;
                } catch (Exception ex) {
                    throw new CIException(ex);
                }
            }

            // The runnable may run with a null campaign if it was still loading when queued, so it
            // looks the campaign up again by id at run time. The containsKey check skips the close
            // if the campaign has since been removed from the map.
            rv = runDRQ("closeCampaign", campId, handler, new CampaignRunnable() {
                @Override
                public void run(CampaignInterface camp) throws Exception {
                    if (null == camp) {
                        // fall back to the campaign in the campaign map
                        camp = getCampaignMap().get(campId);
                    }
                    if (null != camp && getCampaignMap().containsKey(campId)) {
                        FlowInterface flow = camp.getFlow();
                        // stop testing of IB flows
                        if (flow.getFlowDOBrief().getFlowType().equals("ibFlow")) {
                            flow.finishTesting(getSID());
                        }
                        camp.closeCampaign();
                    }
                }
            }, c);
        } finally {
            // This builds a token only when runDRQ gave none. If an exception was thrown it still
            // propagates after this block.
            if (null == rv) {
                rv = new AsyncProxyTokenVO();
                rv.id = handler.getUniqueId();
            }
            try {
                // If the campaign is in background execution then answer with a null result value
                if (null != c && c.isBackgroundExecutionInProgress()) {
                    handler.setValue(null);
                }
            } catch (Exception ex) {
                getLogWithSid().error("Problem checking for background execution: ", ex);
            }
        }
        return rv;
    }

    public AsyncProxyTokenVO getCampaignDetails(final String campId) throws CIException {
        return runFIFO("getCampaignDetails", campId, new CampaignCallable<CampaignDetailsVO>() {

            /**
             * {@inheritDoc}
             */
            @Override
            public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
                // The queued instance is ignored and the details are rebuilt by id.
                return p_getCampaignDetails(campId);
            }
        });
    }

    /**
     * Loads the details of the campaign with the given id.
     * 
     * @param campId
     * @return the campaign details
     * @throws CIException
     */
    private CampaignDetailsVO p_getCampaignDetails(String campId) throws CIException {
        CampaignDetailsVO result = new CampaignDetailsVO();
        try {
            SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
            List<String> groups = secMgr.getGroupsForUser(getMAUser().getSessionId(), getMAUser().getUserName());
            CampaignInterface campaign = getCampaign(campId);
            CampaignDO campaignDO = campaign.getCampRefData();
            result = campaignDO.toCampaignDetailsVO(campaign.getFlow().getId(), campaign.getFlow().getFlowDO(),
                    getMAUser().getBusinessContext().getRootDataFolderPath(), getMAUser().getUserName(), groups);
            // The save button starts enabled only when the client has unsaved changes.
            result.saveInitiallyEnabled = campaign.isClientModified();

            // Reset after preparing VO so we only update UI initially
            campaignDO.setAutomaticLayoutNeeded(false);

            // check whether to hide node types 65 and 66
            DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            List subjectList = dpm.getSubjects(getSID());
            // Node types 65 and 66 are hidden when there are no subjects, the app config is DM,
            // the campaign is restricted, or the persistence engine is null.
            if (subjectList == null || subjectList.isEmpty()
                    || "DM".equals(AppConfigHolder.getAppConfig()) // DM version always
                    // hides these items
                    || campaignDO.getDefinition().isRestrictedCampaign() || PersistenceManager.isNullPersistenceEngine())
            {
                result.invalidNodeTypes.add(65);
                result.invalidNodeTypes.add(66);
            }
            if (result.definitionFolderPathName == null) {
                result.definitionFolderPathName = "Definitions";
            }

            MAUser user = getMAUser();
            String roleId = getCampaignRole(campaignDO, campaign.getUserRoles(), user.getUserName());

            CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
            MAConfigInterface ma = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
            // The migrated definition drives custom pages and checklist state below. The
            // restricted check above used the definition before migration.
            campDefDO = CampaignDefinitionHelper.migrateCampDef(campaign, ma, campDefDO, getSID());

            result.currentRoleId = roleId;
            // Pages use the raw UI role, without the approver-to-editor change applied to
            // currentRoleId.
            result.pages = getPagesVO(campaign.getUserRoles(), campaignDO);

            // Set the read only flag if the user doesn't have write access to the folder the campaign is in.
            if (result.readOnly == false) {
                if (campaignDO.getFolder() != null) {
                    SID userSid = super.getMAUser().getSessionId();
                    SessionContextInterface sci = com.ralnoro.analytics.crm.security.ejb.MASessionHelper.getSessionContext(userSid);
                    if (sci != null) {
                        UserContextInterface uci = sci.getUserContext();
                        if (uci != null) {
                            String path = campaignDO.getFolder().getFullPathName();
                            if (path != null) {
                                FolderInterface folder = MetadataUtil.getFolder(path, false);
                                if (folder != null) {
                                    if (folder.isAuthorized("WriteMemberMetadata") == false) {
                                        result.readOnly = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // for custom UDF prompt a loader id needs to be set
            Map customDetailPageMap = getCustomDetailMap(campDefDO.getCustomDetailPages());
            // Custom pages are swapped in first, so the checklist loop below sets flags on the
            // replacement objects.
            for (PagesVO pagesVO : result.pages) {
                loadCustomDetailPages(pagesVO.designPages, customDetailPageMap);
                loadCustomDetailPages(pagesVO.processPages, customDetailPageMap);

                // update followup pages status flag
                CheckListInfo cli = campDefDO.getCheckListInfo();
                if (cli != null && !cli.isEmpty()) {
                    for (List pgList : new List[] { pagesVO.designPages, pagesVO.processPages }) {
                        for (PageVO pageVO : (List<PageVO>) pgList) {
                            CheckListStepVO stepVo = cli.getCheckListStep(pageVO.pageId);
                            if (stepVo != null) {
                                pageVO.followupFlag = stepVo.followupFlag;
                                pageVO.pageStatus = stepVo.status;
                            }
                        }
                    }
                }
            }

            if (!MAUtil.isStringAllBlank(result.lockedBy)) {
                String resource = "LockReason.SessionOpen.fmt.txt";

                // A lock with no SID is reported as orphaned. A lock held by a session of client
                // type 17 is reported as execution, and any other lock as session open.
                SID sid = campaignDO.getLockedBySID();
                if (null == sid) {
                    resource = "LockReason.Orphaned.fmt.txt";
                } else {
                    SessionListItemDO sessionDO = MASessionHelper.getDistributedSession(campaignDO.getLockedBySID());
                    if (sessionDO != null && sessionDO.getClientType() == 17) {
                        resource = "LockReason.Execution.fmt.txt";
                    }
                }
                result.lockedReason = CmResources.getFormattedResource(resource, new Object[] { result.lockedBy });
            }
        } catch (Throwable ex) {
            handleException(ex);
        }
        return result;
    }

    private List<PagesVO> getPagesVO(List<UserAndGroupDO> userRoles, CampaignDO cdo) throws CIException {
        ArrayList<PagesVO> list = new ArrayList<PagesVO>();
        String roleId = cdo.getUserUIRole(userRoles, getMAUser().getUserName());
        if (roleId == null) {
            roleId = "editor";
        }

        CampaignDefinitionDO defDO = cdo.getDefinition();
        // An approver gets two page configs, approver first and editor second. Any other role gets
        // only its own config, and a missing role counts as editor.
        if ("approver".equals(roleId)) {
            PageConfigVO apprPagesVO = defDO.getPageConfigVO("approver");
            list.add(apprPagesVO);
            PageConfigVO editPagesVO = defDO.getPageConfigVO("editor");
            list.add(editPagesVO);
        } else {
            PageConfigVO pagesVO = defDO.getPageConfigVO(roleId);
            list.add(pagesVO);
        }
        return list;
    }

    /**
     * Returns the UI role of the user for the campaign. When the approval process is used, an approver is
     * treated as editor while the campaign is in a design phase or its approval was denied.
     * 
     * @param cdo
     * @return the role id
     */
    private String getCampaignRole(CampaignDO cdo, List<UserAndGroupDO> userRoles, String user) throws CIException {
        String roleId = cdo.getUserUIRole(userRoles, user);
        if (roleId == null) {
            roleId = "editor";
            getLogWithSid().warn("Wrong! UserRole value is null! ");
        } else if (cdo.isApprovalProcessUsed() && "approver".equals(roleId)) {
            String currentStatus = cdo.getCurrentCampaignStatus();
            if (currentStatus != null) {
                CampaignStatusEnum statusEnum = CampaignStateMachine.getInstance().getStatusEnum(currentStatus);
                if (statusEnum != null
                        && (statusEnum.isDesignPhrase() || CampaignStatusEnum.APPROVAL_DENIED.equals(statusEnum))) {
                    roleId = "editor";
                }
            }
        }
        return roleId;
    }

    private Map getCustomDetailMap(List udfs) throws CIException {
        Map map = new HashMap();
        // Null or empty input yields an empty map. With duplicate page ids the later entry
        // replaces the earlier one.
        if (udfs == null || udfs.size() == 0) {
            return map;
        }
        for (int i = 0; i < udfs.size(); i++) {
            CustomDetailPageDO udfDO = (CustomDetailPageDO) udfs.get(i);
            CustomDetailPageVO udfVO = new CustomDetailPageVO();
            udfVO.pageId = udfDO.getPageId();
            udfVO.pageLabel = udfDO.getPageLabel();
            udfVO.promptLoaderId = toPromptLoaderID(udfDO.getValues());
            map.put(udfVO.pageId, udfVO);
        }
        return map;
    }

    /**
     * Each matching page is replaced in place by the map's VO. That one instance is shared by
     * every list holding the page id, so its hiddenDefault ends up taken from the last match.
     */
    private void loadCustomDetailPages(List pages, Map map) {
        if (map == null || map.size() == 0) {
            return;
        }
        if (pages == null || pages.size() == 0) {
            getLogWithSid().debug("Found empty page!");
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            PageVO pageVO = (PageVO) pages.get(i);
            String pageId = pageVO.pageId;
            if (map.containsKey(pageId)) {
                CustomDetailPageVO cdpageVO = (CustomDetailPageVO) map.get(pageId);
                cdpageVO.hiddenDefault = pageVO.hiddenDefault;
                pages.set(i, cdpageVO);
            }
        }
    }

    public AsyncProxyTokenVO save(final String campId) throws CIException {
        return runFIFO("save", campId, new CampaignCallable<CampaignDetailsVO>() {
            @Override
            public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
                // prevent save if we have validation errors
                saveValidation(camp, campId, true);

                camp.saveCampaign();
                camp.setClientModified(false);
                // update the details after the camp save
                return p_getCampaignDetails(campId);
            }
        });
    }

    public AsyncProxyTokenVO saveAs(final String campId, final String campName, final String folder, final Boolean retainCodes)
            throws CIException {
        return runFIFO("saveAs", campId, new CampaignCallable<CampaignDetailsVO>() {
            @Override
            public CampaignDetailsVO call(CampaignInterface camp) throws Exception {

                String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                FolderDO folderDO = FolderDO.toFolderDO(folder, rootFolder);
                CampaignInterface campaign = getCampaign(campId);
                CampaignDO campaignDO = campaign.getCampRefData();

                String newFlowId = null;
                boolean firstTimeSaved = !campaignDO.isSaved();

                // prevent save if we have validation errors
                if (firstTimeSaved) {
                    saveValidation(camp, campId, true);
                } else {
                    saveValidation(camp, campId, retainCodes);
                }

                // Copy-and-rekey happens only for an already saved campaign whose name or folder
                // changed. A first save, or a save to the same name and folder, goes to the plain
                // save branch.
                if (!firstTimeSaved
                        && (!campName.equals(campaignDO.getName()) || !folderDO.getFullPathName().equals(
                                campaignDO.getFolder().getFullPathName()))) {
                    String overwriteId = findExistingCampaign(campName, folderDO, campaignDO);

                    String oldFlowId = campaign.getFlow().getId();

                    campaign.saveCampaignAs(overwriteId, campName, folderDO, retainCodes);
                    campaignDO = campaign.getCampRefData();
                    String newCampaignId = campaignDO.getId();
                    newFlowId = campaign.getFlow().getId();

                    // From here the campaign is known by its new id, so every map keyed by the old
                    // campaign or flow id is rekeyed. Stale DRQ entries would otherwise queue work
                    // under ids that no longer exist.
                    Map<String, CampaignInterface> campaignMap = getCampaignMap();
                    campaignMap.remove(campId);
                    campaignMap.put(newCampaignId, campaign);

                    Map<String, FlowInterface> flowMap = getFlowMap();

                    // delete old entries in the flow map and DRQMap
                    flowMap.remove(oldFlowId);
                    getDRQMap().remove(campId);
                    getDRQMap().remove(oldFlowId);

                    // update flow maps
                    flowMap.put(newFlowId, campaign.getFlow());
                    initDRQMap(newCampaignId);
                    duplicateDRQMap(newCampaignId, newFlowId);

                    // The cleanup runnable is rebuilt with the new ids so it clears the right map
                    // entries later.
                    CampaignCleanup cleanup = new CampaignCleanup(newFlowId, newCampaignId, getLogWithSid(), getDRQMap(),
                            getFlowMap(), getCampaignMap());
                    campaign.setCampaignCleanupRunnable(cleanup);

                    boolean resaveRequired = false;
                    AttachmentDelegate ad = new AttachmentDelegate();

                    // needed in case we need to fix annotation image attachment ids
                    List<Attachment> oldAnnoAttachments = ad.findAttachments(170023L, oldFlowId);
                    // copy all attachments for campaign and flow
                    Map<Long, Long> attachmentMap = ad.copyAttachments(campId, 170000L,
                            newCampaignId, 170000L, getMAUser().getDisplayableUserName());
                    ad.copyAttachments(oldFlowId, 170023L, newFlowId,
                            170023L, getMAUser().getDisplayableUserName());

                    // attachmentMap maps old to new attachment ids
                    // fix image attachment id if required and resave
                    if (campaign.getCampRefData().getImage() != null) {
                        ImageDO imageDO = campaign.getCampRefData().getImage();
                        if ("ATTACHMENT".equals(imageDO.getImageType())) {
                            Long existingImageAttachmentID = imageDO.getAttachmentId();
                            if (existingImageAttachmentID != null) {
                                Long newAttachment = attachmentMap.get(existingImageAttachmentID);
                                if (newAttachment != null) {
                                    ImageDO newImageDO = new ImageDO(newAttachment, imageDO.getLabel());
                                    campaign.getCampRefData().setImage(newImageDO);
                                    resaveRequired = true;
                                }
                            }
                        }
                    }

                    // fix annotation image attachment ids if required and resave
                    // need to do this in just the case in which the user changed name or folder.
                    FlowDO flowDO = campaign.getFlow().getFlowDO();
                    if (AnnoUtils.contains61ImageAnnotations(flowDO.getAnnotationXmlForFlex())) {
                        getLog(getSID()).debug("campaign " + campaign.getCampaignName() + " contains image annotations.  Must resave.");

                        List<Attachment> newAnnoAttachments = ad.findAttachments(170023L, newFlowId);
                        String newXml = AnnoUtils.replace61AttachmentIds(flowDO.getAnnotationXmlForFlex(), oldAnnoAttachments,
                                newAnnoAttachments);
                        getLog(getSID()).debug("campaign " + campaign.getCampaignName() + " set annotation xml: " + newXml);

                        flowDO.setAnnotationXmlForFlex(newXml);
                        resaveRequired = true;
                    }

                    // The edits above change data that saveCampaignAs already wrote, so the
                    // campaign is saved once more if either one applied.
                    if (resaveRequired) {
                        campaign.saveCampaign();
                    }
                } else {
                    String overwriteId = null;
                    if (firstTimeSaved) {
                        // On a first save, name and folder are set on the campaign before the
                        // lookup so any match is found against the new location.
                        campaignDO.setFolder(folderDO);
                        campaignDO.setName(campName);
                        campaign.updateCampRefData(campaignDO);
                        overwriteId = findExistingCampaign(campName, folderDO, campaignDO);
                    }
                    newFlowId = campaign.getFlow().getId();

                    campaign.saveCampaign(overwriteId);
                    if (firstTimeSaved) {
                        campaignDO = campaign.getCampRefData();
                    }
                }

                camp.setClientModified(false);
                // The id is read from campaignDO, which after a rename or move is the new
                // campaign's id.
                CampaignDetailsVO result = p_getCampaignDetails(campaignDO.getId());
                return result;
            }
        });
    }

    /**
     * Method to determine if existing campaign with the name supplied already exists in the folder specified.
     * 
     * @param campName
     * @param folderDO
     * @param campaignDO
     * @return the id of the existing campaign, or null
     * @throws RemoteException
     * @throws ApplicationException
     * @throws CIException
     */
    private String findExistingCampaign(String campName, FolderDO folderDO, CampaignDO campaignDO) throws RemoteException,
            ApplicationException, CIException {
        String result = null;

        CampaignManagerInterface cm = WebAppContext.getCampaignManagerBean();
        List list = cm.getCampaignsConciseInfo(getSID(), folderDO, null);
        // The first campaign in the folder with exactly the same name and the same derived
        // campaign type wins. The result is null when none matches.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            CampaignConciseInfoDO campaignConcise = (CampaignConciseInfoDO) iter.next();

            String saveToCampaignType = CampaignDOHelper.getCampaignType(campaignDO.getFlowType(),
                    campaignDO.getDecisionCampaignType());
            String campaignType = CampaignDOHelper.getCampaignType(campaignConcise.getFlowType(),
                    campaignConcise.getDecisionCampaignType());

            if (campaignConcise.getName().equals(campName) && saveToCampaignType.equals(campaignType)) {
                result = campaignConcise.getId();
                break;
            }
        }

        return result;
    }

}
