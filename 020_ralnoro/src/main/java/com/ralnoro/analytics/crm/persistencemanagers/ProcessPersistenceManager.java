/*
 * Definition persistence for decision processes: it fixes the public type, the folder of the older
 * storage location and the concise query template, and extends lookup by GUID with a second
 * search. That search runs only when the inherited lookup returns null, and it queries the
 * foundation repository with the metadata type and the full template.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

public class ProcessPersistenceManager extends DefinitionPersistenceManager {

    public ProcessPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * @see DefinitionPersistenceManager #getPublicType()()
     */
    protected String getPublicType(){
        return "CIDecisionProcess";
    }
    
    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getPreviousVersionFolderNameFromObject(BaseDO)
     */
    protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed){
        return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Processes";
    }

    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getConciseFilterOMRTemplate()
     */
    protected String getConciseFilterOMRTemplate() {
        // Unlike the node template, this one fetches Group objects with their Trees, and each Tree
        // with its ParentTree.
        return "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
    }

    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getMIFromGUID(String)
     */
    protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException {
        // Null from the inherited lookup triggers the foundation-repository query; its result,
        // which may also be null, is returned as is.
        MASmartObjectIOInterface obj = super.getMIFromGUID(id);
        if(obj == null)
            obj = MAOMRQueries.getMIFromGUID(id, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
        return obj;
    }
}
