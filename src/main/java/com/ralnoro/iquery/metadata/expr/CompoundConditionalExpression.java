/*
 * Holds two conditions joined by a relation type that defaults to AND, and keeps the two sides in
 * step with the model's listening, change events and persisted forms. Setters move listening from
 * the old side to the new one before firing an event. Resource replacement, reference replacement
 * and cloning each handle both sides the same way. Definitions are written and read as a
 * "CompoundExpr" element, with the sides under "LeftExpr" and "RightExpr" and the relation in a
 * "relation" attribute. Cascades come from this condition and, on request, from the conditions
 * nested in it.
 */
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.FilterCascadeContainer;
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
 * Two conditions related by AND or OR (AND where no relation is set): <code>(left AND right)</code>.
 */
public class CompoundConditionalExpression extends ConditionalExpression implements FilterCascadeContainer
{
    public static final String EVENT_LEFT_EXPRESSION_CHANGED = "Left expression changed";
    public static final String EVENT_RIGHT_EXPRESSION_CHANGED = "Right expression changed";
    public static final String EVENT_RELATION_TYPE_CHANGED = "Relation type changed";

    /**
     * The relation that the readers fall back on when the "relation" attribute is missing, and
     * that the writer passes as the default.
     */
    private static final ConditionalRelationType NOXML_RELATION = ConditionalRelationType.AND;

    private ExpressionInterface _leftExpr;
    private ExpressionInterface _rightExpr;
    private ConditionalRelationType _relationType = NOXML_RELATION;
    /**
     * Raw list set only through setCascades; null until then, which getCascades treats as empty.
     */
    private List _cascades;

    public ExpressionInterface getLeftExpression()
    {   return _leftExpr;
    }

    /**
     * Listening moves before the field changes, so moveListeningTo still sees the old expression.
     * A null side is accepted here; the unusable-reasons check reports it.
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

    public ConditionalRelationType getRelationType()
    {   return _relationType;
    }

    /**
     * Fires only on a real change; setting AND again on an AND condition stays silent.
     */
    public void setRelationType(ConditionalRelationType relationType)
    {   if (_relationType != relationType)
        {   _relationType = relationType;
            fireChangeEvent(EVENT_RELATION_TYPE_CHANGED);
        }
    }

    /** The filter cascades of the compound filter that this condition is made from. */
    public void setCascades(List cascades)
    {   _cascades = cascades;
    }

    /** This condition's cascades, with those of its two conditions where recursive is true. */
    public List getCascades(boolean recursive)
    {   List out = new ArrayList();
        // The result is always a new list, so callers can change it without touching _cascades.
        if (_cascades != null)
            out.addAll(_cascades);
        // Each side that is a container is asked recursively, so cascades nested at any depth are
        // gathered. They are added through addButNoDuplicates, so a cascade shared by both sides
        // is merged into one entry.
        if (recursive)
            for (ExpressionInterface expr : new ExpressionInterface[] {_leftExpr, _rightExpr})
                if (expr instanceof FilterCascadeContainer)
                    IQModelImplUtilities.addButNoDuplicates(out, ((FilterCascadeContainer) expr).getCascades(true));
        return out;
    }

    /**
     * Recursive by default.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    /**
     * Both sides are replaced, and the definition-changed event fires even when neither side held
     * the old resource.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   _leftExpr = singleReplaceResources(_leftExpr, oldResource, newResource, model, recursive);
        _rightExpr = singleReplaceResources(_rightExpr, oldResource, newResource, model, recursive);
        fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** A copy with copies of its conditions (the model's resources are shared). */
    @Override
    public Object clone() throws CloneNotSupportedException
    {   CompoundConditionalExpression clone = (CompoundConditionalExpression) super.clone();
        // super.clone copied the original's sides into the clone. Clearing them first gives the
        // setters null as the old expression, so moveListeningTo leaves the original's sides
        // alone.
        clone._leftExpr = null;
        clone._rightExpr = null;
        clone.setLeftExpression(cloneReferencedExpression(_leftExpr));
        clone.setRightExpression(cloneReferencedExpression(_rightExpr));
        return clone;
    }

    /**
     * For example, a negated OR of a and b prints as "NOT (a OR b)", and a plain AND prints as "(a
     * AND b)".
     */
    @Override
    public String toString()
    {   return (isNegated() ? "NOT (" : "(") + _leftExpr + " " + _relationType + " " + _rightExpr + ")";
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        // Each side adds its own reasons, and a null side is reported under its own message key,
        // so a missing left and a missing right are told apart.
        reasons.addAll(getReasonsExprIsUnusableAsExpressionArg(_leftExpr, "CompoundConditionalExpression.HasNullLeftExpression.txt"));
        reasons.addAll(getReasonsExprIsUnusableAsExpressionArg(_rightExpr, "CompoundConditionalExpression.HasNullRightExpression.txt"));
    }

    /**
     * Either side may be null here when the condition is unfinished.
     */
    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.add(_leftExpr);
        intoList.add(_rightExpr);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   _leftExpr = replace(_leftExpr, oldObject, newObject);
        _rightExpr = replace(_rightExpr, oldObject, newObject);
    }

    @Override
    protected String getDefinitionElementName()
    {   return "CompoundExpr";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        // The relation is written first, then the two sides under subelements named as the readers
        // expect.
        IQModelImplUtilities.setEnumAttr(thisElement, "relation", _relationType, NOXML_RELATION);
        writeRelatedObject(_leftExpr, thisElement, writingContext, "LeftExpr");
        writeRelatedObject(_rightExpr, thisElement, writingContext, "RightExpr");
    }

    @Override
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
    {   super.consumeAttributes(attrsProvider);
        // A missing attribute reads as AND, matching the default that the writer uses.
        _relationType = ConditionalRelationType.consumeValue(attrsProvider, "relation", NOXML_RELATION);
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {   super.consumeRelatedObjects(riHolder);
        // Assigned directly, not through the setters, so reading fires no change events and moves
        // no listening.
        _leftExpr = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
        _rightExpr = (ExpressionInterface) riHolder.consumeObject("RightExpr");
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   super.readDefinitionV1(thisElement, readingContext);
        String relation = IQModelImplUtilities.getAttr(thisElement, "relation");
        // The older format also treats a missing relation as AND; a present one goes through its
        // persisted form.
        _relationType = relation == null ? NOXML_RELATION : ConditionalRelationType.fromPersistentForm(relation);
        _leftExpr = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "LeftExpr",
            VALID_TYPES_ANY_EXPRESSION);
        _rightExpr = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "RightExpr",
            VALID_TYPES_ANY_EXPRESSION);
    }
}
