/*
 * Serves reply definitions to a client: listing them flat, by subject or as a folder tree, plus
 * create, load, save, save-as, release, rename and delete, by converting data objects from the
 * configuration bean found through WebAppContext into value objects. Public operations act under
 * the caller's SID, and most first assert the reply definitions plugin capability. Each sends any
 * Throwable to handleException. Conversion for editing attaches a prompt loader id and replaces
 * the channel list with sorted, localized client channel names. Saving resolves response surrogate
 * key numbers before persisting, then reloads the result for the client.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate;
import com.ralnoro.ci.services.common.prompts.PromptLoaderInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ReplyDefinitionProxyImpl extends BaseProxyImpl implements
        ReplyDefinitionProxy {

    /**
     * Passes a null prompt loader id, so toReplyDefinitionVOForEdit derives one from the loaded
     * definition.
     */
    @Override
    public ReplyDefinitionVO loadReplyDefinition(String id, boolean readOnly) throws CIException {
        return loadReplyDefinition(id,readOnly,null);
    }
    
    /**
     * A non-null promptLoaderId is handed to the conversion unchanged, which lets
     * saveReplyDefinition keep the id the client already holds. The result is null only if
     * handleException returns without throwing.
     */
    public ReplyDefinitionVO loadReplyDefinition(String id, boolean readOnly, String promptLoaderId) throws CIException {
        ReplyDefinitionVO result = null;
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            ReplyDefinitionDO reply = cm.loadReplyDefinition(getSID(), id,
                    readOnly);
            result = toReplyDefinitionVOForEdit(reply, promptLoaderId);
            // Marks the VO as persisted; saveAsReplyDefinition reads this flag to decide whether
            // the original must be released.
            result.saved = true;
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    /**
     * Convenience routine for deep conversion of a ReplyDefinitionDO to a ReplyDefinitionVO and all its associated nested objects.
     * @param reply a ReplyDefinitionDO
     * @param promptLoaderId prompt loaderId if any
     * @return a ReplyDefinitionVO for edit page
     * @throws ApplicationException if log cannot be accessed
     * @throws CIException for any other reason
     */
    public ReplyDefinitionVO toReplyDefinitionVOForEdit(ReplyDefinitionDO reply, String promptLoaderId) throws ApplicationException, CIException {
        ReplyDefinitionVO result = null;
        MAConfigBean cm = WebAppContext.getMAConfigBean();
        Locale locale = MASessionHelper.getMASession(getSID()).getLocale();
        String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
        // Treatments are never requested when building prompt values for the edit view.
        boolean isGetTreatments = false;
        List<FieldInfoDO> fieldInfoDOs = reply.getUserDefinedFields();
        // A caller-supplied id wins. Otherwise, user-defined fields produce a fresh id through
        // getPromptLoaderID, and with a null or empty field list the definition's stored prompt
        // values are converted instead. For example, a definition with two user-defined fields and
        // a null id gets an id built from those two fields.
        if (null == promptLoaderId) {
            if (null != fieldInfoDOs && !fieldInfoDOs.isEmpty()){
                promptLoaderId = getPromptLoaderID(cm, getSID(), fieldInfoDOs, isGetTreatments, locale);
            }else{
                promptLoaderId = toPromptLoaderID(reply.getPromptValues());
            }
        }
        result = reply.toReplyDefinitionVO(rootDataFolder, promptLoaderId);
        // support operational channels that are not bound to an ma user role
        List<String> includeSelected = new ArrayList<String>();
        // A null or empty channel adds nothing, so the valid channel list then holds only the
        // channels the user's role allows.
        if (result.channel != null && !result.channel.equals(""))
            includeSelected.add(result.channel);
        
        // overwrite the sids in allChannels, with the user friendly name
        result.allChannels=getValidClientChannelNames(cm,includeSelected);
        return result;
    }
    
    public List getReplyDefinitionHierarchy() throws CIException {
        List result = new ArrayList();
        try {
            CapabilityHelper.assertRDMCapability(null,
                    "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The trie groups concise definitions by folder path. Definitions without a folder are
            // added under a null path.
            PathTrie root = new PathTrie(null);
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            List<ReplyDefinitionConciseInfoDO> conciseDOs = config
                    .getReplyDefinitionConciseInfo(getSID());
            // The locale comes from LocaleHolder here, whereas the edit conversion takes it from
            // the MA session.
            Locale locale= LocaleHolder.getLocale();
            
            for (ReplyDefinitionConciseInfoDO conciseDO : conciseDOs){
                ReplyDefinitionConciseVO conciseVO = conciseDO.toReplyDefinitionConciseVO(rootDataFolder);
                String pathName = conciseVO.folder==null?null:conciseVO.folder.pathName;
                root.add(pathName,conciseVO);
            }
            // Converts the collected paths into the localized folder model that is returned to the
            // client.
            result = root.getFolderModel(locale);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    /**
     * No capability check is made here. A null list from the config bean yields an empty result,
     * not null.
     */
    public List<ReplyDefinitionConciseVO> getReplyDefinitions()
            throws CIException {
        List<ReplyDefinitionConciseVO> result = new ArrayList<ReplyDefinitionConciseVO>();
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            List<ReplyDefinitionConciseInfoDO> defs = cm
                    .getReplyDefinitionConciseInfo(getSID());
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            if (defs != null) {
                for (ReplyDefinitionConciseInfoDO def : defs) {
                    result.add(def
                            .toReplyDefinitionConciseVO(rootDataFolder));
                }
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    /**
     * The filtering by subject is done by the config bean; a null list again yields an empty
     * result.
     */
    public List<ReplyDefinitionConciseVO> getReplyDefinitionsBySubject(
            String subjectId) throws CIException {
        List<ReplyDefinitionConciseVO> result = new ArrayList<ReplyDefinitionConciseVO>();
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            List<ReplyDefinitionConciseInfoDO> defs = cm
                    .getReplyDefinitionConciseInfo(getSID(), subjectId);
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            if (defs != null) {
                for (ReplyDefinitionConciseInfoDO def : defs) {
                    result.add(def
                            .toReplyDefinitionConciseVO(rootDataFolder));
                }
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    public ReplyDefinitionVO createReplyDefinition() throws CIException {
        ReplyDefinitionVO rdVO = null;
        try {
            CapabilityHelper.assertRDMCapability(null,
                    "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            ReplyDefinitionDO rdDO = config.createReplyDefinition(getSID());
            // The flag is set on the fresh data object before it is converted, so the new
            // definition starts from business-context code settings.
            rdDO.setCodeSettingFromBC(true);
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            boolean isGetTreatments = false;
            List<FieldInfoDO> fieldInfoDOs = rdDO.getUserDefinedFields();
            Locale locale = MASessionHelper.getMASession(getSID()).getLocale();
            
            // getPromptLoaderID is called directly, without the stored-prompt fallback of the edit
            // path; it returns null if the new definition has no field list.
            String promptLoaderId = getPromptLoaderID(config, getSID(), fieldInfoDOs, isGetTreatments, locale);
            rdVO = rdDO.toReplyDefinitionVO(rootDataFolder, promptLoaderId);
            // support operational channels that are not bound to an ma user role
        	List<String> includeSelected = new ArrayList<String>();
            if (rdVO.channel != null && !rdVO.channel.equals(""))
            	includeSelected.add(rdVO.channel);
            
            // overwrite the sids in allChannels, with the user friendly name
            rdVO.allChannels=getValidClientChannelNames(config,includeSelected);
            // An unsaved definition must not be released by saveAsReplyDefinition, because its id
            // was never stored.
            rdVO.saved = false;
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return rdVO;
    }

    /**
     * Called directly by clients and by saveAsReplyDefinition once a copy of a previously saved
     * definition exists.
     */
    public void releaseReplyDefinition(String defId) throws CIException {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.releaseReplyDefinition(getSID(), defId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    /**
     * Order matters: reload the stored data object, overlay the client's edits and the prompt
     * values behind the client's prompt loader id, fill in surrogate keys, save, then reload.
     * Reloading with def.promptLoaderId avoids deriving a new id.
     */
    public ReplyDefinitionVO saveReplyDefinition(ReplyDefinitionVO def)
            throws CIException {
        ReplyDefinitionVO reLoadedDefVO = null;
        try {
            CapabilityHelper.assertRDMCapability(null,
                    "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            ReplyDefinitionDO defDO = config.loadReplyDefinition(getSID(),
                    def.id, true);
            defDO.updateReplyDefinitionDO(def, toPromptValues(def.promptLoaderId));
            updateResponses(config, getSID(), defDO.getResponseList());
            config.saveReplyDefinition(getSID(), defDO);
            // The reload uses readOnly true, so the next line clears the flag on the returned VO
            // for further editing.
            reLoadedDefVO = loadReplyDefinition(def.id,true,def.promptLoaderId);
            reLoadedDefVO.readOnly = false;
            reLoadedDefVO.saved = true;
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return reLoadedDefVO;
    }

    /**
     * Builds a fresh data object from the config bean, copies the client's state onto it, and
     * keeps the original id with the new name. saveReplyDefinitionAs then stores it in folderId
     * and returns the object that is converted.
     */
    public ReplyDefinitionVO saveAsReplyDefinition(ReplyDefinitionVO def,
            String newName, String folderId) throws CIException {
        ReplyDefinitionVO newDefVO = null;
        try {
            CapabilityHelper.assertRDMCapability(null,
                    "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // Let config create the RD DO instance
            ReplyDefinitionDO defDO = config.createReplyDefinition(getSID());
            defDO.updateReplyDefinitionDO(def, toPromptValues(def.promptLoaderId));
            defDO.setId(def.id);
            defDO.setName(newName);
            updateResponses(config, getSID(), defDO.getResponseList());
            // The initial value is always replaced by the result of saveReplyDefinitionAs.
            ReplyDefinitionDO newDefDO = defDO;
            newDefDO = config.saveReplyDefinitionAs(getSID(), defDO, folderId);
            // If the originating def had been saved previously then release it
            if (def.saved)
                releaseReplyDefinition(def.id);

            // A null prompt loader id forces a fresh id to be derived from the newly stored
            // definition.
            newDefVO = toReplyDefinitionVOForEdit(newDefDO, null);
            newDefVO.saved = true;
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return newDefVO;
    }

    public void deleteReplyDefinition(String defId) throws CIException {
        try {
            CapabilityHelper.assertRDMCapability(null,
                    "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.deleteReplyDefinition(getSID(), defId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    /**
     * Round trip: client channel names are mapped to server names, the config bean returns the
     * valid channels including those names, and the result is mapped back to sorted, localized
     * client names. A selected channel outside the user's role therefore still appears in the
     * list.
     */
    private List<String> getValidClientChannelNames(MAConfigBean config, List<String> includeSelectedAsClientNames)
    throws CIException, ApplicationException {
        // convert the selection to SID's for client channel names
    	List<String> includeSelectedAsServerNames=DefaultNodeDefinitions.getServerChannelNames(includeSelectedAsClientNames);
    	// grab the valid client channels, includes the already selected
    	List<ChannelDefinitionDO> validChannels = config.getValidChannelDefinitions(getSID(),includeSelectedAsServerNames);
    	return ChannelDefinitionDO.getSortedClientLocalizedChannelNames(validChannels);
    }

    
	/**
	 * Returns null for a null field list. Otherwise PromptHelper builds prompt values from the
	 * fields, and the inherited toPromptLoaderID turns them into an id.
	 */
	public static String getPromptLoaderID(MAConfigInterface conf, SID sid, List<FieldInfoDO> fieldInfoDOs, boolean isGetTreatments, Locale locale) {
		if(fieldInfoDOs == null)
			return null;
		PromptValuesInterface prompts = PromptHelper.toPromptValues(conf, sid, fieldInfoDOs, isGetTreatments, locale);
		String promptLoaderId = toPromptLoaderID(prompts);
		return promptLoaderId;		
	}
    
	
	/**
	 * Uses no config interface and no SID, and takes the locale bound to the current thread.
	 */
	public static List<FieldInfoDO> createFieldInfoDOsFromPromptLoaderId(String promptLoaderId) throws ApplicationException {
		return ReplyDefinitionProxyImpl.createFieldInfoDOsFromPromptLoaderId(promptLoaderId, null, null, LocaleHolder.getLocale());
	}
	
	/**
	 * Inverse of getPromptLoaderID: it fetches the stored prompt values through a prompt loader
	 * built from the configuration service and turns them into field descriptions. A null id, or
	 * an id with no stored values, gives null. A CIException is rethrown as an
	 * ApplicationException.
	 */
	public static List<FieldInfoDO> createFieldInfoDOsFromPromptLoaderId(String promptLoaderId, MAConfigInterface conf, SID sid, Locale locale) throws ApplicationException{
		if(promptLoaderId == null)
			return null;
    	try {
    		PromptLoaderDelegate promptLoaderDelegate = new PromptLoaderDelegate(WebAppContext.getConfigurationService()); 
    		PromptLoaderInterface promptLoader = promptLoaderDelegate.getPromptLoader(); 
    		PromptValuesInterface promptValues = promptLoader.getPromptValues(promptLoaderId);
    		if (promptValues == null)
    			return null;
    		List<FieldInfoDO> fieldInfoDOs = PromptHelper.createFieldInfoDOsFromPromptValues(promptValues, conf, sid, locale);
    		return fieldInfoDOs;
    	}
    	catch (CIException e) {
    		throw new ApplicationException (e);
		}
    }
	
	// Update the surrogate key number for each response. If the surrogate key
    // number is null in
    // ResponseListItemDO will set it to be the surrogate key number when
    // loading a
    // response.
    public List<ResponseListItemDO> updateResponses(
            MAConfigInterface conf, SID sid, List<ResponseListItemDO> rlidoList)
            throws CIException {

        // A null list is returned as is, so callers can pass a definition with no responses.
        if (rlidoList == null)
            return rlidoList;
        ResponseListItemDO rlido;
        Iterator<ResponseListItemDO> it = rlidoList.iterator();
        while (it.hasNext()) {
            rlido = it.next();
            try {
                // Each response is loaded by id. A surrogate key number is copied only when the
                // list item lacks one and the loaded response has one, so existing numbers are
                // never overwritten.
                ResponseListItemDO response = conf.loadResponse(sid, rlido
                        .getID(),true);
                // Set surrogate key number if not already set
                if ((rlido.getSurrogateKeyNbr() == null)
                        && (response.getSurrogateKeyNbr() != null)) {
                    rlido
                            .setSurrogateKeyNbr(response
                                    .getSurrogateKeyNbr());
                }
            } catch (Exception ex) {
                // A failure on one item goes to handleException inside the loop; whether the
                // remaining items are processed depends on whether it throws.
                handleException(ex);
            }
        }
        return rlidoList;
    }
    
    /**
     * Uses requireCapability rather than assertRDMCapability, and renames through the persistence
     * manager instead of the config bean.
     */
    public void renameReplyDefinition(String id, String name, String newName) throws CIException{
        try{
            CapabilityHelper.requireCapability(null,
                    "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            // Note: the RD may be currently locked; the rename is
            // still applied.
            getReplyDefPersistence().renameObject(id, name, newName);
            
        }catch (Throwable th){
            handleException(th);
        }
    }

    /**
     * A new manager is created on every call, bound to the persistence session of the caller's MA
     * session.
     */
    protected ReplyDefinitionPersistenceManager getReplyDefPersistence() throws CIException, ApplicationException{
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        return new ReplyDefinitionPersistenceManager(psdo);
    }
    
}
