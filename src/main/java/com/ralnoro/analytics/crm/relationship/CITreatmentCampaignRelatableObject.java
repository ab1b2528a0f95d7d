/*
 * Represents a campaign as a relatable object of domain type 170022. Its repository key comes from
 * a CampaignPersistenceManager built on the persistence session of the caller's MA session.
 * CITreatmentCampaignSetRelatableObject creates these for each campaign a set references, labelled
 * with the campaign id in brackets.
 */
package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

/**
 * CITreatmentCampaignRelatableObject Campaign Relatable object
 */
public class CITreatmentCampaignRelatableObject extends CIRelatableObject 
{

    /**
     * Stored as the resource object type, so listRelatableObjectsForDomainTypeAndDirection matches
     * related campaign resources against this value.
     */
    private static final long TYPE_CITREATMENT_CAMPAIGN                 =  170022L; 

    public static final long domainType = TYPE_CITREATMENT_CAMPAIGN;

    public CITreatmentCampaignRelatableObject(SID sid, CIRelatableObjectID id)
    {
        super(sid, id);

	_type = TYPE_CITREATMENT_CAMPAIGN;
    }

    public CITreatmentCampaignRelatableObject(SID sid, CIRelatableObjectID id, String label)
    {
        this(sid,id);

        _label = label;
    }


    /**
     * Returns the repository Key of the campaign
     * @param sid
     * @param id
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     *
     */
    @Override
    protected String getRepositoryKey(SID sid, String id) throws ApplicationException 
    {
        /* Retrieve persistence session from the MA Session */
	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

	// Each call builds a new manager and queries it, so no key is cached here.
	return campPersistor.getRepositoryKey(id);
    }

}
