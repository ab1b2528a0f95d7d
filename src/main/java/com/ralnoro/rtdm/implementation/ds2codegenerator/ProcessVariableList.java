package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The parameters of an activity method call node with the process variables that the node maps
 * onto them (the caller of each mapping is the process variable, the callee the parameter).
 */
public class ProcessVariableList implements Iterable<ProcessVariableList.Item>
{
    /**
     * One parameter; the process variable name is null when the node maps none onto it.
     */
    public static class Item
    {
        public final String _eventVarName;

        public final String _processVarName;

        public final DataTypeMapping _typeMapping;

        Item(String eventVarName, String processVarName, DataTypeMapping typeMapping)
        {
            _eventVarName = eventVarName;
            _processVarName = processVarName;
            _typeMapping = typeMapping;
        }

        public String getNativeVariableReference()
        {
            return _processVarName;
        }

        /**
         * @return the code that gives the process variable's value as a string
         */
        public String getStringValue()
        {
            return _typeMapping.getParameterStringValue(_processVarName, DS2Emitter.ParameterEncodingType.DS2_DS2);
        }
    }

    private final List<Item> _items = new ArrayList<Item>();

    public ProcessVariableList(List<ParameterDefinitionType> parameters,
                               List<ProcessVariableToActivityMethodVariableMapType> mappings)
    {
        for (ParameterDefinitionType curParam : parameters)
        {
            String processVarName = null;
            for (ProcessVariableToActivityMethodVariableMapType curMap : mappings)
            {
                if (curParam.getName().equals(curMap.getCallee()))
                {
                    processVarName = curMap.getCaller();
                    break;
                }
            }
            _items.add(new Item(curParam.getName(), processVarName,
                DataTypeMapping.getMapping(curParam.getType(), curParam.isArray(), curParam.getProperties())));
        }
    }

    @Override
    public Iterator<Item> iterator()
    {
        return _items.iterator();
    }

    /**
     * @return the item of the parameter of that name, or null
     */
    public Item getItemByEventVarName(String eventVarName)
    {
        for (Item curItem : _items)
        {
            if (curItem._eventVarName.equals(eventVarName))
                return curItem;
        }
        return null;
    }
}
