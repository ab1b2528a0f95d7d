/*
 * Serves reply definitions to a client: each public method fetches the MAConfigBean from
 * WebAppContext, acts under the caller's SID, and sends any Throwable to handleException. Stored
 * DOs become client VOs using the full channel-definition list and the business context's root
 * data folder. Editing views also get a channel list that is filtered and sorted. Saving loads the
 * stored DO, merges the client's edits, fills missing surrogate keys on response items, saves, and
 * reloads the result. Save-as builds a fresh DO from the edits, saves it into a folder, and
 * releases the source definition if that one had been saved.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Relies on the inherited getSID, getMAUser, getLog and handleException; when handleException
 * returns instead of throwing, each method returns its initial value (null, or an empty list).
 */
public class ReplyDefinitionProxyImpl extends BaseProxyImpl implements
        ReplyDefinitionProxy {

    /**
     * Loads the DO, checks that it belongs to the current business context, and converts it for
     * editing, marking it as saved.
     */
    public ReplyDefinitionVO loadReplyDefinition(String replyDefId,
            boolean readOnly) throws CIException {
        ReplyDefinitionVO result = null;
        try {
            MAConfigBean cm = WebAppContext.getMAConfigBean();

            ReplyDefinitionDO reply = cm.loadReplyDefinition(getSID(),
                    replyDefId, readOnly);
            assertDefnIsInCurrentBC(getSID(), reply);

            result = toReplyDefinitionVOForEdit(reply);
            result.saved = true;
        } catch (Throwable throwable) {
            // Release runs before handleException so it still happens if handleException rethrows,
            // including when the business-context check rejected the definition.
            releaseReplyDefinition(replyDefId);
            handleException(throwable);
        }
        return result;
    }

    /**
     * Builds the VO from all channels, then replaces its allChannels with the filtered and sorted
     * list from getValidClientChannels, passing the definition's own channel code to that filter.
     */
    public ReplyDefinitionVO toReplyDefinitionVOForEdit(ReplyDefinitionDO reply)
            throws ApplicationException, CIException {
        ReplyDefinitionVO result = null;

        MAConfigBean cm = WebAppContext.getMAConfigBean();
        String rootDataFolder= getMAUser().getBusinessContext().getRootDataFolderPath();
        List<ChannelDefinitionDO> allChannels = cm
                .getAllChannelDefinitions(getSID());
        
        result = reply.toReplyDefinitionVO(allChannels,rootDataFolder);

        List<String> includeSelected = new ArrayList<String>();
        // With no channel on the definition, the code list stays empty and only the filter's own
        // rules decide which channels remain.
        if (result.channel != null && !result.channel.equals("")){
            includeSelected.add(result.channel.code);
        }
        result.allChannels = getValidClientChannels(includeSelected, allChannels); 
        
        return result;
    }

    /**
     * Requires the reply-definitions capability, places every concise definition into a PathTrie
     * keyed by folder path, and returns the trie's folder model for the current locale.
     */
    public List getReplyDefinitionHierarchy() throws CIException {
        List result = new ArrayList();
        try {
            CapabilityHelper.assertRDMCapability(null, "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            
            MAConfigBean config = WebAppContext.getMAConfigBean();

            // The root node has a null name; every definition is added beneath it.
            PathTrie root = new PathTrie(null);
            
            
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            List<ReplyDefinitionConciseInfoDO> conciseDOs = config
                    .getReplyDefinitionConciseInfo(getSID());
         
            Locale locale = LocaleHolder.getLocale();
            
            List<ChannelDefinitionDO> allChannels = config
                .getAllChannelDefinitions(getSID());
            
            
            for (ReplyDefinitionConciseInfoDO conciseDO : conciseDOs){
                ReplyDefinitionConciseVO conciseVO = conciseDO.toReplyDefinitionConciseVO(allChannels,
                        rootDataFolder);
                String pathName;
                // A definition without a folder is added with a null path name.
                if (conciseVO.folder == null) {
                    pathName = null;
                } else {
                    pathName = conciseVO.folder.pathName;
                }
                root.add(pathName, conciseVO);
            }
            
            result = root.getFolderModel(locale); 
        } catch (Throwable throwable) {

            handleException(throwable);
        }
        return result;
    }

    /**
     * Returns every concise definition as a VO; if the bean returns null, the result is an empty
     * list and channels are never fetched. Unlike the hierarchy call, this makes no capability
     * assertion.
     */
    public List<ReplyDefinitionConciseVO> getReplyDefinitions() throws CIException {
        List<ReplyDefinitionConciseVO> result = new ArrayList<ReplyDefinitionConciseVO>();;

        try {
            MAConfigBean cm=WebAppContext.getMAConfigBean();
            List<ReplyDefinitionConciseInfoDO> defs = cm.getReplyDefinitionConciseInfo(getSID());
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            if (defs != null){
                List<ChannelDefinitionDO> allChannels = cm.getAllChannelDefinitions(getSID());
                for (ReplyDefinitionConciseInfoDO def : defs) {
                    result.add(def.toReplyDefinitionConciseVO(allChannels,rootDataFolder));
                }
            }
            
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    /**
     * Same conversion as getReplyDefinitions, but the bean is asked only for definitions of the
     * given subject.
     */
    public List<ReplyDefinitionConciseVO> getReplyDefinitionsBySubject(String subjectId) throws CIException {
        List<ReplyDefinitionConciseVO> result = new ArrayList<ReplyDefinitionConciseVO>();;

        try {
            MAConfigBean cm=WebAppContext.getMAConfigBean();
            List<ReplyDefinitionConciseInfoDO> defs = cm.getReplyDefinitionConciseInfo(getSID(), subjectId);
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            if (defs != null){
                List<ChannelDefinitionDO> allChannels = cm.getAllChannelDefinitions(getSID());
                for (ReplyDefinitionConciseInfoDO def : defs) {
                    result.add(def.toReplyDefinitionConciseVO(allChannels,rootDataFolder));
                }
            }
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

    /**
     * Creates a new DO that takes its code setting from the business context and converts it to a
     * VO. No channel codes are forced into the filter, and the VO is marked unsaved.
     */
    @Override
    public ReplyDefinitionVO createReplyDefinition() throws CIException {
        ReplyDefinitionVO rdVO = null;
        try {
            CapabilityHelper.assertRDMCapability(null, "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());

            MAConfigBean config = WebAppContext.getMAConfigBean();
            
            ReplyDefinitionDO rdDO = config.createReplyDefinition(getSID());
            rdDO.setCodeSettingFromBC (true);

            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

            rdVO = rdDO.toReplyDefinitionVO(allChannels, rootDataFolder);
            
            rdVO.allChannels = getValidClientChannels(null, allChannels);
            // The default channel is the first entry after sorting, or null when no channel passes
            // the filter.
            rdVO.channel = (rdVO.allChannels != null && !rdVO.allChannels.isEmpty())
                    ? (ChannelDefinitionVO) rdVO.allChannels.get(0) : null;
            rdVO.saved = false;
            
            
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return rdVO;
    }

    /**
     * Delegates to the bean; loadReplyDefinition and saveAsReplyDefinition both call this.
     */
    @Override
    public void releaseReplyDefinition(String defId) throws CIException {
        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.releaseReplyDefinition(getSID(), defId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }

    /**
     * Runs these steps in order: capability check, load the stored DO (readOnly flag true), merge
     * the VO's edits, fill surrogate keys, save, then reload through loadReplyDefinition.
     */
    @Override
    public ReplyDefinitionVO saveReplyDefinition(ReplyDefinitionVO def)
            throws CIException {
        ReplyDefinitionVO reLoadedDefVO = null;
        try {
            CapabilityHelper.assertRDMCapability(null, "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            
            MAConfigBean config = WebAppContext.getMAConfigBean();
            
            ReplyDefinitionDO defDO = config.loadReplyDefinition(getSID(), def.id, true);

            List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
            
            defDO.updateReplyDefinitionDO(def, allChannels);

            // Runs before the save, so response items that lack a surrogate key take it from their
            // stored response.
            updateResponses(config, getSID(), defDO.getResponseList());
            
            config.saveReplyDefinition(getSID(), defDO);

            
            // The reload passes true as the readOnly flag; the returned VO then has readOnly
            // cleared and saved set.
            reLoadedDefVO = loadReplyDefinition(def.id, true);               
            reLoadedDefVO.readOnly = false;  
            reLoadedDefVO.saved = true;
            
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return reLoadedDefVO;
    }

    /**
     * Builds a new DO from the client's edits, renames it, saves it into the given folder through
     * the bean, and returns the saved copy converted for editing.
     */
    @Override
    public ReplyDefinitionVO saveAsReplyDefinition(ReplyDefinitionVO def, String newName, String folder)
            throws CIException {
        ReplyDefinitionVO newDefVO = null;
        try {
            CapabilityHelper.assertRDMCapability(null, "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            
            MAConfigBean config = WebAppContext.getMAConfigBean();

            ReplyDefinitionDO defDO = config.createReplyDefinition(getSID());
            
            List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
            
            defDO.updateReplyDefinitionDO(def, allChannels);
            
            // The new DO takes the source definition's id and the new name before the save-as
            // call; the DO returned by saveReplyDefinitionAs is what gets converted.
            defDO.setId(def.id);                 
            defDO.setName(newName);
            
            updateResponses(config, getSID(), defDO.getResponseList());
            
            ReplyDefinitionDO newDefDO = defDO;

            newDefDO = config.saveReplyDefinitionAs(getSID(), defDO, folder);
            
            // Only a source that was saved is released; one from createReplyDefinition, which has
            // saved false, is not.
            if (def.saved){
                releaseReplyDefinition(def.id);
            }
            
            newDefVO = toReplyDefinitionVOForEdit(newDefDO);
            newDefVO.saved = true;

            
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return newDefVO;
    }

    /**
     * Requires the reply-definitions capability, then delegates deletion to the bean.
     */
    @Override
    public void deleteReplyDefinition(String defId) throws CIException {
        try {
            CapabilityHelper.assertRDMCapability(null, "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.deleteReplyDefinition(getSID(), defId);   
            
            
        } catch (Throwable throwable) {
            handleException(throwable);
        }
       
    }
   
    /**
     * Filters the channel DOs, converting any null code list to nothing forced in
     * (createReplyDefinition passes null). It then converts them to VOs and sorts that list in
     * place using a ChannelDefinitionComparator built with 2 and the current locale.
     */
    private List<ChannelDefinitionVO> getValidClientChannels(List<String> includeSelectedCodes,
            List<ChannelDefinitionDO> allChannels){
        
        List<ChannelDefinitionDO> validChannels = ChannelCodesHelper.filterValidChannelDefinitions(allChannels,
                includeSelectedCodes);
        List<ChannelDefinitionVO> validChannelsVOs = ChannelDefinitionDO.getVOs(validChannels);
        Collections.sort(validChannelsVOs, new ChannelDefinitionComparator(2,LocaleHolder.get()));

        return validChannelsVOs;
    }

    /**
     * Fill in a missing surrogate key on each ResponseListItemDO object of
     * this reply definition from the stored response.
     * 
     * @throws com.ralnoro.ci.services.common.error.CIException
     */
    public List<ResponseListItemDO> updateResponses(MAConfigInterface conf, SID sid,
            List<ResponseListItemDO> rlidoList) throws CIException {
        // A null list is returned unchanged.
        if (rlidoList == null) {
            return rlidoList;
        }

        Iterator<ResponseListItemDO> it = rlidoList.iterator();
        ResponseListItemDO response;
        ResponseListItemDO rlido;
        while (it.hasNext()) {
            rlido = it.next();
            try {
                
                // Each item's response is loaded by its ID with the readOnly flag true. An
                // existing key is never overwritten: an item with key null whose stored response
                // has key 42 gets 42, while an item with key 7 keeps 7. Items are changed in
                // place, and the same list is returned.
                response = conf.loadResponse(sid, rlido.getID(), true);
                if (rlido.getSurrogateKeyNbr() == null
                        && response.getSurrogateKeyNbr() != null) {
                    rlido.setSurrogateKeyNbr(response.getSurrogateKeyNbr());
                }
            } catch (
                    Exception ex) {
                // A failure on one item goes to handleException; the loop continues only if that
                // call returns.
                handleException(ex);
            }
        }
        return rlidoList;
    }

    /**
     * Checks the capability with requireCapability rather than assertRDMCapability, and renames
     * through the persistence manager instead of the config bean.
     */
    @Override
    public void renameReplyDefinition(String id, String oldName, String newName) throws CIException {
        try{
            CapabilityHelper.requireCapability(null, "MAUseReplyDefinitionsPlugin", getLog(getSID()), getSID());
            this.getReplyDefPersistence().renameObject(id, oldName, newName);
        } catch (Throwable th){
            handleException(th);
        }
    }
    /**
     * Obtain an instance of the reply definition persistence manager.
     * 
     * @return Reply definition persistence manager.
     * @throws ApplicationException
     */
    protected ReplyDefinitionPersistenceManager getReplyDefPersistence()
            throws CIException, ApplicationException {

        // A new manager is built on each call over the persistence session of the MA session bound
        // to the current SID.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
                .getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager mtpm = new ReplyDefinitionPersistenceManager(
                psdo);
        return mtpm;
    }
}
