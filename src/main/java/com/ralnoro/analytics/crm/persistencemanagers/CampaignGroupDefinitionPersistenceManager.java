package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

/**
 *  Implementation for campaign group Definition persistence.
 */
public class CampaignGroupDefinitionPersistenceManager extends DefinitionPersistenceManager {


    public CampaignGroupDefinitionPersistenceManager( PersistenceSessionDO persistenceSessionDO ) throws ApplicationException {
        super( persistenceSessionDO );
    }
    
    protected String getPublicType() {
        return "CICampaignGroupDefinition";
    }
    
    protected long getCiObjectType() {
        return 170017L;
    }
    
    /**
     * Get the name of the folder that held campaign group definitions in the previous version; the business object is not used
     */
    protected String getPreviousVersionFolderNameFromObject( BaseDO businessObject ) {
        // The argument is ignored, so null is accepted.
        return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Campaign Group Definitions";
    }
    
    /**
     * Retrieves a management object with the given ID.
     * <p>
     * The superclass is asked first; if it finds nothing, the foundation repository is queried.
     * 
     * @param ID ID of the object to get the management object of
     * @return an MASmartObjectIO wrapper of the management object identified by the ID
     * @throws ApplicationException
     */
    protected MASmartObjectIOInterface getMIFromGUID(String ID) throws ApplicationException {
        // Only a null result from the superclass causes the foundation repository to be queried.
        // Exceptions from either lookup propagate as ApplicationException.
        MASmartObjectIOInterface retVal = super.getMIFromGUID(ID);
        
        if (retVal == null) {
            retVal = MAOMRQueries.getMIFromGUID(ID, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
        }
        
        return retVal;
    }

    /**
     * a campaign group definition can be shared
     */
    protected boolean isSharableDefinition() throws ApplicationException {
    	return true;
    }

}
