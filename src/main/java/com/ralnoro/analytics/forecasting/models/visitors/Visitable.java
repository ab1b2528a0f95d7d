package com.ralnoro.analytics.forecasting.models.visitors;

/**
 * This interface is for the Visitor pattern.  Think of an object of 
 * a class that has the interface Visitable as a node in 
 * a tree of such objects.  A Visitor walks across the tree, visiting 
 * the leaves of the tree, to which it can do something useful.
 */
public interface Visitable
{
    /**
     * Hands this object to the visitor; VisitableMustImplement is the matching error type.
     */
    public void accept(Visitor visitor);
}
