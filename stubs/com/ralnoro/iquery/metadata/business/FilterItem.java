/*
 * Stand-in for the platform query engine's filter of a business model (com.ralnoro.iquery.metadata.business.FilterItem), a type that
 * 020's business model names; its expression, the data items, cascades and prompts it uses, and a copy.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import java.util.List;

public interface FilterItem extends ModelItemWithIdentity, Cloneable, BusinessItem {
    ExpressionInterface getExpression();

    void setExpression(ExpressionInterface expression) throws MetadataException;

    /** The data items that the filter uses (the criteria say how deep to look). */
    List<DataItem> getDataItems(int searchCriteria);

    /** The cascade rules of the filter (with those of its parts where recursive). */
    List getCascades(boolean recursive);

    List<Prompt> getPrompts(int searchCriteria);

    Object clone() throws CloneNotSupportedException;

    <T> List<T> getResources(Class<T> klass, int flags);
}
