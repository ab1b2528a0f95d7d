package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.util.LocalizableToStringInterface;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Base of the steps that filter the members or rows of a data item or a business query: the filter's action type
 * (0 where none is set), kept, persisted and named in the filters' descriptions, the replacement of the resources that
 * its expressions refer to, and the locale of the member names that it holds.
 */
public abstract class BaseFilter extends AbstractModelItem implements StepFilterInterface, LocalizableToStringInterface
{
    /** The event fired when the action type changes. */
    public static final String EVENT_ACTION_TYPE_CHANGED = "action type changed";

    private static final int NOXML_ACTION_TYPE = 0;

    private int _actionType = NOXML_ACTION_TYPE;

    public int getActionType()
    {   return _actionType;
    }

    public void setActionType(int actionType)
    {   if (_actionType != actionType)
        {   changeableCheck();
            _actionType = actionType;
            fireChangeEvent(EVENT_ACTION_TYPE_CHANGED);
        }
    }

    /** The action type as the filters' descriptions name it. */
    protected MessageFormatter actionTypeMessageFormatter()
    {   return IQModelImplUtilities.getMessageFormatter("BaseFilter.ActionType.fmt.txt", _actionType);
    }

    /** The expression with the old resource replaced by the new one (listening follows the replacement). */
    protected ExpressionInterface singleReplaceResources(ExpressionInterface prevExpr, BusinessModelResource oldResource,
        BusinessModelResource newResource, BusinessModel model, boolean recursive)
    throws MetadataException
    {   ExpressionInterface newExpr = (ExpressionInterface) Utils.replaceResource(prevExpr, oldResource, newResource,
            model, recursive);
        moveListeningTo(prevExpr, newExpr);
        return newExpr;
    }

    /** A filter refers to no resource of its own here; subclasses replace theirs. */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    /** Writes the locale of the filter's member names (none for null) under a new subelement of the name. */
    protected void writeDataLocale(Locale locale, Element thisElement, WritingContext writingContext, String subelementName)
    throws MetadataException
    {   writeForeignObjectUnderNewSubelement(locale, thisElement, writingContext, subelementName);
    }

    /** Adds the reasons why the prompts that the filter refers to cannot be used (none here). */
    protected void accumulateReasonsPromptsAreUnusable(List<Reason> reasons)
    {
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {   super.accumulateReasonsItemItselfIsUnusable(reasons);
        accumulateReasonsPromptsAreUnusable(reasons);
    }

    /** A filter refers to no item of its own here; subclasses add theirs. */
    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {
    }

    /** A filter holds no reference of its own here; subclasses replace theirs. */
    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext)
    throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        IQModelImplUtilities.setIntAttr(thisElement, "actionType", _actionType, NOXML_ACTION_TYPE);
    }

    @Override
    public void consumeAttributes(AttributesProvider attrsProvider)
    throws SAXException
    {   super.consumeAttributes(attrsProvider);
        _actionType = attrsProvider.consumeIntAttr("actionType", NOXML_ACTION_TYPE);
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext)
    throws MetadataException
    {   _actionType = IQModelImplUtilities.getIntAttr(thisElement, "actionType", NOXML_ACTION_TYPE);
    }
}
