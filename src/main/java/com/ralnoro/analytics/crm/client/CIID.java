package com.ralnoro.analytics.crm.client;

import java.io.Serializable;
import java.util.List;

/**
 * This is a class is meant to be subclassed as a class that is used by the
 * application to identify the domain objects in the repository and also by the
 * domain objects in the repository to identify objects needed to complete its
 * business.  The uuid for a specific domain object will be globally unique.
 *
 *
 */
public abstract class CIID implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _uuid;

    public CIID (String uuid) {
        _uuid = uuid;
    }

    public String getUuid() {
        return _uuid;
    }

    public String toString() {
        return getUuid();
    }

    /**
     * Compares by uuid. A String holding the same uuid also counts as equal, so a CIID can be
     * matched against a raw id.
     */
    public boolean equals(Object otherGuy) {
        if (otherGuy == null)
        {
            return false;
        }
        if (otherGuy instanceof CIID)
        {
            return getUuid() == null ? ((CIID)otherGuy).getUuid() == null : getUuid().equals(((CIID)otherGuy).getUuid());
        }
        
        if (otherGuy instanceof String)
        {
            return getUuid() != null && getUuid().equals((String) otherGuy);
        }
        
        return false;
    }

    /**
     * Hashes the uuid alone, consistent with equals between CIIDs. A null uuid hashes to 0.
     */
    public int hashCode() {
        return (null == _uuid ? 0 : _uuid.hashCode());
    }

    /** Helper method to see if a list of CIIDs contains a particular entry.
     */
    static public boolean listContains(List<CIID> listOfIDs, CIID ciID)
    {
        // A null list or a null id gives false. Entries are tested with ciID.equals, so null
        // entries in the list never match.
        if (listOfIDs != null && ciID != null) {
            for (CIID testEntry : listOfIDs) {
                if (ciID.equals(testEntry)) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
