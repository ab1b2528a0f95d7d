/*
 * Bridges client view objects and the treatment campaign set bean obtained from WebAppContext,
 * converting bean data objects to VOs on the way out and VOs back to data objects on the way in.
 * Most public operations fetch the bean and the session SID, make one or two bean calls, convert
 * the result with toTreatmentCampaignSetVO, and send any Throwable to handleException. Create,
 * delete, save and saveAs first assert the MAUseTreatmentCampaignSetPlugin capability, and deploy
 * asserts MAMarkForDeployment. convertTreatmentCampaignSetVO starts from the stored copy when the
 * id already exists, and save, saveAs, getMemberCampaigns and refreshParameters all build their
 * data object through it. checkDeployAvailable and deploy load the set for writing and release it
 * in a finally block.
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
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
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
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#getHierarchy()
	 */
	public List<?> getHierarchy() throws CIException {
		// Starts as an empty list and is replaced only after the folder model has been fully
		// built.
		List result = new ArrayList<Object>();
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();

			List<TreatmentCampaignSetConciseInfoDO> tcsList = tcsBean.getTreatmentCampaignSets(sid);
			// The trie groups each set under its folder path; a set with no folder is added under
			// a null path rather than being skipped.
			PathTrie root = new PathTrie(null);
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			for (TreatmentCampaignSetConciseInfoDO tcs : tcsList) {
				// Folder paths in the VO are made relative to the user's root data folder, so the
				// trie is keyed by those relative paths.
				TreatmentCampaignSetConciseVO treatmentVO = tcs.toTreatmentCampaignSetConciseVO(rootFolderPath);
				String pathName = treatmentVO.folder == null ? null : treatmentVO.folder.pathName;
				root.add(pathName, treatmentVO);
			}
			// Node labels are produced for the locale held by LocaleHolder for the current thread.
			result = root.getFolderModel(LocaleHolder.getLocale());
		}
		catch (Throwable t) { this.handleException(t); }
		return result;
	}

	/**
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#create()
	 */
	public TreatmentCampaignSetVO create() throws CIException {
		TreatmentCampaignSetVO result = null;
		try {
			// The capability check runs before the bean is touched, so a user without it never
			// gets a new set created.
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.create(sid);
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = this.toTreatmentCampaignSetVO(tcsDO, rootFolderPath);
			// A newly created set is marked unsaved, while load, save and saveAs mark their
			// results as saved.
			result.saved = false;
		}
		catch (Throwable t) { this.handleException(t); }
		return result;
	}

	/**
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#load(java.lang.String, boolean)
	 */
	public TreatmentCampaignSetVO load(String id, boolean readOnly) throws CIException {
		TreatmentCampaignSetVO result = null;
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, id, readOnly, true);
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = this.toTreatmentCampaignSetVO(tcsDO, rootFolderPath);
			// Example: a read-only load always suppresses the warning; a writable load suppresses
			// it only when the stored set reports no write permission.
			if (readOnly) {
				result.suppressUserReadOnlyWarning = true;
			} else {
				result.suppressUserReadOnlyWarning = tcsDO.isNoWritePermission();
			}
			result.saved = true;
		}
		catch (Throwable t) { this.handleException(t); }
		return result;
	}

	/**
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#close(java.lang.String)
	 */
	public void close(String id) throws CIException {
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			// The bean release runs first, and then attachment changes recorded under this id are
			// rolled back.
			tcsBean.release(sid, id);
			new AttachmentDelegate().rollback(id);
		}
		catch (Throwable t) { this.handleException(t); }
	}

	/**
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#deleteTreatmentCampaignSet(java.lang.String)
	 */
	public void deleteTreatmentCampaignSet(String id) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			tcsBean.delete(sid, id);
		}
		catch (Throwable t) { this.handleException(t); }
	}

	/**
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#save(com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO)
	 */
	public TreatmentCampaignSetVO save(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet);
			// These two fields are cleared on the converted object before it reaches the bean's
			// save; the VO returned below is rebuilt from a fresh load, not from this object.
			tcsDO.setMissingCampaigns(null);
			tcsDO.setCampaignsReferencedNameFolderLookup(null);
			tcsBean.save(sid, tcsDO, true);
			
			// The set is reloaded read-only after saving, and the read-only flag is then cleared
			// so the returned VO is not shown as read-only.
			TreatmentCampaignSetDO newTcsDO = tcsBean.load(this.getSID(), treatmentCampaignSet.id, true, true);
			newTcsDO.setReadOnly(false);
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			TreatmentCampaignSetVO ret = this.toTreatmentCampaignSetVO(newTcsDO, rootFolderPath);
			ret.saved = true;
			return ret;
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	/**
	 *@see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#saveAs(com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO, java.lang.String, java.lang.String)
	 */
	public TreatmentCampaignSetVO saveAs(TreatmentCampaignSetVO treatmentCampaignSet, String newName, String folder) throws CIException {
		// Four cases, decided by whether another set with newName exists in the target folder and
		// whether this id is already stored. No clash and never stored: a plain save. No clash but
		// already stored: a bean copy to a new set, with attachments copied. Clash with its own
		// id: a plain save. Clash with another set: a copy onto that existing set's id.
		TreatmentCampaignSetVO ret = null;
		try {
			CapabilityHelper.assertRDMCapability(null, "MAUseTreatmentCampaignSetPlugin", getLog(getSID()), getSID());
			String rootFolder = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			FolderDO folderDO = FolderDO.toFolderDO(folder, rootFolder);

			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			// The caller's VO is changed in place, so the new folder and name also reach the save
			// path.
			treatmentCampaignSet.folder = folderDO.toFolderVO(rootFolder);
			treatmentCampaignSet.name = newName;
			String existingTcsId = this.findExistingTreatmentCampaignSet(tcsBean, newName, folderDO);
			// The set counts as a first save when its id is not yet stored by the bean.
			boolean firstSave = !tcsBean.exists(this.getSID(), treatmentCampaignSet.id);

			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			if (existingTcsId == null) {
				if (firstSave) {
					return this.save(treatmentCampaignSet);
				}
				else {
					TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet);
					// A null target id asks the bean for a copy under a new id, and that new id is
					// taken from the returned object.
					TreatmentCampaignSetDO newTcsDO = tcsBean.saveAs(this.getSID(), tcsDO, null);
					// Attachments are copied from the source id to the new id, with the same
					// constant passed for both sides and the current user's displayable name.
					new AttachmentDelegate().copyAttachments(treatmentCampaignSet.id, 170003L, newTcsDO.getId(), 170003L, getMAUser().getDisplayableUserName());
					ret = this.toTreatmentCampaignSetVO(newTcsDO, rootFolderPath);
					ret.saved = true;
					return ret;
				}
			} else {
				if (existingTcsId.equals(treatmentCampaignSet.id)) {
					return this.save(treatmentCampaignSet);
				} else {
					TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet);
					// Passing the clashing set's id directs the copy onto that existing set
					// instead of a new one.
					TreatmentCampaignSetDO newTcsDO = tcsBean.saveAs(this.getSID(), tcsDO, existingTcsId);
					new AttachmentDelegate().copyAttachments(treatmentCampaignSet.id, 170003L, newTcsDO.getId(), 170003L, getMAUser().getDisplayableUserName());
					ret = this.toTreatmentCampaignSetVO(newTcsDO, rootFolderPath);
					ret.saved = true;
					return ret;
				}
			}
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#getMemberCampaigns(com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO)
	 */
	public List<CampaignConciseVO> getMemberCampaigns(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet);
			SID sid = this.getSID();
			List<CampaignConciseInfoDO> campList = tcsBean.getMemberCampaigns(sid, tcsDO);
			// A null list from the bean is passed through as null, not converted to an empty list.
			if (campList == null) {
				return null;
			}
			List<CampaignConciseVO> campVOList = new ArrayList<CampaignConciseVO>();
			for (CampaignConciseInfoDO campConcise : campList) {
				// Each VO takes its write flag from the campaign's own write authorisation.
				CampaignConciseVO ccvo = CampaignManagerProxyImpl.createVOfromDO(this.getMAUser(), campConcise, campConcise.isWriteAuthorized());
				campVOList.add(ccvo);
			}
			return campVOList;
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#getReferencingCampaigns(com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO)
	 */
	public List<CampaignConciseVO> getReferencingCampaigns(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			// Only the id is read from the VO; the references are computed from the stored set, so
			// unsaved edits have no effect here.
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSet.id, true, false);
			List<BaseDO> campList = tcsBean.getReferencingObjectsConciseDOs(sid, tcsDO);
			if (campList == null) {
				return null;
			}
			List<CampaignConciseVO> campVOList = new ArrayList<CampaignConciseVO>();
			for (BaseDO baseDO : campList) {
				// Referencing objects that are not campaign summaries are skipped.
				if (baseDO instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO campConcise = (CampaignConciseInfoDO) baseDO;
					CampaignConciseVO ccvo = CampaignManagerProxyImpl.createVOfromDO(this.getMAUser(), campConcise, campConcise.isWriteAuthorized());
					campVOList.add(ccvo);
				}
			}
			return campVOList;
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetProxy#refreshParameters(com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO)
	 */
	public TreatmentCampaignSetVO refreshParameters(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			// The VO is converted to a data object and back, so input variables are recomputed;
			// the saved flag is copied across because the conversion does not carry it.
			TreatmentCampaignSetDO tcsDO = convertTreatmentCampaignSetVO(treatmentCampaignSet);
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			TreatmentCampaignSetVO ret = this.toTreatmentCampaignSetVO(tcsDO, rootFolderPath);
			ret.saved = treatmentCampaignSet.saved;
			return ret;
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	public ProblemReportVO checkDeployAvailable(String treatmentCampaignSetID) throws CIException {
		try {
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			// The set is loaded writable, and the finally block releases it even when the
			// availability check throws.
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSetID, false, false);
			ProblemReport pr;
			try {
				pr = tcsBean.checkDeployAvailable(sid, tcsDO);
			} finally {
				tcsBean.release(sid, treatmentCampaignSetID);
			}
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			// The problem report is localised with a header text from the CmResources bundle.
			return pr.toProblemReportVO(locale, helper.getResource("validation.error.txt"));
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	public ProblemReportVO deploy(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException {
		try {
			CapabilityHelper.assertRDMCapability(null, "MAMarkForDeployment", getLog(getSID()), getSID());
			TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
			SID sid = this.getSID();
			// Deployment acts on the stored set found by id, not on the field values in the passed
			// VO.
			TreatmentCampaignSetDO tcsDO = tcsBean.load(sid, treatmentCampaignSet.id, false, false);
			ProblemReport pr;
			try {
				pr = tcsBean.deploy(sid, tcsDO);
			} finally {
				tcsBean.release(sid, treatmentCampaignSet.id);
			}
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			return pr.toProblemReportVO(locale, helper.getResource("MarkTreatmentCampaignSetReadyToDeploy.diagramProblemReportHeader.txt"));
		}
		catch (Throwable t) { this.handleException(t); return null; }
	}

	//==============================================================================================

	public TreatmentCampaignSetDO convertTreatmentCampaignSetVO(TreatmentCampaignSetVO tcsVO) throws ApplicationException, RemoteException, CIException, CloneNotSupportedException {
		TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();
		// When the id exists, the stored copy is loaded and overwritten field by field, so stored
		// fields this method never sets keep their stored values.
		boolean firstSave = !tcsBean.exists(this.getSID(), tcsVO.id);
		TreatmentCampaignSetDO tcsDO;
		if (firstSave) {
			tcsDO = new TreatmentCampaignSetDO();
		} else {
			tcsDO = tcsBean.load(this.getSID(), tcsVO.id, true, false);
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
		
		 //Campaigns Referenced 
        tcsDO.setCampaignsReferenced(new ArrayList<String>());
        if (tcsVO.campaignsReferenced != null) {
			for (String campaignReferenced : tcsVO.campaignsReferenced) {
				tcsDO.getCampaignsReferenced().add(campaignReferenced);
			}
		}
        
		//Campaigns Referenced - Priorities
		tcsDO.setCampaignsReferencedPriority(new ArrayList<String>());
		if(tcsVO.campaignsReferencedPriority != null){
			for (String campaignReferencedPriority : tcsVO.campaignsReferencedPriority) {
				tcsDO.getCampaignsReferencedPriority().add(campaignReferencedPriority);
			}
		}

		//Campaigns Referenced By Count
		tcsDO.setCampaignsReferencedByCount(tcsVO.campaignsReferencedByCount);

		// Only the owner is passed in; mergeUserRoles returns the user and group list that the
		// access controls are matched against.
		List userRoles = new ArrayList();
		if(tcsDO.getOwner() != null){
			UserAndGroupDO gu = new UserAndGroupDO(tcsDO.getOwner(), null, true, true, false, true, null);
			userRoles.add(gu);
		}		
		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
		List userAndGroupDOs = config.mergeUserRoles(this.getSID(), userRoles);
		List<UserAndGroupDO> newUserRoles = new ArrayList<UserAndGroupDO>();
		// accessControls must not be null. For each entry, the first merged user or group with the
		// same id is kept. EDIT sets edit and read, VIEW sets read and clears edit, and any other
		// permission keeps its flags. Subjects with no matching entry are dropped.
		for (AccessControlVO ace : tcsVO.accessControls) {
			for (UserAndGroupDO ug : (List<UserAndGroupDO>) userAndGroupDOs) {
				if (ug.getId().equals(ace.subjectId)) {
					if (ace.permissionId.equals("Permission.EDIT")) {
						ug.setEdit(true);
						ug.setRead(true);
					}
					else if (ace.permissionId.equals("Permission.VIEW")) {
						ug.setRead(true);
						ug.setEdit(false);						
					}
					newUserRoles.add(ug);
					break;
				}
			}
		}
		tcsDO.setUserRoles(newUserRoles);
		// The rebuilt object is marked as not needing a save.
		tcsDO.setSaveNeeded(false);
		return tcsDO;
	}
	
	/**
	 * Returns the id of the first set in the folder whose name equals tcsName exactly, case
	 * included, or null when none matches.
	 */
	private String findExistingTreatmentCampaignSet(TreatmentCampaignSet tcsBean, String tcsName, FolderDO folderDO) throws RemoteException, ApplicationException, CIException {
		String result = null;
		List<TreatmentCampaignSetConciseInfoDO> tcsList = tcsBean.getTreatmentCampaignSets(this.getSID(), folderDO);
		for (TreatmentCampaignSetConciseInfoDO tcsDO : tcsList) {
			if (tcsDO.getName().equals(tcsName)) {
				result = tcsDO.getId();
				break;
			}
		}
		return result;
	}

	public TreatmentCampaignSetVO toTreatmentCampaignSetVO(TreatmentCampaignSetDO tcsDO, String rootFolderPath) throws ApplicationException {
		TreatmentCampaignSet tcsBean = WebAppContext.getCiTreatmentCampaignSet();

		Map<String, List<IBVariableDO>> memberInputVariableMap = new HashMap<String, List<IBVariableDO>>();
		// The map is passed in empty and then handed, with the returned list, to the data object's
		// own VO conversion.
		List<IBVariableDO> tcsInputVariables = tcsBean.getInputVariables(this.getSID(), tcsDO, memberInputVariableMap);
		TreatmentCampaignSetVO tcsVO = tcsDO.toTreatmentCampaignSetVO(rootFolderPath, tcsInputVariables, memberInputVariableMap);
		// The owner's display name comes from JPSUtility, not from the data object.
		tcsVO.ownerDisplayName = JPSUtility.getUserDisplayName(tcsVO.owner);
		
		return tcsVO;
	}
}
