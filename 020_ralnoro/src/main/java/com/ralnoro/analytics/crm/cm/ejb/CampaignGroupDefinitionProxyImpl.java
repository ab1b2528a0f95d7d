package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CheckListStepVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CampaignGroupDefinitionProxyImpl extends BaseProxyImpl implements CampaignGroupDefinitionProxy {

	/**
	 * Get a list of concise campaign group definition value objects.
	 * 
	 * @return List of CampaignGroupDefinitionConciseVO
	 * @throws CIException
	 */
	@Override
	public List<CampaignGroupDefinitionConciseVO> getCampaignGroupDefinitions() throws CIException {
		List<CampaignGroupDefinitionConciseVO> cgdcVOs = new ArrayList<CampaignGroupDefinitionConciseVO>();

		try {
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List<CampaignGroupDefinitionConciseInfoDO> cgdcDOs = config.getAllCampaignGroupDefinitionConcise(getSID());

			for (CampaignGroupDefinitionConciseInfoDO cgdcDO : cgdcDOs) {
				CampaignGroupDefinitionConciseVO cgdcVO = cgdcDO.toVO(rootFolderPath);
				cgdcVOs.add(cgdcVO);
			}
		} catch (Throwable throwable) {
			getLogWithSid().error("Unable to get all campaign group definitions from persistence", throwable);
			// The list is created before the try, so a handled failure returns whatever was
			// converted before it.
			handleException(throwable);
		}

		return cgdcVOs;
	}

	@Override
	public List<?> getCampaignGroupDefinitionHierarhy() throws CIException {
		List<Object> result= new ArrayList<Object>();
		try {
			// Checked before any data is read. A failure goes to handleException like any other
			// error.
			CapabilityHelper.assertMACapability(null, "MAUseCampaignGroupDefinitionsPlugin", getLog(getSID()), getSID());

			PathTrie root = new PathTrie(null);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			Locale locale = LocaleHolder.getLocale();
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List<CampaignGroupDefinitionConciseInfoDO> cgdcDOs = config.getAllCampaignGroupDefinitionConcise(getSID());

			for (CampaignGroupDefinitionConciseInfoDO cgdcDO : cgdcDOs) {
				CampaignGroupDefinitionConciseVO cgdcVO = cgdcDO.toVO(rootFolderPath);
				// Definitions without a folder are added under a null path.
				String pathName = cgdcVO.folder == null ? null : cgdcVO.folder.pathName;
				root.add(pathName, cgdcVO);
			}
			result = root.getFolderModel(locale);

		} catch (Throwable throwable) {
			getLogWithSid().error("Unable to get all campaign group definitions from persistence", throwable);
			handleException(throwable);
		}

		return result;
	}

	/**
	 * Create a campaign group definition and return new campaign group definition
	 * value object.
	 * 
	 * @return New campaign group definition value object
	 * @throws CIException
	 */
	@Override
	public CampaignGroupDefinitionVO createCampaignGroupDefinition() throws CIException {
		CampaignGroupDefinitionVO defVO = null;
		try {
			CapabilityHelper.assertMACapability(null, "MAUseCampaignGroupDefinitionsPlugin", getLog(getSID()), getSID());
			MAConfigBean config = WebAppContext.getMAConfigBean();
			CampaignGroupDefinitionDO defDO = config.createCampaignGroupDefinition(getSID());
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

			//MO active mode
			boolean isMOInstalled = false;
			// If the MO check fails, the definition is built as if MO is not installed.
			try {
				isMOInstalled = config.isMOInstalled(getSID());
			}catch (Exception e) {
				//do nothing;
			}
			defVO = toDataVO(defDO, rootDataFolder, isMOInstalled);
			//for new, default value must be 'useBCSetting'
			defVO.codeType = "useBCSetting";
			//for new, optimization group is not allowed
			defVO.optimizationGroup = false;
			defVO.saved = false; //this is a new CG def
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}

		return defVO;
	}

	/**
	 * Load a campaign group definition by id.
	 * 
	 * @param defId
	 *            Campaign group definition id
	 * @param readOnly
	 *            Set open type to readonly
	 * @return Campaign group definition value object
	 * @throws CIException
	 */
	@Override
	public CampaignGroupDefinitionVO loadCampaignGroupDefinition(String defId, boolean readOnly) throws CIException {
		CampaignGroupDefinitionDO defDO = null;
		CampaignGroupDefinitionVO defVO = new CampaignGroupDefinitionVO(); //return something regardless of success. allows saved=false for new CG def
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			defDO = config.loadCampaignGroupDefinition(getSID(), defId, readOnly);
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

			//MO active mode
			boolean isMOInstalled = false;
			try {
				isMOInstalled = config.isMOInstalled(getSID());
			}catch (Exception e) {
				//do nothing;
			}
			defVO = toDataVO(defDO, rootDataFolder, isMOInstalled);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		defVO.saved = true; //this is a loaded CG def
		return defVO;
	}

	/**
	 * Release a campaign group definition by id.
	 * 
	 * @param defId
	 *            Campaign group definition id
	 * @throws CIException
	 */
	@Override
	public void releaseCampaignGroupDefinition(String defId) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.releaseCampaignGroupDefinition(getSID(), defId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Save a campaign group definition after validation.
	 * 
	 * @param defVO
	 *            Campaign group definition value object
	 * @return The updated campaign group definition value object
	 * @throws CIException
	 */
	@Override
	public CampaignGroupDefinitionVO saveCampaignGroupDefinition(CampaignGroupDefinitionVO defVO) throws CIException {
		CampaignGroupDefinitionVO reLoadedDefVO = null;

		try {
			// Validation runs first, so an invalid VO throws before anything is loaded or written.
			validateCampaignGroupDefinition(defVO); 

			MAConfigBean config = WebAppContext.getMAConfigBean();
			// The stored definition is loaded read-only, overwritten with the VO's fields and
			// saved. It is then released and reloaded with readOnly false, so the caller gets the
			// persisted state.
			CampaignGroupDefinitionDO defDO = config.loadCampaignGroupDefinition(getSID(), defVO.id, true);
			updateDataDO(defDO, defVO);
			config.saveCampaignGroupDefinition(getSID(), defDO);
			releaseCampaignGroupDefinition(defVO.id);
			reLoadedDefVO = loadCampaignGroupDefinition(defVO.id,false);
			reLoadedDefVO.saved = true;
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}

		return reLoadedDefVO;
	}

	/**
	 * Save as a campaign group definition after validation.
	 * 
	 * @param defVO
	 *            Campaign group definition value object
	 * @param newName
	 *            New campaign group definition name
	 * @param folder
	 *            Path name of the folder where the campaign group will be saved
	 * @return Saved campaign group definition value object
	 * @throws CIException
	 */
	@Override
	public CampaignGroupDefinitionVO saveAsCampaignGroupDefinition(CampaignGroupDefinitionVO defVO, String newName, String folder) throws CIException {
		CampaignGroupDefinitionDO newDefDO;
		CampaignGroupDefinitionVO reLoadedDefVO = null;
		// Captured before the try. It is false for a definition from createCampaignGroupDefinition
		// and true for one returned by load or save.
		boolean newlyCreatedDefn = !defVO.saved;			//is this newly created CG Def or loaded one?

		try {
			validateCampaignGroupDefinition(defVO); 

			MAConfigBean config = WebAppContext.getMAConfigBean();
			// A fresh DO is filled from the VO and given the new name before the save-as call.
			CampaignGroupDefinitionDO defDO = config.createCampaignGroupDefinition(getSID());
			updateDataDO(defDO, defVO);
			defDO.setName(newName);

			// A definition that was never saved passes its own id as the source to
			// saveCampaignGroupDefinitionAs, and a loaded one passes null.
			if (newlyCreatedDefn) {
				newDefDO = config.saveCampaignGroupDefinitionAs(getSID(), defVO.id, defDO, folder);
			}
			else {
				newDefDO = config.saveCampaignGroupDefinitionAs(getSID(), null, defDO, folder);
			}

			releaseCampaignGroupDefinition(newDefDO.getId());
			reLoadedDefVO = loadCampaignGroupDefinition(newDefDO.getId(), false);
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

			//MO active mode
			boolean isMOInstalled = false;
			try {
				isMOInstalled = config.isMOInstalled(getSID());
			}catch (Exception e) {
				//do nothing;
			}
			// The returned VO is built from the DO returned by the save-as call. It replaces the
			// one reloaded just above.
			reLoadedDefVO = toDataVO(newDefDO, rootDataFolder, isMOInstalled);
			reLoadedDefVO.saved = true; //return something to UI for the new CG def name
			// The source definition is released only when it was a loaded one.
			if (!newlyCreatedDefn){
				releaseCampaignGroupDefinition(defVO.id);
			}
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}

		return reLoadedDefVO;
	}

	/**
	 * Delete a campaign group definition by id.
	 * 
	 * @param defId
	 *            Campaign group definition id
	 * @throws CIException
	 */
	@Override
	public void deleteCampaignGroupDefinition(String defId) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.deleteCampaignGroupDefinition(getSID(), defId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Adds the custom detail pages, mapping each page's prompt values to a prompt loader id.
	 */
	private  CampaignGroupDefinitionVO toDataVO(CampaignGroupDefinitionDO dataDO, String rootDataFolder, boolean isMOInstalled) throws CIException {
		CampaignGroupDefinitionVO cdVO = dataDO.toDataVO(rootDataFolder, isMOInstalled);

		List<CustomDetailPageVO> customDetailPageVOs = new ArrayList<CustomDetailPageVO>();
		List<CustomDetailPageDO> customDetailPageDOs = dataDO.getCustomDetailPages();
		if (customDetailPageDOs != null) {
			for (CustomDetailPageDO cdPageDO : customDetailPageDOs) {
				CustomDetailPageVO cdPageVO = new CustomDetailPageVO();
				cdPageVO.pageId = cdPageDO.getPageId();
				cdPageVO.pageLabel = cdPageDO.getPageLabel();
				cdPageVO.promptLoaderId = toPromptLoaderID(cdPageDO.getValues());
				customDetailPageVOs.add(cdPageVO);
			}
		}
		// Always a list, and empty when the DO has no pages.
		cdVO.customDetailPages = customDetailPageVOs;
		return cdVO;
	}

	private void updateDataDO(CampaignGroupDefinitionDO dataDO, CampaignGroupDefinitionVO cdVO) throws CIException {
		// If either side is null, the DO is left unchanged.
		if (dataDO == null || cdVO == null) {
			return;
		}
		dataDO.updateFromVO(cdVO);

		//update custom detail page DO: supports all operations like insert, delete, update 
		List<CustomDetailPageDO> customDetailPageDOs = dataDO.getCustomDetailPages();
		// The page list is rebuilt from the VO each time. Existing pages are cleared and one DO
		// per VO page is added in VO order, so pages missing from the VO are dropped and new ones
		// are inserted. A null list on the DO is replaced by a new list set on it.
		if (customDetailPageDOs != null) {
			if (customDetailPageDOs.size() > 0) {
				customDetailPageDOs.clear();
			}
		} else {
			customDetailPageDOs = new ArrayList<CustomDetailPageDO>();
			dataDO.setCustomDetailPages(customDetailPageDOs);
		}

		List<CustomDetailPageVO> customDetailPageVOs = cdVO.customDetailPages;
		if (customDetailPageVOs != null && customDetailPageVOs.size() > 0) {
			for (int i = 0; i < customDetailPageVOs.size(); i++) {
				CustomDetailPageVO udfVO = customDetailPageVOs.get(i);
				CustomDetailPageDO udfDO = new CustomDetailPageDO();
				udfDO.setPageId(udfVO.pageId);
				udfDO.setPageLabel(udfVO.pageLabel);
				// The result is cast, so toPromptValues must yield a PromptValues here.
				udfDO.setValues((PromptValues) toPromptValues(udfVO.promptLoaderId));
				customDetailPageDOs.add(udfDO);
			}
		}
	}

	private void validateCampaignGroupDefinition(CampaignGroupDefinitionVO defVO) throws CIException {
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		// A set, so an identical message, such as the one for several blank names, is reported
		// only once. All problems are gathered and thrown together in one CIException.
		HashSet<Object> validationErrors = new HashSet<Object>();

		//1. Make sure all the check list steps name exist and they are not duplicated.
		List<CheckListStepVO> checkListSteps = defVO.checkListSteps;
		if (checkListSteps != null && checkListSteps.size() > 0) {
			ArrayList<String> nameList = new ArrayList<String>();
			for (CheckListStepVO stepVO : checkListSteps) {
				String name = stepVO.name;
				if (MAUtil.isStringAllBlank(name)) {
					validationErrors.add(resource.getResource("validation.campaignDefinition.emptyStepName.txt"));
				} else {
					// Names are compared in lower case, so "Step A" followed by "step a" counts as
					// a duplicate, and the message quotes the second spelling. Blank names are
					// reported but not tracked for duplicates.
					if (!nameList.contains(name.toLowerCase())) {
						nameList.add(name.toLowerCase());
					} else {
						Object[] args = { name };
						validationErrors.add(resource.getResource("validation.campaignDefinition.duplicateStepName.fmt.txt", args));
					}
				}
			}
		}

		//2. Make sure all the custom detail page name exist and they are not duplicated.
		List<CustomDetailPageVO> customDetailPageVOs = defVO.customDetailPages;
		if (customDetailPageVOs != null && customDetailPageVOs.size() > 0) {
			ArrayList<String> nameList = new ArrayList<String>();
			for (int i = 0; i < customDetailPageVOs.size(); i++) {
				CustomDetailPageVO udfVO = customDetailPageVOs.get(i);
				String pageLabel = udfVO.pageLabel;
				if (MAUtil.isStringAllBlank(pageLabel)) {
					validationErrors.add(resource.getResource("validation.campaignDefinition.emptyCustomDetailPageName.txt"));
				} else {
					if (!nameList.contains(pageLabel.toLowerCase())) {
						nameList.add(pageLabel.toLowerCase());
					} else {
						Object[] args = { pageLabel };
						validationErrors.add(resource.getResource("validation.campaignDefinition.duplicateCustomDetailPageName.fmt.txt", args));
					}
				}
			}
		}
		if (validationErrors.size() > 0) {
			ArrayList list = new ArrayList<Object>(validationErrors);
			throw new CIException(resource.getResource("validation.error.txt"), list, null);
		}
	}

	/******************************************************************
	 ****  Methods related to Campaign Group Def FOLDER MANAGEMENT ****
	 ******************************************************************/

	@Override
	public void renameCampaignGroupDefinition(String id, String oldName, String newName) throws CIException {
		try {
			getCampaignGroupDefPersistence().renameObject(id, oldName, newName); 
		} catch (Throwable th) {
			handleException(th);
		}
	}

	protected CampaignGroupDefinitionPersistenceManager getCampaignGroupDefPersistence() throws CIException, ApplicationException {
		// Builds a new manager on each call, bound to the persistence session of the current SID's
		// session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		CampaignGroupDefinitionPersistenceManager cgdpm = new CampaignGroupDefinitionPersistenceManager(psdo);
		return cgdpm;
	}
}
