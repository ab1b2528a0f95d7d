package com.ralnoro.rtdm.implementation.ds2codegenerator;

/**
 * A variable of a generated DS2 package whose type is another package (a hash, the logger, the
 * utilities), with the comment written above its declaration.
 */
public class PackageVariable
{
    private final String _typeName;

    private final DS2Emitter.PackageLocation _location;

    private final String _varName;

    private final String _comment;

    public PackageVariable(String typeName, DS2Emitter.PackageLocation location, String varName, String comment)
    {
        _typeName = typeName;
        _location = location;
        _varName = varName;
        _comment = comment;
    }

    public String getTypeName()
    {
        return _typeName;
    }

    public String getVarName()
    {
        return _varName;
    }

    public String getComment()
    {
        return _comment;
    }

    public String getDeclaration(DataTypeMapping.DeclarationSyntax syntax)
    {
        return DataTypeMapping.getCustomPackageMapping(_typeName, _location).getNativeVariableDeclaration(_varName, syntax);
    }
}
