package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.VariableList;

/**
 * What compiling and running an expression share: the symbol table that holds its variables
 * and the user-defined functions it may call.
 */
public class ParseTreeContext
{
    private final SymbolTable _symbolTable;

    public ParseTreeContext(VariableList varList, FunctionTable userDefinedFunctionTable)
    {
        this(new SymbolTable(SymbolTable.ScopeType.LocalBlock, varList, userDefinedFunctionTable));
    }

    public ParseTreeContext(SymbolTable symbolTable)
    {
        _symbolTable = symbolTable;
    }

    public SymbolTable getSymbolTable()
    {
        return _symbolTable;
    }

    public FunctionTable getUserDefinedFunctionTable()
    {
        return _symbolTable.getUserDefinedFunctionTable();
    }
}
