/*
 * Serves communication definitions to a client UI: it lists them as a flat list, as a name-sorted
 * list or as a folder tree, and it creates, loads, saves, saves under a new name, renames, deletes
 * and releases them. Most public methods fetch the config bean from the application context, call
 * it with the session SID, convert between persistence DOs and client VOs, and pass any Throwable
 * to handleException. Creating, loading and save-as share one sequence: resolve a prompt loader
 * ID, build the seed-list map, build the variable-info map from it, call toDataVO, then fill in
 * channel choices and the fields available for export. Saving applies the VO's edits to a stored
 * or fresh DO, rebuilds exports, response surrogate keys and referenced calculated items,
 * persists, releases the definition and reloads it.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyImpl;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.MAExportBaseNode;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>Communication Definition proxy implementation.</p>
 */
public class CommunicationDefinitionProxyImpl extends BaseProxyImpl implements CommunicationDefinitionProxy
{

    /** Get list of Communication Definition Summaries to display in treeview */

    public List getCommunicationDefinitionHierarchy() throws CIException
    {
        // Starts as an empty list, so if handleException returns instead of throwing, the caller
        // receives an empty tree rather than null.
        List result = new ArrayList();

        try {
            // The capability check runs before any definition is read or any trie is built.
            CapabilityHelper.assertMACapability(null, 
                                                "MAUseCommunicationDefinitionsPlugin",
                                                getLog(getSID()), getSID());

            MAConfigBean config = WebAppContext.getMAConfigBean(); 

            // Each definition is filed under its folder path, and getFolderModel then turns the
            // filled trie into the list returned to the browser.
            PathTrie root = new PathTrie(null);
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

            List<CommunicationDefinitionConciseInfoDO> conciseDOs = config.getCommunicationDefinitionsConciseInfo(getSID());
            Locale locale = LocaleHolder.getLocale();
            for(CommunicationDefinitionConciseInfoDO conciseDO: conciseDOs)
            {
                CommunicationDefinitionConciseVO conciseVO = conciseDO.toVO(rootDataFolder);
                // A definition with no folder is still added, with a null path, rather than being
                // skipped.
                String pathName = conciseVO.folder == null ? null : conciseVO.folder.pathName;
                root.add(pathName, conciseVO);
            }

            /* return the view of the trie suitable for browser */

            result = root.getFolderModel(locale);
        }

        catch (Throwable throwable) {
            handleException(throwable);
        }

        return(result);
    }

    /** Get list of Communication Definition Summaries */

    public List<CommunicationDefinitionConciseVO> getCommunicationDefinitions() throws CIException {
        // Keeps the order in which the config bean returns the definitions; unlike
        // getCommunicationDefinitionsBySubject, this method does not sort by name.
        ArrayList<CommunicationDefinitionConciseVO> rv = new ArrayList<CommunicationDefinitionConciseVO>();

        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();

            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath(); 
            List<CommunicationDefinitionConciseInfoDO> commDefDOs =
                    config.getCommunicationDefinitionsConciseInfo(getSID());

            for(CommunicationDefinitionConciseInfoDO rdo: commDefDOs)
            {
                CommunicationDefinitionConciseVO rvo = rdo.toVO(rootDataFolder);
                rv.add(rvo);
            }

        }
        catch(Throwable throwable) {
            handleException(throwable);
        }

