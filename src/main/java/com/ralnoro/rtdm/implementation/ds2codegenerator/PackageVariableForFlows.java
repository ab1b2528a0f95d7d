package com.ralnoro.rtdm.implementation.ds2codegenerator;

/**
 * A package variable of the packages generated for flows, with a flag that its callers set for the
 * logger and the utilities and leave unset for the globals and the statement cache.
 */
public class PackageVariableForFlows extends PackageVariable
{
    private final boolean _flag;

    public PackageVariableForFlows(String typeName, DS2Emitter.PackageLocation location, String varName, String comment,
                                   boolean flag)
    {
        super(typeName, location, varName, comment);
        _flag = flag;
    }
}
