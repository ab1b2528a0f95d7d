package com.ralnoro.analytics.ph.common.exp;

/**
 * Makes the runtime node (execution or DS2 translation) for a node of a compiled expression; the
 * runtime nodes call it for their children.
 */
public abstract class AbstractTreeFactory
{
    public abstract AbstractRuntimeTree<?> createClass(CompiledTree node);
}
