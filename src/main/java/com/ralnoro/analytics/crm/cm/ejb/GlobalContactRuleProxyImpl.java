package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleVO;
import com.ralnoro.analytics.crm.cm.client.GlobalContactRuleProxy;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.GlobalContactRulePersistenceManager;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * GlobalContactRule client proxy implementing class.
 * 
 */
public class GlobalContactRuleProxyImpl extends BaseProxyImpl implements GlobalContactRuleProxy
{
    /**
     * Default constructor
     */
    public GlobalContactRuleProxyImpl()
    {
        super();
    }
    
    /**
     * Load ContactRuleDO object based on id
     * @param globalContactRuleId id of global contactRuleDO object to load
     * @param readOnly flag to load global contactRuleDO object as read-only vs. read-write
     * @return ContactRuleVO representing the loaded global contactRuleDO object
     * @throws CIException
     */
    public ContactRuleVO loadGlobalContactRule( final String globalContactRuleId, final boolean readOnly)  
            throws CIException  
    {            
        ContactRuleVO result = null;
        try
        {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            ContactRuleDO globalContactRule = cm.loadGlobalContactRule(getSID(), globalContactRuleId, readOnly);
            // The business context check comes after the load, so a failed check ends in the
            // catch, which releases the id.
            assertDefnIsInCurrentBC(getSID(), globalContactRule);
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            // Folder paths in the VO are relative to the business context root data folder.
            result = globalContactRule.toVO(rootDataFolder);
            result.saved = true;
        }
        catch (Throwable t) 
        {
            // Any failure releases the id, including one raised after a read-write load. A failure
            // of the release itself also goes through handleException.
            releaseGlobalContactRule(globalContactRuleId); // release objectId in case of error
            handleException(t);
        }
        return result;
    }      
    
