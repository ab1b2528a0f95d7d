/*
 * Holds one variable's name, label, length, format and type as a JAXB-bound bean whose five fields
 * all map to XML attributes of an EMVariable element, read and written directly through the fields
 * because of field access.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "EMVariable" )
public class EMVariable implements Serializable
{
    private static final long serialVersionUID = 1L;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String label;
    @XmlAttribute
    protected Integer length;
    @XmlAttribute
    protected String format;
    @XmlAttribute
    protected String type;
    public EMVariable()
    {
        super();
    }

    public String getName()
    {
        return name;
    }

    public void setName( String value )
    {
        this.name = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel( String value )
    {
        this.label = value;
    }

    public Integer getLength()
    {
        return length;
    }

    public void setLength( Integer value )
    {
        this.length = value;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat( String value )
    {
        this.format = value;
    }

    public String getType()
    {
        return type;
    }

    public void setType( String value )
    {
        this.type = value;
    }
}
