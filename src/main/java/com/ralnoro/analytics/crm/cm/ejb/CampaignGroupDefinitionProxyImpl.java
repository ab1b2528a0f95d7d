/*
 * A proxy that fetches campaign group definitions from MAConfigBean and converts them between data
 * objects (DO) and view objects (VO). Every public method catches Throwable and passes it to
 * handleException. Saving runs in a fixed order: validate the VO, load the DO, copy the VO into
 * it, save, release, then reload. Custom detail pages are converted separately from the rest of
 * the definition, and their prompt groups are converted only when the UI client type is HTML. The
 * current locale and the user's root data folder path affect the VOs that are returned.
 */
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
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CampaignGroupDefinitionProxyImpl extends BaseProxyImpl implements CampaignGroupDefinitionProxy {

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
		}
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to get all campaign group definitions from persistence", throwable);
			handleException(throwable);
		}

		return cgdcVOs;
	}

	@Override
	public List<?> getCampaignGroupDefinitionHierarhy() throws CIException {
		List<Object> result = new ArrayList<Object>();

		try {
			CapabilityHelper.assertMACapability(null, "MAUseCampaignGroupDefinitionsPlugin", getLog(getSID()), getSID());

			PathTrie root = new PathTrie(null);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			Locale locale = LocaleHolder.getLocale();

			MAConfigBean config = WebAppContext.getMAConfigBean();
			List<CampaignGroupDefinitionConciseInfoDO> cgdcDOs = config.getAllCampaignGroupDefinitionConcise(getSID());

			for (CampaignGroupDefinitionConciseInfoDO cgdcDO : cgdcDOs) {
				CampaignGroupDefinitionConciseVO cgdcVO = cgdcDO.toVO(rootFolderPath);
				// A definition with no folder is added under a null path.
				String pathName = cgdcVO.folder == null ? null : cgdcVO.folder.pathName;

				root.add(pathName, cgdcVO);
			}

			// At trace level the whole list's toString is logged; at debug level only the names
			// are. For names A, B and C the count check gives "A, B, C" with no trailing
			// separator.
			if (getLogWithSid().isDebugEnabled()) {
				StringBuilder sb = new StringBuilder("getCampaignGroupDefinitionHierarhy: cgdcDOs= ");
				if (getLogWithSid().isTraceEnabled()) {
					sb.append(cgdcDOs);
				}
				else {
					int count = 0;
					for (CampaignGroupDefinitionConciseInfoDO cgdcido : cgdcDOs) {
						sb.append(cgdcido.getName());
						count++;
						if (count != cgdcDOs.size()) {
							sb.append(", ");
						}
					}
				}
				getLogWithSid().debug(sb);
			}

			// The result is replaced only on success; after a failure the empty list from the
			// start is returned if handleException returns.
			result = root.getFolderModel(locale);
		}
		catch (Throwable throwable) {
			getLogWithSid().error("Unable to get all campaign group definitions from persistence", throwable);
			handleException(throwable);
		}

		return result;
	}

	@Override
	public CampaignGroupDefinitionVO createCampaignGroupDefinition() throws CIException {
		CampaignGroupDefinitionVO defVO = null;
		try {
			CapabilityHelper.assertMACapability(null, "MAUseCampaignGroupDefinitionsPlugin", getLog(getSID()), getSID());
			MAConfigBean config = WebAppContext.getMAConfigBean();
			CampaignGroupDefinitionDO defDO = config.createCampaignGroupDefinition(getSID());
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			boolean isMOInstalled = false;
			try {
				isMOInstalled = config.isMOInstalled(getSID());
			}
			catch (Exception e) {
				// Ignore any failure; MO is then treated as not installed.
			}
			defVO = toDataVO(defDO, rootDataFolder, isMOInstalled);
			defVO.codeType = "useBCSetting";
			defVO.optimizationGroup = false;
			defVO.saved = false;
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
		return defVO;
	}

	@Override
	public CampaignGroupDefinitionVO loadCampaignGroupDefinition(String defId, boolean readOnly) throws CIException {
		// Starts as an empty VO so that setting saved after the catch always has an object to set.
		CampaignGroupDefinitionVO defVO = new CampaignGroupDefinitionVO();
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			CampaignGroupDefinitionDO defDO = config.loadCampaignGroupDefinition(getSID(), defId, readOnly);
			assertDefnIsInCurrentBC(getSID(), defDO);
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			boolean isMOInstalled = false;
			try {
				isMOInstalled = config.isMOInstalled(getSID());
			}
			catch (Exception e) {
				// Ignore any failure; MO is then treated as not installed.
			}
			defVO = toDataVO(defDO, rootDataFolder, isMOInstalled);

		}
		catch (Throwable throwable) {
			releaseCampaignGroupDefinition(defId);
			handleException(throwable);
		}
		defVO.saved = true;
		return defVO;
	}

	@Override
	public void releaseCampaignGroupDefinition(String defId) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.releaseCampaignGroupDefinition(getSID(), defId);
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	@Override
	public CampaignGroupDefinitionVO saveCampaignGroupDefinition(CampaignGroupDefinitionVO defVO) throws CIException {
		CampaignGroupDefinitionVO reLoadedDefVO = null;
		try {
			validateCampaignGroupDefinition(defVO);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			CampaignGroupDefinitionDO defDO = config.loadCampaignGroupDefinition(getSID(), defVO.id, true);
			updateDataDO(defDO, defVO);
			config.saveCampaignGroupDefinition(getSID(), defDO);
			// The release comes before the reload; a failed reload releases the id again through
			// loadCampaignGroupDefinition's catch.
			releaseCampaignGroupDefinition(defVO.id);
			reLoadedDefVO = loadCampaignGroupDefinition(defVO.id, false);
			reLoadedDefVO.saved = true;
			
			if (getLogWithSid().isDebugEnabled()) {
				StringBuilder sb = new StringBuilder("saveAsCampaignGroupDefinition: defVO=");
				sb.append(defVO);
				sb.append("; reLoadedDefVO=");
				sb.append(reLoadedDefVO);
				getLogWithSid().debug(sb);
			}
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
		return reLoadedDefVO;
	}

	@Override
	public CampaignGroupDefinitionVO saveAsCampaignGroupDefinition(CampaignGroupDefinitionVO defVO, String newName, String folder) throws CIException {
		CampaignGroupDefinitionVO reLoadedDefVO = null;
		boolean newlyCreatedDefn = !defVO.saved;
		try {
			validateCampaignGroupDefinition(defVO);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			CampaignGroupDefinitionDO defDO = config.createCampaignGroupDefinition(getSID());
			updateDataDO(defDO, defVO);
			defDO.setName(newName);
			CampaignGroupDefinitionDO newDefDO;
			if (newlyCreatedDefn) {
				newDefDO = config.saveCampaignGroupDefinitionAs(getSID(), defVO.id, defDO, folder);
			}
			else {
				newDefDO = config.saveCampaignGroupDefinitionAs(getSID(), null, defDO, folder);
			}
			releaseCampaignGroupDefinition(newDefDO.getId());
			// This load also runs the business-context check on the new id. The VO it returns is
			// then replaced by one converted from newDefDO.
			reLoadedDefVO = loadCampaignGroupDefinition(newDefDO.getId(), false);
			
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			boolean isMOInstalled = false;
			try {
				isMOInstalled = config.isMOInstalled(getSID());
			} catch (Exception e) {
				// Ignore any failure; MO is then treated as not installed.
			}
			reLoadedDefVO = toDataVO(newDefDO, rootDataFolder, isMOInstalled);
			reLoadedDefVO.saved = true;

			// The source definition is released only when it had been saved before, that is when
			// defVO.saved was true on entry.
			if (!newlyCreatedDefn) {
				releaseCampaignGroupDefinition(defVO.id);
			}

			if (getLogWithSid().isDebugEnabled()) {
				StringBuilder sb = new StringBuilder("saveAsCampaignGroupDefinition: defVO=");
				sb.append(defVO);
				sb.append("; newDefDO=");
				sb.append(newDefDO);
				getLogWithSid().debug(sb);
			}
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
		return reLoadedDefVO;
	}

	@Override
	public void deleteCampaignGroupDefinition(String defId) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.deleteCampaignGroupDefinition(getSID(), defId);
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * The DO converts its own fields, and the custom detail pages are rebuilt here. Page id and
	 * label are always copied, while prompts and builderPrompts are filled only for the HTML
	 * client type. A null page list on the DO gives an empty list on the VO, never null.
	 */
	private CampaignGroupDefinitionVO toDataVO(CampaignGroupDefinitionDO dataDO, String rootDataFolder, boolean isMOInstalled) throws CIException {
		CampaignGroupDefinitionVO cdVO = dataDO.toDataVO(rootDataFolder, isMOInstalled);

		List<CustomDetailPageVO> customDetailPageVOs = new ArrayList<CustomDetailPageVO>();
		List<CustomDetailPageDO> customDetailPageDOs = dataDO.getCustomDetailPages();
		if (customDetailPageDOs != null) {
			for (CustomDetailPageDO cdPageDO : customDetailPageDOs) {
				CustomDetailPageVO cdPageVO = new CustomDetailPageVO();
				cdPageVO.pageId = cdPageDO.getPageId();
				cdPageVO.pageLabel = cdPageDO.getPageLabel();
				if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
					cdPageVO.prompts = PromptsConverter.getPromptsGroupVO(cdPageDO.getValues());
					cdPageVO.builderPrompts = BuilderPromptsConverter.getBuilderPromptsGroupVO(cdPageDO.getValues());
				}
				customDetailPageVOs.add(cdPageVO);
			}
		}

		cdVO.customDetailPages = customDetailPageVOs;
		return cdVO;
	}

	private void updateDataDO(CampaignGroupDefinitionDO dataDO, CampaignGroupDefinitionVO cdVO) throws CIException {
		// If either argument is null nothing changes.
		if (dataDO == null || cdVO == null) {
			return;
		}
		dataDO.updateFromVO(cdVO);

		// The DO's page list is emptied, or created and attached if it was null, then refilled
		// from the VO pages in their order. Pages in the DO that are missing from the VO are
		// dropped.
		List<CustomDetailPageDO> customDetailPageDOs = dataDO.getCustomDetailPages();
		if (customDetailPageDOs != null) {
			// remove all existing custom detail page DOs; they are rebuilt from the VO below
			if (customDetailPageDOs.size() > 0) {
				customDetailPageDOs.clear();
			}
		}
		else {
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

				// Relative-date flags are set on the new DO's own values before any prompt data is
				// applied.
				PromptValues pvi = udfDO.getValues();
				CIPromptUtils.setRelativeDateFlags(pvi);

				Map<String, String> updStatus = null;
				// For HTML, the builder prompt groups are applied first, and the PromptValues
				// object returned replaces pvi. The flags are set again on that object, then plain
				// prompt values are applied, giving the status map. For other clients, updStatus
				// stays null.
				if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
					// For HTML only Update from Prompt Groups
					pvi = (PromptValues) BuilderPromptsConverter.updateBuilderPromptGroup(pvi, udfVO.builderPrompts);
					CIPromptUtils.setRelativeDateFlags(pvi);
					updStatus = PromptsConverter.updatePromptValues(pvi, udfVO.prompts);
				}

				udfDO.setValues(pvi, updStatus);
				customDetailPageDOs.add(udfDO);
			}
		}
	}

	private void validateCampaignGroupDefinition(CampaignGroupDefinitionVO defVO) throws CIException {
		// Errors are collected in a HashSet, so identical messages appear once. For example, two
		// blank step names give a single empty-name message. The list passed to the exception
		// takes the set's iteration order.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		HashSet<Object> validationErrors = new HashSet<Object>();
		List<CheckListStepVO> checkListSteps = defVO.checkListSteps;
		if (checkListSteps != null && checkListSteps.size() > 0) {
			ArrayList<String> nameList = new ArrayList<String>();
			for (CheckListStepVO stepVO : checkListSteps) {
				String name = stepVO.name;
				if (MAUtil.isStringAllBlank(name)) {
					validationErrors.add(resource.getResource("validation.campaignDefinition.emptyStepName.txt"));
				}
				else {
					// Duplicate checks ignore case but report the name as typed. For steps "Step",
					// "step" and "STEP", the second and third each produce a duplicate message
					// with their own spelling, so two messages result. Blank names are never added
					// to nameList.
					if (!nameList.contains(name.toLowerCase())) {
						nameList.add(name.toLowerCase());
					}
					else {
						Object[] args = { name };
						validationErrors.add(resource.getResource("validation.campaignDefinition.duplicateStepName.fmt.txt",
								args));
					}
				}
			}
		}

		List<CustomDetailPageVO> customDetailPageVOs = defVO.customDetailPages;
		if (customDetailPageVOs != null && customDetailPageVOs.size() > 0) {
			ArrayList<String> nameList = new ArrayList<String>();
			for (int i = 0; i < customDetailPageVOs.size(); i++) {
				CustomDetailPageVO udfVO = customDetailPageVOs.get(i);
				String pageLabel = udfVO.pageLabel;
				if (MAUtil.isStringAllBlank(pageLabel)) {
					validationErrors
							.add(resource.getResource("validation.campaignDefinition.emptyCustomDetailPageName.txt"));
				}
				else {
					if (!nameList.contains(pageLabel.toLowerCase())) {
						nameList.add(pageLabel.toLowerCase());
					}
					else {
						Object[] args = { pageLabel };
						validationErrors.add(resource.getResource(
								"validation.campaignDefinition.duplicateCustomDetailPageName.fmt.txt", args));
					}
				}
			}
		}

		// Treatment optimization is accepted only on an optimization group; the flag on a plain
		// group is an error.
		if (!defVO.optimizationGroup) {
			if (defVO.treatmentOptimization) {
				validationErrors.add(resource.getResource("validation.campaignGroupDefinition.invalidTreatmentOptimization.txt"));
			}
		}

		// All problems are reported together in one CIException rather than failing at the first
		// one.
		if (validationErrors.size() > 0) {
			ArrayList<Object> list = new ArrayList<Object>(validationErrors);
			throw new CIException(resource.getResource("validation.error.txt"), list, null);
		}
	}
	public void renameCampaignGroupDefinition(String id, String oldName,
			String newName) throws CIException {
		try {
			getCampaignGroupDefPersistence().renameObject(id, oldName, newName);
		} catch (Throwable th) {
			handleException(th);
		}
	}
	
	protected CampaignGroupDefinitionPersistenceManager getCampaignGroupDefPersistence() throws CIException, ApplicationException{
		// A new manager is built on every call from the persistence session of the MA session for
		// the current SID.
		PersistenceSessionDO psdo;
		psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		return new CampaignGroupDefinitionPersistenceManager(psdo);
	}

}
