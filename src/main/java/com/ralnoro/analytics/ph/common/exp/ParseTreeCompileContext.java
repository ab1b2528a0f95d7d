/*
 * Keeps the state of one compilation. The write and multi-statement options are fixed when the
 * object is built, and two stacks are pushed and popped in nested order as compiling enters and
 * leaves bodies and statement scopes. The symbol table lives in the superclass: it is either built
 * from a variable list and function table or passed in as it is.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.VariableList;

import java.util.Stack;

/**
 * The state of one compilation: whether the expression may assign, whether it may hold several
 * statements, the expected return types of the enclosing bodies, the enclosing statement scopes
 * (for LEAVE and CONTINUE), and the expression's text.
 */
public class ParseTreeCompileContext extends ParseTreeContext
{
    public enum WriteOperations
    {
        VALID,
        INVALID
    }

    public enum MultiStatement
    {
        VALID,
        INVALID
    }

    public enum Scope
    {
        ITERATIVE_DO
    }

    private final WriteOperations _writeOperations;
    private final MultiStatement _multiStatement;
    /**
     * Each push needs a matching pop. returnTypePeek gives null on an empty stack, but
     * returnTypePop on an empty stack throws EmptyStackException.
     */
    private final Stack<ParseTreeType> _returnTypes = new Stack<ParseTreeType>();
    private final Stack<Scope> _scopes = new Stack<Scope>();
    /**
     * The constructors never set this, so getExp returns null until setExp is called.
     */
    private String _exp;

    public ParseTreeCompileContext(VariableList varList, FunctionTable userDefinedFunctionTable,
        WriteOperations writeOperations, MultiStatement multiStatement)
    {
        super(varList, userDefinedFunctionTable);
        _writeOperations = writeOperations;
        _multiStatement = multiStatement;
    }

    public ParseTreeCompileContext(SymbolTable symbolTable, WriteOperations writeOperations, MultiStatement multiStatement)
    {
        super(symbolTable);
        _writeOperations = writeOperations;
        _multiStatement = multiStatement;
    }

    public WriteOperations getWriteOperationsOption()
    {
        return _writeOperations;
    }

    public MultiStatement getMultiStatementOption()
    {
        return _multiStatement;
    }

    public void returnTypePush(ParseTreeType type)
    {
        _returnTypes.push(type);
    }

    public ParseTreeType returnTypePop()
    {
        return _returnTypes.pop();
    }

    public ParseTreeType returnTypePeek()
    {
        return _returnTypes.isEmpty() ? null : _returnTypes.peek();
    }

    public void scopePush(Scope scope)
    {
        _scopes.push(scope);
    }

    public Scope scopePop()
    {
        return _scopes.pop();
    }

    /**
     * This searches the whole stack, not just its top, so any enclosing ITERATIVE_DO counts.
     */
    public boolean scopeContains(Scope scope)
    {
        return _scopes.contains(scope);
    }

    public String getExp()
    {
        return _exp;
    }

    public void setExp(String exp)
    {
        _exp = exp;
    }
}
