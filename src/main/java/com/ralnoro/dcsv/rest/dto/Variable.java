/*
 * Gives a global variable's REST type and values as a variable element, passing form version 1 up
 * to ManagedObject, and builds one from its JAXB definition through DTOFactory.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A global variable as the REST interface sends it: its REST type and its values.
 */
@XmlRootElement(name = "variable")
public class Variable extends ManagedObject
{
    private static final int VERSION = 1;

    private String _type;
    private List<String> _value;

    public Variable()
    {
        // Every Variable is made with form version 1.
        super(VERSION);
    }

    @XmlAttribute(required = true)
    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    /**
     * The values are written as one value element that holds an item element for each string.
     */
    @XmlElementWrapper(name = "value")
    @XmlElement(name = "item")
    public List<String> getValue()
    {
        return _value;
    }

    public void setValue(List<String> value)
    {
        _value = value;
    }

    @Override
    public String toString()
    {
        return "Variable [" + super.toString() + ", _type=" + _type + ", _value=" + _value + "]";
    }

    public static Variable fromJAXB(GlobalVariableDefinition globalVariableDefinition)
    {
        // A null definition gives null rather than an empty variable; otherwise
        // DTOFactory.populate fills the new one.
        if(globalVariableDefinition == null)
            return null;
        Variable retVal = new Variable();
        DTOFactory.populate(retVal, globalVariableDefinition);

        return retVal;
    }
}