    /**
     * Gets the folder hierarchy of the concise info for all global contact rules
     */
    @Override
    public List getGlobalContactRuleHierarchy() throws CIException  
    {
        List result = new ArrayList();
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            PathTrie root = new PathTrie(null);
            /* get root data folder of the business context */
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            List<ContactRuleDO> conciseDOs =  config.getGlobalContactRulesConciseInfo(getSID());
            Locale locale = LocaleHolder.getLocale();
            for(ContactRuleDO conciseDO : conciseDOs)
            {
                ContactRuleVO conciseVO = conciseDO.toVO(rootDataFolder); /* convert DO to VO with root path removed */
                // Rules with no folder are added to the trie with a null path.
                String pathName = conciseVO.folder == null ? null : conciseVO.folder.pathName;
                root.add(pathName, conciseVO); /* in here conciseVO has a shorter path name */      
            }
            result = root.getFolderModel(locale);
        }
        catch (Throwable t)
        {
            handleException(t);
        }
        return result;
    }

    /**
     * Method for retrieving all contact rules.
     * @return List of all (ContactRuleVO) global contact rules in the system
     * @throws CIException
     */
    public List<ContactRuleVO> getGlobalContactRules()  
            throws CIException  
    {            
        List<ContactRuleVO> result = new ArrayList<ContactRuleVO>();
        try
        {
            MAConfigBean cm = WebAppContext.getMAConfigBean();
            List<ContactRuleDO> globalContactRules = cm.getGlobalContactRulesConciseInfo(getSID());
            // convert all of them to VO to return to caller
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            // A null list from the config bean yields an empty result rather than an error.
            if (globalContactRules != null)
            {
                for (ContactRuleDO globalContactRule : globalContactRules)
                {
                    result.add(globalContactRule.toVO(rootDataFolder));
                }
            }
        }
        catch (Throwable t) 
        {
            handleException(t);
        }
        return result;
    }      

    /**
     * Create new ContactRuleDO and return its representative ContactRuleVO
     * @return ContactRuleVO representing new global contact rule object created
     * @throws CIException
     */
    public ContactRuleVO createGlobalContactRule()  
            throws CIException  
    {            
        ContactRuleVO rdVO = null;
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            ContactRuleDO globalContactRule = config.createGlobalContactRule(getSID());
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            rdVO = globalContactRule.toVO(rootDataFolder);
            // saved = false marks a rule not yet persisted. saveAsGlobalContactRule uses this flag
            // to decide whether to release the original id.
            rdVO.saved = false;
        }
        catch (Throwable t) 
        {
            handleException(t);
        }
        return rdVO;
    }      
    
    /**
     * Release global contact rule with specified id
     * @param globalContactRuleId id of global contact rule to release
     * @throws CIException
     */
    public void releaseGlobalContactRule(final String globalContactRuleId)  
            throws CIException  
    {         
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.releaseGlobalContactRule(getSID(), globalContactRuleId);
        }
    	catch (Throwable t) 
        {
    		handleException(t);
        }
	}      

    public ContactRuleVO saveGlobalContactRule(final ContactRuleVO globalContactRuleVO)  
            throws CIException  
    {            
        ContactRuleVO reLoadedGlobalContactRuleVO = null;
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The stored rule is loaded read-only and overwritten from the VO, then saved. It is
            // reloaded read-only and flagged readOnly = false for the client.
            ContactRuleDO globalContactRuleDO = config.loadGlobalContactRule(getSID(), globalContactRuleVO.id, true);
            // overwrite properties on DO based on the VO
            globalContactRuleDO.updateContactRuleDO(globalContactRuleVO);
            config.saveGlobalContactRule(getSID(), globalContactRuleDO);
            reLoadedGlobalContactRuleVO = loadGlobalContactRule(globalContactRuleVO.id, true);
            reLoadedGlobalContactRuleVO.readOnly = false;
            reLoadedGlobalContactRuleVO.saved = true;
        }
        catch (Throwable t) 
        {
            handleException(t);
        }
        return reLoadedGlobalContactRuleVO;
    }      
    
    public ContactRuleVO saveAsGlobalContactRule(final ContactRuleVO globalContactRuleVO, final String newName, final String folder)  
            throws CIException  
    {            
        ContactRuleVO newGlobalContactRuleVO = null;
        try
         {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // A freshly created DO is used as a carrier: the VO properties, then the VO id, then
            // the new name are written over it.
            ContactRuleDO globalContactRuleDO = config.createGlobalContactRule(getSID());
            // overwrite properties on DO based on the VO
            globalContactRuleDO.updateContactRuleDO(globalContactRuleVO);
            /* carry the id of the VO over to the newly created DO and then save */
            globalContactRuleDO.setId(globalContactRuleVO.id);
            globalContactRuleDO.setName(newName);
            ContactRuleDO newGlobalContactRuleDO = globalContactRuleDO;
            newGlobalContactRuleDO = config.saveGlobalContactRuleAs(getSID(), globalContactRuleDO, folder);    // release old global object id if it was previously saved
            // The original id is released only for a rule that was saved before. A never-saved
            // rule skips the release.
            if (globalContactRuleVO.saved)
            {
                releaseGlobalContactRule(globalContactRuleVO.id);   // need to release the original lock
            }
            String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
            newGlobalContactRuleVO = newGlobalContactRuleDO.toVO(rootDataFolder);
            newGlobalContactRuleVO.saved = true;
        }
        catch (Throwable t) 
        {
            handleException(t);
        }
        return newGlobalContactRuleVO;
    }      

    public void deleteGlobalContactRule(final String globalContactRuleId)  
            throws CIException  
    {            
        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            config.deleteGlobalContactRule(getSID(), globalContactRuleId);
        }
        catch (Throwable t) 
        {
            handleException(t);
        }
    }      
    
    @Override
    public void renameGlobalContactRule(String id, String oldPath, String newPath) throws CIException
    {
        try
        {
        	getGlobalContactRulePersistence().renameObject(id, oldPath, newPath);
        }
        catch (Throwable th)
        {
            handleException(th);
        }
    }

    /**
     * Each call builds a new manager bound to the session's persistence session.
     */
    protected GlobalContactRulePersistenceManager getGlobalContactRulePersistence() throws CIException, ApplicationException
    {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        return new GlobalContactRulePersistenceManager(psdo);
    }

}
