/*
 * Holds a two-sided comparison as a model item: a left expression, a right expression and an
 * operator, which together with the inherited negation flag make up the condition. The public
 * setters tell listeners through change events. The resource replacement, the direct reference
 * replacement and the XML readers assign the fields directly. Writing puts the operator in an
 * attribute and each side under its own subelement. Both reading paths expect the same names, so
 * renaming an element or attribute means changing it in the writer and in both readers. Validation
 * reports each missing side separately.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The comparison of two expressions (<code>left op right</code>, op one of the comparison operators; equality where
 * none is set).
 */
public class SimpleConditionalExpression_Comparison extends RelationalConditionalExpression
implements BusinessModelResourceReferencer
{
    public static final String EVENT_LEFT_EXPRESSION_CHANGED = "Left expression changed";
    public static final String EVENT_RIGHT_EXPRESSION_CHANGED = "Right expression changed";
    public static final String EVENT_COMPARISON_OPERATOR_CHANGED = "Comparison operator changed";

    /**
     * Default operator for three cases: the initial value of a new comparison, the default passed
     * when the operator attribute is written, and the value read back when an element has no
     * operator attribute. An element without one therefore becomes an equality.
     */
    private static final ComparisonOperator NOXML_OPERATOR = ComparisonOperator.COMPARE_EQ;

    private ExpressionInterface _leftExpr;
    private ExpressionInterface _rightExpr;
    private ComparisonOperator _operator = NOXML_OPERATOR;

    public ExpressionInterface getLeftExpression()
    {   return _leftExpr;
    }

    /**
     * The old expression is handed to moveListeningTo before the field is overwritten, since
     * afterwards it could no longer be reached. The change event fires even when the same
     * expression is set again.
     */
    public void setLeftExpression(ExpressionInterface expr)
    {   moveListeningTo(_leftExpr, expr);
        _leftExpr = expr;
        fireChangeEvent(EVENT_LEFT_EXPRESSION_CHANGED);
    }

    public ExpressionInterface getRightExpression()
    {   return _rightExpr;
    }

    public void setRightExpression(ExpressionInterface expr)
    {   moveListeningTo(_rightExpr, expr);
        _rightExpr = expr;
        fireChangeEvent(EVENT_RIGHT_EXPRESSION_CHANGED);
    }

    public ComparisonOperator getComparisonOperator()
    {   return _operator;
    }

    /**
     * Fires only when the operator actually changes; setting the current one again leaves
     * listeners untold.
     */
    public void setComparisonOperator(ComparisonOperator operator)
    {   if (_operator != operator)
        {   _operator = operator;
            fireChangeEvent(EVENT_COMPARISON_OPERATOR_CHANGED);
        }
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    /**
     * Passes each side through singleReplaceResources and stores whatever it returns, then fires
     * one definition-changed event for both sides. The side-specific events and moveListeningTo
     * are not used here. The three-argument overload calls this with recursive set to true.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   _leftExpr = singleReplaceResources(_leftExpr, oldResource, newResource, model, recursive);
        _rightExpr = singleReplaceResources(_rightExpr, oldResource, newResource, model, recursive);
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** A copy with copies of its subexpressions (the model's resources are shared). */
    @Override
    public Object clone() throws CloneNotSupportedException
    {   SimpleConditionalExpression_Comparison clone = (SimpleConditionalExpression_Comparison) super.clone();
        // Clearing the fields first means the setters below hand null, rather than whatever
        // super.clone left in the field, to moveListeningTo as the old expression.
        clone._leftExpr = null;
        clone._rightExpr = null;
        clone.setLeftExpression(cloneReferencedExpression(_leftExpr));
        clone.setRightExpression(cloneReferencedExpression(_rightExpr));
        return clone;
    }

    /**
     * With left a, right b and negation set, this gives (a NOT op b), where op is the operator's
     * own text; without negation the NOT is left out.
     */
    @Override
    public String toString()
    {   return "(" + _leftExpr + (isNegated() ? " NOT " : " ") + _operator + " " + _rightExpr + ")";
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        // Each null side adds its own reason, so a comparison with neither side set yields two
        // reasons in addition to any the superclass adds.
        nullSubexpressionNotAllowed(reasons, _leftExpr, "SimpleConditionalExpression_Comparison.HasNullLeftExpression.txt");
        nullSubexpressionNotAllowed(reasons, _rightExpr, "SimpleConditionalExpression_Comparison.HasNullRightExpression.txt");
    }

    /**
     * Adds both sides in the order left, right, including a side that is null.
     */
    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.add(_leftExpr);
        intoList.add(_rightExpr);
    }

    /**
     * Runs both fields through replace directly and fires no change event.
     */
    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   _leftExpr = replace(_leftExpr, oldObject, newObject);
        _rightExpr = replace(_rightExpr, oldObject, newObject);
    }

    @Override
    protected String getDefinitionElementName()
    {   return "ComparisonExpr";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        // The subelement names written here must match the ones that consumeRelatedObjects and
        // readDefinitionV1 look for.
        IQModelImplUtilities.setEnumAttr(thisElement, "operator", _operator, NOXML_OPERATOR);
        writeRelatedObject(_leftExpr, thisElement, writingContext, "LeftExpr");
        writeRelatedObject(_rightExpr, thisElement, writingContext, "RightExpr");
    }

    @Override
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
    {   super.consumeAttributes(attrsProvider);
        // An absent operator attribute falls back to NOXML_OPERATOR, the same value
        // writeDefinition passes as the default.
        _operator = ComparisonOperator.consumeValue(attrsProvider, "operator", NOXML_OPERATOR);
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {   super.consumeRelatedObjects(riHolder);
        // The fields are set directly, so reading fires no change events.
        _leftExpr = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
        _rightExpr = (ExpressionInterface) riHolder.consumeObject("RightExpr");
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   super.readDefinitionV1(thisElement, readingContext);
        String operator = IQModelImplUtilities.getAttr(thisElement, "operator");
        // Older format: a missing operator attribute reads as equality, and any other text goes
        // through fromPersistentForm.
        _operator = operator == null ? NOXML_OPERATOR : ComparisonOperator.fromPersistentForm(operator);
        _leftExpr = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "LeftExpr",
            VALID_TYPES_ANY_EXPRESSION);
        _rightExpr = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "RightExpr",
            VALID_TYPES_ANY_EXPRESSION);
    }
}
