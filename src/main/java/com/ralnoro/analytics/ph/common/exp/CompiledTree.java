package com.ralnoro.analytics.ph.common.exp;

import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;

/**
 * A node of a compiled expression: the token that the parser made it from, its children, and the
 * data type that the compiler gave it and the type that its consumer expects. The runtime trees
 * (execution, DS2 translation) are built from it by a tree factory.
 */
public class CompiledTree extends CommonTree
{
    private ParseTreeType m_actualType;

    private ParseTreeType m_expectedType;

    private String m_exp;

    public CompiledTree(Token tok)
    {
        super(tok);
    }

    public ParseTreeType getDataType()
    {
        return m_actualType;
    }

    public ParseTreeType getExpectedType()
    {
        return m_expectedType;
    }

    public String getExpression()
    {
        return m_exp;
    }
}
