package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

/**
 * One parameter of a generated DS2 method: its name as the metadata gives it, the mapping of its
 * type to DS2, and the native variable that holds its value inside the method. Each kind of
 * parameter list says how the parameter is declared, decoded and encoded.
 */
public abstract class AbstractParameter
{
    protected final String _originalName;

    protected final DataTypeMapping _typeMapping;

    private final DataTypes _type;

    private final boolean _isArray;

    protected String _nativeVarName;

    public AbstractParameter(String originalName, DataTypeMapping typeMapping, DataTypes type, boolean isArray)
    {
        _originalName = originalName;
        _typeMapping = typeMapping;
        _type = type;
        _isArray = isArray;
    }

    public DataTypes getType()
    {
        return _type;
    }

    public boolean isArray()
    {
        return _isArray;
    }

    /**
     * @return the name by which the generated code refers to the parameter's value
     */
    public String getNativeVariableReference()
    {
        return _nativeVarName;
    }

    public abstract String getParameterName(DS2Emitter.ParameterEncodingType encodingType);

    public abstract String getDeclaration(DS2Emitter.ParameterEncodingType encodingType);

    public abstract String getNativeVariableDeclaration();

    public abstract String getAssignmentToNativeVariable();

    public abstract String getDecodeStatement(DS2Emitter.ParameterEncodingType encoding);

    public abstract String getEncodeStatement(DS2Emitter.ParameterEncodingType encoding);

    public abstract String getStringValue(DS2Emitter.ParameterEncodingType encodingType);
}
