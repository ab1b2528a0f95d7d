package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;

/**
 * An AssociationDO is used to represent an association between two
 * Configuration Items.  It references the Configuration Item defining the
 * association and the Configuration Item being referenced.
 */
public class AssociationDO extends LockableDO {

    private static final long serialVersionUID = 1L;

    /**
     * A static to indicate the association is a tearoff.  A tearoff is essential a
     * copy of whatever is being associated with.
     */
    public static final String TEAR_OFF_COPY = "tearoff";
    public static final String DIRECT = "direct";
    
    /**
     * The CIReferenceDO which defines the association.
     */
    private CIReferenceDO _definingObject;

    /**
     * The CIReferenceDO to be associated.
     */
    private CIReferenceDO _referencedObject;

    /**
     * The type of reference.
     */
    private String _referenceType;
    
    /**
     * The name associated with the referenced object.
     */
    private String _associationName;
    
    /**
     * Creates a default AssociationDO.
     */
    public AssociationDO() {
        super();
    }
    
    /**
     * Creates the AssociationDO.
     * @param definingObjectId      the id of the object defining the association.
     * @param definingObjectType    the type of the object defining the association.
     * @param definingObjectName    the name of the object defining the association.
     * @param referenceingObjectId  the id of the referenced object.
     * @param referenceingObjectType the type of the referenced object.
     * @param referenceingObjectName the name of the referenced object.
     * @param referenceType         the type of the reference.
     */
    public AssociationDO(String definingObjectId, String definingObjectType, String definingObjectName, 
                         String referenceingObjectId, String referenceingObjectType, String referenceingObjectName, String referenceType) {
        // Every constructor except the default one sets the object type to "association".
        setDefiningObject(new CIReferenceDO(definingObjectId, definingObjectType, definingObjectName));
        setReferencedObject(new CIReferenceDO(referenceingObjectId, referenceingObjectType, referenceingObjectName));
        setReferenceType(referenceType);
        setObjectType("association");
    }
    
    /**
     * Creates the AssociationDO.
     * @param definingObject     the reference to the object defining the association.
     * @param reference          the reference to the referenced object.
     * @param referenceType      the type of the reference.
     * @param associationName    the name associated with the referenced object.
     */
    public AssociationDO(CIReferenceDO definingObject, CIReferenceDO reference, String referenceType, String associationName) {
        setDefiningObject(definingObject);
        setReferencedObject(reference);
        setReferenceType(referenceType);
        setObjectType("association");
        setAssociationName(associationName);
    }

    /**
     * The association name stays null with this constructor.
     */
    public AssociationDO(CIReferenceDO definingObject, CIReferenceDO reference, String referenceType) {
        setDefiningObject(definingObject);
        setReferencedObject(reference);
        setReferenceType(referenceType);
        setObjectType("association");
    }
    
    /**
     * Retrieve the Id of the Configuration Item doing the association.
     * @return String  id of the Configuration Item that is the defining object.
     */
    public String getDefiningObjectId() {
        // The reference getters return null instead of throwing when the reference is unset.
        return (_definingObject == null) ? null : _definingObject.getId();
    }
    
    /**
     * Set the CIReferenceDO for the defining object.
     * @param definingObject the CIReferenceDO for the defining object.
     */
    public void setDefiningObject(CIReferenceDO definingObject) {
        _definingObject = definingObject;
    }
    
    /**
     * Returns the type of the Configuration Item that represents the defining object.
     * @return String type
     */
    public String getDefiningObjectType() {
        return (_definingObject == null) ? null : _definingObject.getType();
    }
    
    /**
     * Retrieve the Name of the Configuration Item doing the association.
     * @return String  name of the Configuration Item that is the defining object.
     */
    public String getDefiningObjectName() {
        return (_definingObject == null) ? null : _definingObject.getName();
    }

    /**
     * Retrieve the Id of the Configuration Item being associated.
     * @return String   id of the associated Configuration Item.
     */
    public String getReferencedObjectId() {
        return (_referencedObject == null) ? null : _referencedObject.getId();
    }
    
    /**
     * Set the CIReferenceDO for the referenced object.
     * @param referencedObject the CIReferenceDO for the referenced object.
     */
    public void setReferencedObject(CIReferenceDO referencedObject) {
        _referencedObject = referencedObject;
    }
    
    /**
     * Returns the type of the referenced Configuration Item.
     * @return String type of the referenced configuration item.
     */
    public String getReferencedObjectType() {
        return (_referencedObject == null) ? null : _referencedObject.getType();
    }
    
    /**
     * Retrieve the Name of the Configuration Item being referenced by the association.
     * @return String   name of the associated Configuration Item.
     */
    public String getReferencedObjectName() {
        return (_referencedObject == null) ? null : _referencedObject.getName();
    }

    /**
     * Retrieves the type of reference.
     * @return String  the type of reference.
     */
    public String getReferenceType() {
        return _referenceType;
    }
    
    /**
     * Sets the type of reference.
     * @param referenceType the type of reference.
     */
    public void setReferenceType(String referenceType) {
        this._referenceType = referenceType;
    }
     /**
     * Returns true if the parameter object is equals to this object.  Two AssociationDO
     * objects are considered to be equal if the defining objects, the referenced
     * objects and the reference types are equal.
     * @return true if this is equal to o, otherwise false
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof AssociationDO) {
            AssociationDO assoc = (AssociationDO) o;
            CIReferenceDO defining = assoc.getDefiningObject();
            CIReferenceDO reference = assoc.getReferencedObject();
            // Equality uses references and reference type only. Id and association name are
            // ignored while both references of o are set, so AssociationHelper treats such objects
            // as duplicates.
            if (defining != null && reference != null) {
                if (defining.equals(this.getDefiningObject()) && 
                    reference.equals(this.getReferencedObject()) && 
                    assoc.getReferenceType().equals(this.getReferenceType())) {
                    result =  true;
                }
            } else if (this.getId() == null ? assoc.getId() == null : this.getId().equals(assoc.getId())) {
                // fall back to the id when a reference is missing
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Returns true if the AssociationDO is valid.  The AssociationDO is not
     * valid if the ID, definingObject, referencedObject, or referenceType is null.
     * @return true if valid, otherwise false.
     */
    @Override
    public boolean isValid() {
        // All four checks run, so any one null makes the association invalid. The name and object
        // type are not checked.
        boolean result = true;
        if (getId() == null) {
            result = false;
        }
        if (getDefiningObject() == null) {
            result = false;
        }
        if (getReferencedObject() == null) {
            result = false;
        }
        if (getReferenceType() == null) {
            result = false;
        }
        return result;
    }
    
    /**
     * Returns the CIReferenceDO that represents the defining object.
     * @return CIReferenceDO  the defining object.
     */
    public CIReferenceDO getDefiningObject() {
        return _definingObject;
    }
    
    /**
     * Returns the CIReferenceDO that represents the referenced object.
     * @return CIReferenceDO  the referenced object.
     */
    public CIReferenceDO getReferencedObject() {
        return _referencedObject;
    }
    
    /**
     * Sets the name associated with the referenced object of the association.
     * @param associationName name associated with the referenced object of the association.
     */
    public void setAssociationName(String associationName) {
        this._associationName = associationName;
    }
    
    /**
     * The name associated with the referenced object of the association.
     * @return String name associated with the referenced object of the association.
     */
    public String getAssociationName() {
        return _associationName;
    }
}
