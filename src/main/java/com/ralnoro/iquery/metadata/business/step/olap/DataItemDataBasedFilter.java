package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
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
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@SASScope
public class DataItemDataBasedFilter extends BaseFilter implements BusinessModelResourceReferencer
{
	public static final String EVENT_LEFT_EXPRESSION_CHANGED= "Left expression changed"; //$NON-NLS-1$
	public static final String EVENT_RIGHT_EXPRESSION_CHANGED= "Right expression changed"; //$NON-NLS-1$
	public static final String EVENT_COMPARISON_OPERATOR_CHANGED= "Comparison operator changed"; //$NON-NLS-1$
	
	/**
	 * Never null. Both lists are set up here and are only cleared and refilled; only clone gives
	 * them new instances.
	 */
	@NonNull
	private List<ExpressionInterface> _leftExpressionList= new ArrayList<ExpressionInterface>();
	private ComparisonOperator _operator;
	@NonNull
	private List<NonCalculatedValue> _rightExpressionList= new ArrayList<NonCalculatedValue>();
	
	private static final Logger _logger = Logger.getLogger(DataItemDataBasedFilter.class);


	public DataItemDataBasedFilter()
	{
		super();
	}
	
	/**
	 * Defines a simple filter with this expression: memberNames OPERATOR value
	 * <p>
	 * Each member name becomes a StringExpression of expression type 3 in the left expression.
	 * <p>
	 * If value is null, no right expression is set; otherwise the right expression is a list of one
	 * StringExpression holding the text of the value.
	 * 
	 * @param memberNames the member names to use in the filter expression, must not be null
	 * @param operator the comparison operator to use, must not be null
	 * @param value the value to compare with, ignored if null
	 */	
	public DataItemDataBasedFilter(@NonNull String[] memberNames, @NonNull ComparisonOperator operator, @NonNull Object value)
	{
		// Iterating a null array throws NullPointerException, so memberNames is required. An empty
		// array leaves the left side empty, and that is reported as unusable.
		List<StringExpression> members= new ArrayList<StringExpression>();
		for (String memberName : memberNames) 
		{
			StringExpression member= new StringExpression();
			member.setText(memberName);
			member.setExpressionType(3);
			members.add(member);
		}
		setLeftExpression(members);
		// setOperator rejects every operator but the six comparisons, so this constructor throws
		// for them too.
		setOperator(operator);
		// With a null value the right side stays empty, and accumulateReasonsItemItselfIsUnusable
		// then reports it.
		if(value != null)
		{
			StringExpression valueExpression= new StringExpression();
			valueExpression.setText(value.toString());
			valueExpression.setExpressionType(3);
			setRightExpression(Collections.singletonList(valueExpression));
		}

	}
	
	/**
	 * Defines a simple filter with this expression: memberNames OPERATOR value
	 * <p>
	 * If value is null, no right expression is set; otherwise the right expression is a list of one
	 * StringExpression of expression type 3 holding the text of the value.
	 * 
	 * @param memberNames the expressions to use in the left side of the filter, must not contain nulls
	 * @param operator the comparison operator to use, must not be null
	 * @param value the value to compare with, ignored if null
	 */	
	public DataItemDataBasedFilter(@NonNull List<? extends ExpressionInterface> memberNames, @NonNull ComparisonOperator operator, @NonNull Object value)
	{
		// The list's elements are copied into this filter's own list, so later changes to
		// memberNames do not reach it.
		setLeftExpression(memberNames);
		setOperator(operator);
		if(value != null)
		{
			StringExpression valueExpression= new StringExpression();
			valueExpression.setText(value.toString());
			valueExpression.setExpressionType(3);
			setRightExpression(Collections.singletonList(valueExpression));
		}
	}

	/**
	 * Replaces the left expressions with the given list and fires a
	 * "Left expression changed" event. <code>null</code> is treated as an empty list.
	 * 
	 * @param values the new left expressions
	 */
	public void setLeftExpression(@NonNull List<? extends ExpressionInterface> values)
	{
		if(values == null) {
			values= Collections.emptyList();
		}
		// Clearing before copying means values must not be this filter's own list.
		// getLeftExpression hands out copies, so callers never hold it.
		_leftExpressionList.clear();
		_leftExpressionList.addAll(values);
		Preconditions.ensureNonNullTypedElements(_leftExpressionList, ExpressionInterface.class);
		
		// The event is fired last, once the new contents are in place.
		fireChangeEvent(EVENT_LEFT_EXPRESSION_CHANGED);
	}

	/**
	 * Returns the list of expressions which are on the left side of the comparison operator.
	 * Changing this list has no effect on this filter.
	 * @return A non-null but possibly empty list of elements, each of which is an instance of ExpressionInterface.
	 */
	public List<ExpressionInterface> getLeftExpression()
	{
		return new ArrayList(_leftExpressionList);
	}

