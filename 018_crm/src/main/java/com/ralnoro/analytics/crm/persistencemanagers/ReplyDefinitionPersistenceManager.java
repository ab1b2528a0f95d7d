package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

/**
 * Reply definitions always live in one fixed system folder; everything else comes from
 * DefinitionPersistenceManager.
 */
public class ReplyDefinitionPersistenceManager extends DefinitionPersistenceManager {

    /** 
     * constructor associating the persistence session
     * @param persistenceSessionDO 
     */
    public ReplyDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /** @see DefinitionPersistenceManager#getPublicType()
     */
    protected String getPublicType(){
        return "CIReplyDefinition";
    }    
    
    /**
     * @return <code>System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Reply Definitions</code>:A CM system defined folder
     * @see MAPersistenceManager#getFolderNameFromObject(BaseDO)
     */
    protected String getFolderNameFromObject(BaseDO notUsed){
        // The object is ignored, so every reply definition is stored in the same folder.
        return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Reply Definitions";
    }
    
}
