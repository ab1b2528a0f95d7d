package com.ralnoro.analytics.ph.common.exp;

import java.io.Serializable;

/**
 * One parameter of a function signature: its type, and for a user-defined function the name
 * under which the body reads it.
 */
public class FunctionParameter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_name;
    private final ParseTreeType m_type;
    private final boolean m_isConst;

    public FunctionParameter(ParseTreeType type)
    {
        this(null, type, true);
    }

    public FunctionParameter(String name, ParseTreeType type)
    {
        this(name, type, true);
    }

    /**
     * A parameter that is not const is an in/out parameter: the call writes a value back to the
     * argument, which must therefore be assignable.
     */
    public FunctionParameter(String name, ParseTreeType type, boolean isConst)
    {
        m_name = name;
        m_type = type;
        m_isConst = isConst;
    }

    public boolean isConst()
    {
        return m_isConst;
    }

    public String getName()
    {
        return m_name;
    }

    public ParseTreeType getType()
    {
        return m_type;
    }

    @Override
    public String toString()
    {
        return m_name == null ? m_type.toString() : m_type + " " + m_name;
    }
}
