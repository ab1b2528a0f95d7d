/*
 * Stand-in for the platform's com.ralnoro.util.xmlpersist.impl.AbstractPersistence (outside code that cannot be had
 * here): the base of objects that write themselves as XML (PersistenceInterface) and can be copied.
 */
package com.ralnoro.util.xmlpersist.impl;

public abstract class AbstractPersistence implements com.ralnoro.util.xmlpersist.PersistenceInterface, Cloneable
{
    private static final long serialVersionUID = 1L;

    /** A field-by-field copy. */
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
