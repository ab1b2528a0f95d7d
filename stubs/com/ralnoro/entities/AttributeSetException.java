// Stand-in for the platform's com.ralnoro.entities.AttributeSetException: an attribute could not
// be set (read-only or unknown).
package com.ralnoro.entities;

public class AttributeSetException extends Exception {
    private static final long serialVersionUID = 1L;

    public AttributeSetException(String message) { super(message); }
}
