/*
 * Holds a membership test of one expression against the results of a query, which the inherited
 * flag can negate. Only the compared expression goes through moveListeningTo, resource
 * replacement, cloning, validation and the list of directly referenced items. The query is held by
 * reference, changed only through setQuery and the related-object reader, and shared by clones.
 * Writing puts the expression under LeftExpr and the query under Query, the names the
 * related-object reader expects.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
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
 * The test whether an expression is among the results of a query (<code>expr IN (query)</code>; negated, whether it is
 * not).
 */
public class SimpleConditionalExpression_InQueryResults extends AbstractComparisonWithQueryResultsExpression
implements BusinessModelResourceReferencer
{
    public static final String EVENT_WHAT_TO_COMPARE_CHANGED = "What to compare expression changed";

    /**
     * The expression whose value is looked for among the query's results.
     */
    private ExpressionInterface _whatToCompare;

    /**
     * Set only by setQuery and consumeRelatedObjects; resource replacement, cloning and validation
     * leave it untouched.
     */
    private BusinessQuery _query;

    public ExpressionInterface getWhatToCompare()
    {   return _whatToCompare;
    }

    public void setWhatToCompare(ExpressionInterface expr)
    {   moveListeningTo(_whatToCompare, expr);
        _whatToCompare = expr;
        fireChangeEvent(EVENT_WHAT_TO_COMPARE_CHANGED);
    }

    @Override
    public BusinessQuery getQuery()
    {   return _query;
    }

    /**
     * Unlike setWhatToCompare, this fires the general definition-changed event and does not call
     * moveListeningTo.
     */
    public void setQuery(BusinessQuery query)
    {   _query = query;
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    /**
     * Only the compared expression is passed to singleReplaceResources; the query is left as it
     * is. One definition-changed event follows, and the three-argument form passes recursive as
     * true.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   _whatToCompare = singleReplaceResources(_whatToCompare, oldResource, newResource, model, recursive);
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** A copy with a copy of its subexpression (the query and the model's resources are shared). */
    @Override
    public Object clone() throws CloneNotSupportedException
    {   SimpleConditionalExpression_InQueryResults clone = (SimpleConditionalExpression_InQueryResults) super.clone();
        // Cleared first so that setWhatToCompare hands null to moveListeningTo, not the value
        // super.clone left there. The query field keeps whatever super.clone gave it.
        clone._whatToCompare = null;
        clone.setWhatToCompare(cloneReferencedExpression(_whatToCompare));
        return clone;
    }

    /**
     * For expression x and query q this gives (x IN (q)), or (x NOT IN (q)) when negated.
     */
    @Override
    public String toString()
    {   return "(" + _whatToCompare + (isNegated() ? " NOT IN (" : " IN (") + _query + "))";
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        // A null compared expression is reported here; a null query is not checked in this method.
        nullSubexpressionNotAllowed(reasons, _whatToCompare, "SimpleConditionalExpression_InQueryResults.HasNullWhatToCompare.txt");
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.add(_whatToCompare);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   _whatToCompare = replace(_whatToCompare, oldObject, newObject);
    }

    @Override
    protected String getDefinitionElementName()
    {   return "InQueryResultsExpr";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        // The expression's subelement is named LeftExpr, as in the comparison and the null test,
        // and consumeRelatedObjects and readDefinitionV1 read it under that name.
        writeRelatedObject(_whatToCompare, thisElement, writingContext, "LeftExpr");
        writeRelatedObject(_query, thisElement, writingContext, "Query");
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {   super.consumeRelatedObjects(riHolder);
        // Set directly, so reading fires no change events.
        _whatToCompare = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
        _query = (BusinessQuery) riHolder.consumeObject("Query");
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   super.readDefinitionV1(thisElement, readingContext);
        // Reads only the compared expression from the LeftExpr subelement.
        _whatToCompare = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "LeftExpr",
            VALID_TYPES_ANY_EXPRESSION);
    }
}
