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
import com.ralnoro.analytics.crm.cm.client.CheckListInfoDO;
import com.ralnoro.analytics.crm.cm.client.CheckListStepDO;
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
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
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
		public void handleCaughtException(CampaignInterface arg, Throwable throwable) throws Exception {
		}
	}

	@Override
	public AsyncProxyTokenVO closeCampaign(final String campId) throws CIException {
		AsyncResultHandler<Object> handler = getNonNullResultHandler(getSID(), null);
		AsyncProxyTokenVO rv = null;
		CampaignInterface c = null;
		try {
			c = getCampaign(campId, false);
			// Throw only when the campaign is neither open nor has a queue entry. An id that has a
			// queue entry but no open campaign still goes through the queued close, and the
			// runnable then finds nothing and does nothing.
			if (null == c && null == getDRQMap().get(campId)) {
				throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST,
						LocaleHolder.getLocale()));
			}
			if (null != c) {
				try {
					// When this client session may not close the campaign, the handler is
					// completed with null and a token is returned, so the caller sees a finished
					// request. c is cleared first so the finally block skips the background check.
					if (!c.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
						// another session still holds the campaign open: answer at once without closing
						c = null;
						rv = new AsyncProxyTokenVO();
						rv.id = handler.getUniqueId();
						handler.setValue(null);
						return rv;
					}
					// The closing flag is set before the close is queued, so it is already in
					// place while the queued task waits.
					c.setCampaignClosing(true);
				} catch (CIException e) {
					throw e;
				} catch (Exception e) {
					throw new CIException(e);
				}
			}
			rv = runDRQ("closeCampaign", campId, handler, new CampaignRunnable() {
				@Override
				public void run(CampaignInterface camp) throws Exception {
					// camp is null when only a queue entry existed. The campaign is then looked up
					// again at run time, and the close happens only if the id is still in the
					// campaign map.
					if (null == camp) {
						camp = getCampaignMap().get(campId);
					}
					if (camp != null && getCampaignMap().containsKey(campId)) {
						FlowInterface flow = camp.getFlow();
						// Only "ibFlow" flows finish testing before the campaign is closed.
						if (flow.getFlowDOBrief().getFlowType().equals("ibFlow")) {
							flow.finishTesting(getSID());
						}
						camp.closeCampaign();
					}
				}
			}, c);
		} finally {
			// If runDRQ returns null, the caller still gets a token carrying the handler's id.
			if (null == rv) {
				rv = new AsyncProxyTokenVO();
				rv.id = handler.getUniqueId();
			}
			// a background execution will not deliver a result, so complete the handler here
			try {
				if (null != c && c.isBackgroundExecutionInProgress()) {
					handler.setValue(null);
				}
			} catch (Exception e) {
				// A failure in this check is only logged, so it never replaces the method's result
				// or a pending exception.
				getLogWithSid().error("Problem checking for background execution: ", e);
			}
		}
		return rv;
	}

	public AsyncProxyTokenVO getCampaignDetails(final String campId) throws CIException {
		// The camp argument is ignored and the details are reloaded by id.
		return runFIFO("getCampaignDetails", campId, new CampaignCallable<CampaignDetailsVO>() {
			public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
				return p_getCampaignDetails(campId);
			}
		});
	}
	
	/**
	 * Any Throwable goes to handleException. If that returns without throwing, the result may be
	 * the empty VO or only partly filled.
	 */
	private CampaignDetailsVO p_getCampaignDetails(String campId) throws CIException {
		CampaignDetailsVO result = new CampaignDetailsVO();
		try {
			SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
			List<String> groups = secMgr.getGroupsForUser(this.getMAUser().getSessionId(), this.getMAUser().getUserName());
			CampaignInterface campaign = getCampaign(campId);
			CampaignDO campaignDO = campaign.getCampRefData();
			result = campaignDO.toCampaignDetailsVO(campaign.getFlow().getId(), campaign.getFlow().getFlowDO(), this.getMAUser().getBusinessContext().getRootDataFolderPath(), this.getMAUser().getUserName(), groups);
			result.saveInitiallyEnabled = campaign.isClientModified();
			// reset automatic layout flag
			campaignDO.setAutomaticLayoutNeeded(false);
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
			List subjectList = dpm.getSubjects(this.getSID());
			// Any one of these conditions is enough to list node types 65 and 66 as invalid.
			if (subjectList == null || subjectList.isEmpty() ||
				"DM".equals(AppConfigHolder.getAppConfig()) ||
				campaignDO.getDefinition().isRestrictedCampaign() ||
				PersistenceManager.isNullPersistenceEngine())
			{
				result.invalidNodeTypes.add(Integer.valueOf(65));
				result.invalidNodeTypes.add(Integer.valueOf(66));
			}
			if (result.definitionFolderPathName==null) {
				// default definition folder when none is set
				result.definitionFolderPathName = "Definitions";
			}

			MAUser user = getMAUser();
			String roleId = getCampaignRole(campaignDO, campaign.getUserRoles(), user.getUserName());
			CampaignDefinitionDO campDefDO = campaignDO.getDefinition();
			MAConfigInterface ma = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
			// The migrated definition, not campaignDO.getDefinition(), supplies the custom detail
			// pages and the check list below.
			campDefDO = CampaignDefinitionHelper.migrateCampDef(campaign, ma, campDefDO, this.getSID());
			result.currentRoleId = roleId;
			result.pages = getPagesVO(campaign.getUserRoles(), campaignDO);
			// readOnly is only ever raised here, never cleared. A missing session, user context,
			// path or metadata folder leaves it as it was.
			if (!result.readOnly && campaignDO.getFolder()!=null) {
				// check role to make sure user can update definition folder:
				SID userSid = super.getMAUser().getSessionId();
				SessionContextInterface sci = MASessionHelper.getSessionContext(userSid);
				if (sci != null) {
					UserContextInterface uci = sci.getUserContext();
					if (uci != null) {
						String path = campaignDO.getFolder().getFullPathName();
						if (path != null) {
							FolderInterface folder = MetadataUtil.getFolder(path, false);
							if (folder != null) {
								if (!folder.isAuthorized("WriteMemberMetadata")) {
									result.readOnly = true;
								}
							}
						}
					}
				}
			}
			
			// Add decoration for custom detail pages, hidden flags and Check List status
			Map customDetailPageMap = getCustomDetailMap(campDefDO.getCustomDetailPages());
			// pages holds one entry, or two for an approver (approver pages, then editor pages).
			for (PagesVO pagesVO : result.pages) {
				
				// load custom detail page data
				loadCustomDetailPages(pagesVO.designPages, customDetailPageMap);
				loadCustomDetailPages(pagesVO.processPages, customDetailPageMap);
				
				// load Check List follow-up and status
				CheckListInfoDO cli = campDefDO.getCheckList();
				// Check list values are written after the custom detail replacement, so they land
				// on the objects that stay in the list. The same CustomDetailPageVO instance is
				// put into every list that has its page id, so the fields written on it are shared
				// between those lists.
				if (cli != null && !cli.isEmpty()) {
					for (List pgList : new List[] { pagesVO.designPages, pagesVO.processPages } ) {
						for (PageVO pageVO: (List<PageVO>)pgList) {
							CheckListStepDO stepDO = cli.getCheckListStep(pageVO.pageId);
							if (stepDO != null) {
								pageVO.followupFlag = stepDO.getFollowupFlag();
								pageVO.pageStatus = stepDO.getStatus();
							}
						}
					}
				}
			}

			// set locked reason (if locked):
			if (!MAUtil.isStringAllBlank(result.lockedBy)) {
				// No locking SID gives the orphaned reason, and a distributed session of client
				// type 17 gives the execution reason. Otherwise the session-open reason is used.
				String resource = "LockReason.SessionOpen.fmt.txt";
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
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	
	}	
	
	/**
	 * A null role counts as "editor". Unlike getCampaignRole, approval status is not checked here,
	 * so an approver always gets both page sets.
	 */
	private List<PagesVO> getPagesVO(List<UserAndGroupDO> userRoles, CampaignDO cdo) throws CIException {
		ArrayList <PagesVO> list = new ArrayList<PagesVO> (); //response
		String roleId = cdo.getUserUIRole(userRoles, getMAUser().getUserName());
		if (roleId == null) {
			roleId = "editor";
		}
		CampaignDefinitionDO defDO = cdo.getDefinition();
		if ("approver".equals(roleId)) {
			PageConfigVO apprPagesVO = defDO.getPageConfigVO("approver");
			((ArrayList) list).add(apprPagesVO);
			PageConfigVO editPagesVO = defDO.getPageConfigVO("editor");
			((ArrayList) list).add(editPagesVO);				
		} else {
			PageConfigVO pagesVO = defDO.getPageConfigVO(roleId);
			((ArrayList) list).add(pagesVO);								
		}
		return list;		
	}
	
	/**
	 * A null role becomes "editor" with a warning. An approver is reduced to editor only when the
	 * approval process is used and the status is a design-phase status or APPROVAL_DENIED. A null
	 * or unknown status keeps "approver".
	 */
	private String getCampaignRole(CampaignDO cdo, List<UserAndGroupDO> userRoles, String user) throws CIException {
		String roleId = cdo.getUserUIRole(userRoles, user);
		if (roleId == null) {
			roleId = "editor";
			getLogWithSid().warn("Wrong! UserRole value is null! ");
			return roleId;
		}	
		
		if (cdo.isApprovalProcessUsed() && "approver".equals(roleId)) {
			String currentStatus = cdo.getCurrentCampaignStatus();
			if (currentStatus != null) {
				CampaignStateMachine.getInstance();
				CampaignStatusEnum statusEnum = CampaignStateMachine.getStatusEnum(currentStatus);
				if (statusEnum!=null && 
					(statusEnum.isDesignPhrase() || CampaignStatusEnum.APPROVAL_DENIED.equals(statusEnum))) 
				{
					roleId = "editor";
				}
			}
		}
		return roleId;
	}	
	
	
	/**
	 * The map is keyed by page id, so a later page with the same id replaces an earlier one. A
	 * null or empty list gives an empty map.
	 */
	private Map getCustomDetailMap(List udfs) throws CIException {
		Map map = new HashMap();
		if (udfs == null || udfs.size() == 0) {
			return map;
		}
		for (int i=0; i<udfs.size(); i++) {
			CustomDetailPageDO udfDO = (CustomDetailPageDO) udfs.get(i);
			CustomDetailPageVO udfVO = new CustomDetailPageVO();
			udfVO.pageId = udfDO.getPageId();
			udfVO.pageLabel = udfDO.getPageLabel();
			udfVO.prompts = PromptsConverter.getPromptsGroupVO(udfDO.getValues());
			map.put(udfVO.pageId, udfVO);
		}
		return map;
	}	
	
	/**
	 * Matching entries are replaced in place and carry over hiddenDefault, followupFlag and
	 * pageStatus, so the list must support set.
	 */
	private void loadCustomDetailPages(List pages, Map map) {
		if (map == null || map.size() == 0) {
			return;
		};
		if (pages ==null || pages.size() == 0) {
			getLogWithSid().debug("Found empty page!");
			return;
		}
		for (int i=0; i<pages.size(); i++) {
			PageVO pageVO = (PageVO) pages.get(i);
			String pageId = pageVO.pageId;
			if (map.containsKey(pageId)) {
				//keep back pageVO default hidden flag
				CustomDetailPageVO cdpageVO = (CustomDetailPageVO) map.get(pageId);
				cdpageVO.hiddenDefault = pageVO.hiddenDefault;
				cdpageVO.followupFlag = pageVO.followupFlag;
				cdpageVO.pageStatus = pageVO.pageStatus;
				pages.set(i, cdpageVO);
			} 
		}
	}	
	
	public AsyncProxyTokenVO save(final String campId) throws CIException {
		return runFIFO("save", campId, new CampaignCallable<CampaignDetailsVO>() {
			public CampaignDetailsVO call (CampaignInterface camp) throws Exception {
				saveValidation(camp, campId, Boolean.TRUE);
				camp.saveCampaign();
				camp.setClientModified(false);
				return p_getCampaignDetails(campId);
			}
		});
	}
	
	public AsyncProxyTokenVO saveAs(final String campId,
			                        final String campName,
			                        final String folder, 
			                        final Boolean retainCodes)
	throws CIException {
		return runFIFO("saveAs", campId, new CampaignCallable<CampaignDetailsVO>() {
			public CampaignDetailsVO call(CampaignInterface camp) throws Exception {
			
				String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
				FolderDO folderDO = FolderDO.toFolderDO(folder, rootFolder);
				
				CampaignInterface campaign = getCampaign(campId);
				CampaignDO campaignDO = campaign.getCampRefData();
				String newFlowId = null;
				// A first save always validates with TRUE and ignores retainCodes. Later saves
				// pass retainCodes on.
				boolean firstTimeSaved = !campaignDO.isSaved();
				if (firstTimeSaved) {
					saveValidation(camp, campId, Boolean.TRUE);
				} else {
					saveValidation(camp, campId, retainCodes);
				}
				// The save-as path runs only for a campaign saved before whose name or folder
				// changed. Everything else saves in place.
				if (!firstTimeSaved && (   !campName.equals(campaignDO.getName()) || 
					          !folderDO.getFullPathName().equals(campaignDO.getFolder().getFullPathName())))
				{
					// only saving with a different name or folder here.
					String overwriteId = findExistingCampaign(campName, folderDO, campaignDO);
						
					String oldFlowId = campaign.getFlow().getId();
					campaign.saveCampaignAs(overwriteId, campName, folderDO, retainCodes);
					
					// update session maps with the new campaign and flow ids
					campaignDO = campaign.getCampRefData();
					String newCampaignId = campaignDO.getId();
					newFlowId = campaign.getFlow().getId();
	
					// saveCampaignAs gives new campaign and flow ids. The session maps and queue
					// entries are moved to the new ids so later calls and the close cleanup find
					// them.
					Map<String, CampaignInterface> campaignMap = getCampaignMap();
					campaignMap.remove(campId);
					campaignMap.put(newCampaignId, campaign);
					
					Map<String, FlowInterface> flowMap = getFlowMap();
					flowMap.remove(oldFlowId);
					getDRQMap().remove(campId);
					getDRQMap().remove(oldFlowId);
					flowMap.put(newFlowId, campaign.getFlow());
					
					// prepare DRQ for new flow and campaign ids:
					initDRQMap(newCampaignId);
					duplicateDRQMap(newCampaignId, newFlowId);
					
					// cleanup for the new flow and campaign ids when the campaign is closed
					CampaignCleanup cleanup = new CampaignCleanup(newFlowId, newCampaignId, getLogWithSid(),
							                                      getDRQMap(), getFlowMap(), getCampaignMap());
					campaign.setCampaignCleanupRunnable(cleanup);
					
					boolean resaveRequired = false;
					AttachmentDelegate ad = new AttachmentDelegate();
					
					// copy campaign attachments:
					List<Attachment> oldAnnoAttachments = ad.findAttachments(170023L,oldFlowId);
					Map<Long,Long> attachmentMap = ad.copyAttachments(campId, 170000L, newCampaignId, 170000L,
							getMAUser().getDisplayableUserName());
					
					// copy dataflow attachments:
					ad.copyAttachments(oldFlowId, 170023L, newFlowId,
							170023L, getMAUser().getDisplayableUserName());
	
					// check for attachment ids:
					if (attachmentMap!=null && attachmentMap.size() > 0) {
						resaveRequired = true;
					}
					// check for images:
					if (campaign.getCampRefData().getImage() != null) {
						ImageDO imageDO = campaign.getCampRefData().getImage();
						if ("ATTACHMENT".equals(imageDO.getImageType())) {
							Long existingImageAttachmentID = imageDO.getAttachmentId();
							if (existingImageAttachmentID != null) {
								// The image attachment id is translated through the old-to-new map
								// returned by the campaign attachment copy.
								Long newAttachment = attachmentMap.get(existingImageAttachmentID);
								if (newAttachment != null) {
									ImageDO newImageDO = new ImageDO(newAttachment, imageDO.getLabel());
									campaign.getCampRefData().setImage(newImageDO);
									resaveRequired = true;
								}
							}
						}
					}
					
					// check annotations:
					FlowDO flowDO = campaign.getFlow().getFlowDO();
					
					if (AnnoUtils.contains61ImageAnnotations(flowDO.getAnnotationXmlForFlex())) {
						getLog(getSID()).debug("campaign "+campaign.getCampaignName()+" contains image annotations.  Must resave.");
						List<Attachment> newAnnoAttachments = ad.findAttachments(170023L, newFlowId);
						String newXml = AnnoUtils.replace61AttachmentIds(flowDO.getAnnotationXmlForFlex(),oldAnnoAttachments,newAnnoAttachments);
						getLog(getSID()).debug("campaign "+campaign.getCampaignName()+" set annotation xml: "+newXml);
						flowDO.setAnnotationXmlForFlex(newXml);
						resaveRequired = true;
					}
					
					// The extra save happens only when attachment ids, the image or the annotation
					// XML were changed.
					if (resaveRequired) {
						campaign.saveCampaign();
					}
					
				} else {
					String overwriteId = null;
					// Name and folder must be on the ref data before looking for a campaign to
					// overwrite.
					if (firstTimeSaved) {
						//set folderDO and campaign name, as they were not set.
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

				// After a save-as this is the new campaign id, not campId.
				CampaignDetailsVO result = p_getCampaignDetails(campaignDO.getId());
				return result;
			}
		});
	}
	
	
	private String findExistingCampaign(String campName, FolderDO folderDO, CampaignDO campaignDO)
	throws RemoteException, ApplicationException, CIException {
		String result = null;
		CampaignManagerInterface cm = WebAppContext.getCampaignManagerBean();
		List list = cm.getCampaignsConciseInfo(getSID(), folderDO, null);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			CampaignConciseInfoDO campaignConcise = (CampaignConciseInfoDO)iter.next();
			String saveToCampaignType = CampaignDOHelper.getCampaignType(campaignDO.getFlowType(), campaignDO.getDecisionCampaignType());
			String campaignType = CampaignDOHelper.getCampaignType(campaignConcise.getFlowType(), campaignConcise.getDecisionCampaignType());
			// A match needs an equal name (case-sensitive) and the same campaign type, derived
			// from flow type and decision campaign type. The first match wins.
			if (campaignConcise.getName().equals(campName) && 
				saveToCampaignType.equals(campaignType)) 
			{
				// Name already exists.
				result = campaignConcise.getId();
				break;
			}
		}
		return result;
	}
	

}
