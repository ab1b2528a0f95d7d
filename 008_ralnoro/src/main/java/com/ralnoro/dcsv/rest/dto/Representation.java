package com.ralnoro.dcsv.rest.dto;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A resource as the decision services' REST interface sends it, with the version of its form.
 */
public abstract class Representation
{
    private int _version;

    protected Representation(int version)
    {
        _version = version;
    }

    @XmlAttribute(required = true)
    public int getVersion()
    {
        return _version;
    }

    public void setVersion(int version)
    {
        _version = version;
    }

    @Override
    public String toString()
    {
        return "_version=" + _version;
    }
}
