/*
 * Adds creation and modification timestamps and the last modifier's name to a NamedObjectType;
 * subclasses such as GlobalVariableDefinition inherit them.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A named object that the repository manages: when it was created and modified, and by whom last.
 */
public class ManagedObjectType extends NamedObjectType
{
    /**
     * All three fields stay null until a setter is called; nothing here fills them in or relates
     * one timestamp to the other.
     */
    protected XMLGregorianCalendar created;
    protected XMLGregorianCalendar modified;
    protected java.lang.String lastModifiedBy;

    public XMLGregorianCalendar getCreated()
    {
        return created;
    }

    public void setCreated(XMLGregorianCalendar value)
    {
        this.created = value;
    }

    public XMLGregorianCalendar getModified()
    {
        return modified;
    }

    public void setModified(XMLGregorianCalendar value)
    {
        this.modified = value;
    }

    public java.lang.String getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(java.lang.String value)
    {
        this.lastModifiedBy = value;
    }
}
