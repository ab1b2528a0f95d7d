package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A global variable of the metadata: a managed object that all flows share, with its data type,
 * whether it is an array, and the expressions of its values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalVariableDefinition")
@XmlRootElement(name = "GlobalVariableDefinition")
public class GlobalVariableDefinition extends ManagedObjectType
{
    @XmlAttribute(name = "type", required = true)
    protected DataTypes type;
    @XmlAttribute(name = "isArray")
    protected java.lang.Boolean isArray;
    @XmlElement(name = "Value")
    protected List<java.lang.String> values;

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

    public void setArray(java.lang.Boolean value)
    {
        this.isArray = value;
    }

    public List<java.lang.String> getValues()
    {
        if (values == null)
        {
            values = new ArrayList<java.lang.String>();
        }
        return values;
    }
}
