/*
 * Serves custom detail groups to clients: it lists them as a folder tree, creates, loads, saves,
 * copies, renames, releases and deletes them, and merges their prompt definitions into a caller's
 * prompt set. Most public methods get the field info group bean from the web application context
 * and act under the current session ID. Any Throwable is routed to handleException, so if that
 * handler returns instead of throwing, the caller gets the method's starting value: an empty list,
 * null, or the VO that was passed in. On the server a group is a FieldInfoGroupDO and on the
 * client a CustomDetailGroupVO. For HTML clients, toDataVO and updateDataDO also convert prompt
 * values to and from viewer and builder prompt trees.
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
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.promptbuilder.BuilderMergeVO;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.promptbuilder.RootGroupVO;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.UserInfoInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CustomDetailGroupProxyImpl extends BaseProxyImpl 
	implements CustomDetailGroupProxy {
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#getHierarchy()
	 */
	public List<CustomDetailGroupConciseVO> getHierarchy() throws CIException {
		// Starts as an empty list, so a failure that handleException absorbs yields an empty
		// hierarchy rather than null.
		List result = new ArrayList();	
		try {
			// The capability check runs before any group is read, so a user without it gets no
			// data and the failure goes through handleException.
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsGroupPlugin", 
					getLog(getSID()), getSID());

			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			List<FieldInfoGroupConciseInfoDO> fieldGroups = fieldInfoGroupBean.getAllFieldInfoGroupConcise(getSID());
			// Each group is added under its folder path, and groups with no folder are added with
			// a null path. getFolderModel then turns the trie into the folder list using the
			// current locale.
			PathTrie root = new PathTrie(null);
			String rootFolderPath =  getMAUser().getBusinessContext().getRootDataFolderPath();		
			for (FieldInfoGroupConciseInfoDO groupDO : fieldGroups) {
				CustomDetailGroupConciseVO groupVO = groupDO.toVO(rootFolderPath);
				String pathName = (groupVO.folder == null) ? null : groupVO.folder.pathName;
				root.add(pathName, (Object)groupVO);
			}
			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable throwable) {
		    handleException(throwable);
		}
		return(result);
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#getHierarchyByContext(java.lang.String)
	 */
	public List<CustomDetailGroupConciseVO> getHierarchyByContext(String available) throws CIException {
		// A null context means no filtering, so this delegates to getHierarchy, which also applies
		// that method's capability check.
		if (available == null)
			return getHierarchy();

		List result = new ArrayList();
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			List<FieldInfoGroupConciseInfoDO> fieldGroups = fieldInfoGroupBean.getAllFieldInfoGroupConcise(getSID());
			PathTrie root = new PathTrie(null);
			String rootFolderPath =  getMAUser().getBusinessContext().getRootDataFolderPath();		
			for (FieldInfoGroupConciseInfoDO groupDO : fieldGroups) {
				// Only groups whose available contexts accept the given context enter the trie.
				// For example, with context "treatments" a group available only elsewhere is left
				// out of the tree.
				if (groupDO.isAvailable(available)) {
					CustomDetailGroupConciseVO groupVO = groupDO.toVO(rootFolderPath);
					String pathName = (groupVO.folder == null) ? null : groupVO.folder.pathName;
					root.add(pathName, (Object)groupVO);
				}
			}
			result = root.getFolderModel(LocaleHolder.getLocale());
		} catch (Throwable throwable) 
		{
	        handleException(throwable);
		}
		return result;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#createGroup()
	 */
	public CustomDetailGroupVO createGroup() throws CIException
	{
		CustomDetailGroupVO result = null;
		try 
		{
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();	
			SID sid = getSID();
			
			// The new group is not stored in a folder yet. Marking it unsaved matters later,
			// because saveAsGroup passes !saved to the bean.
			FieldInfoGroupDO fieldGroupDO = fieldInfoGroupBean.createFieldInfo(sid);
			String rootFolderPath =  getMAUser().getBusinessContext().getRootDataFolderPath();		
			result = fieldGroupDO.toVO(rootFolderPath);
			result.saved = false;
		}
		catch(Throwable t) 
		{
			handleException(t);
		}
		return result;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#loadGroup(java.lang.String, boolean)
	 */
	public CustomDetailGroupVO loadGroup(String groupId, boolean readOnly) throws CIException {
		CustomDetailGroupVO groupVO = null;
		try {			
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			FieldInfoGroupDO groupDO = fieldInfoGroupBean.loadFieldInfo(getSID(), groupId, readOnly);
			// Runs before the null check on groupDO. Any failure here falls to the catch block,
			// which releases the group.
			assertDefnIsInCurrentBC(getSID(), groupDO);
			String rootFolderPath =  getMAUser().getBusinessContext().getRootDataFolderPath();
			if (groupDO != null) {
				groupVO = toDataVO(groupDO, rootFolderPath);
			}
		} catch (Throwable throwable) {
			    // Releases the group before handling the error, so a group opened with readOnly
			    // false is not left held after a failed load.
			    releaseGroup(groupId);
			    handleException(throwable);
		}
		if (groupVO != null) {
			// The saved flag comes from the folder alone: a group without a folder is reported as
			// unsaved even if it was loaded by ID.
			if (groupVO.folder == null) {
				groupVO.saved = false;
			} else {
				groupVO.saved = true;
			}
		}
		return groupVO;
	}
	
	/**
	 * Returns true at the first tag whose name matches without regard to case and that is
	 * available in the context. An empty tag list gives false.
	 */
	private boolean matchTagContext(String tagNameNoCase, String context, List<FieldInfoTagDO> fieldTags) {
		for (FieldInfoTagDO tag : fieldTags) {
			if (tagNameNoCase.equalsIgnoreCase(tag.getName()) && tag.isAvailable(context))
				return true;
		}
		return false;
	}
	
	/**
	 * Remove UDF associated with a Tag if the tag is not available for this context
	 * @param pvi
	 * @param context
	 * @param fieldTags
	 */
	private void filterTagByContext(PromptValuesInterface pvi, String context, List<FieldInfoTagDO> fieldTags) {
		// A missing context or tag list means nothing is filtered, and an empty tag list is
		// treated the same way below.
		if (pvi == null || context == null || fieldTags == null)
			return;
		
		if (fieldTags.size() < 1)
			return;
		
		List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);
		for (Iterator defItr = promptDefinitions.iterator(); defItr.hasNext();) {
			PromptDefinition promptDef = (PromptDefinition) defItr.next();
			// Descriptive text definitions are skipped; only real prompts keep the tag user info
			// checked below.
			if (PromptHelper.isDescriptiveText(promptDef))
				continue;
			
			UserInfoInterface userInfo = promptDef.getUserInfo();
			if (userInfo == null)
				continue;
			
			// Removing the key only detaches the definition from its tag; the definition itself
			// stays in the prompt values.
			String tagName = userInfo.get("customDetailTagName");
			if (tagName != null && tagName.length() > 0) {
				String tagNameNoCase = tagName.toLowerCase();
				if (!matchTagContext(tagNameNoCase, context, fieldTags)) {
					promptDef.removeUserInfo("customDetailTagName");
				}
			}
			
			// The second tag key is checked on its own, so a definition can keep one tag and lose
			// the other.
			tagName = userInfo.get("customDetailTagName2");
			if (tagName != null && tagName.length() > 0) {
				String tagNameNoCase = tagName.toLowerCase();
				if (!matchTagContext(tagNameNoCase, context, fieldTags)) {
					promptDef.removeUserInfo("customDetailTagName2");
				}
			}
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#appendGroups(java.lang.String, java.util.List, java.lang.String)
	 */
	public String appendGroups(String promptLoaderId, List<String> groups, String context) throws CIException {
		// With no groups to add, the caller's loader ID is returned unchanged and nothing is
		// converted.
		if (groups == null || groups.size() == 0) {
			return promptLoaderId;
		}
		try {
			PromptValuesInterface pvi = toPromptValues(promptLoaderId);
			// A null result from the loader ID means there is no existing prompt set, so the
			// groups are merged into a fresh, empty one.
			if (pvi == null) {
				pvi = new PromptValues();
			}
			return toPromptLoaderID(appendGroups(pvi, groups, context));
		} catch (Throwable t) {
			handleException(t);
		}
		// Reached only when handleException returns instead of throwing.
		return null;
	}

	private PromptValuesInterface appendGroups(PromptValuesInterface pvi, List<String> groups, String context) throws ApplicationException {
		PromptGroupInterface rootGroup = pvi.getPromptGroup();
		((PromptGroup)rootGroup).setTransparent(true);
		Locale locale = MAUtil.getLocale(getSID());
		FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
		// Tags are loaded once per call and reused for every group in the loop.
		List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean.getAllFieldInfoTags(getSID());
		for (Iterator itr = groups.iterator(); itr.hasNext();) {
			String groupId = (String)itr.next();		
			// Each group is loaded read-only, and migration converts any legacy field list to
			// prompt values in memory before merging.
			FieldInfoGroupDO groupDO = fieldInfoGroupBean.loadFieldInfo(getSID(), groupId, true);
			groupDO = migrateCustomDetailGroup(groupDO);
			PromptValuesInterface subPvi = groupDO.getPromptValues();
			// A group without prompt values adds nothing to the merged set.
			if (subPvi != null)	{
				filterTagByContext(subPvi, context, fieldTags);
				PromptHelper.addSubPromptValues(pvi, subPvi, rootGroup, locale);
			}
		}
		
		if (context != null && context.equals("treatments")) {
			// Only the "treatments" context marks non-required fields as dynamic, after all groups
			// have been merged.
			PromptLoaderHelper.markDynamicForNonRequiredFields(pvi);
		}

		if (groups.size() > 0) {
			// Runs after every group is merged, because two groups may define the same prompt
			// name.
			PromptHelper.resolveDuplicatePromptNames(pvi, locale);
		}
		
		return pvi;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#appendGroupsHtml(com.ralnoro.ci.services.common.promptbuilder.RootGroupVO, com.ralnoro.ci.services.common.customdetails.PromptsGroupVO, java.util.List, java.lang.String)
	 */
	public BuilderMergeVO appendGroupsHtml(RootGroupVO builderPrompts, PromptsGroupVO viewerPrompts, List<String> groups, String context) throws CIException {
		// With no groups, the incoming builder and viewer prompts are returned wrapped as they
		// are.
		if (groups == null || groups.size() == 0)
			return new BuilderMergeVO(builderPrompts, viewerPrompts, null);
		
		BuilderMergeVO updPromps = null;
		try {
			// Definitions come from the builder tree, and then the viewer values are applied to
			// them. When there are no definitions, the viewer prompts are dropped and merging
			// starts from an empty set.
			PromptValuesInterface pvi = BuilderPromptsConverter.createPromptDefnitions(builderPrompts);
			if (pvi == null) {
				pvi = new PromptValues();
			}
			else {
				PromptsConverter.updatePromptValues(pvi, viewerPrompts);
			}
			pvi = appendGroups(pvi, groups, context);
			// Both trees are rebuilt from the merged prompt values, so the client gets builder and
			// viewer views that match.
			RootGroupVO updBuilderPrompts = BuilderPromptsConverter.getBuilderPromptsGroupVO(pvi);
			PromptsGroupVO updViewerPrompts = PromptsConverter.getPromptsGroupVO(pvi);
			updPromps = new BuilderMergeVO(updBuilderPrompts, updViewerPrompts, null);

		} catch (Throwable t) {
			handleException(t);
		}
		return updPromps;
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#saveGroup(com.ralnoro.analytics.crm.cm.client.CustomDetailGroupVO)
	 */
	public CustomDetailGroupVO saveGroup(CustomDetailGroupVO groupVO) throws CIException {		
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();		
			SID sid = getSID();
			// The stored group is reloaded by ID and the client's edits are laid over it, so
			// fields the VO does not carry keep their stored values.
			FieldInfoGroupDO groupDO = fieldInfoGroupBean.loadFieldInfo(sid, groupVO.id, true);
			updateDataDO(groupDO, groupVO);
			// Invalid groups throw here, before anything is persisted.
			validateCustomDetailGroup(groupDO);

			// drop the legacy field list once prompt values are present
			if (groupDO.getPromptValues() != null && groupDO.getFieldList() != null) {
				groupDO.getFieldList().clear();
			}
			
			fieldInfoGroupBean.saveFieldInfoGroup(sid, groupDO);
			// Set only after a successful save; if handleException absorbs a failure, the VO comes
			// back with its earlier flag.
			groupVO.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}
		return groupVO;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#saveAsGroup(com.ralnoro.analytics.crm.cm.client.CustomDetailGroupVO, java.lang.String, java.lang.String)
	 */
	public CustomDetailGroupVO saveAsGroup(CustomDetailGroupVO groupVO, String newName, String folder) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			// The copy is built from the client VO rather than reloaded from storage.
			FieldInfoGroupDO newGroupDO = new FieldInfoGroupDO();
			updateDataDO(newGroupDO, groupVO);
			validateCustomDetailGroup(newGroupDO);
			// Lock, modifier and modification date are cleared so the copy does not inherit them
			// from the source.
			newGroupDO.setLockedBy(null);
			newGroupDO.setModifiedUser(null);
			newGroupDO.setDateModified(null);
			newGroupDO.setName(newName);

			newGroupDO = fieldInfoGroupBean.saveFieldInfoGroupAs(getSID(), newGroupDO, folder, !groupVO.saved);

			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			// The returned VO is rebuilt from the DO that the bean returned, so the caller sees
			// the copy as it was stored.
			groupVO = toDataVO(newGroupDO, rootDataFolder);
			groupVO.saved = true;
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return groupVO;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#releaseGroup(java.lang.String)
	 */
	public void releaseGroup(String groupId) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			fieldInfoGroupBean.releaseFieldInfoGroup(getSID(), groupId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailGroupProxy#deleteGroup(java.lang.String)
	 */
	public void deleteGroup(String groupId) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			fieldInfoGroupBean.deleteFieldInfoGroup(getSID(), groupId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}
	
	/**
	 * Validate the Custom Detail Group before saving
	 * @param groupDO - group information dataobject
	 * @throws CIException 
	 */
	private void validateCustomDetailGroup(FieldInfoGroupDO groupDO) throws CIException {
		// All problems are collected before throwing, so a group with no contexts and no fields
		// reports both errors at once.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		List<Object> validationErrors = new ArrayList<Object>();
		
		// check available contextes
		List availables = groupDO.getAvailable();
		if (availables == null || availables.size() == 0) {
			validationErrors.add(resource.getResource("validation.group.noAvailable.txt"));
		}
		
		// check customized fields
		PromptValuesInterface pvi = groupDO.getPromptValues();
		if (PromptLoaderHelper.isEmpty(pvi)) {
			validationErrors.add(resource.getResource("validation.group.noUDF.txt"));
		}
		
		// if there is any error raise exception
		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}
	
	/**
	 * Converts the Data DO to Value Object.  
	 * @param dataDO the DO to convert
	 * @throws CIException 
	 */
	private CustomDetailGroupVO toDataVO(FieldInfoGroupDO dataDO, String rootDataFolder) throws CIException {
		// Builder and viewer prompt trees are filled only for HTML clients; other clients get just
		// the base VO.
		CustomDetailGroupVO cdVO = dataDO.toVO(rootDataFolder);
		
		PromptValuesInterface pvi = dataDO.getPromptValues();
		
		if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {				
			cdVO.prompts = PromptsConverter.getPromptsGroupVO(pvi);
			cdVO.builderPrompts = BuilderPromptsConverter.getBuilderPromptsGroupVO(pvi);			
		}
		
		return cdVO;
	}
	
	/**
	 * Updates the Data DO with information from the Custom Detail VO 
	 * @param dataDO the DO to update
	 * @param cdVO the VO object with the update information
	 * @throws CIException 
	 */
	private void updateDataDO(FieldInfoGroupDO dataDO, CustomDetailGroupVO cdVO) 
		throws CIException {
		// With a null DO or VO, the DO is left untouched.
		if (dataDO == null || cdVO == null)
			return;
		
		dataDO.updateFromVO(cdVO);

		PromptValuesInterface pvi = dataDO.getPromptValues();
		// Flags are set on the prompt values that came from the VO, and again after the HTML
		// builder update, which supplies the prompt values used from then on.
		CIPromptUtils.setRelativeDateFlags(pvi);
		
		// Builder definitions are applied before viewer values, so the values land on the updated
		// definitions. Relative date flags are set on the definitions before the values are applied.
		if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {	
			// The cast requires the converter to return a PromptValues instance.
			pvi = (PromptValues)BuilderPromptsConverter.updateBuilderPromptGroup(pvi, cdVO.builderPrompts);
			CIPromptUtils.setRelativeDateFlags(pvi);
			PromptsConverter.updatePromptValues(pvi, cdVO.prompts);
		}

		// Stored back because the HTML path may replace pvi with another object.
		dataDO.setPromptValues(pvi);
	}
	
	/**
	 * A non-empty legacy field list is converted to prompt values, which replace any prompt values
	 * already on the DO. The list is then cleared so it is not converted again. A null or empty
	 * list leaves the DO unchanged, and the same DO is returned.
	 */
	private FieldInfoGroupDO migrateCustomDetailGroup(FieldInfoGroupDO dataDO) throws CIException {
		Locale locale = MAUtil.getLocale(getSID());
		MAConfigBean config = WebAppContext.getMAConfigBean();
		List fieldInfoDOs = dataDO.getFieldList();
		if (fieldInfoDOs != null)
		{
			if (fieldInfoDOs.size() > 0) {
				PromptValuesInterface pvi = PromptHelper.toPromptValues(config, this.getSID(), fieldInfoDOs, false, locale);
				dataDO.setPromptValues(pvi);
				fieldInfoDOs.clear();
			}
		}
		
		return dataDO;
	}
	
	public void renameGroup(String id, String oldName, String newName) throws CIException {
		try {

			// Renaming goes straight to a persistence manager for the current session, not through
			// the group bean.
			FieldInfoGroupPersistenceManager fieldGroupPM = getFieldInfoGroupPersistence();

			fieldGroupPM.renameObject(id, oldName, newName);
		}
		catch (Throwable th) {
			handleException(th);
		}
		
	}
	
	protected FieldInfoGroupPersistenceManager getFieldInfoGroupPersistence() throws CIException, ApplicationException {
		// A new manager is created on each call, bound to the persistence session of the current
		// MA session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
		return new FieldInfoGroupPersistenceManager(psdo);
	}
}
