package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A global variable as the engine holds it: its metadata and the expressions of its current
 * value (the metadata's defaults unless values were set).
 */
public class GlobalVariable
{
    private final GlobalVariableDefinition _metadata;
    private final List<String> _expressions;

    public GlobalVariable(GlobalVariableDefinition metadata)
    {
        this(metadata, metadata.getValues());
    }

    public GlobalVariable(GlobalVariableDefinition metadata, List<String> values)
    {
        _metadata = metadata;
        _expressions = Collections.unmodifiableList(new ArrayList<String>(values));
    }

    public GlobalVariableDefinition getMetadata()
    {
        return _metadata;
    }

    public String getName()
    {
        return _metadata.getName();
    }

    public DataTypes getType()
    {
        return _metadata.getType();
    }

    public boolean isArray()
    {
        return _metadata.isArray();
    }

    public List<String> getExpressions()
    {
        return _expressions;
    }
}
