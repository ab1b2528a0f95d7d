package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.IQMetadataInterface;
import com.ralnoro.iquery.util.impl.AppliedFilter;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A tuple filter: a filter defined by member qualifiers, optionally qualified
 * by a measure expressed as a data item.
 */
@SASScope("ALL")
@SubjectToChange
public class BusinessQueryTupleFilter extends BaseFilter
{
	public static final String EVENT_TUPLES_CHANGED= "Tuples changed"; //$NON-NLS-1$
	public static final String EVENT_MEASURE_CHANGED= "Measure changed"; //$NON-NLS-1$
	
	private static final Logger _logger= Logger.getLogger(BusinessQueryTupleFilter.class);
		
	private DataItem _measureQualifier= null;
	/**
	 * Holds TupleFilterMemberQualifier objects, but the list is raw because setMemberQualifiers
	 * and consumeRelatedObjects accept any Object. It is null until it is set.
	 */
	private List _memberQualifierList= null;

	/**
	 * Returns the displayed description of this filter. When the metadata belongs to a
	 * {@link DataSelection}, the applied filter description is used; otherwise {@link #toString()}.
	 */
	public String getDisplayedText(MetadataInterface metadata, Role role, boolean applyPromptValues, Locale locale)
	{
		// This is the fallback. It is replaced only when the metadata is an IQMetadataInterface
		// whose related business model is a DataSelection.
		String returnValue= toString();
		if (metadata instanceof IQMetadataInterface)
		{
			IQMetadataInterface iqMetadataInterface= (IQMetadataInterface) metadata;
			BusinessModel businessModel= iqMetadataInterface.getRelatedBusinessModel();
			if (businessModel instanceof DataSelection)
			{
				DataSelection ds= (DataSelection) businessModel;
				returnValue= AppliedFilter.getOLAPBusinessQueryStepFilterDescription(ds, role, this, iqMetadataInterface, applyPromptValues, locale);
			}
		}
		return returnValue;
	}

	/**
	 * checks if a given tuple filter is valid
	 * @param model
	 * @param tupleElements 
	 * @return true - all valid, false - invalid tuple filter
	 */
	public static boolean isFilterSelectionValid(BusinessQuery model, TupleElementInterface[] tupleElements)
	{
		boolean returnValue= true;
		// The OLAP check comes first, so a non-OLAP query is invalid even when no tuple elements
		// are given.
		StructureOfData structure= model.getInputStructure();
		if(!structure.isOLAP())
			return false;
		
		// A null array means nothing is selected, and that is accepted.
		if(tupleElements == null)
		{
			return true;
		}
			
		// Any TOTAL or SUBTOTAL element makes the whole selection invalid. For example, member,
		// SUBTOTAL, member gives false.
		if(isTotalSelected(tupleElements))
			returnValue= false;
		return returnValue;
	}
	
	private static boolean isTotalSelected(TupleElementInterface [] tupleElems)
	{
		boolean returnValue= false;
		try
		{
			for (TupleElementInterface tuple : tupleElems)
			{
				TupleElementType type= tuple.getType();
				if(type == TupleElementType.TOTAL || type == TupleElementType.SUBTOTAL)
				{
					returnValue= true;
					break;
				}
			}
		}
		catch (OLAPException e)
		{
			// A failure in getType is only logged. The loop ends there, and elements not yet
			// reached count as not totals.
			if(_logger.isEnabledFor(Level.ERROR))
			_logger.error(e.getLocalizedMessage());
		}
		return returnValue;
	}

	/**
	 * Returns the measure qualifier.
	 * 
	 * @return the measure qualifier, or <code>null</code> if none is set.
	 */
	public DataItem getMeasuresQualifier()
	{
		return this._measureQualifier;
	}

	/**
	 * Returns a copy of the list of member qualifiers (a <code>List</code> of 
	 * {@link TupleFilterMemberQualifier}) that define the selection.
	 * 
	 * @return the list of member qualifiers that define the selection.
	 */
	public List<TupleFilterMemberQualifier> getMemberQualifiers()
	{
		// Callers get a copy, so editing it does not change this filter or fire an event; use
		// setMemberQualifiers for that.
		return ListUtils.newList(this._memberQualifierList);
	}

	/**
	 * Sets the measure qualifier and issues a "Measure changed" change event.
	 * 
	 * @param measureQualifier the new measure qualifier.
	 */
	public void setMeasureQualifier(DataItem measureQualifier)
	{
		this._measureQualifier= measureQualifier;
		// The event is fired after the field is set, so listeners see the new measure.
		fireChangeEvent(EVENT_MEASURE_CHANGED);
	}

	/**
	 * Defines the member qualifiers that specify the restrictions in a filter.
	 * Causes a "Tuples changed" change event.
	 * 
	 * @param tupleFilterMemberQualifiers the list of member qualifiers; a copy of it is stored.
	 */
	public void setMemberQualifiers(List tupleFilterMemberQualifiers)
	{
		// No type check: the list is just a list of objects.
		tupleFilterMemberQualifiers= ListUtils.newList(tupleFilterMemberQualifiers);

		this._memberQualifierList= tupleFilterMemberQualifiers;
		fireChangeEvent(EVENT_TUPLES_CHANGED);
	}

