/*
 * Holds one variable as XML binds it field by field: the name and data type are required
 * attributes, isArray is an optional attribute, and each default value expression is a repeated
 * DefaultValue element. Callers read and change the fields through plain getters and setters, and
 * they fill the default values through the list that the getter returns.
 */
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
    protected java.lang.String name;
    @XmlAttribute(name = "type", required = true)
    protected DataTypes type;
    @XmlAttribute(name = "isArray")
    protected java.lang.Boolean isArray;
    @XmlElement(name = "DefaultValue")
    protected List<java.lang.String> defaultValues;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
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
        // An absent isArray attribute leaves the field null, and that reads as false here, so the
        // method never throws on unboxing.
        return isArray != null && isArray.booleanValue();
    }

    public void setArray(java.lang.Boolean value)
    {
        this.isArray = value;
    }

    public List<java.lang.String> getDefaultValues()
    {
        // The list is created on the first call, so the method never returns null, and callers add
        // to the object's own list.
        if (defaultValues == null)
        {
            defaultValues = new ArrayList<java.lang.String>();
        }
        return defaultValues;
    }
}
