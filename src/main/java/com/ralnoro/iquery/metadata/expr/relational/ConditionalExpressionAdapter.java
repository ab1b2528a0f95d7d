/*
 * Wraps any expression so it can serve as a relational condition, optionally negated. The
 * expression is kept in a single field. It is swapped through setExpression, which moves change
 * listening from the old expression to the new one and fires a change event. It is rewritten by
 * resource replacement and by reference replacement. Clone, validation and XML writing and reading
 * each act on that one expression, which is stored under an "Expr" subelement.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A condition that is a whole expression of its own (such as the text <code>&lt;&lt;a&gt;&gt; &gt; 1</code>),
 * wrapped so that it can stand where a conditional expression is wanted; negated, its opposite.
 */
public class ConditionalExpressionAdapter extends RelationalConditionalExpression
implements BusinessModelResourceReferencer
{
    public static final String EVENT_EXPRESSION_CHANGED = "Expression changed";

    private ExpressionInterface _expression;

    public ExpressionInterface getExpression()
    {   return _expression;
    }

    public void setExpression(ExpressionInterface expr)
    {   moveListeningTo(_expression, expr);
        _expression = expr;
        fireChangeEvent(EVENT_EXPRESSION_CHANGED);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   _expression = singleReplaceResources(_expression, oldResource, newResource, model, recursive);
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** A copy with a copy of its expression (the model's resources are shared). */
    @Override
    public Object clone() throws CloneNotSupportedException
    {   ConditionalExpressionAdapter clone = (ConditionalExpressionAdapter) super.clone();
        // The shallow clone still points at the original's expression. Clearing it first means
        // setExpression moves listening from nothing, rather than taking it off the original's
        // expression.
        clone._expression = null;
        clone.setExpression(cloneReferencedExpression(_expression));
        return clone;
    }

    @Override
    public String toString()
    {   return (isNegated() ? "NOT (" : "(") + _expression + ")";
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        // A missing wrapped expression makes the condition unusable, and the reason is reported
        // under the given message key.
        nullSubexpressionNotAllowed(reasons, _expression, "ConditionalExpressionAdapter.HasNullExpression.txt");
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.add(_expression);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   _expression = replace(_expression, oldObject, newObject);
    }

    @Override
    protected String getDefinitionElementName()
    {   return "ConditionalAdapterExpr";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        // The expression is written under the "Expr" subelement, the same name that both read
        // methods look for.
        writeRelatedObject(_expression, thisElement, writingContext, "Expr");
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {   super.consumeRelatedObjects(riHolder);
        // The expression is taken from the related objects gathered for "Expr" while reading.
        _expression = (ExpressionInterface) riHolder.consumeObject("Expr");
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   super.readDefinitionV1(thisElement, readingContext);
        // The older format reads the "Expr" subelement and accepts any expression type there.
        _expression = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "Expr",
            VALID_TYPES_ANY_EXPRESSION);
    }
}
