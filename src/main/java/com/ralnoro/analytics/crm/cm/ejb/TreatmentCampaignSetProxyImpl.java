/*
 * Adapts treatment campaign set operations between the client's value objects (VO) and a backend
 * bean from WebAppContext that works on data objects (DO) for the session SID. Each operation gets
 * the bean, converts with convertTreatmentCampaignSetVO or toTreatmentCampaignSetVO, and passes
 * any Throwable to handleException. An editable load (third load argument false) is paired with a
 * release of the same id, as in checkDeployAvailable, deploy and publish; close releases on the
 * client's behalf. create, deleteTreatmentCampaignSet, save, saveAs and deploy first assert an RDM
 * capability, and loadComplete and getMemberCampaigns run inside FlowContext.begin/end.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetBundleVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TreatmentCampaignSetProxyImpl extends BaseProxyImpl implements TreatmentCampaignSetProxy {
	/**
	 * Each visible set becomes a VO relative to the user's root data folder and is added to a
	 * PathTrie under its folder path, or under null when it has no folder. The trie then renders
	 * the folder model for the current locale. If handleException returns, the empty list created
	 * up front is returned.
	 */
	@Override
	public List<?> getHierarchy() throws CIException {
		List result = new ArrayList();
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();

			SID sid = getSID();
			List<TreatmentCampaignSetConciseInfoDO> tcsList = tcsBean.getTreatmentCampaignSets(sid);
			PathTrie root = new PathTrie(null);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			for (TreatmentCampaignSetConciseInfoDO tcs : tcsList) {
				TreatmentCampaignSetConciseVO treatmentVO = tcs.toTreatmentCampaignSetConciseVO(rootFolderPath);
				String pathName = treatmentVO.folder == null ? null : treatmentVO.folder.pathName;
				root.add(pathName, treatmentVO);
			}

			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable t) {
			handleException(t);
		}
		return result;
	}

	/**
	 * Requires the MAUseTreatmentCampaignSetPlugin capability. saved is forced false because the
	 * bean only builds a new DO and nothing is stored yet. If handleException returns, the result
	 * is null.
	 */
	@Override
	public TreatmentCampaignSetVO create() throws CIException {
		TreatmentCampaignSetVO result = null;
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.create(sid);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = toTreatmentCampaignSetVO(tcsDO, rootFolderPath);
			result.saved = false;
		} catch (Throwable t) {
			this.handleException(t);
		}
		return result;
	}

	/**
	 * Loads the set and then its member and referencing campaigns, in that order, because both
	 * lookups take the freshly loaded VO. The finally ends the FlowContext even when a step
	 * throws, and getMemberCampaigns opens and ends its own context inside this one.
	 */
	@Override
	public TreatmentCampaignSetBundleVO loadComplete(String id, boolean forReadOnly) throws CIException {
		try {
			FlowContext.begin();
			TreatmentCampaignSetBundleVO bundle = new TreatmentCampaignSetBundleVO();
			bundle.treatmentCampaignSet = this.load(id, forReadOnly);
			bundle.memberCampaigns = this.getMemberCampaigns(bundle.treatmentCampaignSet);
			bundle.referencingCampaigns = this.getReferencingCampaigns(bundle.treatmentCampaignSet);
			return bundle;
		} finally {
			FlowContext.end();
		}
	}

	/**
	 * forReadOnly is passed straight to the bean as its third argument.
	 * suppressUserReadOnlyWarning is true for a read-only request and otherwise copies the DO's
	 * no-write-permission flag. saved is true because the VO reflects the stored set.
	 */
	@Override
	public TreatmentCampaignSetVO load(String id, boolean forReadOnly) throws CIException {
		TreatmentCampaignSetVO result = null;
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, id, forReadOnly, true);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = toTreatmentCampaignSetVO(tcsDO, rootFolderPath);
			if (forReadOnly) {
				result.suppressUserReadOnlyWarning = true;
			} else {
				result.suppressUserReadOnlyWarning = tcsDO.isNoWritePermission();
			}
			result.saved = true;
		} catch (Throwable t) {
			this.handleException(t);
		}
		return result;
	}

	/**
	 * Releases the bean's hold on the set first, then rolls back pending attachment changes for
	 * the same id.
	 */
	@Override
	public void close(String treatmentCampaignSetID) throws CIException {
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			tcsBean.release(sid, treatmentCampaignSetID);
			AttachmentDelegate attachDelegate = new AttachmentDelegate();
			attachDelegate.rollback(treatmentCampaignSetID);
		} catch (Throwable t) {
			this.handleException(t);
		}

	}

	/**
	 * Requires the same plugin capability as create and save before the bean deletes the set by
	 * id.
	 */
	@Override
	public void deleteTreatmentCampaignSet(String id) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			tcsBean.delete(sid, id);

		} catch (Throwable t) {
			this.handleException(t);
		}
	}

	/**
	 * The VO is merged onto the stored DO, because forUpdateMemberData is false. The merged DO is
	 * saved and then reloaded read-only by the VO's id. The reloaded copy is marked not read-only
	 * so the client keeps editing the stored version.
	 */
	@Override
	public TreatmentCampaignSetVO save(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet, false);
			// transient lookup data is not stored
			tcsDO.setMissingCampaigns(null);
			tcsDO.setCampaignsReferencedNameFolderLookup(null);
			tcsBean.save(sid, tcsDO, true);
			TreatmentCampaignSetDO newTcsDO = tcsBean.load(getSID(), treatmentCampaignSet.id, true, true);
			newTcsDO.setReadOnly(false);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			TreatmentCampaignSetVO ret = toTreatmentCampaignSetVO(newTcsDO, rootFolderPath);
			ret.saved = true;
			return ret;
		} catch (Throwable t) {
			this.handleException(t);
			return null;
		}
	}

	/**
	 * Mutates the caller's VO by setting its name and folder, then picks a path by looking for a
	 * same-named set in the target folder. With no match and the id not yet stored, it does a
	 * plain save. With no match and the id stored, bean saveAs with a null target makes a copy.
	 * With a match under another id, that set is overwritten. With a match on the same id, it does
	 * a plain save. Both saveAs paths also copy attachments from the old id to the result's id.
	 */
	@Override
	public TreatmentCampaignSetVO saveAs(TreatmentCampaignSetVO treatmentCampaignSet, String newName, String folder)
			throws CIException {
		TreatmentCampaignSetVO ret = null;
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			FolderDO folderDO = FolderDO.toFolderDO(folder, rootFolder);

			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			treatmentCampaignSet.folder = folderDO.toFolderVO(rootFolder);
			treatmentCampaignSet.name = newName;

			String existingTcsId = this.findExistingTreatmentCampaignSet(tcsBean, newName, folderDO);

			boolean firstSave = !tcsBean.exists(getSID(), treatmentCampaignSet.id);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			if (existingTcsId == null) {
				// We don't have a tcs with that name in this folder.
				if (firstSave) {
					// Not stored yet, so a plain save is enough.
					return save(treatmentCampaignSet);
				} else {
					// We're saving a tcs with a new unique name; copy attachments as well.
					TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet, false);
					// A null target id asks the bean for a new set, and newTcsDO.getId() is then
					// the copy's id, used as the attachment destination.
					TreatmentCampaignSetDO newTcsDO = tcsBean.saveAs(getSID(), tcsDO, null);
					AttachmentDelegate attachDelegate = new AttachmentDelegate();
					attachDelegate.copyAttachments(treatmentCampaignSet.id, 170003L, newTcsDO.getId(),
							170003L, getMAUser().getDisplayableUserName());
					ret = toTreatmentCampaignSetVO(newTcsDO, rootFolderPath);
					ret.saved = true;
					return ret;
				}
			} else if (!existingTcsId.equals(treatmentCampaignSet.id)) {
				// We have another tcs with that name in this folder.

				// Overwrite the existing tcs with our current values.
				TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet, false);
				// Passing existingTcsId writes the current values over the other set that already
				// holds this name in the folder.
				TreatmentCampaignSetDO newTcsDO = tcsBean.saveAs(getSID(), tcsDO, existingTcsId);
				AttachmentDelegate attachDelegate = new AttachmentDelegate();
				attachDelegate.copyAttachments(treatmentCampaignSet.id, 170003L, newTcsDO.getId(),
						170003L, getMAUser().getDisplayableUserName());
				ret = toTreatmentCampaignSetVO(newTcsDO, rootFolderPath);
				ret.saved = true;
				return ret;
			} else {
				return save(treatmentCampaignSet);

			}
		} catch (Throwable throwable) {
			this.handleException(throwable);
			return null;
		}
	}

	/**
	 * The outer finally ends FlowContext even when the inner catch returns null. The VO is merged
	 * onto the stored DO, so unsaved edits count toward membership. A null list from the bean is
	 * returned as null rather than as an empty list.
	 */
	@Override
	public List<CampaignConciseVO> getMemberCampaigns(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			try {
				FlowContext.begin();
				TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
				TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet, false);
				SID sid = getSID();
				List<CampaignConciseInfoDO> campList = tcsBean.getMemberCampaigns(sid, tcsDO);
				if (campList == null) {
					return null;
				}
				List<CampaignConciseVO> campVOList = new ArrayList();
				for (CampaignConciseInfoDO campConcise : campList) {
					// Each VO takes its own write-authorized flag from the concise DO.
					CampaignConciseVO ccvo = CampaignManagerProxyImpl.createVOfromDO(getMAUser(), campConcise,
							campConcise.isWriteAuthorized());
					campVOList.add(ccvo);
				}
				return campVOList;
			} catch (Throwable t) {
				this.handleException(t);
				return null;
			}
		} finally {
			FlowContext.end();
		}
	}

	/**
	 * Loads the stored set by id rather than converting the VO, so unsaved edits in the VO do not
	 * affect the result. Referencing objects that are not CampaignConciseInfoDO are skipped, so
	 * the list can be shorter than the bean's.
	 */
	@Override
	public List<CampaignConciseVO> getReferencingCampaigns(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSet.id, true, false);
			List<BaseDO> campList = tcsBean.getReferencingObjectsConciseDOs(sid, tcsDO);
			if (campList == null) {
				return null;
			}
			List<CampaignConciseVO> campVOList = new ArrayList();
			for (BaseDO baseDO : campList) {
				if (baseDO instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO campConcise = (CampaignConciseInfoDO) baseDO;
					CampaignConciseVO ccvo = CampaignManagerProxyImpl.createVOfromDO(getMAUser(), campConcise,
							campConcise.isWriteAuthorized());
					campVOList.add(ccvo);
				}
			}
			return campVOList;
		} catch (Throwable t) {
			this.handleException(t);
			return null;
		}
	}

	/**
	 * forUpdateMemberData true builds the DO fresh instead of from the stored copy.
	 * toTreatmentCampaignSetVO then recomputes the input variables. saved is carried over from the
	 * input because nothing is stored here.
	 */
	@Override
	public TreatmentCampaignSetVO refreshParameters(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet, true);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			TreatmentCampaignSetVO ret = toTreatmentCampaignSetVO(tcsDO, rootFolderPath);
			ret.saved = treatmentCampaignSet.saved;
			return ret;
		} catch (Throwable t) {
			this.handleException(t);
			return null;
		}
	}

	/**
	 * The set is loaded editable, so the finally must release it. setLoaded limits the release to
	 * a successful load. A failed release is only logged as a warning, so it neither replaces the
	 * report nor hides the original exception.
	 */
	@Override
	public ProblemReportVO checkDeployAvailable(String treatmentCampaignSetID) throws CIException {
		boolean setLoaded = false;
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSetID, false, false);
			setLoaded = true;
			ProblemReport pr = tcsBean.checkDeployAvailable(sid, tcsDO);
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			return pr.toProblemReportVO(locale, helper.getResource("validation.error.txt"));
		} catch (Throwable t) {
			this.handleException(t);
			return null;
		} finally {
			if (setLoaded) {
				try {
					WebAppContext.getCiTreatmentCampaignSet().release(getSID(), treatmentCampaignSetID);
				} catch (Exception e) {
					this.getLog(getSID()).warn("Treatmnet campaign set could not be released: " + treatmentCampaignSetID, e);
				}
			}
		}
	}

	/**
	 * Requires MAMarkForDeployment. The inner finally releases the editable load whether or not
	 * deploy throws, before the report header is looked up.
	 */
	@Override
	public ProblemReportVO deploy(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAMarkForDeployment", this.getLog(this.getSID()),
					this.getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSet.id, false, false);
			ProblemReport pr;
			try {
				pr = tcsBean.deploy(sid, tcsDO);
			} finally {
				tcsBean.release(sid, treatmentCampaignSet.id);
			}
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			return pr.toProblemReportVO(locale,
					helper.getResource("MarkTreatmentCampaignSetReadyToDeploy.diagramProblemReportHeader.txt"));
		} catch (Throwable t) {
			this.handleException(t);
			return null;
		}
	}

	/**
	 * The base DO is new when the id is not stored yet or when forUpdateMemberData is set.
	 * Otherwise it is the stored set loaded read-only, so stored fields not overwritten below keep
	 * their values.
	 */
	public TreatmentCampaignSetDO convertTreatmentCampaignSetVO(TreatmentCampaignSetVO tcsVO, boolean forUpdateMemberData)
			throws ApplicationException, RemoteException, CIException, CloneNotSupportedException {
		TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
		boolean firstSave = !tcsBean.exists(getSID(), tcsVO.id);

		TreatmentCampaignSetDO tcsDO;
		if (firstSave || forUpdateMemberData) {
			tcsDO = new TreatmentCampaignSetDO();
		} else {
			tcsDO = tcsBean.load(getSID(), tcsVO.id, true, false);
		}

		tcsDO.setId(tcsVO.id);
		tcsDO.setName(tcsVO.name);
		tcsDO.setDescription(tcsVO.description);
		tcsDO.setReadOnly(tcsVO.readOnly);
		if (tcsVO.folder != null) {
			tcsDO.setFolder(new FolderDO(tcsVO.folder.fullPathName));
		}
		tcsDO.setMarkedForDeployment(tcsVO.markedForDeployment);
		tcsDO.setOwner(tcsVO.owner);
		tcsDO.setCreationDate(tcsVO.creationDate);
		// Campaign references are copied from the VO into fresh lists.
		tcsDO.setCampaignsReferenced(new ArrayList<String>());
		if ((tcsVO.campaignsReferenced != null) && (tcsVO.campaignsReferenced.size() > 0)) {
			for (String campaignReferenced : tcsVO.campaignsReferenced) {
				tcsDO.getCampaignsReferenced().add(campaignReferenced);
			}

		}
		tcsDO.setCampaignsReferencedPriority(new ArrayList<String>());
		if ((tcsVO.campaignsReferencedPriority != null) && (tcsVO.campaignsReferencedPriority.size() > 0)) {
			for (String campaignReferencedPriority : tcsVO.campaignsReferencedPriority) {
				tcsDO.getCampaignsReferencedPriority().add(campaignReferencedPriority);
			}
		}
		tcsDO.setCampaignsReferencedByCount(tcsVO.campaignsReferencedByCount);
		// The owner, when present, is the only seed entry passed to mergeUserRoles for the user's
		// configuration.
		List<UserAndGroupDO> userRoles = new ArrayList();
		if (tcsDO.getOwner() != null) {
			UserAndGroupDO gu = new UserAndGroupDO(tcsDO.getOwner(), null, true, true, false, true, null);
			userRoles.add(gu);
		}
		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		List<UserAndGroupDO> userAndGroupDOs = config.mergeUserRoles(getSID(), userRoles);
		List<UserAndGroupDO> newUserRoles = new ArrayList();
		// Rebuilds the roles from the access controls. For each entry, the first merged user or
		// group with a matching id is taken. EDIT grants read and edit, and VIEW grants read and
		// clears edit. Any other permission keeps the entry's flags but still adds it. Entries
		// with no match are dropped, and the roles follow the order of accessControls.
		for (AccessControlVO ace : tcsVO.accessControls) {
			for (UserAndGroupDO ug : userAndGroupDOs) {
				if (ug.getId().equals(ace.subjectId)) {
					if (ace.permissionId.equals("Permission.EDIT")) {
						ug.setEdit(true);
						ug.setRead(true);
					} else if (ace.permissionId.equals("Permission.VIEW")) {
						ug.setRead(true);
						ug.setEdit(false);
					}
					newUserRoles.add(ug);
					break;
				}
			}
		}
		tcsDO.setUserRoles(newUserRoles);
		tcsDO.setSaveNeeded(false);
		return tcsDO;
	}

	/**
	 * Linear, case-sensitive name match within the given folder. The first match's id wins, and
	 * null means no set in that folder has the name.
	 */
	private String findExistingTreatmentCampaignSet(TreatmentCampaignSet tcsBean, String tcsName, FolderDO folderDO)
			throws RemoteException, ApplicationException, CIException {
		String result = null;
		List<TreatmentCampaignSetConciseInfoDO> tcsList = tcsBean.getTreatmentCampaignSets(getSID(), folderDO);
		for (TreatmentCampaignSetConciseInfoDO tcsDO : tcsList) {
			if (tcsDO.getName().equals(tcsName)) {
				result = tcsDO.getId();
				break;
			}
		}
		return result;
	}

	/**
	 * The bean returns the set's own input variables and fills memberInputVariableMap as a second
	 * output. Both are passed into the DO's conversion, and the owner's display name is then
	 * resolved through JPSUtility.
	 */
	public TreatmentCampaignSetVO toTreatmentCampaignSetVO(TreatmentCampaignSetDO tcsDO, String rootFolderPath)
			throws ApplicationException {
		TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();

		Map<String, List<IBVariableDO>> memberInputVariableMap = new HashMap();
		List<IBVariableDO> tcsInputVariables = tcsBean.getInputVariables(getSID(), tcsDO, memberInputVariableMap);

		TreatmentCampaignSetVO tcsVO = tcsDO.toTreatmentCampaignSetVO(rootFolderPath, tcsInputVariables, memberInputVariableMap);
		tcsVO.ownerDisplayName = JPSUtility.getUserDisplayName(tcsVO.owner);
		return tcsVO;
	}

	/**
	 * Returns false when publishing fails and handleException returns.
	 */
	@Override
	public boolean publish(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		boolean published = false;
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = getSID();
			// Loaded editable, so the finally below must release it.
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSet.id, false, false);
			try {
				published = tcsBean.publish(tcsDO, sid, true, (String) null);
			} finally {
				// Releases the set that was loaded editable above, whether or not publish throws.
				tcsBean.release(sid, treatmentCampaignSet.id);
			}
			Locale locale = LocaleHolder.getLocale();
			new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		} catch (Throwable t) {
			this.handleException(t);
		}
		
		return published;
	}

}
