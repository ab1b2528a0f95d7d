package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.content.relationship.client.Relationship;
import com.ralnoro.svcs.content.relationship.client.RelationshipDirection;
import com.ralnoro.svcs.content.relationship.client.RelationshipModel;
import com.ralnoro.svcs.content.relationship.client.RelationshipService;
import com.ralnoro.svcs.content.relationship.client.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CIRelationshipService Relationship manager for a set of Relatable objects
 */
public class CIRelationshipService implements CIRelationshipInterface 
{
    /**
     * This field is static, so setRelationshipService on any instance replaces it for every
     * instance. Until it is set, each method fails into its catch block.
     */
    private static RelationshipService relationshipService;

    /** Logger. */
    private static Logger _logger = Logger.getLogger(CIRelationshipService.class); 

    public RelationshipService getRelationshipService()
    {
        return relationshipService;
    }

    public void setRelationshipService(RelationshipService relationship) 
    {
        relationshipService = relationship;
    }

    /**
     * method that determines whether the Relationship Service is available.
     * @param sid	security id
     * @return  true if the service is available.
     */
    @Override
    public boolean checkRelationshipServiceIsAvailable(SID sid)
    {
    	// This is a probe. Any exception from the type lookup means unavailable, and the returned
    	// list is ignored.
    	boolean retVal = true;
    	try
	{
    	    relationshipService.getResourcesByType(new long[] {120L});
	} catch (Exception ex)
	{
	    _logger.warn("Relationships: Exception received whilst checking the relationship service availability.");
	    retVal = false;
	}
    	return retVal;
    }

