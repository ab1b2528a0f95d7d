/*
 * Collects a variable name and its ValueInfo entries in the order they were added. getValueInfos
 * returns a fresh array each call, so changing that array does not change the list.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import java.util.ArrayList;

public class VariableInfo
{
    private String name;
    private ArrayList valueInfos = new ArrayList();

    public VariableInfo()
    {
        this.valueInfos = new ArrayList();
    }

    public ValueInfo[] getValueInfos()
    {
        return (ValueInfo[])valueInfos.toArray( new ValueInfo[0] );
    }

    public String getName()
    {
        return name;
    }
    public void setName( String name )
    {
        this.name = name;
    }

    public void addValueInfo( ValueInfo valueInfo )
    {
        valueInfos.add( valueInfo );
    }
    
}
