/*
 * Serves custom detail groups to a client. It builds a folder tree of group summaries, creates,
 * loads, saves, copies, renames, releases and deletes groups, and merges chosen groups' prompts
 * into one prompt set. Most public methods get FieldInfoGroupBean from WebAppContext, call it with
 * the caller's SID, and convert between FieldInfoGroupDO and CustomDetailGroupVO using the root
 * data folder path of the business context. Each passes any Throwable to handleException. Prompt
 * values reach the client as a prompt loader id: toDataVO turns a DO's prompt values into an id,
 * and updateDataDO turns an id back into prompt values before validation and saving.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailGroupConciseVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy;
import com.ralnoro.analytics.crm.cm.client.CustomDetailGroupVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.UserInfoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomDetailGroupProxyImpl extends BaseProxyImpl implements CustomDetailGroupProxy {
	/**
	 * Checks the capability before reading any group. Returns the trie's folder model for the
	 * current locale. If handleException returns instead of throwing, the caller gets the empty
	 * list.
	 */
	public List<CustomDetailGroupConciseVO> getHierarchy() throws CIException {
		List result = new ArrayList();
		try {
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsGroupPlugin", getLog(getSID()), getSID());

			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			List<FieldInfoGroupConciseInfoDO> fieldGroups = fieldInfoGroupBean.getAllFieldInfoGroupConcise(getSID());

			// Each group is filed in the trie under its folder path name, and a group with no
			// folder is added with a null path.
			PathTrie root = new PathTrie(null);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

			for (FieldInfoGroupConciseInfoDO groupDO : fieldGroups) {
				CustomDetailGroupConciseVO groupVO = groupDO.toVO(rootFolderPath);
				String pathName = groupVO.folder == null ? null : groupVO.folder.pathName;
				root.add(pathName, groupVO);
			}
			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	public List<CustomDetailGroupConciseVO> getHierarchyByContext(String available) throws CIException {
		// A null context falls back to the full, capability-checked listing. Otherwise only groups
		// whose isAvailable(available) is true go into the tree.
		if (available == null) {
			return getHierarchy();
		}

		List result = new ArrayList();
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			List<FieldInfoGroupConciseInfoDO> fieldGroups = fieldInfoGroupBean.getAllFieldInfoGroupConcise(getSID());

			PathTrie root = new PathTrie(null);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

			for (FieldInfoGroupConciseInfoDO groupDO : fieldGroups) {
				if (groupDO.isAvailable(available)) {
					CustomDetailGroupConciseVO groupVO = groupDO.toVO(rootFolderPath);
					String pathName = groupVO.folder == null ? null : groupVO.folder.pathName;
					root.add(pathName, groupVO);
				}
			}
			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	public CustomDetailGroupVO createGroup() throws CIException {
		CustomDetailGroupVO result = null;
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			SID sid = getSID();
			FieldInfoGroupDO fieldGroupDO = fieldInfoGroupBean.createFieldInfo(sid);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			result = fieldGroupDO.toVO(rootFolderPath);
			// A new group is marked unsaved, so a later saveAsGroup passes true for its final
			// argument.
			result.saved = false;
		} catch (Throwable t) {
			handleException(t);
		}
		return result;
	}

	public CustomDetailGroupVO loadGroup(String groupId, boolean readOnly) throws CIException {
		CustomDetailGroupVO groupVO = null;
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			FieldInfoGroupDO groupDO = fieldInfoGroupBean.loadFieldInfo(getSID(), groupId, readOnly);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

			if (groupDO != null) {
				groupVO = toDataVO(groupDO, rootFolderPath);
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		// The saved flag follows the folder: a group without a folder is treated as not yet
		// stored. A group that was not found stays null.
		if (groupVO != null) {
			if (groupVO.folder == null) {
				groupVO.saved = false;
			} else {
				groupVO.saved = true;
			}
		}

		return groupVO;
	}

	/**
	 * Returns true as soon as a tag matches the name ignoring case and is available in the
	 * context. An empty tag list gives false.
	 */
	private boolean matchTagContext(String tagNameNoCase, String context, List<FieldInfoTagDO> fieldTags) {
		for (FieldInfoTagDO tag : fieldTags) {
			if (tagNameNoCase.equalsIgnoreCase(tag.getName()) && tag.isAvailable(context)) {
				return true;
			}
		}
		return false;
	}

	// Removes tag references from prompts whose tags are not available in the given context.
	private void filterTagByContext(PromptValuesInterface pvi, String context, List<FieldInfoTagDO> fieldTags) {
		// With no prompts, no context or no tags, every tag reference is left in place rather than
		// removed.
		if (pvi == null) {
			return;
		}
		if (context == null) {
			return;
		}
		if (fieldTags == null) {
			return;
		}
		if (fieldTags.size() < 1) {
			return;
		}
		List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);

		for (PromptDefinition promptDef : promptDefinitions) {
			// Descriptive-text prompts carry no tag references and are skipped.
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}
			UserInfoInterface userInfo = promptDef.getUserInfo();

			if (userInfo == null) {
				continue;
			}
			// The two tag keys are checked on their own. For example, with the context
			// "treatments" and customDetailTagName "Region", the key stays only if some tag named
			// "region" in any case is available in "treatments"; otherwise only the key is removed
			// and the prompt stays.
			String tagName = userInfo.get("customDetailTagName");
			String tagNameNoCase;

			if (tagName != null && tagName.length() > 0) {
				tagNameNoCase = tagName.toLowerCase();
				if (!matchTagContext(tagNameNoCase, context, fieldTags)) {
					promptDef.removeUserInfo("customDetailTagName");
				}
			}
			tagName = userInfo.get("customDetailTagName2");
			if (tagName != null && tagName.length() > 0) {
				tagNameNoCase = tagName.toLowerCase();
				if (!matchTagContext(tagNameNoCase, context, fieldTags)) {
					promptDef.removeUserInfo("customDetailTagName2");
				}
			}
		}
	}

	public String appendGroups(String promptLoaderId, List<String> groups, String context) throws CIException {
		// With no groups to add, the incoming loader id is returned unchanged.
		if (groups == null || groups.size() == 0) {
			return promptLoaderId;
		}
		// This conversion runs outside the try, so its CIException reaches the caller directly. An
		// id that yields nothing starts a fresh, empty prompt set.
		PromptValuesInterface pvi = toPromptValues(promptLoaderId);
		if (pvi == null) {
			pvi = new PromptValues();
		}
		try {
			PromptGroupInterface rootGroup = pvi.getPromptGroup();
			((PromptGroup) rootGroup).setTransparent(true);
			Locale locale = LocaleHolder.getLocale();

			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean.getAllFieldInfoTags(getSID());

			for (String groupId : groups) {
				// Each group is loaded read-only and migrated first, so a group that still holds
				// only a field list contributes prompts converted from it.
				FieldInfoGroupDO groupDO = fieldInfoGroupBean.loadFieldInfo(getSID(), groupId, true);
				groupDO = migrateCustomDetailGroup(groupDO);
				PromptValuesInterface subPvi = groupDO.getPromptValues();
				if (subPvi != null) {
					filterTagByContext(subPvi, context, fieldTags);
					PromptHelper.addSubPromptValues(pvi, subPvi, rootGroup, locale);
				}
			}
			// Only the "treatments" context marks non-required fields as dynamic, after all groups
			// are merged.
			if (context != null && context.equals("treatments")) {
				PromptLoaderHelper.markDynamicForNonRequiredFields(pvi);
			}

			if (groups.size() > 0) {
				// Merged groups can bring prompts with equal names, and these are made distinct
				// before the new loader id is built.
				PromptHelper.resolveDuplicatePromptNames(pvi, locale);
			}

			return toPromptLoaderID(pvi);
		} catch (Throwable t) {
			handleException(t);
		}
		return null;
	}

	public CustomDetailGroupVO saveGroup(CustomDetailGroupVO groupVO) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			SID sid = getSID();
			// The stored group is reloaded read-only by the VO's id and then overwritten with the
			// client's data. Validation runs on the merged result, before anything is written.
			FieldInfoGroupDO groupDO = fieldInfoGroupBean.loadFieldInfo(sid, groupVO.id, true);
			updateDataDO(groupDO, groupVO);
			validateCustomDetailGroup(groupDO);
			// Once prompt values exist, the field list is dropped so the saved group holds only
			// prompt values.
			if (groupDO.getPromptValues() != null && groupDO.getFieldList() != null) {
				groupDO.getFieldList().clear(); // before saving, drop the field list once prompt values are present
			}

			fieldInfoGroupBean.saveFieldInfoGroup(sid, groupDO);
			// Saved becomes true only after a successful save. On failure, the same VO goes back
			// with its flag unchanged.
			groupVO.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}
		return groupVO;
	}

	public CustomDetailGroupVO saveAsGroup(CustomDetailGroupVO groupVO, String newName, String folder) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			// Builds a fresh DO from the client's data instead of loading the original. Lock,
			// modifier and modified date are cleared, so the copy starts unlocked with the new
			// name.
			FieldInfoGroupDO newGroupDO = new FieldInfoGroupDO();
			updateDataDO(newGroupDO, groupVO);
			validateCustomDetailGroup(newGroupDO);
			newGroupDO.setLockedBy(null);
			newGroupDO.setModifiedUser(null);
			newGroupDO.setDateModified(null);
			newGroupDO.setName(newName);

			// The last argument is true for a group that was never saved, such as one from
			// createGroup.
			newGroupDO = fieldInfoGroupBean.saveFieldInfoGroupAs(getSID(), newGroupDO, folder, !groupVO.saved);
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

			// On success the caller gets a new VO built from the stored copy. On failure the input
			// VO is returned.
			groupVO = toDataVO(newGroupDO, rootDataFolder);
			groupVO.saved = true;
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return groupVO;
	}

	public void releaseGroup(String groupId) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			fieldInfoGroupBean.releaseFieldInfoGroup(getSID(), groupId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	public void deleteGroup(String groupId) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			fieldInfoGroupBean.deleteFieldInfoGroup(getSID(), groupId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	private void validateCustomDetailGroup(FieldInfoGroupDO groupDO) throws CIException {
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		// All problems are gathered before throwing, so a group with no availability and no
		// prompts yields one CIException with both messages.
		List<Object> validationErrors = new ArrayList();
		List availables = groupDO.getAvailable();
		if (availables == null || availables.size() == 0) {
			validationErrors.add(resource.getResource("validation.group.noAvailable.txt"));
		}
		PromptValuesInterface pvi = groupDO.getPromptValues();
		if (PromptLoaderHelper.isEmpty(pvi)) {
			validationErrors.add(resource.getResource("validation.group.noUDF.txt"));
		}
		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	private CustomDetailGroupVO toDataVO(FieldInfoGroupDO dataDO, String rootDataFolder) throws CIException {
		CustomDetailGroupVO cdVO = dataDO.toVO(rootDataFolder);
		PromptValuesInterface pvi = dataDO.getPromptValues();
		// The VO carries a prompt loader id instead of the prompt values themselves.
		cdVO.promptLoaderId = toPromptLoaderID(pvi);
		return cdVO;
	}

	private void updateDataDO(FieldInfoGroupDO dataDO, CustomDetailGroupVO cdVO) throws CIException {
		// A null DO or VO makes this a silent no-op, so validation then runs on whatever the DO
		// already holds.
		if (dataDO == null || cdVO == null) {
			return;
		}

		dataDO.updateFromVO(cdVO);
		// The cast requires the loader id to yield a PromptValues; any other implementation raises
		// ClassCastException.
		dataDO.setPromptValues((PromptValues) toPromptValues(cdVO.promptLoaderId));
	}

	private FieldInfoGroupDO migrateCustomDetailGroup(FieldInfoGroupDO dataDO) throws CIException {
		Locale locale = LocaleHolder.getLocale();
		MAConfigBean config = WebAppContext.getMAConfigBean();

		List fieldInfoDOs = dataDO.getFieldList();
		// A non-empty field list is converted to prompt values that replace any existing ones. The
		// list is then cleared, so the same DO is not converted twice. The DO is changed in place
		// and returned.
		if (fieldInfoDOs != null && fieldInfoDOs.size() > 0) {
			PromptValuesInterface pvi = PromptHelper.toPromptValues(config, getSID(), fieldInfoDOs, false, locale);
			dataDO.setPromptValues(pvi);
			fieldInfoDOs.clear();
		}
		return dataDO;
	}

	public void renameGroup(String id, String oldName, String newName) throws CIException {
		try {
			// Renaming goes straight to the persistence manager rather than through
			// FieldInfoGroupBean.
			getFieldInfoGroupPersistence().renameObject(id, oldName, newName);
		} catch (Throwable th) {
			handleException(th);
		}
	}

	protected FieldInfoGroupPersistenceManager getFieldInfoGroupPersistence() throws CIException, ApplicationException {
		// Each call builds a new manager bound to the persistence session of the caller's MA
		// session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		return new FieldInfoGroupPersistenceManager(psdo);
	}
}
