/*
 * Definition persistence for reply definitions: it fixes the public type, an object-type number
 * and the folder of the older storage location. Lookup by GUID falls back to the foundation
 * repository when the inherited lookup returns null. loadPreMigratedDefinitionByID goes to the
 * foundation repository directly and loads the object through loadObjectByMI.
 * getSubjectFilteredConciseInfoList takes the inherited concise list and narrows it by subject id.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

import java.util.List;

/**
 * Manages the persistence of the ReplyDefinition types,
 * handling all i/o to the metadata server
 */
public class ReplyDefinitionPersistenceManager extends DefinitionPersistenceManager {

    public ReplyDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * @see DefinitionPersistenceManager #getPublicType()()
     */
    protected String getPublicType(){
        return "CIReplyDefinition";
    }

    protected long getCiObjectType() {
        return 170009L;
    }

    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getPreviousVersionFolderNameFromObject(BaseDO)
     */
    protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed){
        return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Reply Definitions";
    }

    /**
     * 
     * @see DefinitionPersistenceManager #getMIFromGUID(String)()
     */
    protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException {
        MASmartObjectIOInterface obj = super.getMIFromGUID(id);
        // The fallback runs only on null; the inherited result wins whenever one is found.
        if(obj == null)
            obj = MAOMRQueries.getMIFromGUID(id,
                                             getMetadataObjectType(),
                                             getFullObjectOMRTemplate(),
                                             getFoundationRepository());
        return obj;
    }

    public List getSubjectFilteredConciseInfoList(String subjectId) throws ApplicationException {
        List retList = getConciseInfoList();
        
        // A null or empty subjectId applies no filter and returns the full list.
        if(subjectId != null && !subjectId.equals("")) {
            // Walking from the end lets remove(i) run without shifting entries not yet visited.
            for(int i=retList.size()-1; i >= 0; i--) {
                ReplyDefinitionConciseInfoDO cdcdo = (ReplyDefinitionConciseInfoDO) retList.get(i);
                SubjectDO subject = cdcdo.getSubject();

                // if filter on subject id was specified, remove cdcdo's whose subjectID does not match filter
                if(subject!=null)
                {
                    String cdcdoSubjectId = subject.getId();
                    if(cdcdoSubjectId != null && ! cdcdoSubjectId.equals(subjectId)) {
                        retList.remove(i);
                    }
                }
            }
        }
        
        return retList;
    }



    /**
     * Loads a definition from the foundation repository by its id.
     * 
     * @param guid
     * @param readOnly
     * @return the definition, or null if none is found
     * @throws ApplicationException
     */
    public BaseDO loadPreMigratedDefinitionByID(String guid, boolean readOnly) throws ApplicationException {
        MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(guid,
                                                                getMetadataObjectType(),
                                                                getFullObjectOMRTemplate(),
                                                                getFoundationRepository());
        // No match yields null rather than an exception; a found object is loaded through the
        // inherited path with the given read-only flag.
        if(mi == null) return null;
        
        return loadObjectByMI(mi, readOnly);
        
    }
    
}