	/**
	 * Sets the operator for this filter. Only EQ, GE, GT, LE, LT and NEQ are accepted;
	 * any other operator causes an <code>IQueryServicesIllegalArgumentException</code>.
	 * @param operator Comparison operator of this filter. 
	 */
	public void setOperator(ComparisonOperator operator)
	{
		// Matching is by identity against the constants. null matches none of them and is
		// rejected.
		if (operator == ComparisonOperator.COMPARE_EQ || operator == ComparisonOperator.COMPARE_GE
				|| operator == ComparisonOperator.COMPARE_GT || operator == ComparisonOperator.COMPARE_LE
				|| operator == ComparisonOperator.COMPARE_LT || operator == ComparisonOperator.COMPARE_NEQ)
		{
			this._operator= operator;
			fireChangeEvent(EVENT_COMPARISON_OPERATOR_CHANGED);
			return;
		}
		// A rejected operator leaves the current one in place and fires no event.
		MessageFormatter msg= IQModelImplUtilities.getMessageFormatter("DataItemDataBasedFilterBadOperator.txt"); //$NON-NLS-1$
		
		_logger.error(msg);
		throw new IQueryServicesIllegalArgumentException(msg);
	}

	/**
	 * Returns the operator of this filter.
	 * 
	 * @return comparison operator from {@link com.ralnoro.iquery.metadata.expr.ComparisonOperator} or <code>null</code> if not set. 
	 */
	public ComparisonOperator getOperator()
	{
		// Null after the default constructor, or when the stored definition had no operator
		// attribute.
		return this._operator;
	}
	
	/**
	 * Replaces the right expressions with the given list and fires a
	 * "Right expression changed" event. <code>null</code> is treated as an empty list.
	 * 
	 * @param values the right expressions
	 */
	public void setRightExpression(List<? extends NonCalculatedValue> values)
	{
		if(values == null) {
			values= Collections.emptyList();
		}
		// Same rule as setLeftExpression: the argument must not be this filter's own list.
		_rightExpressionList.clear();
		_rightExpressionList.addAll(values);
		Preconditions.ensureNonNullTypedElements(_rightExpressionList, NonCalculatedValue.class);
		
		fireChangeEvent(EVENT_RIGHT_EXPRESSION_CHANGED);
	}

