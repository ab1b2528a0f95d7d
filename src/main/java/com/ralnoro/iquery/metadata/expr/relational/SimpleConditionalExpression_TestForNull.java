/*
 * Holds a test of whether one expression is missing; the inherited negation flag turns it into a
 * test of whether the expression is present. The single expression goes through moveListeningTo
 * when set, through singleReplaceResources on resource replacement, and through
 * cloneReferencedExpression on copy. It is written, and read by both reading paths, under the
 * LeftExpr subelement. Validation reports it when it is null.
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
 * The test whether an expression is missing (<code>expr IS MISSING</code>; negated, whether it is not).
 */
public class SimpleConditionalExpression_TestForNull extends RelationalConditionalExpression
implements BusinessModelResourceReferencer
{
    public static final String EVENT_WHAT_TO_COMPARE_CHANGED = "What to compare expression changed";

    private ExpressionInterface _whatToCompare;

    public ExpressionInterface getWhatToCompare()
    {   return _whatToCompare;
    }

    /**
     * The old expression goes to moveListeningTo before the field is overwritten. The event fires
     * even when the same expression is set again.
     */
    public void setWhatToCompare(ExpressionInterface expr)
    {   moveListeningTo(_whatToCompare, expr);
        _whatToCompare = expr;
        fireChangeEvent(EVENT_WHAT_TO_COMPARE_CHANGED);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    /**
     * Stores whatever singleReplaceResources returns for the expression and fires the general
     * definition-changed event rather than EVENT_WHAT_TO_COMPARE_CHANGED. The three-argument form
     * passes recursive as true.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   _whatToCompare = singleReplaceResources(_whatToCompare, oldResource, newResource, model, recursive);
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** A copy with a copy of its subexpression (the model's resources are shared). */
    @Override
    public Object clone() throws CloneNotSupportedException
    {   SimpleConditionalExpression_TestForNull clone = (SimpleConditionalExpression_TestForNull) super.clone();
        // Cleared so that the setter passes null as the old expression to moveListeningTo, instead
        // of whatever super.clone left there.
        clone._whatToCompare = null;
        clone.setWhatToCompare(cloneReferencedExpression(_whatToCompare));
        return clone;
    }

    /**
     * For expression x this gives (x IS MISSING), or (x IS NOT MISSING) when negated.
     */
    @Override
    public String toString()
    {   return "(" + _whatToCompare + (isNegated() ? " IS NOT MISSING" : " IS MISSING") + ")";
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        // A null expression makes the test unusable and adds one reason after those the superclass
        // adds.
        nullSubexpressionNotAllowed(reasons, _whatToCompare, "SimpleConditionalExpression_TestForNull.HasNullWhatToCompare.txt");
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.add(_whatToCompare);
    }

    /**
     * Swaps the field through replace without firing an event.
     */
    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   _whatToCompare = replace(_whatToCompare, oldObject, newObject);
    }

    @Override
    protected String getDefinitionElementName()
    {   return "TestForNullExpr";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        // LeftExpr is also the name that consumeRelatedObjects and readDefinitionV1 look for, so
        // all three must change together.
        writeRelatedObject(_whatToCompare, thisElement, writingContext, "LeftExpr");
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {   super.consumeRelatedObjects(riHolder);
        // Set directly, so reading fires no change event.
        _whatToCompare = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   super.readDefinitionV1(thisElement, readingContext);
        _whatToCompare = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "LeftExpr",
            VALID_TYPES_ANY_EXPRESSION);
    }
}
