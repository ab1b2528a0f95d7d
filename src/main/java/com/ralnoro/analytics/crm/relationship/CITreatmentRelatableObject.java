/*
 * Represents a treatment as a relatable object of domain type 170001. Its repository key is
 * resolved through a TreatmentPersistenceManager built on the persistence session of the caller's
 * MA session. Unlike the rule flow object, its constructor sets no key itself.
 */
package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

 /**
 * CITreatmentRelatableObject Treatment Relatable object
 */
public class CITreatmentRelatableObject extends CIRelatableObject 
{
    private static final long TYPE_CITREATMENT = 170001L; 

    public static final long domainType = TYPE_CITREATMENT;

    public CITreatmentRelatableObject(SID sid, CIRelatableObjectID id)
    {
        super(sid, id);

	_type = TYPE_CITREATMENT; 
    }

    public CITreatmentRelatableObject(SID sid, CIRelatableObjectID id, String label)
    {
        this(sid, id);

        // CIRelationshipService writes this label onto the stored resource; an empty label leaves
        // an existing resource's label unchanged.
        _label = label;
    }

    /**
     * Returns the repository Key of the treatment
     */
    @Override
    protected String getRepositoryKey(SID sid, String id) throws ApplicationException 
    {
	/* Retrieve persistence session from the MA Session */
	PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);
	// Each call builds a new manager and queries it, so no key is cached here.
	String reposKey = persistor.getRepositoryKey(id);

        return reposKey;
    }

}