	/**
	 * Adds (as "out parameter") all items directly referenced by this filter:
	 * the member qualifiers and the measure qualifier, if set.
	 * 
	 * @param intoList 
	 */
	@SASScope
	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList)
	{
		// Either field may be null (never set, or set to null), and only the items present are
		// reported.
		if (this._memberQualifierList != null) 
		{
			intoList.addAll(this._memberQualifierList);
		}
		if (this._measureQualifier != null)
		{
			intoList.add(this._measureQualifier);
		}
	}

	/**
	 * Adds (as "reason objects" added to "out parameter") the reasons why this item
	 * cannot be used as a filter. This filter adds no reasons of its own.
	 * @param reasons 
	 */
	@SASScope
	@Override
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
	{
		super.accumulateReasonsItemItselfIsUnusable(reasons);
	}
	

	/**
	 *
	 * Returns a copy of this model item. The referenced measure qualifier and
	 * member qualifiers are cloned as well.
	 * @return A new object that is like this one.
	 */
	@SASScope
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies the field references. Both fields are reassigned below so the clone
		// does not share qualifiers with this filter.
		BusinessQueryTupleFilter clone= (BusinessQueryTupleFilter) super.clone();	
		clone._measureQualifier= (DataItem) cloneReferencedExpression(this._measureQualifier);
		// A null list stays null in the clone.
		if (this._memberQualifierList != null) clone._memberQualifierList= 
			cloneReferencedExpressionList(this._memberQualifierList);
		return clone;
	}

	/**
	 * Fills in the related objects. 
	 * 
	 * @param riHolder 
	 * @throws SAXException 
	 */
	@SASScope
	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
	{
		super.consumeRelatedObjects(riHolder);
		// These tag names must match the ones used in writeDefinition, or stored qualifiers are
		// not read back.
		this._measureQualifier= (DataItem) riHolder.consumeObject("TupleFilterMeasure"); //$NON-NLS-1$
		this._memberQualifierList= riHolder.consumeObjects("TupleFilterMembers", Object.class); //$NON-NLS-1$
	}

	@SASScope
	@Override
	protected String getDefinitionElementName()
	{
		return "BusinessQueryTupleFilter"; //$NON-NLS-1$
	}

	
	/**
	 * 
	 *
	 * scans all directly referenced expressions for references to oldObject and
	 * replaces it by the reference to newObject. This method updates internal
	 * references directly, without notifications.
	 * @param oldObject 
	 * @param newObject 
	 */
	@SASScope
	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject)
	{
		replaceInList(_memberQualifierList, oldObject, newObject);
		_measureQualifier=(DataItem) replace(_measureQualifier,oldObject,newObject);
	}

	/**
	 * Replaces references to an old virtual resource with a corresponding new resource
	 * object. Passes the message recursively down, too.
	 * @param oldResource 
	 * @param newResource 
	 * @param model
	 * @throws MetadataException 
	 */
	@SASScope
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException
	{
		replaceResource(oldResource, newResource, model, true);
	}

	/**
	 * 
	 *
	 * Replaces references to an old virtual resource with a corresponding new resource
	 * object, for the measure qualifier and the member items of the member qualifiers.
	 * @param oldResource 
	 * @param newResource 
	 * @param model 
	 * @param recursive 
	 * @throws MetadataException 
	 */
	@SASScope
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException
	{
		// The measure is replaced before the null check, so it is updated even when no member
		// qualifiers are set.
		this._measureQualifier= (DataItem) Utils.replaceResource(this._measureQualifier, oldResource, newResource, model, recursive);
		if (this._memberQualifierList == null)
		{
			return;
		}
		for (int i= 0; i < this._memberQualifierList.size(); i++)
		{
			Object _obj= this._memberQualifierList.get(i);
			// Elements that are not a TupleFilterMemberQualifier are left as they are.
			if(_obj instanceof TupleFilterMemberQualifier)
			{
				TupleFilterMemberQualifier tupleMemberQ= (TupleFilterMemberQualifier) _obj;
				
				ExpressionInterface newExp= singleReplaceResources(tupleMemberQ.getMemberItem(), oldResource, newResource, 
											model, recursive);
				tupleMemberQ.setMemberItem((DataItem) newExp);
				this._memberQualifierList.set(i, tupleMemberQ);
			}
		}
	}

	@SASScope
	@Override
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
	{
		super.writeDefinition(thisElement, writingContext);
		writeRelatedObject(this._measureQualifier, thisElement, writingContext, "TupleFilterMeasure", ModelVersion.VERSION_92M3); //$NON-NLS-1$
		writeRelatedObjects(this._memberQualifierList, thisElement, writingContext, "TupleFilterMembers", ModelVersion.VERSION_92M3); //$NON-NLS-1$
	}

	/**
	 * 
	 *
	 * Creates a short human-understandable description of this model item.
	 * @param locale the locale of the description
	 */
	@SASScope
	@Override
	public String toString(Locale locale)
	{
		int memberQualifierSize= 0;
		Object memberQualifier;
		// A null or empty list gives a count of 0 and a null list argument.
		if (this._memberQualifierList!=null && !_memberQualifierList.isEmpty())
		{
			
			Iterator ite= this._memberQualifierList.iterator();
			List li= new ArrayList();
			while (ite.hasNext())
			{
				// Every element must be a TupleFilterMemberQualifier here, although
				// setMemberQualifiers does not check this; any other object makes this cast fail.
				li.add(((TupleFilterMemberQualifier) ite.next()).toString());
				memberQualifierSize++;
			}
			 memberQualifier= new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT , li.toArray());
		}
		else
			memberQualifier= null;
		// The format arguments are positional: action type, count, short list of qualifiers,
		// measure. Two qualifiers give a count of 2 and a two-entry list.
		MessageFormatter message = IQModelImplUtilities.getMessageFormatter("BusinessQueryTupleFilter.toString.fmt.txt",  //$NON-NLS-1$
							actionTypeMessageFormatter(), 
							new Integer(memberQualifierSize),
							memberQualifier,
							this._measureQualifier	);
		return message.getMessage(locale);
	}
}
