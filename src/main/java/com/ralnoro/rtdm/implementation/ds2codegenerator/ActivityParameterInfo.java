package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of an activity method as its metadata holds them: the inputs, then the outputs;
 * an output that is also an input is one in_out parameter, and the output named _RETURN_VALUE is
 * the method's return value, not a parameter.
 */
public class ActivityParameterInfo
{
    private static final String RETURN_VALUE_NAME = "_RETURN_VALUE";

    /**
     * One parameter and its direction.
     */
    public static class Item
    {
        public final ParameterDefinitionType _metadata;

        public final DS2Emitter.ParameterInOutType _inOut;

        Item(ParameterDefinitionType metadata, DS2Emitter.ParameterInOutType inOut)
        {
            _metadata = metadata;
            _inOut = inOut;
        }
    }

    private final List<Item> _parameters = new ArrayList<Item>();

    protected final DataTypeMapping _returnTypeMapping;

    public ActivityParameterInfo(List<ParameterDefinitionType> inputParameters, List<ParameterDefinitionType> outputParameters)
    {
        List<String> outputNames = new ArrayList<String>();
        ParameterDefinitionType returnValue = null;
        for (ParameterDefinitionType curParam : outputParameters)
        {
            if (RETURN_VALUE_NAME.equals(curParam.getName()))
                returnValue = curParam;
            else
                outputNames.add(curParam.getName());
        }

        List<String> inputNames = new ArrayList<String>();
        for (ParameterDefinitionType curParam : inputParameters)
        {
            inputNames.add(curParam.getName());
            _parameters.add(new Item(curParam, outputNames.contains(curParam.getName())
                ? DS2Emitter.ParameterInOutType.InOut : DS2Emitter.ParameterInOutType.In));
        }
        for (ParameterDefinitionType curParam : outputParameters)
        {
            if (curParam != returnValue && !inputNames.contains(curParam.getName()))
                _parameters.add(new Item(curParam, DS2Emitter.ParameterInOutType.OutOnly));
        }

        _returnTypeMapping = (null == returnValue) ? null
            : DataTypeMapping.getMapping(returnValue.getType(), returnValue.isArray(), returnValue.getProperties());
    }

    public List<Item> getParameters()
    {
        return _parameters;
    }

    /**
     * @return the DS2 type of the return value, or null when the method returns none
     */
    public String getReturnTypeAsString()
    {
        return (null == _returnTypeMapping) ? null : _returnTypeMapping.getReturnType();
    }
}
