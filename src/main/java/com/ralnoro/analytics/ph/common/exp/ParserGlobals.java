package com.ralnoro.analytics.ph.common.exp;

/**
 * What all expressions of the server share: the table of built-in function signatures, made
 * once.
 */
public final class ParserGlobals
{
    private static final ParserGlobals INSTANCE = new ParserGlobals();

    private final FunctionTable _builtinFunctionTable;

    private ParserGlobals()
    {
        _builtinFunctionTable = new FunctionTable();
        _builtinFunctionTable.addBuiltinFunctions();
        _builtinFunctionTable.clearChangedFlag();
    }

    public static ParserGlobals getInstance()
    {
        return INSTANCE;
    }

    public FunctionTable getBuiltinFunctionTable()
    {
        return _builtinFunctionTable;
    }
}
