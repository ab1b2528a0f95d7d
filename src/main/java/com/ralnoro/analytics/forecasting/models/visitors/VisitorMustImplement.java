/*
 * Error thrown by the visit(Visitable) fallbacks, naming the unhandled visitable class and the
 * visitor class.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

public class VisitorMustImplement extends Error
{
    public VisitorMustImplement(Visitor visitor, Visitable visitiable)
    {
        super("visit( " + visitiable.getClass() + " ) must be implemented by " + visitor.getClass());
    }
}
