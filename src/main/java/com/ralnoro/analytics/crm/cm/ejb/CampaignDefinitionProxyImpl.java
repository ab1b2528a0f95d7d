/*
 * Serves campaign definitions to the client: it lists them flat or as a folder tree, creates,
 * loads, saves, copies, renames, deletes and releases them, and validates a definition before any
 * save. Each public method resolves the session id with getSID(), gets the shared MAConfigBean
 * from WebAppContext, and converts between the stored data object (DO) and the client value object
 * (VO) through toDataVO and updateDataDO. Those two converters act as a pair. toDataVO drops
 * access-control entries for users outside the business context of a shared definition, and
 * updateDataDO puts those entries back on save, so a round trip does not lose them. Every public
 * method catches any Throwable and passes it to the inherited handleException.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CheckListStepVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.PageConfigDO;
import com.ralnoro.analytics.crm.cm.client.PageConfigVO;
import com.ralnoro.analytics.crm.cm.client.PageVO;
import com.ralnoro.analytics.crm.cm.client.UsersAndGroupsClientUtilities;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Proxy implementation that holds no state of its own; each call reads the session, locale and
 * client type through static holders and helpers.
 */
public class CampaignDefinitionProxyImpl extends BaseProxyImpl implements
        CampaignDefinitionProxy {
    /**
     * Builds the folder tree of concise definitions the user may see. The capability check for
     * each requested type runs before anything is loaded, so a missing capability stops the call
     * before the config bean is queried.
     */
    public List getCampaignDefinitionHierarchy(String[] defTypes)
            throws CIException {
        // Starts empty, so if handleException returns normally the caller gets an empty list
        // rather than null.
        List result = new ArrayList();
        List<String> defTypeList = new ArrayList<String>();

        try {
            // Set up array of definition types
            if (defTypes != null) {
                // Arrays.asList gives a fixed-size view of the caller's array; it is only iterated
                // here, never added to.
                defTypeList = Arrays.asList(defTypes);
            } else {
                // With no types given, the three known definition types are checked. The config
                // call below still receives the original defTypes value, null included.
                defTypeList.add("selectionCampaignDefinition");
                defTypeList.add("decisionCampaignDefinition");
                defTypeList.add("treatmentCampaignDefinition");
            }

            // Check the capability required for each definition type
            for (String defType : defTypeList) {

                // Selection definitions need an MA capability and the two decision types need RDM
                // capabilities. A type string matching none of the three is not checked here.
                if ("selectionCampaignDefinition".equals(defType)) {
                    CapabilityHelper.assertMACapability(null,
                            "MAUseSelectionCampaignDefinitionPlugin",
                            this.getLog(getSID()), getSID());
                } else if ("decisionCampaignDefinition".equals(defType)) {
                    CapabilityHelper.assertRDMCapability(null,
                            "MAUseDecisionCampaignDefinitionPlugin",
                            this.getLog(getSID()), getSID());
                } else if ("treatmentCampaignDefinition".equals(defType)) {
                    CapabilityHelper.assertRDMCapability(null,
                            "MAUseDecisionTreatmentCampaignDefinitionPlugin",
                            this.getLog(getSID()), getSID());
                }
            }
            MAConfigBean config = WebAppContext.getMAConfigBean();

            // The trie root has no path of its own; each VO is filed under its folder's path name,
            // or under null when the VO has no folder.
            PathTrie root = new PathTrie(null);

            String rootDataFolder = getMAUser().getBusinessContext()
                    .getRootDataFolderPath();

            List<CampaignDefinitionConciseInfoDO> conciseDOs = config
                    .getCampaignDefinitionsConciseInfo(getSID(), defTypes);

            Locale locale = LocaleHolder.getLocale();
            for (Iterator<CampaignDefinitionConciseInfoDO> iter = conciseDOs
                    .iterator(); iter.hasNext();) {
                CampaignDefinitionConciseInfoDO conciseDO = iter.next();
                // The VO is built relative to the business context's root data folder, so folder
                // paths come out relative to that root.
                CampaignDefinitionConciseVO conciseVO = conciseDO
                        .toVO(rootDataFolder);
                String pathName = conciseVO.folder == null ? null
                        : conciseVO.folder.pathName;

                root.add(pathName, conciseVO);

            }
            // The list returned comes from the trie's folder model, built with the request locale.
            result = root.getFolderModel(locale);

        } catch (Throwable throwable) {
            handleException(throwable);
        }

        return result;
    }
    
    /**
     * Flat list of concise VOs for the given types, with no capability checks and no folder
     * grouping; a null defTypes is passed straight to the config bean.
     */
    public List<CampaignDefinitionConciseVO> getCampaignDefinitionsByType(String[] defTypes) throws CIException {
        ArrayList<CampaignDefinitionConciseVO> rv = new ArrayList<CampaignDefinitionConciseVO>();
        
        try {
            
            MAConfigBean config = WebAppContext.getMAConfigBean();
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();            
            List<CampaignDefinitionConciseInfoDO> campDefDOs = config.getCampaignDefinitionsConciseInfo(getSID(), defTypes);
            for(CampaignDefinitionConciseInfoDO rdo :  campDefDOs){
            	// Each data object becomes a VO relative to the same root data folder used by the
            	// hierarchy view, so paths match between the two views.
            	CampaignDefinitionConciseVO rvo = rdo.toVO(rootDataFolder);
            	rv.add(rvo);
            }
          
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        
        return rv;
    }      

    public List<CampaignDefinitionConciseVO> getCampaignDefinitions()
            throws CIException {
        // Same as asking by type with null, so what null selects is left to the config bean.
        return getCampaignDefinitionsByType(null);
    }

    /**
     * Creates an unsaved definition of the given type, filled with defaults, after the capability
     * for that type passes.
     */
    public CampaignDefinitionVO createCampaignDefinition(String defType)
            throws CIException {
        CampaignDefinitionVO cdVO = null;

        try {

           // Three independent ifs: at most one can match a given string, and an unrecognised type
           // gets no capability check.
           if ("selectionCampaignDefinition".equals(defType)) {
                CapabilityHelper.assertMACapability(null,
                        "MAUseSelectionCampaignDefinitionPlugin",
                        this.getLog(getSID()), getSID());
            }
            if ("decisionCampaignDefinition".equals(defType)) {
                CapabilityHelper.assertRDMCapability(null,
                        "MAUseDecisionCampaignDefinitionPlugin",
                        this.getLog(getSID()), getSID());
            }
            if ("treatmentCampaignDefinition".equals(defType)) {
                CapabilityHelper.assertRDMCapability(null,
                        "MAUseDecisionTreatmentCampaignDefinitionPlugin",
                        this.getLog(getSID()), getSID());
            }

            MAConfigBean config = WebAppContext.getMAConfigBean();

            CampaignDefinitionDO cdDO = config
                    .createCampaignDefinition(getSID());
            // The type is set before the default pages and checklist, and the default name is
            // computed last, so the name helper receives an object that already has its type and
            // defaults.
            cdDO.setDefinitionType(defType);
            // Default page configuration
            cdDO.setDefaultPageConfigurations();
            // Default checklist
            cdDO.setDefaultChecklistItems();

            // Default name
            cdDO.setName(DefaultNamesHelper.getDefaultDefinitionName(getSID(),
                    cdDO));

            String rootDataFolder = getMAUser().getBusinessContext()
                    .getRootDataFolderPath();
            // Converted with toDataVO, so access controls and custom detail pages are filled the
            // same way as for a loaded definition.
            cdVO = toDataVO(cdDO, rootDataFolder);

        } catch (Throwable throwable) {
            handleException(throwable);
        }

        return cdVO;
    }

    /**
     * Saves changes to an existing definition. Validation runs first, so an invalid VO never
     * causes a load or a write.
     */
    public CampaignDefinitionVO saveCampaignDefinition(
            CampaignDefinitionVO defVO) throws CIException {

        try {
            validateCampaignDefinition(defVO);

            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The stored copy is loaded again by id and the VO is applied on top of it, so fields
            // the VO does not carry keep their stored values.
            CampaignDefinitionDO defDO = config.loadCampaignDefinition(getSID(),
                    defVO.id, true);

            // Migration runs before updateDataDO, so the VO's values are written over the migrated
            // structure and not over an older layout.
            defDO = CampaignDefinitionHelper.migrateCampDef(config, defDO,
                    getSID());
            updateDataDO(defDO, defVO);
            config.saveCampaignDefinition(getSID(), defDO);

            // The VO passed in is marked saved and returned; no fresh VO is built from the stored
            // object.
            defVO.saved = true;
        } catch (Throwable throwable) {
            handleException(throwable);
        }

        return defVO;
    }

    /**
     * Copies the VO into a brand-new data object under a new name and folder, and returns a VO
     * built from what the config bean saved.
     */
    public CampaignDefinitionVO saveAsCampaignDefinition(
            CampaignDefinitionVO defVO, String newName, String folder)
            throws CIException {
        try {
            validateCampaignDefinition(defVO);

            MAConfigBean config = WebAppContext.getMAConfigBean();
            CampaignDefinitionDO newDefDO = new CampaignDefinitionDO();
            // The copy starts unshared with an empty shared-in list, so it is not shared with
            // anything the source was shared with.
            newDefDO.setShared(false);
            newDefDO.setSharedIn(new ArrayList<com.ralnoro.analytics.crm.cm.client.SharedDefinitionUseDO>());
            updateDataDO(newDefDO, defVO);
            // When the source had already been saved, its lock holder, read-only flag and
            // modification details are cleared so the copy does not inherit them.
            if (defVO.saved) {
                newDefDO.setLockedBy(null);
                newDefDO.setReadOnly(false);
                newDefDO.setModifiedUser(null);
                newDefDO.setDateModified(null);
            }
            newDefDO.setName(newName);
            // The last argument is true only when the source VO had never been saved.
            newDefDO = config.saveCampaignDefinitionAs(getSID(), newDefDO,
                    folder, !defVO.saved);
            String rootDataFolder = getMAUser().getBusinessContext()
                    .getRootDataFolderPath();
            // The returned VO is new, built from the saved copy, so the caller gets the copy's id
            // and folder and not the source's.
            defVO = toDataVO(newDefDO, rootDataFolder);
            defVO.saved = true;
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return defVO;
    }

    @SuppressWarnings("unchecked")
    public CampaignDefinitionVO loadCampaignDefinition(String defId, boolean readOnly) throws CIException {
        CampaignDefinitionVO cdVO = new CampaignDefinitionVO();

        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The readOnly flag passed by the caller goes straight to the config bean.
            CampaignDefinitionDO defDO = config.loadCampaignDefinition(getSID(), defId, readOnly);

            // This will throw an exception if the campaign definition is shared
            // from another business context
            assertDefnIsInCurrentBC(getSID(), defDO);

            if ( defDO != null ){
                // A null lock holder becomes an empty string, so a definition that is not locked
                // skips the whole block through the blank test.
                String lockedBy = defDO.getLockedBy() == null ? "" : String.valueOf( defDO.getLockedBy() );
                if( !MAUtil.isStringAllBlank( lockedBy ) ){
                    // The error code starts as in-use and is only replaced when the session that
                    // holds the lock can be looked up.
                    ErrorCode ec = ErrorCode.OBJECT_CURRENTLY_IN_USE;
                    ApplicationException lockedExcp = new ApplicationException( ec, new Serializable[]{ defDO.getName(), lockedBy } );
                    try {
                        // No distributed session for the lock holder's session id means that
                        // session has expired, which is reported with its own code.
                        if ( MASessionHelper.getDistributedSession( defDO.getLockedBySID() ) == null ) {
                            ec = ErrorCode.OBJECT_OPEN_EXPIRED_SESSION;
                        }
                        else if ( null != MASessionHelper.getMASession( defDO.getLockedBySID() ).getAttribute("Object Execution Prefix." + (defDO).getId()) ) {
                            // A live lock-holding session that carries the execution attribute for
                            // this definition id means the definition is being executed elsewhere.
                            ec = ErrorCode.OBJECT_EXECUTIING_ANOTHER_SESSION;
                        }
                    }
                    catch ( Exception e ) {
                        // all attempts to locate the distributed session failed (e!=null)
                    }
                    // Only the expired-session and executing-elsewhere cases throw. A lock held by
                    // a live, idle session, or any lookup that fails inside the try, leaves the
                    // code as in-use, and the load continues.
                    if (ec.equals(ErrorCode.OBJECT_CURRENTLY_IN_USE)) {
                        lockedExcp = null;
                    }
                    else {
                        // The thrown error carries only the lock holder, not the definition name.
                        lockedExcp = new ApplicationException( ec, new Serializable[]{ lockedBy } );
                    }
                    if ( lockedExcp != null ){
                        throw lockedExcp;
                    }
                }
            }
            // Migration happens on every load, after the business-context and lock checks, so the
            // VO always reflects the migrated structure.
            defDO = CampaignDefinitionHelper.migrateCampDef(config, defDO,
                    getSID());
            String rootDataFolder = getMAUser().getBusinessContext()
                    .getRootDataFolderPath();
            cdVO = toDataVO(defDO, rootDataFolder);

        } catch (Throwable throwable) {
            // The release comes before handleException, so it runs for every failure in the load
            // path, including the lock errors thrown above.
            releaseCampaignDefinition(defId);
            handleException(throwable);
        }
        // The saved flag comes from the folder: a VO with no folder, including the empty VO left
        // after a failed load, is reported as unsaved.
        if (cdVO.folder == null) {
            cdVO.saved = false;
        } else {
            cdVO.saved = true;
        }
        return cdVO;
    }

    /**
     * Hands the release to the config bean for this session; failures are passed to
     * handleException like the other calls.
     */
    public void releaseCampaignDefinition(String defId) throws CIException {

        try {

            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.releaseCampaignDefinition(getSID(), defId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }

    }

    /**
     * Renames through a persistence manager built on the session's persistence session, not
     * through the config bean. The old name is passed along with the new one.
     */
    public void renameCampaignDefinition(String id, String oldName, String newName) throws CIException {
        try {
            CampaignDefinitionPersistenceManager cdDM = getCampaignDefPersistenceMgr();
            cdDM.renameObject(id, oldName, newName);
            
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return;
    }

    /**
     * Deletes by id through the config bean; no capability or lock check is made here.
     */
    public void deleteCampaignDefinition(String defId) throws CIException {

        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.deleteCampaignDefinition(getSID(), defId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    /**
     * Gathers every validation problem as a localized message, then throws one CIException that
     * lists them all, so the user sees all errors at once. The messages go into a HashSet, so
     * identical messages, such as the same empty-name error for two steps, appear only once and in
     * no set order.
     */
    private void validateCampaignDefinition(CampaignDefinitionVO defVO)
            throws CIException {

        Locale locale = LocaleHolder.getLocale();
        ResourceHelper resource = new ResourceHelper(
                "com.ralnoro.analytics.crm.cm.client.CmResources", locale);

        HashSet<Object> validationErrors = new HashSet<Object>();
        String designStr = resource
                .getResource("CampaignDefinition.gallery.design.txt");
        String processStr = resource
                .getResource("CampaignDefinition.gallery.process.txt");

        // The pages available to the front end
        List<String> standardNameList = new ArrayList<String>();
        // The localized labels of all pages for this object type are the reserved names. Checklist
        // steps and custom pages may not reuse them.
        String[] pageIds = PageConfigDO.getLatestAllPages(defVO.objectType);
        for (String pageId : pageIds) {
            String pageLabel = resource
                    .getResource("CampaignDefinition.pageLabel." + pageId + ".txt");
            if (pageLabel == null) {
                // Labels are compared in lower case, so "Summary" and "summary" count as the same
                // name.
                pageLabel = pageId;  // Some old pages do not have pageLabel, it uses the page id
            }
            standardNameList.add(pageLabel.toLowerCase());
        }

        // Validate page configuration for each role.
        List<PageConfigVO> pageConfigVOs = defVO.pageConfigurations;
        // A null or empty page configuration list is one error, and the per-role checks are
        // skipped.
        if (pageConfigVOs == null || pageConfigVOs.size() <= 0) {
            validationErrors.add(resource
                    .getResource("validation.campaignDefinition.noPages.txt"));
        } else {
            for (PageConfigVO pageConfigVO : pageConfigVOs) {
                String roleId = pageConfigVO.roleId;
                // Approver with "apply editor's pages" checked does not need to validate pages.
                if ("editor".equals(roleId) || !pageConfigVO.sameAsEditor) {
                    String roleStr = resource.getResource("CampaignDefinition.role." + roleId
                            + ".txt");
                    Object[] args1 = { roleStr };
                    // Validate emptyness of page list for each role
                    boolean emptyList = true;
                    // For each of the design and process lists, a non-empty list whose pages are
                    // all hidden by default gives a noVisiblePages error naming the list and the
                    // role. A role whose two lists are both null or empty gives one emptyPageList
                    // error.
                    if (pageConfigVO.designPages != null && pageConfigVO.designPages.size() > 0) {
                        emptyList = false;
                        boolean allHidden = true;
                        // The first argument names the design list and the second names the role,
                        // both localized.
                        Object[] args2 = { designStr, roleStr };
                        for (PageVO pageVO : pageConfigVO.designPages) {
                            // As long as one page is not hidden, we are fine
                            if (!pageVO.hiddenDefault) {
                                allHidden = false;
                                break;
                            }
                        }
                        if (allHidden) {
                            validationErrors.add(resource
                                    .getResource(
                                            "validation.campaignDefinition"
                                                    + ".noVisiblePages.fmt.txt",
                                            args2));
                        }
                    }

                    if (pageConfigVO.processPages != null && pageConfigVO.processPages.size() > 0) {
                        emptyList = false;
                        boolean allHidden = true;
                        Object[] args2 = { processStr, roleStr };
                        for (PageVO pageVO : pageConfigVO.processPages) {
                            // As long as one page is not hidden, we are fine
                            if (!pageVO.hiddenDefault) {
                                allHidden = false;
                                break;
                            }
                        }
                        if (allHidden) {
                            validationErrors
                                    .add(resource
                                            .getResource(
                                                    "validation.campaignDefinition"
                                                            + ".noVisiblePages.fmt.txt",
                                                    args2));
                        }
                    }
                    if (emptyList) {
                        validationErrors
                                .add(resource
                                        .getResource(
                                                "validation.campaignDefinition.emptyPageList.fmt.txt",
                                                args1));
                    }
                }
            }
        }

        // Validate checklist steps
        ArrayList<String> checkListNameList = new ArrayList<String>();
        List<CheckListStepVO> checkListSteps = defVO.checkListSteps;

        if (checkListSteps != null && checkListSteps.size() > 0) {
            for (CheckListStepVO stepVO : checkListSteps) {
                String name = stepVO.name;
                if (MAUtil.isStringAllBlank(name)) {
                    // A blank step name is an error whatever the step type.
                    validationErrors
                            .add(resource
                                    .getResource("validation.campaignDefinition.emptyStepName.txt"));
                } else if ("custom".equals(stepVO.type)) {
                    if (standardNameList.contains(name.toLowerCase())
                            || checkListNameList.contains(name.toLowerCase())) {
                        Object[] args = { name };
                        validationErrors
                                .add(resource
                                        .getResource(
                                                "validation.campaignDefinition.duplicateStepName.fmt.txt",
                                                args));
                    } else {
                        // Recorded names are kept so custom page labels below are also checked
                        // against checklist step names.
                        checkListNameList.add(name.toLowerCase());
                    }
                }
            }
        }

        // Validate user defined pages
        List<CustomDetailPageVO> customDetailPageVOs = defVO.customDetailPages;

        // For each custom detail page, the label must be non-blank and unique among reserved page
        // names, earlier custom pages and custom checklist steps. Its column and tag names are
        // gathered across all pages, and a page with a required field must be visible to an
        // editing role.
        if (customDetailPageVOs != null && customDetailPageVOs.size() > 0) {
            ArrayList<String> nameList = new ArrayList<String>();

            // Keeps track of which column name has been used and by what user
            // defined pages.
            // This is for duplicate column name check Key is the column name.
            // Value is a list of PageField entries
            HashMap<String, List> allColumnNameMap = new HashMap<String, List>();
            HashMap<String, List> allTagNameMap = new HashMap<String, List>();
            for (int i = 0; i < customDetailPageVOs.size(); i++) {
                CustomDetailPageVO udfVO = customDetailPageVOs.get(i);
                String pageLabel = udfVO.pageLabel;
                if (MAUtil.isStringAllBlank(pageLabel)) {
                    validationErrors
                            .add(resource
                                    .getResource("validation.campaignDefinition.emptyCustomDetailPageName.txt"));
                } else {
                    if (standardNameList.contains(pageLabel.toLowerCase())
                            || nameList.contains(pageLabel.toLowerCase())
                            || checkListNameList.contains(pageLabel.toLowerCase())) {
                        Object[] args = { pageLabel };
                        validationErrors
                                .add(resource
                                        .getResource(
                                                "validation.campaignDefinition.duplicateCustomDetailPageName.fmt.txt",
                                                args));
                    } else {
                        // A duplicate label is not added to nameList, but its columns and tags are
                        // still collected below.
                        nameList.add(pageLabel.toLowerCase());
                    }

                    // Collect column names
                    PromptValuesInterface pvi = null;
                    if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
                        pvi = (PromptValues) BuilderPromptsConverter.updateBuilderPromptGroup(pvi,
                                udfVO.builderPrompts);
                    }
                    Map<String, String> columnNameToFieldlabelMap = PromptLoaderHelper
                            .getColumnNameMap(pvi, locale);
                    if (columnNameToFieldlabelMap != null
                            && columnNameToFieldlabelMap.size() > 0) {
                        Set keys = columnNameToFieldlabelMap.keySet();
                        Iterator iter = keys.iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String fieldLabel = columnNameToFieldlabelMap.get(key);
                            List list = allColumnNameMap.get(key);
                            if (list == null) {
                                list = new ArrayList();
                                allColumnNameMap.put(key, list);
                            }
                            // Each use records both the page label and the field label, so the
                            // duplicate message can say where each use sits.
                            PageField pageField = new PageField(pageLabel, fieldLabel);
                            list.add(pageField);
                        }
                    }

                    // Collect tag names
                    Map<String, String> tagNameToFieldlabelMap = PromptLoaderHelper
                            .getTagMap(pvi, locale);
                    if (tagNameToFieldlabelMap != null
                            && tagNameToFieldlabelMap.size() > 0) {
                        Set keys = tagNameToFieldlabelMap.keySet();
                        Iterator iter = keys.iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String fieldLabel = tagNameToFieldlabelMap.get(key);
                            List list = allTagNameMap.get(key);
                            if (list == null) {
                                list = new ArrayList();
                                allTagNameMap.put(key, list);
                            }
                            PageField pageField = new PageField(pageLabel, fieldLabel);
                            list.add( pageField );
                        }
                    }

                    // A page that has a required field but is not visible to any editing role is
                    // an error.
                    if (PromptLoaderHelper.hasRequiredField(pvi)
                            && !checkUDFPageWithRequiredField(udfVO,
                            		defVO.pageConfigurations)) {
                        Object[] args = { udfVO.pageLabel };
                        validationErrors
                                .add(resource
                                        .getResource(
                                                "validation.campaignDefinition.customDetailPageWithRequiredField.fmt.txt",
                                                args));
                    }
                }
            }

            // Check duplicate column names.
            List errors = getUniquenessValidationErrors(allColumnNameMap,
                    resource,
                    "validation.campaignDefinition"
                            + ".duplicateColumnnameInCustomDetailPages.fmt.txt");
            if (errors != null && errors.size() > 0) {
                validationErrors.addAll(errors);
            }

            // Check duplicate tag names.
            errors = getUniquenessValidationErrors(
                    allTagNameMap,
                    resource,
                    "validation.campaignDefinition"
                            + ".duplicateTagInCustomDetailPages.fmt.txt");
            if (errors != null && errors.size() > 0) {
                validationErrors.addAll(errors);
            }
        }

        // Validate the list of approvers first
        if (defVO.approvalCampaign) {
            boolean approverExists = false;
            if (defVO.accessControls != null) {
                for (AccessControlVO accessControlVO : defVO.accessControls) {
                    if (accessControlVO.permissionId
                            .equals("Permission.APPROVE"))
                        approverExists = true;
                }
            }
            if (!approverExists) {
                validationErrors
                        .add(resource
                                .getResource("validation.campaignDefinition.noApprovers.txt"));
            }

            // If this is an approval campaign definition
            // Check that the approver role has access to the apps/approver page
            // Also check that the editor role has access to the apps/approver
            // page
            boolean editorRoleHasApproverPage = false;
            boolean approverRoleHasApproverPage = false;
            // A null configuration list becomes an empty one here, since it was already reported
            // above.
            for (PageConfigVO pageConfigVO : pageConfigVOs == null ? new ArrayList<PageConfigVO>() : pageConfigVOs) {
                String roleId = pageConfigVO.roleId;
                if ("approver".equals(roleId)) {
                    // An approver that uses the editor's pages counts as having the approvals
                    // page, but the check below still requires the editor to have it.
                    if (pageConfigVO.sameAsEditor) {
                        approverRoleHasApproverPage = true;
                    } else {
                        for (PageVO pageVO : pageConfigVO.designPages) {
                            if (pageVO.pageId.equals("campaignApprovalsPage")) {
                                approverRoleHasApproverPage = true;
                            }
                        }
                        for (PageVO pageVO : pageConfigVO.processPages) {
                            if (pageVO.pageId.equals("campaignApprovalsPage")) {
                                approverRoleHasApproverPage = true;
                            }
                        }
                    }
                }
                if ("editor".equals(roleId)) {
                    // The page counts whether or not it is hidden by default. For example, an
                    // editor whose design pages include campaignApprovalsPage, together with an
                    // approver that uses the editor's pages, passes this check.
                    for (PageVO pageVO : pageConfigVO.designPages) {
                        if (pageVO.pageId.equals("campaignApprovalsPage")) {
                            editorRoleHasApproverPage = true;
                        }
                    }
                    for (PageVO pageVO : pageConfigVO.processPages) {
                        if (pageVO.pageId.equals("campaignApprovalsPage")) {
                            editorRoleHasApproverPage = true;
                        }
                    }
                }
            }
            // An error is added unless both roles have the page.
            if (!(editorRoleHasApproverPage && approverRoleHasApproverPage)) {
                validationErrors
                        .add(resource
                                .getResource("validation.campaignDefinition.displayApprovalPage.txt"));
            }
        }
        if (validationErrors.size() > 0) {
            // The set is copied into a list because CIException takes the error messages as a
            // list.
            List errorsList = new ArrayList(validationErrors);
            throw new CIException(resource
                    .getResource("validation.error.txt"), errorsList, null);
        }
    }

    /**
     * Validate the uniqueness of column name or tag name.
     * 
     * @param allColumnNameMap Map from column or tag name to the page fields using it
     * @param resource         The resource helper object, which is initialized with proper 
     *                         locale                  
     * @param resourceStr      Resource string name for error message                         
     *           
     * @return List            The error messages for names used by more than one field
     */
    private List getUniquenessValidationErrors(
            HashMap<String, List> allColumnNameMap, ResourceHelper resource,
            String resourceStr) {
        // Always returns a list, possibly empty, never null.
        List results = new ArrayList();

        if (allColumnNameMap != null && allColumnNameMap.size() > 0) {
            Set keys = allColumnNameMap.keySet();
            Iterator iter = keys.iterator();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                List<PageField> pageFields = allColumnNameMap.get(key);
                
                // A name used by one field is fine. For example, key "AGE" used by field "Age" on
                // pages "Profile" and "Extra" gives the message arguments "AGE" and "Age in page
                // Profile,Age in page Extra".
                if (pageFields != null && pageFields.size() > 1) {
                    StringBuffer sb = new StringBuffer();

                    for (int i = 0; i < pageFields.size(); i++) {
                        PageField pf = pageFields.get(i);
                        // The comma is written before every entry except the first, so the joined
                        // list has no trailing comma.
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(pf.toString());
                    }
                    Object[] args = { key, sb.toString() };
                    results.add(resource.getResource(resourceStr, args));
                }
            }
        }
        return results;
    }
        
    /**
     * Check whether a UDF page with required fields is among the visible
     * pages of a role that edits it: 'editor', or 'approver' when it does
     * not apply the editor's pages.
     * 
     * @param cdPageVO   custom detail page need to be checked for assigned 
     *                   required fields
     * @param pageConfigVOs  page configurations of the roles
     * 
     * @return true if the UDF page is visible to such a role.
     * Otherwise return false. 
     */                           
    private boolean checkUDFPageWithRequiredField( CustomDetailPageVO cdPageVO,
    		List<PageConfigVO> pageConfigVOs ) {
    	// With no page configurations, no role can see the page, so a page with required fields
    	// fails the check.
    	if ( pageConfigVOs == null || pageConfigVOs.size() == 0 ) {
    		return false;
    	}
    	
    	/*
    	 * The viewer role, and the approver role using the editor's pages, are skipped 
    	 */
    	for ( PageConfigVO pageConfigVO : pageConfigVOs ) {
    		// Viewers cannot edit, and an approver using the editor's pages is covered when the
    		// editor's own configuration is checked.
    		if ( "viewer".equals(pageConfigVO.roleId)
    				|| ("approver".equals(pageConfigVO.roleId)
    						&& pageConfigVO.sameAsEditor ) ) {
    			continue;
    		}
    		for ( PageVO pageVO : pageConfigVO.designPages ) {
    			// A page counts only if it is visible by default and its id matches the custom
    			// page's id. The first match in either list returns true at once.
    			if ( pageVO.hiddenDefault == false 
    					&& pageVO.pageId.equals( cdPageVO.pageId ) ) {
    				return true;
    			}
    		}
    		
    		for ( PageVO pageVO : pageConfigVO.processPages ) {
    			if ( pageVO.hiddenDefault == false 
    					&& pageVO.pageId.equals( cdPageVO.pageId ) ) {
    				return true;
    			}
    		}
    	}
    	
    	/*
    	 * No checked role has the page visible
    	 */
    	return false;
    }

    /**
     * Convert data object to value object
     */
    private CampaignDefinitionVO toDataVO(CampaignDefinitionDO dataDO,
            String rootDataFolder) throws CIException {

        // The DO's own conversion sets the basic fields and folder; the access controls and custom
        // detail pages are then rebuilt here.
        CampaignDefinitionVO cdVO = dataDO
                .toVO(rootDataFolder);

        // Access control list
        cdVO.accessControls = UsersAndGroupsClientUtilities
                .createVoAccessControlList(dataDO.getAccessControls(),
                        dataDO.getApprovers(), false, null);

        if (cdVO.accessControls != null) {
            for (AccessControlVO accessControlVO : cdVO.accessControls) {
                accessControlVO.canChange = true;
            }
        }

        // For a shared definition, only entries whose subject is a user of the definition's own
        // business context are kept. updateDataDO adds the others back on save.
        if (dataDO.isShared()) {
            List<String> bcUsers = CampaignDefinitionHelper.getBCUsers(getSID(),
                    dataDO.getBusinessContextId());
            // Entries are removed through the iterator, because removing from the list inside a
            // for-each loop would throw ConcurrentModificationException.
            Iterator<AccessControlVO> iter = cdVO.accessControls.iterator();
            while (iter.hasNext()) {
                if (!bcUsers.contains((iter.next()).subjectId)) {
                    iter.remove();
                }
            }
        }

        // customDetailPages is always set to a list, empty when the DO has none, so clients never
        // see null.
        List<CustomDetailPageVO> customDetailPageVOs = new ArrayList<CustomDetailPageVO>();
        List customDetailPageDOs = dataDO.getCustomDetailPages();
        if (customDetailPageDOs != null && customDetailPageDOs.size() > 0) {
            for (int i = 0; i < customDetailPageDOs.size(); i++) {
                CustomDetailPageDO udfDO = (CustomDetailPageDO) customDetailPageDOs
                        .get(i);
                CustomDetailPageVO udfVO = new CustomDetailPageVO();
                udfVO.pageId = udfDO.getPageId();
                udfVO.pageLabel = udfDO.getPageLabel();
                // Prompt and builder-prompt groups are only filled for HTML clients; other clients
                // get pages with just id and label.
                if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
                    udfVO.prompts = PromptsConverter
                            .getPromptsGroupVO(udfDO.getValues());
                    udfVO.builderPrompts = BuilderPromptsConverter
                            .getBuilderPromptsGroupVO(udfDO.getValues());
                }
                customDetailPageVOs.add(udfVO);
            }
        }
        cdVO.customDetailPages = customDetailPageVOs;
        return cdVO;
    }

    /**
     * Writes a validated VO into a data object, in place. A null DO or VO is ignored silently.
     */
    private void updateDataDO(CampaignDefinitionDO dataDO,
            CampaignDefinitionVO cdVO) throws ApplicationException, CIException {
        
        if (dataDO == null || cdVO == null) {
            return;
        }

        MAConfigBean config = WebAppContext.getMAConfigBean();
        // The full user and group list is fetched once and used both for updateFromVO and for
        // rebuilding the access lists.
        List<UserAndGroupDO> allUsersAndGroups = config
                .getUsersAndGroups(getSID());

        dataDO.updateFromVO(cdVO, allUsersAndGroups);

        // Sync access control list (access control + approvers)
        // Separate back into acl and approvers
        List<List<UserAndGroupDO>> listsForDO = UsersAndGroupsClientUtilities
                .createListsForDO(cdVO.accessControls, allUsersAndGroups,
                        dataDO.getApprovers(), getSID(),
                        dataDO.isApprovalCampaign());
        List<UserAndGroupDO> approversFromVO = listsForDO.get(0);
        List<UserAndGroupDO> aclFromVO = listsForDO.get(1);

        // Keep approvers and acl entries from outside the business context,
        // which the value object does not carry
        if (dataDO.isShared()) {
            List<String> bcUsers = CampaignDefinitionHelper.getBCUsers(getSID(),
                    dataDO.getBusinessContextId());

            List<UserAndGroupDO> approvers = dataDO.getApprovers();
            List<UserAndGroupDO> acl = dataDO.getAccessControls();
            // For example, if the DO lists approvers A (in the business context) and X (outside
            // it), the VO only carried A. X is added back here unless the VO list already contains
            // it, so outside entries survive the save.
            for (UserAndGroupDO approver : approvers) {
                if (!bcUsers.contains(approver.getId())
                        && !approversFromVO.contains(approver)) {
                    approversFromVO.add(approver);
                }
            }
            for (UserAndGroupDO user : acl) {
                if (!bcUsers.contains(user.getId())
                        && !aclFromVO.contains(user)) {
                    aclFromVO.add(user);
                }
            }
        }

        // Both lists are replaced on the DO only after the outside entries are merged back in.
        dataDO.setApprovers(approversFromVO);
        dataDO.setAccessControls(aclFromVO);

        // Custom detailed pages (aka user defined pages)
        List customDetailPageDOs = dataDO.getCustomDetailPages();
        // The DO's existing list is cleared in place rather than replaced, so anything holding
        // that same list sees the rebuilt pages. A new list is created only when the DO had none.
        if (customDetailPageDOs != null) {
            if (customDetailPageDOs.size() > 0) {
                customDetailPageDOs.clear();
            }
        } else {
            customDetailPageDOs = new ArrayList();
            dataDO.setCustomDetailPages(customDetailPageDOs);
        }

        List<CustomDetailPageVO> customDetailPageVOs = cdVO.customDetailPages;
        if (customDetailPageVOs != null && customDetailPageVOs.size() > 0) {
            for (int i = 0; i < customDetailPageVOs.size(); i++) {
                CustomDetailPageVO udfVO = customDetailPageVOs.get(i);
                // Each page starts from a new DO, so prompt values are built only from what the VO
                // carries, not from the page's earlier stored values.
                CustomDetailPageDO udfDO = new CustomDetailPageDO();
                udfDO.setPageId(udfVO.pageId);
                udfDO.setPageLabel(udfVO.pageLabel);
                PromptValues pvi = udfDO.getValues();
                
                // Relative date flags are set before any prompt values change
                CIPromptUtils.setRelativeDateFlags(pvi);
                Map<String, String> updStatus = null;
                if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
                    pvi = (PromptValues) BuilderPromptsConverter.updateBuilderPromptGroup(pvi,
                            udfVO.builderPrompts);
                    // The flags are set again after the builder update, because that update can
                    // return a different PromptValues object.
                    CIPromptUtils.setRelativeDateFlags(pvi);
                    // For non-HTML clients updStatus stays null and pvi is the new page's own
                    // values.
                    updStatus = PromptsConverter.updatePromptValues(pvi,
                            udfVO.prompts);
                }
                udfDO.setValues(pvi, updStatus);
                
                customDetailPageDOs.add(udfDO);
            }
        }

    }

    /**
     * Returns a new manager on each call, tied to the persistence session of the current MA
     * session.
     */
    protected CampaignDefinitionPersistenceManager getCampaignDefPersistenceMgr()
            throws CIException, ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
                .getPersistenceSessionDO();
        return new CampaignDefinitionPersistenceManager(psdo);
    }
    /**
     * A class to keep track column name and its associated page label
     */
    class PageField
    {
    	/**
    	 * Label of the custom detail page the field sits on.
    	 */
    	String pageName;
    	/**
    	 * Field label that the column or tag name maps to on that page.
    	 */
    	String fieldLabel;
    	
    	PageField( String pageName, String fieldLabel ){
    		this.pageName = pageName;
    		this.fieldLabel = fieldLabel;
    	}
    	
    	public String getPageName() {
    		return pageName;
    	}
    	public String getFieldLabel() {
    		return fieldLabel;
    	}
    	public String toString()
    	{
    		// The text used inside duplicate-name messages, for example "Age in page Profile".
    		return fieldLabel + " in page " + pageName;
    	}
    }
}
