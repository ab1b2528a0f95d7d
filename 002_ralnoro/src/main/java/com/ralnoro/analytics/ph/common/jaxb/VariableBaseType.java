package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A variable of the metadata: its name, data type, whether it is an array, and the expressions
 * of its default values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableBaseType")
public class VariableBaseType
{
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "type", required = true)
    protected DataTypes type;
    @XmlAttribute(name = "isArray")
    protected Boolean isArray;
    @XmlElement(name = "DefaultValue")
    protected List<String> defaultValues;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public DataTypes getType()
    {
        return type;
    }

    public void setType(DataTypes value)
    {
        this.type = value;
    }

    public boolean isArray()
    {
        return isArray != null && isArray.booleanValue();
    }

    public void setArray(Boolean value)
    {
        this.isArray = value;
    }

    public List<String> getDefaultValues()
    {
        if (defaultValues == null)
        {
            defaultValues = new ArrayList<String>();
        }
        return defaultValues;
    }
}
