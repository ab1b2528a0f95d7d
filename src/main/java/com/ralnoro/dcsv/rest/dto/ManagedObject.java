/*
 * Abstract base for repository objects sent over REST. It holds six string fields, exposes each as
 * an XML attribute and passes the version on to Representation. Subclasses either call the
 * version-only constructor and fill fields through setters, or pass all values at once. toString
 * extends the base text so that a subclass can wrap it.
 */
package com.ralnoro.dcsv.rest.dto;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A representation of a managed object of the repository: its id, label, description, when it
 * was created and modified, and by whom last.
 */
public abstract class ManagedObject extends Representation
{
    private String _id;
    private String _label;
    private String _description;
    /**
     * Created and modified times are plain strings, stored and returned without parsing or
     * checking.
     */
    private String _created;
    private String _modified;
    private String _lastModifiedBy;

    protected ManagedObject(int version)
    {
        super(version);
    }

    protected ManagedObject(int version, String id, String label, String description,
        String created, String modified, String lastModifiedBy)
    {
        super(version);
        _id = id;
        _label = label;
        _description = description;
        _created = created;
        _modified = modified;
        _lastModifiedBy = lastModifiedBy;
    }

    /**
     * Of the six attributes, only the id is marked required.
     */
    @XmlAttribute(required = true)
    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        _id = id;
    }

    @XmlAttribute(required = false)
    public String getLabel()
    {
        return _label;
    }

    public void setLabel(String label)
    {
        _label = label;
    }

    @XmlAttribute(required = false)
    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    @XmlAttribute(required = false)
    public String getCreated()
    {
        return _created;
    }

    public void setCreated(String created)
    {
        _created = created;
    }

    @XmlAttribute(required = false)
    public String getModified()
    {
        return _modified;
    }

    public void setModified(String modified)
    {
        _modified = modified;
    }

    @XmlAttribute(required = false)
    public String getLastModifiedBy()
    {
        return _lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy)
    {
        _lastModifiedBy = lastModifiedBy;
    }

    /**
     * No class name or brackets are added here. A subclass supplies them, as DecisionFlowSummary
     * does with "DecisionFlowSummary [" and "]".
     */
    @Override
    public String toString()
    {
        return super.toString() + ", _id=" + _id + ", _label=" + _label + ", _description="
            + _description + ", _created=" + _created + ", _modified=" + _modified
            + ", _lastModifiedBy=" + _lastModifiedBy;
    }
}
