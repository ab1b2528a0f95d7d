/*
 * Stand-in for the platform query engine's expression (com.ralnoro.iquery.metadata.expr.ExpressionInterface), which
 * 020's expressions, cascadable filters and expression containers are: its type (the engine's numbers: 2 numeric,
 * 3 character ...), a copy, the model resources it refers to, and its listeners.
 */
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.PropertyChangeListenee;

import java.util.List;

public interface ExpressionInterface extends PropertyChangeListenee, Cloneable, com.ralnoro.iquery.metadata.business.ModelItem
{
    int getExpressionType();

    Object clone() throws CloneNotSupportedException;

    /** The resources of the class that the expression refers to (the flags say how deep to look). */
    <T> List<T> getResources(Class<T> klass, int flags);
}
