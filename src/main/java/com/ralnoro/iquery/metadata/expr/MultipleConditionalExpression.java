/*
 * Conditions joined by one relation, AND or OR, where AND is both the initial value and the value
 * assumed when no relation is stored. addExpression, setRelationType and replaceResource fire
 * change events, and addExpression also listens to each condition it adds. The definition is
 * persisted as a relation attribute plus an "Exprs" list of related objects. It is read back
 * either through consumeAttributes and consumeRelatedObjects or from the V1 element format, and
 * both read paths assign the list directly rather than going through addExpression. The usability
 * check reports an empty list and then checks each condition in turn.
 */
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Any number of conditions related by one relation, AND or OR (AND where none is set):
 * <code>(c1 OR c2 OR c3)</code>; it is unusable without a condition.
 */
public class MultipleConditionalExpression extends ConditionalExpression
{
    /**
     * These names are passed to fireChangeEvent: the first after a condition is added, the second
     * after the relation actually changes.
     */
    public static final String EVENT_EXPRESSIONS_CHANGED = "Expressions changed";
    public static final String EVENT_RELATION_TYPE_CHANGED = "Relation type changed";

    /**
     * This default is used when nothing is set, when the relation attribute is absent on read, and
     * as the default value given when the relation is written.
     */
    private static final ConditionalRelationType NOXML_RELATION = ConditionalRelationType.AND;

    /**
     * Insertion order is kept here, and both toString and writeDefinition emit the conditions in
     * this order.
     */
    private List<ExpressionInterface> _expressions = new ArrayList<ExpressionInterface>();
    private ConditionalRelationType _relationType = NOXML_RELATION;

    /** The conditions (a new list). */
    public List<ExpressionInterface> getExpressions()
    {   return new ArrayList<ExpressionInterface>(_expressions);
    }

    /** Adds the condition after the others. */
    public void addExpression(ExpressionInterface expr)
    {   listenTo(expr);
        _expressions.add(expr);
        // The event is fired after the list has changed, so listeners already see the new
        // condition.
        fireChangeEvent(EVENT_EXPRESSIONS_CHANGED);
    }

    public ConditionalRelationType getRelationType()
    {   return _relationType;
    }

    public void setRelationType(ConditionalRelationType relationType)
    {   if (_relationType != relationType)
        {   _relationType = relationType;
            // The event fires only on a real change, so setting the same relation twice fires it
            // once.
            fireChangeEvent(EVENT_RELATION_TYPE_CHANGED);
        }
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   singleReplaceResourcesInList(_expressions, oldResource, newResource, model, recursive);
        // This event fires after every replacement attempt, even when no condition matched the old
        // resource.
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** A copy with copies of its conditions (the model's resources are shared). */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {   MultipleConditionalExpression clone = (MultipleConditionalExpression) super.clone();
        // super.clone shares the list reference, so the clone starts with an empty list. The
        // copied conditions are then added through addExpression, so the clone listens to them and
        // fires its own events.
        clone._expressions = new ArrayList<ExpressionInterface>();
        for (ExpressionInterface expr : (List<ExpressionInterface>) cloneReferencedExpressionList(_expressions))
            clone.addExpression(expr);
        return clone;
    }

    @Override
    public String toString()
    {   StringBuilder buf = new StringBuilder(isNegated() ? "NOT (" : "(");
        for (int i = 0; i < _expressions.size(); i++)
        {   if (i > 0)
                buf.append(' ').append(_relationType).append(' ');
            buf.append(_expressions.get(i));
        }
        return buf.append(')').toString();
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        // Passing null reports the empty list under the no-expression message. Each condition is
        // then checked on its own, with problems reported under the null-expression message.
        if (_expressions.isEmpty())
            reasons.addAll(getReasonsExprIsUnusableAsExpressionArg(null, "MultipleConditionalExpression.HasNoExpression.txt"));
        for (ExpressionInterface expr : _expressions)
            reasons.addAll(getReasonsExprIsUnusableAsExpressionArg(expr, "MultipleConditionalExpression.HasNullExpression.txt"));
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.addAll(_expressions);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   replaceInList(_expressions, oldObject, newObject);
    }

    @Override
    protected String getDefinitionElementName()
    {   return "MultipleExpr";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        // The relation is written with AND given as the default value, the same value the read
        // paths assume when the attribute is missing.
        IQModelImplUtilities.setEnumAttr(thisElement, "relation", _relationType, NOXML_RELATION);
        writeRelatedObjects(_expressions, thisElement, writingContext, "Exprs");
    }

    @Override
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
    {   super.consumeAttributes(attrsProvider);
        // A missing relation attribute yields AND.
        _relationType = ConditionalRelationType.consumeValue(attrsProvider, "relation", NOXML_RELATION);
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {   super.consumeRelatedObjects(riHolder);
        // The consumed objects are copied into a new list, which replaces the whole list without
        // firing events.
        _expressions = new ArrayList<ExpressionInterface>(riHolder.consumeObjects("Exprs", ExpressionInterface.class));
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   super.readDefinitionV1(thisElement, readingContext);
        String relation = IQModelImplUtilities.getAttr(thisElement, "relation");
        // A missing attribute yields AND; any other value is converted from its persistent form.
        _relationType = relation == null ? NOXML_RELATION : ConditionalRelationType.fromPersistentForm(relation);
        _expressions = v1_readItemListUnderSubelement(thisElement, readingContext, "Exprs", VALID_TYPES_ANY_EXPRESSION);
    }
}
