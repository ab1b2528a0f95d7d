/*
 * Declares the operations a relationship store offers for relatable objects: linking a left object
 * to one or many right objects, removing links by direction or all at once, deleting an object,
 * and listing objects or related ids by domain type. CIRelationshipService implements it over a
 * RelationshipService, and CIRelationshipHelper reaches it through
 * WebAppContext.getRelationshipService().
 */
package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.content.relationship.client.RelationshipDirection;

import java.util.List;

/**
 * CIRelationshipInterface defines the functionality required to be supported by a relationship service 
 *
 */
public interface CIRelationshipInterface 
{
    /**
     * In CIRelationshipService, missing resources are created first, each link takes the left
     * object's relationship type, and failures are logged rather than thrown.
     */
    public void updateLeftAndRightRelationShip(SID sid, CIRelatableObject lro, CIRelatableObject rro);
    public void updateLeftAndRightRelationShips (SID sid, CIRelatableObject lro, List<CIRelatableObject> rroList);
    public void removeAllRelatableObjectRelationships(SID sid, CIRelatableObject ro);
    public void removeToRelatableObjectRelationships(SID sid, CIRelatableObject ro);
    public void removeFromRelatableObjectRelationships(SID sid, CIRelatableObject ro);
    public String relatableObjectRelationshipsDebug(SID sid, CIRelatableObject ro);
    public List<CIRelatableObject> relatableObjectRelationships(SID sid, CIRelatableObject ro);
    /**
     * Removes every relationship of the object before deleting its stored resource.
     */
    public void delete(SID sid, CIRelatableObject ro);

    public List<CIRelatableObject> listRelatableObjectsForDomainType(SID sid, long domainType);

    public List<String> listRelatableObjectsForDomainTypeAndDirection(SID sid, CIRelatableObject ro, RelationshipDirection direction, long domainType);
    
    /**
     * Determines whether the Relationship service is available.
     * @param sid
     */
    public boolean checkRelationshipServiceIsAvailable(SID sid);
    
}
