/*
 * Holds one transition as three plain strings: its name, the name of the node it leads to, and its
 * rule text.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A transition from a node to another, taken when its rule holds.
 */
public class TransitionType
{
    protected java.lang.String name;
    /**
     * Refers to the target node by name only, not by object reference.
     */
    protected java.lang.String destinationNodeName;
    /**
     * Kept as unparsed text; this class neither checks nor evaluates it.
     */
    protected java.lang.String rule;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public java.lang.String getDestinationNodeName()
    {
        return destinationNodeName;
    }

    public void setDestinationNodeName(java.lang.String value)
    {
        this.destinationNodeName = value;
    }

    public java.lang.String getRule()
    {
        return rule;
    }

    public void setRule(java.lang.String value)
    {
        this.rule = value;
    }
}
