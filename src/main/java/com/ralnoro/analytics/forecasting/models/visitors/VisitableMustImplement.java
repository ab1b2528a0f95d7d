/*
 * Error saying the visitable's class must implement accept for the given visitor's class.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

public class VisitableMustImplement extends Error
{
    public VisitableMustImplement(Visitor visitor, Visitable visitiable)
    {
        super("accept( " + visitor.getClass() + " ) must be implemented by " + visitiable.getClass());
    }
}
