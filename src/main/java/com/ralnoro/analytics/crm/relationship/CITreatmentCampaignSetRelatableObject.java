package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentCampaignSetPersistenceManager;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * CITreatmentCampaignSetRelatableObject Treatment Campaign Set Relatable object
 */
public class CITreatmentCampaignSetRelatableObject extends CIRelatableObject 
{
    private static final long TYPE_CITREATMENT_CAMPAIGN_SET     = 170003L; 
        
    public static final long domainType = TYPE_CITREATMENT_CAMPAIGN_SET;

    public CITreatmentCampaignSetRelatableObject(SID sid, CIRelatableObjectID id)
    {
        super(sid, id);

	_type = TYPE_CITREATMENT_CAMPAIGN_SET;
        
        // Every treatment campaign set uses relationship type "I" when it is the left object.
        setRelationshipType("I"); 
    }

    public CITreatmentCampaignSetRelatableObject(SID sid, CIRelatableObjectID id, String label)
    {
        this(sid,id);

        _label = label;
    }

    /**
     * Update the relationships to campaign
     * @param sid
     * @param tcsDO
     */
    public void updateRelationshipsToMemberCampaigns(SID sid, TreatmentCampaignSetDO tcsDO) throws ApplicationException
    {
        // A null tcsDO leaves existing relationships untouched. Otherwise the old TO relationships
        // are always removed first, so the priority list replaces them. A null priority list
        // therefore leaves none.
        if (null != tcsDO) {

            /* Remove all the Treatment Campaign Set's TO relationships */
            removeTORelationships();

            if (null != tcsDO.getCampaignsReferencedPriority())
            {
                /* Declare its relationships */
                List<CIRelatableObject> rroList = new ArrayList<CIRelatableObject>();

                // Entries must be Strings, or the cast throws. Priority order is kept in rroList.
                for (int i = 0; i < tcsDO.getCampaignsReferencedPriority().size(); i++) {
                    /* Get the next campaign id in the priority list */
                    String campId = tcsDO.getCampaignsReferencedPriority().get(i);
                
                    // The campaign label is a placeholder built from its id: "C7" becomes "(C7)".
                    CIRelatableObjectID roId = new CIRelatableObjectID(campId);

                    /* Create a campaign relatable object and add it to the right relatable object list */
                    CITreatmentCampaignRelatableObject cro = new CITreatmentCampaignRelatableObject(sid, roId, "(" + campId + ")");

                    rroList.add(cro);
                }
                
                updateRelationships(rroList);
            }
        }
    }
    
    /**
    * Returns the repository Key of the treatment campaign set
    * @param sid
    * @param id
    */
    @Override
    protected String getRepositoryKey(SID sid, String id) throws ApplicationException 
    {
        /* Retrieve persistence session from the MA Session */
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();

        // The key comes from the treatment campaign set persistence manager, using the persistence
        // session of the MA session for this sid. An ApplicationException propagates to the
        // caller.
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);

        String reposKey = persistor.getRepositoryKey(id);

	return reposKey;
    }
}
