/*
 * Keeps a named collection of Variable objects, built on NamedItemListBase, and looks up entries
 * by name to set, read or check their values. Variable obtains instances through
 * VariableListLoader.createVariableList, since the constructor is protected. The get methods look
 * entries up with getEntry, while the find methods use findEntry and return null when no entry
 * exists.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.io.Serializable;

public class VariableList extends NamedItemListBase implements OutputVariableListInterface, Serializable
{
	private static final long serialVersionUID = 1L;
	
	protected VariableList()
	{
		super();
	}
	
	/**
	 * Computes and stores defaults for every entry in the map's iteration order. The first failure
	 * stops the loop and leaves later entries unchanged, and every entry must be a Variable or the
	 * cast fails.
	 */
	public void computeAndSetDefaultValues(String clientTimeZoneID)
	{
		for( NamedItemInterface curObj : m_map.values() )
    	{
    		Variable curVar = (Variable) curObj;
    		curVar.computeAndSetDefaultValues(clientTimeZoneID);
    	}
	}
	
    /**
     * Wraps the entry in a ConstVariable for callers that should only read it.
     */
    public ConstVariableInterface getConstReference(String name)
    {
        return new ConstVariable(((Variable)super.getEntry(name)));
    }

    public ConstVariableInterface findConstReference(String name)
    {
        Variable var = ((Variable)super.findEntry(name));
        return ( null == var ) ? null : new ConstVariable(var);
    }

    public Variable getReference(String name)
    {
        return ((Variable)super.getEntry(name));
    }

    public Variable findReference(String name)
    {
        return ((Variable)super.findEntry(name));
    }

    public void setValueFromTypedObject(String name, Object value)
    {
        getReference(name).setValueFromTypedObject(value);
    }

    public void setValue(String name, Object value)
    {
        getReference(name).setValue(value);
    }

    /**
     * Checks the type first, then whether it is an array, then rejects arrays of tables. It
     * returns the value through getValue, so an unset array comes back as an empty list. For
     * example, a scalar INT variable requested as an INT array fails with the
     * scalar-but-should-be-array message.
     */
    public Object validate(String name, DataTypes type, boolean isArray)
    {
        Object ivalue = null;
        Variable pp = getReference(name);
        ivalue = pp.getValue();
        
        if (pp.getType() != type) 
        {
            throw new RTDMException("Identifer " + name + ", expected type " + pp.getType() + ", actual type " + type);
        }

        if (pp.isArray() != isArray) 
        {
            if (isArray)
            {
                throw new RTDMException("Identifier " + name + " is a scalar but should be an array");
            }
            else
            {
                throw new RTDMException("Identifier " + name + " is an array but should be a scalar");
            }
        }
        
        if (type == DataTypes.TABLE && pp.isArray())
        {
        	throw new RTDMException("Array of table  is not supported");
        }
        
        return ivalue;
    }
}
