/*
 * Base behaviour shared by business model items, covering reachability when persisted, cloning,
 * resource lookup and usability checks. getResources picks a set of barrier types from flag bits,
 * walks the downward definition through an inherited traversal, and then drops plain physical
 * columns and levels. getReasonsUnusable builds a list of Reason objects by running
 * accumulateReasonsUnusable, which checks for cycles, then this item, then each referenced
 * subitem. isUsableInQuery is true only when that list is empty. Static helpers clone expression
 * references while leaving BusinessModelResource objects shared.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataUnresolvedException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ColumnManager;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.QualifiedLevel;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.expr.ConstantExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Base of hierarchy for model items.
 */
public abstract class AbstractModelItem extends AbstractBase implements ModelItem
{
    protected static final Class<?>[] VALID_TYPES_ANY_EXPRESSION =
            {ExpressionInterface.class};

    protected static final Class<?>[] VALID_TYPES_NONCALCULATED_VALUE =
            {StringExpression.class, ConstantExpressionInterface.class, Prompt.class};
    
    /** log4j logger for info/warning/error outputs */
    private static final Logger _logger =
        Logger.getLogger(AbstractModelItem.class);
    
    /*
     * see superclass for javadoc
     */
    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext)
    throws MetadataException
    { 
    // Reading a version 1 definition is rejected at this level for any element, and the element's
    // tag name goes into the message.
    MessageFormatter messageFormatter = IQModelImplUtilities.
        getMessageFormatter("AbstractModelItem.UnsupportedObjectType.fmt.txt",thisElement.
            getTagName());
        throw new MetadataException(messageFormatter);
    }

    protected void readExternalReferenceV1(Element thisElement, ReadingContext readingContext)
    throws MetadataException
    {
    	// No external reference form is read here, so every call fails.
    	throw new UnsupportedOperationException();
    }
    /*
     * see superclass for javadoc
     */
    @Override
    boolean isReachableViaPersistenceFromGivenModel(AbstractModel model)
    {
    	boolean result = false;

    	// An unresolved item counts as reachable only if it has an inter-model identity, and the
    	// model argument is not consulted in that case.
    	if (isUnresolved())
    	{
    		String interModelID = getInterModelIdentity();
    		if (interModelID != null)
    		{
    			result = true;
    		}
    	}
    	else if (getIntraModelIdentity() != null) // resolved, with intra-model identity
    	{
			AbstractModel itemModel = getModel();
			// The item's own model must really contain it, and only then does that model decide
			// whether it can be reached from the given model.
			if (itemModel != null && itemModel.contains(this))
			{
				result = itemModel.isReachableViaPersistenceFromGivenModel(model);
			}
    	}
    	return result;
    }

    /**
     * At this level a model item is never treated as located outside the given model.
     */
    @Override
	boolean isLocatedExternalToGivenModel(AbstractModel model) {
		return false;
	}
    
    /*
     * see superclass for javadoc
     */
    @Override
    public Object clone()
    throws CloneNotSupportedException
    { AbstractModelItem clone = (AbstractModelItem)super.clone();

      // The clone must register for notices of changes in the items it references.
      List<ModelItem> referencedObjects = getDirectlyReferencedItemsInDownwardDefinition();
      // Each referenced item that is an AbstractBase gets the clone as a listener, so changes to
      // shared referenced items also reach the clone; referenced items of other types get none.
      for (ModelItem item: referencedObjects)
      { if (item instanceof AbstractBase)
        { ((AbstractBase) item).addListener(clone);
        }
      }

      return clone;
    }
    /**
     * Returns IntraModelIdentity to determine if the
     * object is reachable via relative references in the persisted form.
     *@return null, overridden by subclasses
     */
    String getIntraModelIdentity()
    { return null;
    }
    /**
     * Returns InterModelIdentity to determine if the
     * object is reachable via relative references in the persisted form.
     *@return null, overridden by subclasses
     */
    String getInterModelIdentity()
    { return null;
    }
    /**
     * Returns Model to determine if the
     * object is reachable via relative references in the persisted form.
     *@return null, overridden by subclasses
     */
    AbstractModel getModel()
    { return null;
    }
    /** 
     * Get the identity as a String
     * This is the string that a human reading trace/log output would like to see
     * @return show identity for model of this type
     */
    @Override
    public String getIdentityString() {
        // The identity text is built from the runtime class name, so subclasses get their own name
        // without overriding.
        String identityString = IQModelImplUtilities.getMessage(
            "AbstractModelItem.getIdentityString.fmt.txt",
               getClass().getName() );
        return identityString;
    }
    
    /**
     * Barrier sets for getResources, one for each combination of the three flag bits, built once
     * and shared by all calls.
     */
    private static final Class<?>[] DATA_ITEM_AND_FILTER_BARRIER = 
        new Class [] {DataItem.class, FilterItem.class};
    private static final Class<?>[] DATA_ITEM_BARRIER = 
        new Class [] {DataItem.class};
    private static final Class<?>[] FILTER_BARRIER = 
        new Class [] {FilterItem.class};
    private static final Class<?>[] PROMPT_BARRIER = 
        new Class [] {Prompt.class};

    private static final Class<?>[] DATA_ITEM_FILTER_AND_PROMPT_BARRIER = 
        new Class [] {DataItem.class, FilterItem.class, Prompt.class};
    private static final Class<?>[] DATA_ITEM_AND_PROMPT_BARRIER = 
        new Class [] {DataItem.class, Prompt.class};
    private static final Class<?>[] FILTER_AND_PROMPT_BARRIER = 
        new Class [] {FilterItem.class, Prompt.class};
    
    /**
     * Plain physical columns and levels are left out of the result.
     */
    public final <T> List<T> getResources (@Nonnull Class<T> resourceType, int flags)
        {   return getResources (resourceType, flags, false);
        }

    /*
     * The flag bits 1, 2 and 4 select the item types at which the traversal stops.
     * Unless includePhysical is set, physical columns and levels are removed from the result.
     */
    public final <T> List<T> getResources (@Nonnull Class<T> resourceType, int flags, boolean includePhysical)
        {   Class<?>[] barrierItemTypes;
            // Bit 2 clear adds DataItem to the barriers, bit 1 clear adds FilterItem, and bit 4
            // clear adds Prompt. For example, flags 1 gives DataItem and Prompt, flags 0 gives all
            // three, and flags 7 gives none.
            if ((flags & 2) == 0 && (flags & 1) == 0)
                {   if ((flags & 4) == 0)
                        barrierItemTypes = DATA_ITEM_FILTER_AND_PROMPT_BARRIER;
                    else barrierItemTypes = DATA_ITEM_AND_FILTER_BARRIER;
                }
            else if ((flags & 2) == 0)
                {   if ((flags & 4) == 0)
                        barrierItemTypes = DATA_ITEM_AND_PROMPT_BARRIER;
                    else barrierItemTypes = DATA_ITEM_BARRIER;
                }
            else if ((flags & 1) == 0)
                {   if ((flags & 4) == 0)
                        barrierItemTypes = FILTER_AND_PROMPT_BARRIER;
                    else barrierItemTypes = FILTER_BARRIER;
                }
            else if ((flags & 4) == 0)
                barrierItemTypes = PROMPT_BARRIER;
            else
                barrierItemTypes = NO_BARRIER_TYPES;
            // The returned list is then edited in place when physical items must be removed.
            List<T> out = getRecursivelyReferencedItemsInDownwardDefinition (barrierItemTypes, (List<?>) null, resourceType);
            if (! includePhysical)
               {
                int outSize = out.size ();
                // Walking from the end keeps removal by index from shifting elements that have not
                // been visited yet.
                for (int i = outSize - 1; i >= 0; i -- )
                   {
                    Object item = out.get (i);
                    // QualifiedColumn and QualifiedLevel results are kept even when they are also
                    // Column or Level instances; only the plain physical ones are removed.
                    if ((item instanceof Column) && ! (item instanceof QualifiedColumn))
                        {
                         out.remove (i);
                        }
                    else if ((item instanceof Level) && ! (item instanceof QualifiedLevel))
                        {
                         out.remove (i);
                        }
                    }
                }
            return out;
        }

    /* An unresolved resource found while accumulating is reported as a reason itself. */
    @Override
    public final List<Reason> getReasonsUnusable()
        {   List<Reason> reasons = new ArrayList<Reason> ();
            // An unresolved exception stops accumulation, but reasons already collected stay, and
            // one more reason is added for the resource named in the exception.
            try {   accumulateReasonsUnusable (reasons);
                }
            catch (MetadataUnresolvedException e)
                {   BusinessModelResource bmr = e.getUnresolvedResource();
                    MessageFormatter formatter = IQModelImplUtilities.getMessageFormatter(
                        "BusinessModelObjectImplObjectNotResolved.fmt.txt", 
                        bmr == null ? "null" : bmr.getIdentityString());
                    // This uses the same codes and message as the unresolved case in
                    // accumulateReasonsUnusableNonrecursiveForOneItem, so both paths report an
                    // unresolved object alike. A null resource is shown as the text "null".
                    Reason reason = new Reason (bmr, 2, 22, formatter);
                    reasons.add (reason);
                }
            return reasons;
        }

    /** MetadataUnresolvedExceptions caught by getReasonsUnusable (). */
    protected void accumulateReasonsUnusable (List<Reason> reasons)
        {   if (hasCycleInDownwardDefinition ())
                {
                 // A cycle produces this single reason, and neither this item nor its subitems are
                 // checked any further.
                 reasons.add (
                    new Reason (this, 2, 200, 
                    "AbstractModelItem.ObjectHasCycleInItsDefinition.fmt.txt", getIdentityString ()));
                }
            else
                {
                 // The item itself is checked before the items it references.
                 accumulateReasonsUnusableNonrecursiveForOneItem (reasons, this);
                 accumulateReasonsUnusableForSubitems (reasons);
                }
        }
    
    /** Checks each item referenced in the downward definition, stopping at column managers. */
    protected final void accumulateReasonsUnusableForSubitems (List<Reason> reasons)
        {   List<AbstractModelItem> items = 
                getRecursivelyReferencedItemsInDownwardDefinition 
                    (new Class[]{ColumnManager.class}, (List<?>) null, AbstractModelItem.class);
            // The traversal stops at ColumnManager items, and each item it returns is checked on
            // its own, without recursing again.
            for (AbstractModelItem item : items)
                 accumulateReasonsUnusableNonrecursiveForOneItem (reasons, item);
        }
    
    protected static final void accumulateReasonsUnusableNonrecursiveForOneItem 
                                    (List<Reason> reasons, AbstractModelItem item)
        {   if  (item.isUnresolved())
                {
                 // An unresolved item gets this reason instead of its own checks, which would need
                 // the resolved definition.
                 reasons.add (
                     new Reason (item, 2, 22, 
                        "BusinessModelObjectImplObjectNotResolved.fmt.txt", item.getIdentityString ()));
                }
            else
                {
                 // This is the subclass hook; the base version adds nothing.
                 item.accumulateReasonsItemItselfIsUnusable (reasons);
                }
        }

    /** MetadataUnresolvedExceptions will be caught by getReasonsUnusable (). */
    protected void accumulateReasonsItemItselfIsUnusable (List<Reason> reasons)
        { // overridden by subclasses whose items can be unusable by themselves
        }

    /**
     * See superclass for description
     */
    @Override
    public final boolean isUsableInQuery()
    { boolean usable = (getReasonsUnusable().size() == 0);
      // The whole reason list is rebuilt on every call, including the cycle check and the walk
      // over subitems.
      return usable;
    }

    protected String getDefaultIDPrefix() 
    {
		// Null means this base type gives no default prefix for IDs.
		return null;
	}
    
    public final boolean isPersistable()
    {   return true;
    }
    
    protected final void error (Throwable errorFound)
    throws MetadataException
    { _logger.error ("",errorFound);
      // This always throws, so callers never continue past an error call; the cause is logged with
      // an empty message and then wrapped.
      throw new MetadataException(errorFound);
    }

    protected final void error (MessageFormatter msg, Throwable errorFound)
    throws MetadataException
    { if (_logger.isEnabledFor(org.apache.log4j.Level.ERROR))
        _logger.error (msg == null? "" : msg.toString (), errorFound);
      // A null formatter is logged as an empty message but is still passed on to the exception.
      throw new MetadataException(msg, errorFound);
    }
    /**
     * Handles PropertyChangeEvent triggered from setting a local objects's properties
     */
    @Override
    public void propertyChange (PropertyChangeEvent event)
    {
        // Any change event from an observed object is reported as a change to this item's
        // definition, whatever the event holds.
        fireChangeEvent (EVENT_OBJECT_DEFINITION_CHANGED);
    }
    
    /**
     * Over-ridden by subclasses that can answer this question.
     */
    protected AbstractModelItem getConstantEquivalent ()
    {   return null;
    }
    
    protected static ExpressionInterface cloneReferencedExpression (ExpressionInterface expr)
    throws CloneNotSupportedException
    {   ExpressionInterface out = expr;
        // BusinessModelResource expressions are model objects and are shared by reference, not
        // copied; null is returned unchanged.
        if (! (expr instanceof BusinessModelResource) && expr != null)
            out = (ExpressionInterface) expr.clone ();
        return out;
    }

    /**
     * A null list yields null. Otherwise a new list is built with each element passed through
     * cloneReferencedExpression, and an element that is not an ExpressionInterface causes a
     * ClassCastException.
     */
    protected static List cloneReferencedExpressionList (List exprs)
    throws CloneNotSupportedException
    {   List out = null;
        if (exprs != null)
        {
            out = new ArrayList();
            for (int i = 0; i < exprs.size(); i++)
            {
                ExpressionInterface expr = (ExpressionInterface) exprs.get(i);
                ExpressionInterface cloneExpr = cloneReferencedExpression(expr);
                out.add(cloneExpr);
            } // for
        }
        return out;
    }

} // AbstractModelItem