    /**
     * Updates all the relationships between the left and right Relatable Objects
     * @param sid
     * @param lro
     * @param rro
     */
    @Override
    public void updateLeftAndRightRelationShip (SID sid, CIRelatableObject lro, CIRelatableObject rro) 
    {
        // Order matters. If the left resource cannot be found or created, the right object is
        // never touched and no relationship is added. A failure after the left update leaves that
        // update in place. Exceptions are logged and swallowed, so the caller gets no signal.
        try {
            /* Does the left relatable object exist in the relationship repository? */
            Resource lRes = getRelatableObjectResource(sid, lro);

            // A lookup failure also returns null, so an existing resource that could not be read
            // leads to a create attempt.
            if (null == lRes) {
                lRes = createRelatableObjectResource(sid,lro);
            }
            else if (!("".equals(lro.getLabel()))){
                /* Update the label anyway, incase its changed */
                lRes.setLabel(lro.getLabel());
            }

            if (null != lRes) {
                /* Ensure the left relatable object is updated */
                relationshipService.updateResource(lRes);

                /* Does the right relatable object exist in the relationship repository? */
                Resource rRes = getRelatableObjectResource(sid, rro);

                if (null == rRes) {
                    rRes = createRelatableObjectResource(sid, rro);
                }
                else if (!("".equals(rro.getLabel()))){
                    /* Update the label anyway, incase its changed */
                    rRes.setLabel(rro.getLabel());
                }

                if (null != rRes) {
                    /* Ensure the right relatable object is updated */
                    relationshipService.updateResource(rRes);

                    /* Build the node defining the left to right relationship */
                    RelationshipModel model = new RelationshipModel(lRes);
                    // The relationship type always comes from the left object, never from the
                    // right.
                    Relationship node = new Relationship(rRes, lro.getRelationshipType());

                    model.addRelationship(node);

                    /* Add the relationship to the repository */
                    relationshipService.addRelationships(model);

                    String s = relatableObjectRelationshipsDebug(sid, lro);
		    _logger.debug(s);
                }
            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to create relationship between left " + lro + " and right " + rro);
	    ex.printStackTrace();
        }
    }

    /**
     * Updates all the relationships between the left and the list of right Relatable Objects
     * @param sid
     * @param lro
     * @param rroList
     */
    @Override
    public void updateLeftAndRightRelationShips (SID sid, CIRelatableObject lro, List<CIRelatableObject> rroList) 
    {
        // Every right object goes into one model, which is saved with a single addRelationships
        // call. Rights with no resource are skipped. An empty list still saves a model with no
        // relationships. A null list fails after the left resource was already updated.
        try {
            /* Does the left relatable object exist in the relationship repository? */
            Resource lRes = getRelatableObjectResource(sid, lro);

            if (null == lRes) {
                lRes = createRelatableObjectResource(sid,lro);
            }
            else if (!("".equals(lro.getLabel()))){
                /* Update the label anyway, incase its changed */
                lRes.setLabel(lro.getLabel());
            }

            if (null != lRes) {
                /* Ensure the left relatable object is updated */
                relationshipService.updateResource(lRes);

                /* Build the node defining the left to right relationship */
                RelationshipModel model = new RelationshipModel(lRes);

                for (CIRelatableObject rro : rroList) {
                    /* Does the right relatable object exist in the relationship repository? */
                    Resource rRes =  getRelatableObjectResource(sid, rro);

                    if (null == rRes) {
                        rRes = createRelatableObjectResource(sid, rro);
                    }
                    else if (!("".equals(rro.getLabel()))){
                        /* Update the label anyway, incase its changed */
                        rRes.setLabel(rro.getLabel());
                    }

                    if (null != rRes) {
                        /* Ensure the right relatable object is updated */
                        relationshipService.updateResource(rRes);

                        Relationship relationship = new Relationship(rRes, lro.getRelationshipType());

                        model.addRelationship(relationship);
                    }
                }

                /* Add the relationship to the repository */
                relationshipService.addRelationships(model);

                String s = relatableObjectRelationshipsDebug(sid, lro);
		_logger.debug(s);
            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to create relationships between left " + lro + " and right resources");
            ex.printStackTrace();
        }
    }

    @Override
    public void delete(SID sid, CIRelatableObject ro)
    {
        // Relationships are removed before the resource is deleted. Each step swallows its own
        // errors, so deletion is still tried when removal fails.
        removeAllRelatableObjectRelationships(sid, ro);
        deleteRelatableObjectResource(sid, ro);
    }

    /**
     * Removes all the Relatable Object's relationships
     * @param sid
     * @param ro
     */
    @Override
    public void removeAllRelatableObjectRelationships(SID sid, CIRelatableObject ro) 
    {
        // An object with no resource has nothing to remove, and the call does nothing.
        try {
            /* Does the relatable object exist in the relationship repository? */
            Resource dpRes = getRelatableObjectResource(sid, ro);

            if (null != dpRes) {
                relationshipService.removeAllRelationships(dpRes);
            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to get remove all the relationships for " + ro + " resource.");
	    ex.printStackTrace();
        }
    }

    /**
     * Removes all the relationships TO the Relatable Object 
     * @param sid
     * @param ro
     */
    @Override
    public void removeToRelatableObjectRelationships(SID sid, CIRelatableObject ro)
    {
	removeDirectedRelatableObjectRelationships(sid, ro, RelationshipDirection.TO);
    }

    /**
     * Removes all the relationships FROM the Relatable Object 
     * @param sid
     * @param ro
     */
    @Override
    public void removeFromRelatableObjectRelationships(SID sid, CIRelatableObject ro)
    {
	removeDirectedRelatableObjectRelationships(sid, ro, RelationshipDirection.FROM);
    }

    /**
     * Removes all the relationships for a given relatable object with the given direction
     * @param sid
     * @param ro
     * @param direction
     */
    private void removeDirectedRelatableObjectRelationships(SID sid, CIRelatableObject ro, RelationshipDirection direction) 
    {
        // Collects every resource related in the given direction and removes those links under
        // ro's own relationship type. A missing resource or an empty model is a no-op.
        try {
            /* Does the relatable object exist in the relationship repository? */
            Resource dpRes = getRelatableObjectResource(sid, ro);

            if (null != dpRes) {
                RelationshipModel model = relationshipService.getRelationships(dpRes, null, direction, null);

                if ((null != model) && (null != model.getRelationships())) {

                    List<Resource> removeList = new ArrayList<Resource>();

                    for (Relationship relationship : model.getRelationships()) {
                        removeList.add(relationship.getResource());
                    }

                    relationshipService.removeRelationships(dpRes, ro.getRelationshipType(), removeList);
                }
            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to remove directed relationships for " + ro+ " resource.");
            ex.printStackTrace();
        }
    }

    /**
     * Returns all the relationships debug for the Relatable Object
     * @param sid
     * @param ro
     */
    @Override
    public String relatableObjectRelationshipsDebug(SID sid, CIRelatableObject ro)
    {
        // Writes one line per relationship, for example: P1:id 10 "T" TO M1 id:20. Returns an
        // empty string when there is no resource, no relationships, or an error.
        StringBuffer relationships = new StringBuffer();

        try {
            /* Does the relatable object exist in the relationship repository? */
            Resource dpRes = getRelatableObjectResource(sid, ro);

            if (null != dpRes) {
                RelationshipModel model = relationshipService.getRelationships(dpRes, null, RelationshipDirection.BOTH, null);

                if ((null != model) && (null != model.getRelationships())) {

                    for (Relationship relationship : model.getRelationships()) {
                        relationships.append(dpRes.getLabel() + ":id " + dpRes.getId() + 
                                             " \"" + relationship.getRelationshipType() + "\" " + 
                                             relationship.getDirection() + " " +
                                             relationship.getResource().getLabel() + " id:" + 
                					             relationship.getResource().getId() + "\n");
                    }
                }
            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to get (debug) relationships for " + ro + " resource.");
	    ex.printStackTrace();
        }

        return relationships.toString();
    }

    /**
     * Returns all the relatable objects related to the Relatable Object
     * @param sid
     * @param ro
     * @return relatable object list
     */
    @Override
    public List<CIRelatableObject> relatableObjectRelationships(SID sid, CIRelatableObject ro)
    {
        // Covers both directions. Each related resource is rebuilt as a relatable object whose
        // class is chosen by the resource's object type.
        List<CIRelatableObject> retVal = new ArrayList<CIRelatableObject>();

        try {
            /* Does the relatable object exist in the relationship repository? */
            Resource dpRes = getRelatableObjectResource(sid, ro);

            if (null != dpRes) {
                RelationshipModel model = relationshipService.getRelationships(dpRes, null, RelationshipDirection.BOTH, null);

                if ((null != model) && (null != model.getRelationships())) {

                    for (Relationship relationship : model.getRelationships()) {

			retVal.add(relationshipToRelatableObject(sid, relationship));

                    }

                }

            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to get relationships for " + ro + " resource.");
	    ex.printStackTrace();
        }

        return retVal;
    }

    /**
     * Returns List of CIRelatableObject of given domain type
     *
     * @param sid
     * @param domainType
     *
     * @return List<CIRelatableObject> of objects.
     *
     */
    @Override
    public List<CIRelatableObject> listRelatableObjectsForDomainType(SID sid, long domainType)
    {
        // The factory picks each object's class from the resource's own object type. The id's
        // first part is empty and the second holds the repository id. On error, whatever was
        // collected so far is returned.
        List<CIRelatableObject> relatableObjectList = new ArrayList<CIRelatableObject>();

        try
        {
    	    /* Extract all relatable objects of the given type. */
    	    List<Resource> resourceList = relationshipService.getResourcesByType(new long[] {domainType});

    	    if (null != resourceList)
    	    {
    		for (Resource resource : resourceList)
    		{
    		    long type = resource.getObjectType();
    		    String id = resource.getId();
    		    String label = resource.getLabel();

    		    CIRelatableObjectID roId = new CIRelatableObjectID("", id);

    		    relatableObjectList.add(CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainType(sid, type, roId, label));
    		}
    	    }
        } catch (Exception ex)
        {
            _logger.warn("Relationships: Unable to get relatable objects for domain type " + Long.toString(domainType));
            ex.printStackTrace();
        }

	return relatableObjectList;
    }

    /**
     * Returns the ids of the objects of the given domain type related to the Relatable Object in the given direction
     * @param sid
     * @param ro
     * @param direction
     * @param domainType
     */
    @Override
    public List<String> listRelatableObjectsForDomainTypeAndDirection(SID sid, CIRelatableObject ro, RelationshipDirection direction, long domainType)
    {
        // The direction is applied by the service, and the domain type is filtered here by exact
        // match on object type.
        List<String> retVal = new ArrayList<String>();

        try {
            /* Does the relatable object exist in the relationship repository? */
            Resource dpRes = getRelatableObjectResource(sid, ro);

            if (null != dpRes) {
                RelationshipModel model = relationshipService.getRelationships(dpRes, null, direction, null);

                if ((null != model) && (null != model.getRelationships())) {

                    for (Relationship relationship : model.getRelationships()) {

                        if (domainType == relationship.getResource().getObjectType()) {
                            retVal.add(relationship.getResource().getId());
                        }

                    }
                }
            }
        } catch (Exception ex) {
            _logger.warn("Relationships: Unable to get relationships by domain type and direction for " + ro + " resource.");
	    ex.printStackTrace();
        }

	return retVal;
    }

    /**
     * Returns a relatable object from a relationship
     *
     * @param sid security identifier
     * @param relationship 
     * @return relatable object
     *
     */
    private CIRelatableObject relationshipToRelatableObject(SID sid, Relationship relationship)
    {
	// The rebuilt id has an empty first part and the repository id as its second part, the same as
	// in listRelatableObjectsForDomainType.
	CIRelatableObject retVal = null;

	Resource rsrc = relationship.getResource();

	String repId = rsrc.getId();

	CIRelatableObjectID roId = new CIRelatableObjectID("", repId);

	retVal = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainType(sid, rsrc.getObjectType(), roId, rsrc.getLabel());

	return retVal;
    }

    /**
     * Returns the relationship resource for the given Relatable Object
     * @param sid
     * @param ro
     */
    private Resource getRelatableObjectResource(SID sid, CIRelatableObject ro) 
    {
        // A null key skips the lookup. Both a missing resource and a failed lookup come back as
        // null, so callers cannot tell them apart.
        Resource retVal = null;

        try {
            String key = ro.getKey(sid);

            if (null != key) {
                retVal = relationshipService.getResource(ro.getType(), key);
            }
        }  catch (Exception ex) {
            _logger.warn("Relationships: Unable to get relationship resource for " + ro + " resource.");
            ex.printStackTrace();
        }

        return retVal;
    }

    /**
     * Deletes the Relatable Object from the database
     * @param sid
     * @param ro
     */
    private void deleteRelatableObjectResource(SID sid, CIRelatableObject ro) 
    {
        // A null key or a missing resource makes this a no-op. Errors are logged and swallowed.
        try {
            String key = ro.getKey(sid);

            if (null != key) {
        	/* Get its resource. */
                Resource res = relationshipService.getResource(ro.getType(), key);

                if (null != res)
                {
                    /* Delete its resource */
                    relationshipService.deleteResource(res);
                }
            }
        }  catch (Exception ex) {
            _logger.warn("Relationships: Unable to delete relationship resource for " + ro + " resource.");
            ex.printStackTrace();
        }
    }

    /**
     * Creates the relationship resource from the given Relatable Object
     * @param sid
     * @param ro
     */
    private Resource createRelatableObjectResource(SID sid, CIRelatableObject ro) 
    {
        // Returns null when the key is null or creation fails. Callers then skip every step that
        // needs the resource.
        Resource retVal = null;

        try {

            String key = ro.getKey(sid);

            if (null != key) {
                /* Create the relationship representation of the Relatable Object */
                Resource res = relationshipService.createResource(ro.getLabel(), ro.getType(), key);

                retVal = res;
            }
        }  catch (Exception ex) {
            _logger.warn("Relationships: Unable to create relationship resource for " + ro + " resource.");
            ex.printStackTrace();
        }

        return retVal;
    }
}
