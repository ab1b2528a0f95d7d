package com.ralnoro.analytics.crm.flow;

/**
 * Key of a linked flow map for a specified initial flow ID and linked flow ID.
 * <p>
 * An instance of this key material is used to reference values stored in a linked flow map.  It
 * is simply a combination of the ID of the initial flow, and the ID of the flow linked to by
 * this initial flow.
 */
public class LinkedFlowMapKey
{

    /**
     * ID of the initial flow for the mapping
     */
    private String _initialFlowID;
    
    /**
     * ID of the flow linked to by the initial flow
     */
    private String _linkedFlowID;
    
    /**
     * Returns an instance of a LinkedFlowMapKey for the specified initial flow ID and linked flow ID.
     * 
     * @param  initialFlowID  ID of the initial flow for the mapping
     * @param  linkedFlowID   ID of the flow linked to by the initial flow
     */
    public LinkedFlowMapKey(String initialFlowID, String linkedFlowID)
    {
        // Both IDs are settable, and changing one changes equals and hashCode. Do not change a key
        // while it is stored in a hash-based map, or it can no longer be found.
        setInitialFlowID(initialFlowID);
        setLinkedFlowID(linkedFlowID);
    }

    
    /**
     * Returns the ID of the initial flow for the mapping
     */
    public String getInitialFlowID()
    {
        return _initialFlowID;
    }
    
    /**
     * Sets the ID of the initial flow for the mapping
     * 
     * @param  initialFlowID  ID of the initial flow for the mapping
     */
    public void setInitialFlowID(String initialFlowID)
    {
        _initialFlowID = initialFlowID;
    }

    
    /**
     * Returns the ID of the flow linked to by the initial flow
     */
    public String getLinkedFlowID()
    {
        return _linkedFlowID;
    }

    /**
     * Sets the ID of the flow linked to by the initial flow
     * 
     * @param  linkedFlowID  ID of the flow linked to by the initial flow
     */
    public void setLinkedFlowID(String linkedFlowID)
    {
        _linkedFlowID = linkedFlowID;
    }
    

    /**
     * Determines if this LinkedFlowMapKey is equal to the specified object.
     * <p>
     * A LinkedFlowMapKey object will be considered to be equal to this key object if it
     * represents the same initial flow ID and linked-to flow ID.
     * 
     * @param  obj   Object to be compared against this LinkedFlowMapKey.
     * 
     * @return  <code>true</code> if the object is equal to this LinkedFlowMapKey;<br>
     *          <code>false</code> if it is not equal
     */
    @Override
    public boolean equals(Object obj)
    {
        // A key with either ID null is unequal to every key, including one holding the same IDs.
        return ((obj != null)                                               &&
                (obj instanceof LinkedFlowMapKey)                           &&
                (getInitialFlowID() != null)                                &&
                (getLinkedFlowID() != null)                                 &&
                (((LinkedFlowMapKey) obj).getInitialFlowID() != null)       &&
                (((LinkedFlowMapKey) obj).getLinkedFlowID() != null)        &&
                (getInitialFlowID().equals(((LinkedFlowMapKey) obj).getInitialFlowID())) &&
                (getLinkedFlowID().equals(((LinkedFlowMapKey) obj).getLinkedFlowID()))); 
    }

    /**
     * Hashes the concatenation of both flow IDs, so two keys that represent the same
     * combination get the same hash.
     */
    @Override
    public int hashCode()
    {
        // Null IDs concatenate as the text "null". Different pairs can share a hash, e.g. ("ab",
        // "c") and ("a", "bc") both hash "abc", but equals still tells them apart.
        String concatKey = _initialFlowID + _linkedFlowID;
        return concatKey.hashCode();
    }

    public String getLoggingString() {
        // For example, IDs "F1" and "F2" give "initial F1 linked F2".
        String concatKey = "initial " + _initialFlowID + " linked " + _linkedFlowID ;
        return concatKey;
    }
}
