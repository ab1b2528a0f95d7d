package com.ralnoro.analytics.ph.common.exp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A runtime node built from a node of a compiled expression: it keeps the compiled node's token
 * type, text and data types, and the runtime nodes that the factory made for its children.
 * Arguments are numbered from 1.
 */
public abstract class AbstractRuntimeTree<T extends AbstractRuntimeTree<T>> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final CompiledTree _compiled;

    private final List<T> _children;

    /** The node's text where it replaces the compiled node's, else null. */
    private String _text;

    public AbstractRuntimeTree(CompiledTree inVal)
    {
        _compiled = inVal;
        _children = Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public AbstractRuntimeTree(AbstractTreeFactory factory, CompiledTree inVal)
    {
        _compiled = inVal;
        _children = new ArrayList<T>();
        for (int i = 0; i < inVal.getChildCount(); i++)
        {
            _children.add((T) factory.createClass((CompiledTree) inVal.getChild(i)));
        }
    }

    public List<T> getChildren()
    {
        return _children;
    }

    public T getArg(int argNum)
    {
        return _children.get(argNum - 1);
    }

    /**
     * @return the argument, or null when the call has fewer arguments
     */
    public T getOptionalArg(int argNum)
    {
        return (argNum <= _children.size()) ? getArg(argNum) : null;
    }

    public int getType()
    {
        return _compiled.getType();
    }

    public String getText()
    {
        return (null != _text) ? _text : _compiled.getText();
    }

    public void setText(String text)
    {
        _text = text;
    }

    public ParseTreeType getDataType()
    {
        return _compiled.getDataType();
    }

    public ParseTreeType getExpectedType()
    {
        return _compiled.getExpectedType();
    }

    public String getExpression()
    {
        return _compiled.getExpression();
    }
}
