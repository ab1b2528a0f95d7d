package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;

import java.io.Serializable;

/**
 * What a node of a flow and a path (a flow or a fault path) have in common: a name, a display
 * name, execution in a flow's context and the fault path that takes over when it fails.
 */
public abstract class NodePathBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String _name;
    private final String _displayName;

    protected NodePathBase(String name, String displayName)
    {
        _name = name;
        _displayName = displayName;
    }

    public String getName()
    {
        return _name;
    }

    /** The display name with the name beside it where the two differ. */
    public String getDecoratedName()
    {
        if (_displayName == null || _displayName.equals(_name)) {
            return _name;
        }
        return _displayName + " (" + _name + ")";
    }

    /**
     * The fault path that handles the given exception, or null where this holds none; a node
     * holds none, the flow holds its own.
     */
    public FaultPath getFaultPathFromException(RuntimeException exception)
    {
        return null;
    }

    public abstract void execute(FlowExecutionContext context) throws RTDMException;
}