        return rv;
    }

    public List<CommunicationDefinitionConciseVO>  getCommunicationDefinitionsBySubject(String subjectId) throws CIException {
        List<CommunicationDefinitionConciseVO> result = new ArrayList<CommunicationDefinitionConciseVO>();
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            // The conversion goes through toVO, so this result is sorted by name using the current
            // locale.
            result = toVO(cm.getCommunicationDefinitionsConciseInfo(getSID(), null, subjectId));
        }
        catch(Throwable throwable) {
            handleException(throwable);
        }
        return(result);
    }

    /** Create new (blank) Communication Definition */
    public CommunicationDefinitionVO createCommunicationDefinition() throws CIException {
        CommunicationDefinitionVO cdVO = null;

        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();

            // Starts from a DO produced by the config bean, then overrides several VO fields below
            // with defaults for a new definition.
            CommunicationDefinitionDO cdDO = config.createCommunicationDefinition(getSID());
            Locale locale = MASessionHelper.getMASession(getSID()).getLocale();
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            boolean isGetTreatments = false;
            // The prompt loader ID comes from the user-defined fields when there are any;
            // otherwise it is derived from the prompt values stored on the DO.
            List<FieldInfoDO> fieldInfoDOs = cdDO.getUserDefinedFields();
            String promptLoaderId = null;
            if (null != fieldInfoDOs && !fieldInfoDOs.isEmpty()) {
                promptLoaderId = getPromptLoaderID(config, getSID(), fieldInfoDOs, isGetTreatments,locale);
            } else {
                promptLoaderId = toPromptLoaderID(cdDO.getPromptValues());
            }

            HashMap<String, SeedListDO> seedListMap = getSeedListMap(getSID(), cdDO);
            // Must run after getSeedListMap, because the variable info is looked up for exactly
            // the seed lists found in that map.
            HashMap<String, VarInfoDO> varInfoMap = getVarInfoMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
            cdVO = cdDO.toDataVO(getSID(), locale, rootDataFolder, config,
                                 promptLoaderId, seedListMap, varInfoMap);

            cdVO.codeAutoGenerated = true; /* code auto-generated from name by default */
            cdVO.codeEditable = true;      /* code editable by default */
            cdVO.codeSettingFromBC = true; /* code editable from BC by default */

            // override with default values
            cdVO.threshold.lowerBound = 0L;

            // 0 means any number selected, -1 means no number selected
            cdVO.threshold.upperBound = -1L;

            // default to the first valid channel, if any
            cdVO.allChannels = getValidClientChannelNames(config,null);
            // Picks the first sorted valid channel, or the empty string when there are none; the
            // null passed above means no current channel has to be kept in the list.
            cdVO.channelName = (cdVO.allChannels != null && !cdVO.allChannels.isEmpty()) ? (String) cdVO.allChannels.get(0) : "";

            // establish defaults for null values
            cdVO.exportList = new ArrayList<ExportVO>();
            // A new definition starts with an empty, editable export list instead of null.
            cdVO.exportEditable = true;

            // creating fresh does not have responses
            cdVO.responseList = new ArrayList();

            /*
             * Available fields for export.
             */       
            cdVO.availableFields = ExportProxyImpl.getAvailableFieldsForSID(getSID());  

            // Marks the definition as never persisted; saveAsCommunicationDefinition reads this
            // flag to decide whether it is handling a new definition or a copy of an existing one.
            cdVO.saved = false;
        }
        catch(Throwable throwable) {
            handleException(throwable);
        }

        return cdVO;
    }

    /**
     * get sorted list of valid channel names from the given configuration bean
     */
    private List<String> getValidClientChannelNames(MAConfigBean config, List<String> includeSelectedAsClientNames) throws CIException, ApplicationException
    {
        // convert client channel names to persistence names
        List<String> includeSelectedAsServerNames =
            DefaultNodeDefinitions.getServerChannelNames(includeSelectedAsClientNames);

        // The config bean works with server channel names, so the client names are converted
        // first, and the valid definitions are converted back to sorted localized client names on
        // return.
        List<ChannelDefinitionDO> validChannels =
            config.getValidChannelDefinitions(getSID(), includeSelectedAsServerNames);

        return (ChannelDefinitionDO.getSortedClientLocalizedChannelNames(validChannels));
    }


    public CommunicationDefinitionVO loadCommunicationDefinition(String defId, boolean readOnly) throws CIException
    {
        // A null prompt loader ID makes the three-argument overload compute one from the
        // definition itself.
        return loadCommunicationDefinition(defId, readOnly, null);
    }


    public CommunicationDefinitionVO loadCommunicationDefinition(String defId, boolean readOnly, String promptLoaderId) throws CIException
    {
        // Starts as an empty VO, not null, so the folder check after the try block has an object
        // to read when loading fails and handleException returns.
        CommunicationDefinitionVO cdVO = new CommunicationDefinitionVO();

        try {
            MAConfigBean config = WebAppContext.getMAConfigBean(); 
            CommunicationDefinitionDO cdDO = 
                    config.loadCommunicationDefinition(getSID(), defId, readOnly);
            Locale locale = MASessionHelper.getMASession(getSID()).getLocale();
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            boolean isGetTreatments = false;
            List<FieldInfoDO> fieldInfoDOs = cdDO.getUserDefinedFields();

            // Check if prompt values passed in
            if (null == promptLoaderId) {
                if (null != fieldInfoDOs && !fieldInfoDOs.isEmpty()) {
                    promptLoaderId = getPromptLoaderID(config, getSID(), fieldInfoDOs, isGetTreatments, locale);
                } else {
                    promptLoaderId = toPromptLoaderID(cdDO.getPromptValues());
                }
            }

            HashMap<String, SeedListDO> seedListMap = getSeedListMap(getSID(), cdDO);
            HashMap<String, VarInfoDO> varInfoMap = getVarInfoMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
            cdVO = cdDO.toDataVO(getSID(), locale, rootDataFolder, config, 
                                 promptLoaderId, seedListMap, varInfoMap);

            // if already has one, add to allowable list
            List<String> includeSelected = new ArrayList<String>();
            // The definition's current channel, when set, is passed along so the list of allowed
            // channels is built with it included.
            if (cdVO.channelName != null && !cdVO.channelName.equals("")) {
                includeSelected.add(cdVO.channelName);
            }
            cdVO.allChannels = getValidClientChannelNames(config,includeSelected);

            cdVO.availableFields = ExportProxyImpl.getAvailableFieldsForSID(getSID());  
        } catch (Throwable throwable) {
            handleException(throwable);
        }

        // A definition with no folder is reported as unsaved, with a folder as saved; this also
        // applies to the empty VO left by a failed load.
        if(cdVO.folder == null)
            cdVO.saved = false;
        else
            cdVO.saved = true;

        return cdVO;
    }

    public void releaseCommunicationDefinition(String defId) throws CIException
    {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean(); 
            config.releaseCommunicationDefinition( getSID(), defId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    public CommunicationDefinitionVO saveCommunicationDefinition(CommunicationDefinitionVO defVO) throws CIException
    {
        CommunicationDefinitionVO reLoadedDefVO = null;

        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean(); 

            // The stored definition is loaded and the VO's edits are applied onto it, so anything
            // the VO does not carry keeps its stored value.
            CommunicationDefinitionDO defDO = config.loadCommunicationDefinition( getSID(), defVO.id, true);

            // The status list is replaced with a single new StatusDO before the VO's attributes
            // are applied.
            List<StatusDO> statusList = new ArrayList<StatusDO>();
            StatusDO statusDO = new StatusDO();     
            statusList.add(statusDO);        
            defDO.setStatusList(statusList);

            /*
             * update other attributes 
             */
            defDO.updateCommunicationDefinitionDO( defVO, toPromptValues(defVO.promptLoaderId) );

            // Update exports:
            updateExportsForCommDefinition(defVO, defDO, config);

            // Update responses for surrogate keys in rules
            updateResponses(config, getSID(), defDO.getResponseList());
            
            // Update calculated items referenced by exports (if any)
            updateReferencedCalculatedItems(getSID(), defDO);
            
            // Persists only after exports, response keys and calculated items are rebuilt, so the
            // saved DO carries all three.
            config.saveCommunicationDefinition( getSID(), defDO );

            // unlock it
            releaseCommunicationDefinition(defVO.id);

            // Reloads after releasing, so the returned VO reflects the persisted state and keeps
            // the caller's prompt loader ID.
            reLoadedDefVO = loadCommunicationDefinition(defVO.id, false, defVO.promptLoaderId);
            reLoadedDefVO.saved = true;
        }
        catch(Throwable throwable) {
            handleException(throwable);
        }

        return reLoadedDefVO;
    }

    public CommunicationDefinitionVO saveAsCommunicationDefinition(CommunicationDefinitionVO defVO, String newName, String folder)
            throws CIException
    {
        CommunicationDefinitionVO resultDefVO = null;
        // Taken from the VO's saved flag: an unsaved VO is treated as a new definition, a saved
        // one as a copy of an existing definition.
        boolean newlyCreatedDefn = !defVO.saved;
        
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean(); 
            // Save-as always fills a freshly created DO rather than the stored one, so the stored
            // definition itself is not changed here.
            CommunicationDefinitionDO defDO = config.createCommunicationDefinition(getSID());

            /*
             * If In edit mode of existing Definition, copy the export list from old definition
             */
            if(!newlyCreatedDefn)
            {
                CommunicationDefinitionDO oldDefDO = config.loadCommunicationDefinition( getSID(), defVO.id, true);
                // Copies the stored export data first, so the export rebuild below starts from the
                // old definition's exports instead of an empty set.
                defDO.setExportData(oldDefDO.getExportData());
            }

            List<StatusDO> statusList = new ArrayList<StatusDO>();
            StatusDO statusDO = new StatusDO();     
            statusList.add(statusDO);        
            defDO.setStatusList(statusList);

            /*
             * update other attributes 
             */
            defDO.updateCommunicationDefinitionDO( defVO, toPromptValues(defVO.promptLoaderId) );
            // The new name is set after the VO's attributes are applied, so it overrides whatever
            // name the VO carried.
            defDO.setName(newName);

            // Update exports:
            updateExportsForCommDefinition(defVO, defDO, config);

            // Update responses for surrogate keys in rules
            updateResponses(config, getSID(), defDO.getResponseList());

            // Update calculated items referenced by exports (if any)
            updateReferencedCalculatedItems(getSID(), defDO);
            
            CommunicationDefinitionDO newDefDO;
            // A new definition passes its own VO ID to the save call, while a copy passes null.
            if(newlyCreatedDefn)
                newDefDO = config.saveCommunicationDefinitionAs( getSID(), defVO.id, defDO, folder );
            else
                newDefDO = config.saveCommunicationDefinitionAs(getSID(), null, defDO, folder);


            //reload
            Locale locale = MASessionHelper.getMASession(getSID()).getLocale();
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            boolean isGetTreatments = false;
            // The prompt loader ID is derived from the working DO, while the seed lists and the
            // returned VO come from the DO returned by the save.
            List<FieldInfoDO> fieldInfoDOs = defDO.getUserDefinedFields();
            String promptLoaderId = null;
            if (null != fieldInfoDOs && !fieldInfoDOs.isEmpty())
            {
                promptLoaderId = getPromptLoaderID(config, getSID(), fieldInfoDOs, isGetTreatments, locale);
            }
            else
            {
                promptLoaderId = toPromptLoaderID(defDO.getPromptValues());
            }
            
            // Same order as in loading: seed lists first, then the variable info for those seed
            // lists, then the VO conversion.
            HashMap<String, SeedListDO> seedListMap = getSeedListMap(getSID(), newDefDO);
            HashMap<String, VarInfoDO> varInfoMap = getVarInfoMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
            resultDefVO = newDefDO.toDataVO(getSID(), locale, rootDataFolder, config,
                                            promptLoaderId, seedListMap, varInfoMap);

            // List of all valid channels

            // if already has one, add to allowable list
            List<String> includeSelected = new ArrayList<String>();
            if (resultDefVO.channelName != null && !resultDefVO.channelName.equals("")) {
                includeSelected.add(resultDefVO.channelName);
            }
            resultDefVO.allChannels = getValidClientChannelNames(config,includeSelected);

            resultDefVO.availableFields = ExportProxyImpl.getAvailableFieldsForSID(getSID());  

            // The result is always marked saved, since it was just persisted.
            resultDefVO.saved = true;


            // if not a copy, then release the old one
            if(!newlyCreatedDefn)
                releaseCommunicationDefinition(defVO.id);
        }

        catch (Throwable throwable)
        {
            handleException(throwable);
        }

        return resultDefVO;
    }

    

    /*
     * update Export list in CommunicationDefinitionDO 
     */

    private void updateExportsForCommDefinition(CommunicationDefinitionVO commDefVO, 
            CommunicationDefinitionDO commDefDO, MAConfigBean config)
            throws ApplicationException, CIException
    {

        // Export VOs edited on the client; they are turned back into export DOs below.
        List<ExportVO> expVOs = commDefVO.exportList;

        // comm def has no export node DO instance
        ExportNodeDataDO exportNodeDO = null;

        // Maps field keys to export field descriptions; the helper's lookup is required, so any
        // failure is wrapped in an ApplicationException and stops the save.
        Map<String, ExportFieldKeyDO> fieldKeys = new HashMap<String,ExportFieldKeyDO>();
        try
        {
            ExportProxyHelper helper = ExportProxyImpl.getExportHelper(getSID(), true);
            fieldKeys = helper.getKeyToFieldsMap();
        }
        catch(Exception e)
        {
            throw new ApplicationException(e);
        }

        // The null export node is passed because a communication definition has no export node;
        // the computed list replaces the DO's export data completely.
        List<ExportDO> newExportDOs = MAExportBaseNode.computeExportDOList(getSID(), commDefDO, exportNodeDO, expVOs, fieldKeys);
        commDefDO.setExportData(newExportDOs);
    }

    /**
     * Fill in surrogate keys of responses that do not have one yet
     * 
     * @param conf - interface for configuration bean
     * @param rlidoList
     * @throws CIException
     */
    private List<ResponseListItemDO> updateResponses( MAConfigInterface conf, SID sid, List<ResponseListItemDO> rlidoList ) throws CIException
    {
        // A missing response list is returned unchanged and nothing is looked up.
        if ( rlidoList == null )
        	return rlidoList;
        Iterator<ResponseListItemDO> it = rlidoList.iterator();
        while(it.hasNext())
        {
            ResponseListItemDO rlido = it.next();

            try
            {
                // Each response is loaded by its ID, and its stored surrogate key is copied only
                // when the list entry has none, so existing keys are never overwritten.
                ResponseListItemDO response = conf.loadResponse( sid, rlido.getID(), true );
                if ( (rlido.getSurrogateKeyNbr( ) ==  null) && (response.getSurrogateKeyNbr() != null)  )
                {
                    rlido.setSurrogateKeyNbr( response.getSurrogateKeyNbr() );
                }
            }
            catch (Exception ex)
            {
                // A failure for one response goes to handleException; if that returns, the loop
                // continues with the next response.
                handleException(ex);
            }

        }
        
        // The entries are updated in place; the returned list is the same one that was passed in,
        // and the callers here ignore it.
        return rlidoList;

    }
    
    /**
     * Find referenced Calculated Items in all exports
     * @param sid
     * @param commDef
     * @throws ApplicationException
     */
    private void updateReferencedCalculatedItems( SID sid, CommunicationDefinitionDO commDef ) throws ApplicationException
    {
        // A TreeSet removes duplicates and sorts the IDs: exports referencing {"b","a"} and {"a"}
        // yield the list ["a","b"].
        Set<String> referencedItems = new TreeSet<String>();
        for(ExportDO exportDO: commDef.getExportData())
        {
            // Null exports, and exports without a definition, contribute no items.
            if(null != exportDO && null != exportDO.getExportDefinitionDO())
            {
                // nonNullList makes a null result from the lookup add nothing instead of failing.
                referencedItems.addAll(MAUtil.nonNullList(FlowExportUtilities.getReferencedCalculatedItemIDs(sid, exportDO.getExportDefinitionDO())));
            }
        }
        
        // Replaces the whole list, so items no longer referenced by any export are dropped from
        // the definition.
        commDef.setCalculatedItemsReferenced(new ArrayList<String>(referencedItems));
    }

    /** Delete a Communication Definition */

    public void deleteCommunicationDefinition(String defId) throws CIException
    {
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean(); 
            // Deletion is delegated to the config bean and identified by ID only.
            config.deleteCommunicationDefinition( getSID(), defId );
        }
        catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    /** Convert list of Concise DOs to concise VO objects */

    private List<CommunicationDefinitionConciseVO> toVO(List commDefinitionConcise) throws CIException {
        // Sized to the input list, since there is exactly one VO per concise DO.
        List<CommunicationDefinitionConciseVO> result = new ArrayList<CommunicationDefinitionConciseVO>(commDefinitionConcise.size());

        // Uses the thread's locale holder, while create and load read the locale from the MA
        // session.
        Locale locale = LocaleHolder.getLocale();
        String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
        Iterator iter = commDefinitionConcise.iterator();
        while(iter.hasNext())
        {
            CommunicationDefinitionConciseInfoDO conciseDO = (CommunicationDefinitionConciseInfoDO)iter.next();
            result.add( conciseDO.toVO(rootDataFolder) );
        }

        // Sorts by name with locale-aware string comparison, so ordering follows the current
        // locale's collation.
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                CommunicationDefinitionConciseVO vo1 = (CommunicationDefinitionConciseVO)o1;
                CommunicationDefinitionConciseVO vo2 = (CommunicationDefinitionConciseVO)o2;
                return (BaseDO.compareStrings(vo1.name, vo2.name, locale));
            }
        }
        );
        return(result);
    }

    public static String getPromptLoaderID(MAConfigInterface conf, SID sid, List<FieldInfoDO> fieldInfoDOs, boolean isGetTreatments, Locale locale)
    {
        // Only a null list returns a null ID; an empty list still builds prompt values and
        // converts them.
        if (null == fieldInfoDOs)
        {
            return null;
        }

        PromptValuesInterface prompts =
            PromptHelper.toPromptValues(conf, sid, fieldInfoDOs, isGetTreatments, locale);

        // The prompt values built from the field info are turned into an ID that later calls can
        // convert back with toPromptValues.
        String promptLoaderId = toPromptLoaderID(prompts);

        return promptLoaderId;
    }


    /*
     * get seed list DO map for the comm def
     */

    protected HashMap<String, SeedListDO> getSeedListMap(SID sid, CommunicationDefinitionDO commDefDO) throws ApplicationException
    {
        // The export manager builds the map of seed lists that the communication definition uses.
        ExportManagerBean emb = WebAppContext.getExportManagerBean();
        return(emb.getSeedListMap(sid, commDefDO));
    }


    /*
     * variable info for the given seed lists
     */

    protected HashMap<String, VarInfoDO> getVarInfoMap(SID sid, List<SeedListDO> seedLists) throws ApplicationException
    {
        // Looks up variable info only for the seed lists passed in, which callers take from the
        // seed-list map's values.
        ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
        return exportManager.

                getVarInfoHashMap(sid, seedLists);
    }

    public void renameCommunicationDefinition(String id, String oldName, String newName) throws CIException
    {
        try
        {
            // Renaming goes through the persistence manager directly, not through the config bean
            // used by the other operations.
            getCommDefPersistence().renameObject(id, oldName, newName);
        } catch (Throwable th) {
            handleException(th);
        }
    }

    protected CommunicationDefinitionPersistenceManager getCommDefPersistence()
            throws CIException, ApplicationException
    {
        // A new manager is built on every call, bound to the persistence session of the current MA
        // session.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        return new CommunicationDefinitionPersistenceManager(psdo);
    }

}
