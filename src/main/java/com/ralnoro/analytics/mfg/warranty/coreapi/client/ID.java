/*
 * Wraps a string as a serializable, comparable identifier: equality, hashing, ordering and
 * toString all use only the wrapped string. The shared flag travels alongside it but plays no part
 * in any of them.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;

/**
 * ID is used throughout this framework to identify warranty related objects.
 */

public final
class ID implements Serializable, Comparable {
    private static final long serialVersionUID = 16448L;
    
    private String _id;

    private boolean _shared;

    public ID( String id ) {
        _id = id;
    }
    public ID( String id, boolean shared ) {
        this(id);
        _shared = shared;
    }

    public String getInternalRep()           { return _id; }

    public void   setIsShared(boolean shared){ _shared = shared; }
    public boolean getIsShared()             { return _shared; }

    public String toString() {
           return _id;
    }

    public int hashCode() {
        return _id.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj instanceof ID) {
            return _id.equals( ((ID) obj)._id );
        }
        else {
            return false;
        }
    }

    /**
     * Casts the argument to ID, so comparing with any other type throws ClassCastException.
     */
    public int compareTo(Object obj) {
        return _id.compareTo( ((ID) obj)._id );
    }
}
