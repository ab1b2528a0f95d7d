package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to access the members of a list of AssociationDO objects.
 */
public class AssociationHelper  {
    
    private List associationList;
    
    /**
     * Creates the AssociationHelper using the given association List
     * 
     * @param associationList  the List of associations to be managed (<code>null</code> means new list)
     */
    public AssociationHelper( List associationList ) {
        // A non-null list is used as is, not copied, so adds and removals show up in the caller's
        // list.
        this.associationList = associationList == null ? new ArrayList() : associationList;
    }
    
    /**
     * Creates a new association with given defining object, reference object and reference type.
     * The association is then added to the associationList unless an equal one already exists.
     * 
     * @param defining              the reference to the defining object
     * @param reference             the reference to the referenced object
     * @param referenceType         the type of reference between both
     * 
     * @return AssociationResult the association plus whether it was just added
     * 
     * @throws ApplicationException
     */
    public AssociationResult createAssociation(CIReferenceDO defining, CIReferenceDO reference, String referenceType) throws ApplicationException
    {
        AssociationDO association = new AssociationDO(defining, reference, referenceType);
        boolean justAdded = false;      // set to true if association is just added
        // The candidate gets a non-null id for the comparison. A real UUID is assigned only if it
        // is actually added.
        association.setId( "temp" );    // temporary id until the association is added
        
        // contains and indexOf use AssociationDO.equals, so an association with the same
        // references and type is never added twice.
        if ( ! associationList.contains( association ) ) {
            association.setId( new UUID().getUUID() );
            associationList.add( association );
            justAdded = true;
        }
        else {
            // The stored instance is returned, keeping the id it already has, and justAdded stays
            // false.
            association = (AssociationDO) associationList.get( associationList.indexOf(association) );
        }
        
        return new AssociationResult( association, justAdded );
    }
    
    
    /**
     * Gets the whole list of all association objects.
     * 
     * @return List of AssociationDO objects as collected on client side
     * 
     * @throws ApplicationException
     */
    public List getAssociations() throws ApplicationException 
    {
        // This is a shallow copy: changes to the returned list do not affect this helper, but the
        // elements are shared.
        return new ArrayList(associationList);
    }
    
    
    /**
     * Get list of associations filtered by an object id.
     * 
     * @param objectId             the id of the defining or referenced object
     * 
     * @return List of AssociationDO objects
     * 
     * @throws ApplicationException
     */
    public List getAssociations(String objectId) throws ApplicationException 
    {
        List result = new ArrayList();
        for ( Iterator it = associationList.iterator(); it.hasNext(); ) {
            AssociationDO assoc = (AssociationDO) it.next();
            // Every stored association needs non-null defining and referenced ids, or a
            // NullPointerException is thrown.
            if ( assoc.getDefiningObjectId().equals( objectId ) ||
                 assoc.getReferencedObjectId().equals( objectId ) ) {
               result.add( assoc );
            }
        }
        
        return result;
    }

    
    /**
     * Get list of associations filtered by an object id and the type of the
     * object on the other side of the association.
     * 
     * @param objectId             the id of the defining or referenced object
     * @param associatedObjectType the type of the object to be associated
     * 
     * @return List of AssociationDO objects
     * 
     * @throws ApplicationException
     */
    public List getAssociations(String objectId, String associatedObjectType) 
                                                    throws ApplicationException 
    {
        List result = new ArrayList();
        for ( Iterator it = associationList.iterator(); it.hasNext(); ) {
            AssociationDO assoc = (AssociationDO) it.next();
            // The object may be on either side; the type is checked on the opposite side. Both ids
            // and types must be non-null.
            if ( (
                  assoc.getDefiningObjectId().equals( objectId ) &&
                  assoc.getReferencedObjectType().equals( associatedObjectType ) 
                 ) ||
                 (
                  assoc.getReferencedObjectId().equals( objectId ) &&
                  assoc.getDefiningObjectType().equals( associatedObjectType )
                 )
               )
            {
                result.add( assoc );
            }
        }
        
        return result;
    }
    
    
    /**
     * Get list of associations filtered by one ore more of the given parameters.
     * Note that null values are used as wildcards. This means for example that with
     * defining object id set to null you will get all associations with the same
     * defining object type.  
     * 
     * @param defObjectId      the id of the defining object
     * @param defObjectType    the type of the defining object
     * @param refObjectId      the id of the referenced object
     * @param refObjectType    the type of the referenced object
     * 
     * @return List of AssociationDO objects
     * 
     * @throws ApplicationException
     */
    public List getAssociations(String defObjectId, String defObjectType, 
                                String refObjectId, String refObjectType) 
                                                    throws ApplicationException 
    {
        List result = new ArrayList();
        for ( int i=0; i<associationList.size(); i++ ) {
            AssociationDO assoc = (AssociationDO) associationList.get(i);

            // A null parameter matches anything. A non-null one is compared with equals on the
            // stored value, which must be non-null.
            if ( (defObjectId == null   || assoc.getDefiningObjectId().equals( defObjectId ) ) &&
                 (defObjectType == null || assoc.getDefiningObjectType().equals( defObjectType ) ) &&
                 (refObjectId == null   || assoc.getReferencedObjectId().equals( refObjectId ) ) &&
                 (refObjectType == null || assoc.getReferencedObjectType().equals( refObjectType ) ) ) 
            {
                result.add( assoc );
            }
        }

        return result;
    }
    
    
    /**
     * Removes an association from the associationList.
     * 
     * @param      association the association to remove
     * 
     * @return true if the association existed before being removed
     * 
     * @throws ApplicationException
     */
    public boolean removeAssociation(AssociationDO association) throws ApplicationException 
    {
        // Removes only the first element equal to the argument under AssociationDO.equals, which
        // may be a different instance with a different id.
        return associationList.remove(association);
    }

    /**
     * Removes one or more associations from the associationList based on the filter.
     * Note that null values are used as wildcards.
     * 
     * @param defObjectId      the id of the defining object
     * @param defObjectType    the type of the defining object
     * @param refObjectId      the id of the referenced object
     * @param refObjectType    the type of the referenced object
     * 
     * @return true if any association was removed
     * 
     * @throws ApplicationException
     */
    public boolean removeAssociations(String defObjectId, String defObjectType, 
                                      String refObjectId, String refObjectType)
                                                            throws ApplicationException 
    {
        // Matches are collected first so the list is not modified while it is being scanned.
        List associationsToRemove = getAssociations(defObjectId, defObjectType, 
                                                    refObjectId, refObjectType);

        // removeAll drops every element equal to any match, duplicates included.
        return associationList.removeAll(associationsToRemove);
    }
    
    /**
     * Locates the first AssociationDO whose referenced object has the given name.
     * @param associations List of AssociationDO
     * @param name String the name of the referenced object
     * @return AssociationDO referring to the named object, or null
     */
    public static AssociationDO findReferencedNameInList(List <AssociationDO>associations, String name) {
        AssociationDO result = null;
        // Returns the first match in list order. Each referenced name must be non-null.
        for(AssociationDO association : associations) {
            if (association.getReferencedObjectName().equals(name)) {
                result = association;
                break;
            }
        }
        return result;
    }
}