	/**
	 * Returns the list of expressions which are on the right side of the comparison operator.
	 * Changing this list has no effect on this filter.
	 * @return A non-null but possibly empty list of elements, each of which is an instance of {@link com.ralnoro.iquery.metadata.expr.NonCalculatedValue}.
	 */
	public List<NonCalculatedValue> getRightExpression()
	{
		return new ArrayList(_rightExpressionList);
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel)
	 */
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,	BusinessModel model)
			throws MetadataException
	{
		replaceResource(oldResource, newResource, model, true);	
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel, boolean)
	 */
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive)
			throws MetadataException
	{
		// ListIterator.set swaps elements in place without a structural change, so iteration can
		// go on.
		for(ListIterator<ExpressionInterface> it= _leftExpressionList.listIterator(); it.hasNext(); ) {
			ExpressionInterface newExp= singleReplaceResources(it.next(), oldResource, newResource, model, recursive);
			it.set(newExp);
		}
		
		for(ListIterator<NonCalculatedValue> it= _rightExpressionList.listIterator(); it.hasNext(); ) {	
			ExpressionInterface newExp= singleReplaceResources((ExpressionInterface) it.next(), oldResource, newResource, model, recursive);
			// The replacement must still be a NonCalculatedValue, or this cast fails.
			it.set((NonCalculatedValue) newExp);
		}
	}

	/**
	 * Returns the name of the XML element to use for storing object's definition.
	 *
	 * @return The name of the generated XML element.
	 */
	@Override
	protected String getDefinitionElementName()
	{
		return "DataItemDataBasedFilter"; //$NON-NLS-1$
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#writeDefinition(org.w3c.dom.Element, com.ralnoro.iquery.metadata.business.impl.WritingContext)
	 */
	@Override
	protected void writeDefinition(Element thisElement, WritingContext writingContext)
			throws MetadataException
	{
		super.writeDefinition(thisElement, writingContext);
		// These attribute and element names must match consumeAttributes and
		// consumeRelatedObjects.
		IQModelImplUtilities.setEnumAttr(thisElement, "operator", _operator); //$NON-NLS-1$
		writeRelatedObjects(_leftExpressionList, thisElement, writingContext, "LeftExprs"); //$NON-NLS-1$
		writeRelatedObjects(_rightExpressionList, thisElement, writingContext, "RightExprs"); //$NON-NLS-1$
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#consumeAttributes(com.ralnoro.iquery.metadata.business.impl.AttributesProvider)
	 */
	@Override
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
	{
		super.consumeAttributes(attrsProvider);
	
		// A missing attribute gives null. This bypasses setOperator, so there is no operator check
		// and no event.
		_operator= ComparisonOperator.consumeValue(attrsProvider, "operator", null); //$NON-NLS-1$
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#consumeRelatedObjects(com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder)
	 */
	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
	{
		super.consumeRelatedObjects(riHolder);
		// Cleared first, so reading replaces any content already present instead of adding to it.
		_leftExpressionList.clear();
		_leftExpressionList.addAll(riHolder.<ExpressionInterface>consumeObjects("LeftExprs",ExpressionInterface.class)); //$NON-NLS-1$
		_rightExpressionList.clear();
		_rightExpressionList.addAll(riHolder.<NonCalculatedValue>consumeObjects("RightExprs",NonCalculatedValue.class)); //$NON-NLS-1$
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#readDefinitionV1(org.w3c.dom.Element, com.ralnoro.iquery.metadata.business.impl.ReadingContext)
	 */
	@Override
	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext)
			throws MetadataException
	{
		super.readDefinitionV1(thisElement, readingContext);
		_operator= ComparisonOperator.fromPersistentForm(IQModelImplUtilities.getAttr(thisElement, "operator")); //$NON-NLS-1$
		_leftExpressionList.clear();
		// The subelement names are matched literally, spelling included. The type sets limit what
		// each side may hold.
		_leftExpressionList.addAll(v1_readItemListUnderSubelement(thisElement, readingContext, "leftFilterExprList", VALID_TYPES_ANY_EXPRESSION)); //$NON-NLS-1$
		_rightExpressionList.clear();
		_rightExpressionList.addAll(v1_readItemListUnderSubelement(thisElement, readingContext, "rightFitlerExprList", VALID_TYPES_NONCALCULATED_VALUE)); //$NON-NLS-1$
	}

	
	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#accumulateReasonsItemItselfIsUnusable(java.util.List)
	 */
	@Override
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
	{
		super.accumulateReasonsItemItselfIsUnusable(reasons);
		
		// The two checks are independent, so a filter with neither side set gets two reasons.
		if(_leftExpressionList.isEmpty()) {
			reasons.add(new Reason(this, 2, 61, "DataItemDataBasedFilterEmptyLeft.txt")); //$NON-NLS-1$
		}
		if(_rightExpressionList.isEmpty()) {
			reasons.add(new Reason(this, 2, 62, "DataItemDataBasedFilterEmptyRight.txt")); //$NON-NLS-1$
		}
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#accumulateDirectlyReferencedItemsInDownwardDefinition(java.util.List)
	 */
	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
	{
		// Both lists are never null, so no null checks are needed here.
		intoList.addAll(_leftExpressionList);
		intoList.addAll(_rightExpressionList);
	}

	/**
	 * @see com.ralnoro.iquery.metadata.business.ModelItem#replaceDirectReferences(java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject)
	{
		replaceInList(_leftExpressionList, oldObject, newObject);
		replaceInList(_rightExpressionList, oldObject, newObject);	
	}

	/**
	 *
	 * Returns a copy of this model item. The left and right expressions are cloned as well.
	 * @return A new object that is like this one.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		DataItemDataBasedFilter clone = (DataItemDataBasedFilter) super.clone();	
		// super.clone leaves the clone pointing at this filter's lists. Without fresh lists,
		// setLeftExpression on the clone would clear the original's expressions.
		clone._leftExpressionList = new ArrayList<ExpressionInterface>(_leftExpressionList.size());
		clone.setLeftExpression(cloneReferencedExpressionList(_leftExpressionList));
		clone._rightExpressionList = new ArrayList<NonCalculatedValue>(_rightExpressionList.size());
		clone.setRightExpression(cloneReferencedExpressionList(_rightExpressionList));
		return clone;
	}
	
	/**
	 * 
	 *
	 * Creates a short human-understandable description of this model item.
	 * @return A human-understandable description of this model item.
	 */
	@Override
	public String toString(Locale locale)
	{
		// The format arguments are positional: action type, short left list, operator, short right
		// list.
		MessageFormatter message = IQModelImplUtilities.getMessageFormatter("DataItemDataBasedFilter.toString.fmt.txt", //$NON-NLS-1$
							 actionTypeMessageFormatter(),
							new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT ,  		
									 						 (_leftExpressionList==null? null: _leftExpressionList.toArray())),
							_operator,
							new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT , 
							                                 (_rightExpressionList==null? null: _rightExpressionList.toArray()))
							);
		return message.getMessage(locale);
	}
}
