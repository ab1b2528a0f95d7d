package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.IQMetadataInterface;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.AppliedFilter;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.MetadataInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The filter that dictates the logic to filter out a set of rows returned by a data item or eximeter.
 * <ul>
 * <li> leftExpressionList - The a list of expression which will be on the left hand side of the comparison.
 * <li> operator - The comparison operator.
 * <li> rightExpressionList - The a list of expression which will be on the right hand side of the comparison.
 * </ul>
 * 
 */
@SASScope("ALL")
@SubjectToChange
public class BusinessQueryDataBasedFilter extends BaseFilter {

	//////////////////////////////////////////////////////////////////////
	// Fields
	//////////////////////////////////////////////////////////////////////

	public static final String EVENT_LEFT_EXPRESSION_CHANGED = "Left expression changed"; //$NON-NLS-1$
	public static final String EVENT_RIGHT_EXPRESSION_CHANGED = "Right expression changed"; //$NON-NLS-1$
	public static final String EVENT_COMPARISON_OPERATOR_CHANGED = "Comparison operator changed"; //$NON-NLS-1$

	/**
	 * expressionList stores the list of expressions which will be compared
	 */
	@NonNull
	private List<ExpressionInterface> _leftExpressionList = new ArrayList<ExpressionInterface>();

	/**
	 * operator stores the operator which will be compared
	 */
	private ComparisonOperator _operator;

	/**
	 * expressionList stores the list of expressions which will be compared
	 */
	@NonNull
	private List<NonCalculatedValue> _rightExpressionList = new ArrayList<NonCalculatedValue>();

	/**
	 * memberLocale stores the locale info of member value
	 */
	private Locale _memberLocale = null;

	/**
	 * logger
	 */
	private static final Logger _logger = Logger.getLogger(BusinessQueryDataBasedFilter.class);

	//////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 */
	@SASScope
	public BusinessQueryDataBasedFilter() {}

	/**
	 * Constructor.
	 * 
	 * @param memberNames the list of members
	 * @param operator the operator represented 
	 * @param memberValue the value to be compared
	 */
	public BusinessQueryDataBasedFilter(@NonNull List<? extends ExpressionInterface> memberNames, @NonNull ComparisonOperator operator, @NonNull Object memberValue) {
		// The left list is set before the operator, and both setters fire a change event as the
		// filter is built.
		setLeftExpression(memberNames);
		setOperator(operator);
		//convert memberValue to one StringExpression
		if (null != memberValue) {
			// A non-null value becomes one string expression from its toString(). For example,
			// Integer 10 gives the text "10". A null value leaves the right list empty, which
			// accumulateReasonsItemItselfIsUnusable reports as a reason the filter is unusable.
			StringExpression valueExpression = new StringExpression();
			valueExpression.setText(memberValue.toString());
			// expression type 3: string
			valueExpression.setExpressionType(3);
			//covert to one Expression List object
			setRightExpression(Collections.singletonList((NonCalculatedValue) valueExpression));
		}
	}

	//////////////////////////////////////////////////////////////////////
	// Methods
	//////////////////////////////////////////////////////////////////////

	public Locale getMemberLocale() {
		return _memberLocale;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDisplayedText(MetadataInterface metadata, Role role, boolean applyPromptValues, Locale locale) {
		// This falls back to the plain toString() text unless the metadata is an
		// IQMetadataInterface whose related business model is a DataSelection.
		String returnValue = toString();
		// the full description is available
		if (metadata instanceof IQMetadataInterface) {
			IQMetadataInterface iqMetadataInterface = (IQMetadataInterface) metadata;
			BusinessModel businessModel = iqMetadataInterface.getRelatedBusinessModel();
			if (businessModel instanceof DataSelection) {
				DataSelection ds = (DataSelection) businessModel;
				returnValue = AppliedFilter.getOLAPBusinessQueryStepFilterDescription(ds, role, this, iqMetadataInterface, applyPromptValues, locale);
			}
		}
		return returnValue;
	}

	/**
	 * Sets the leftExpressionList for this object.
	 * 
	 * @param values A List of ExpressionInterface items. This parameter may be null, in which case the
	 *            leftExpressionList will be set as an empty List. If the List contains any value that is not an
	 *            ExpressionInterface, the behavior is undefined.
	 * @param locale the locale for the member name and value.
	 */
	public void setLeftExpression(@NonNull List<? extends ExpressionInterface> values, Locale locale) {
		// Null means an empty list. An empty left list is allowed here, but it is reported later
		// as a reason the filter is unusable.
		if (values == null) {
			values = Collections.emptyList();
		}

		// If given locale is null, the default viewer locale is assumed
		if (locale == null) {
			// After this overload the member locale is never null. That makes writeDefinition emit
			// DataLocale and raise the model version to VERSION_94.
			locale = LocaleUtilities.getDefaultViewerLocale();
		}

		_memberLocale = locale;

		// The list is refilled in place rather than replaced. Other code, clone included, relies
		// on the field keeping its own list.
		_leftExpressionList.clear();
		_leftExpressionList.addAll(values);

		Preconditions.ensureNonNullTypedElements(_leftExpressionList, ExpressionInterface.class, "values", _logger); //$NON-NLS-1$

		fireChangeEvent(EVENT_LEFT_EXPRESSION_CHANGED);
	}

	/**
	 * Sets the leftExpressionList for this object
	 * 
	 * @param values A List of ExpressionInterface items. This parameter may be null, in which case the
	 *            expressionList will be set as an empty List. If the List contains any value that is not an
	 *            ExpressionInterface, the behavior is undefined.
	 */
	public void setLeftExpression(@NonNull List<? extends ExpressionInterface> values) {
		// Unlike the two-argument overload, this one leaves the member locale as it was.
		if (values == null) {
			values = Collections.emptyList();
		}

		_leftExpressionList.clear();
		_leftExpressionList.addAll(values);

		Preconditions.ensureNonNullTypedElements(_leftExpressionList, ExpressionInterface.class, "values", _logger); //$NON-NLS-1$

		fireChangeEvent(EVENT_LEFT_EXPRESSION_CHANGED);
	}

	/**
	 * Gets the leftExpressionList for this object
	 * 
	 * @return the expressionList
	 */
	public List<ExpressionInterface> getLeftExpression() {
		// The caller gets a new ArrayList, so changes to it never reach the filter. The same holds
		// for getRightExpression.
		return new ArrayList<ExpressionInterface>(_leftExpressionList);
	}

	/**
	 * Sets the operator for this object
	 * 
	 * @param operator the operator to set
	 */
	public void setOperator(ComparisonOperator operator) {
		// The null check only runs when the value differs. Passing null while the operator is
		// already null returns quietly with no event. Setting the same operator again fires
		// nothing.
		if (_operator != operator) {
			Preconditions.ensureNonNull(operator, "operator"); //$NON-NLS-1$
			_operator = operator;
			fireChangeEvent(EVENT_COMPARISON_OPERATOR_CHANGED);
		}
	}

	/**
	 * Gets the operator for this object
	 * 
	 * @return the operator
	 */
	public ComparisonOperator getOperator() {
		return _operator;
	}

	/**
	 * Sets the right expression list for this object
	 * 
	 * @param values the expression list to set
	 */
	public void setRightExpression(List<? extends NonCalculatedValue> values) {
		if (values == null) {
			values = Collections.emptyList();
		}

		_rightExpressionList.clear();
		_rightExpressionList.addAll(values);

		Preconditions.ensureNonNullTypedElements(_rightExpressionList, NonCalculatedValue.class);

		fireChangeEvent(EVENT_RIGHT_EXPRESSION_CHANGED);
	}

	/**
	 * Gets the right expression for this object
	 * 
	 * @return the expression list to get
	 */
	public List<NonCalculatedValue> getRightExpression() {
		return new ArrayList<NonCalculatedValue>(_rightExpressionList);
	}

	@Override
	@SASScope
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel bm) throws MetadataException {
		this.replaceResource(oldResource, newResource, bm, true);
	}

	@Override
	@SASScope
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel bm, boolean deep) throws MetadataException {
		//left expression list
		ExpressionInterface newExp;
		// ListIterator.set swaps each element in place during the walk, which keeps positions and
		// list identity.
		for (ListIterator<ExpressionInterface> it = _leftExpressionList.listIterator(); it.hasNext();) {
			newExp = singleReplaceResources(it.next(), oldResource, newResource, bm, deep);
			it.set(newExp);
		}

		//right expression list
		for (ListIterator<NonCalculatedValue> it = _rightExpressionList.listIterator(); it.hasNext();) {
			// The replacement is cast back to NonCalculatedValue. singleReplaceResources must
			// therefore return that type for right-hand items, or a ClassCastException follows.
			newExp = singleReplaceResources((ExpressionInterface) it.next(), oldResource, newResource, bm, deep);
			it.set((NonCalculatedValue) newExp);
		}
	}

	@Override
	@SASScope
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
		super.accumulateReasonsItemItselfIsUnusable(reasons);

		if (_operator == null) {
		}

		// Both checks run on their own, so a filter with neither side can report two reasons.
		if (_leftExpressionList.isEmpty()) {
			reasons.add(new Reason(this, 2, 74, "DataItemDataBasedFilterEmptyLeft.txt")); //$NON-NLS-1$
		}

		if (_rightExpressionList.isEmpty()) {
			reasons.add(new Reason(this, 2, 75, "DataItemDataBasedFilterEmptyRight.txt")); //$NON-NLS-1$
		}
	}

	@Override
	@SASScope
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
		intoList.addAll(_leftExpressionList);
		intoList.addAll(_rightExpressionList);
	}

	@Override
	@SASScope
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
		replaceInList(_leftExpressionList, oldObject, newObject);
		replaceInList(_rightExpressionList, oldObject, newObject);
	}

	@Override
	@SASScope
	protected String getDefinitionElementName() {
		return "BusinessQueryDataBasedFilter"; //$NON-NLS-1$
	}

	@Override
	@SASScope
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
		super.writeDefinition(thisElement, writingContext);

		IQModelImplUtilities.setEnumAttr(thisElement, "operator", _operator); //$NON-NLS-1$

		writeRelatedObjects(_leftExpressionList, thisElement, writingContext, "LeftExprs"); //$NON-NLS-1$
		writeRelatedObjects(_rightExpressionList, thisElement, writingContext, "RightExprs"); //$NON-NLS-1$

		//for member locale
		if (null != _memberLocale) {
			this.writeDataLocale(_memberLocale, thisElement, writingContext, "DataLocale"); //$NON-NLS-1$
			writingContext.adjustModelVersion(ModelVersion.VERSION_94);
		}
	}

	@Override
	@SASScope
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
		super.consumeAttributes(attrsProvider);

		// The operator is read straight into the field, bypassing setOperator, so no change event
		// fires during loading.
		_operator = ComparisonOperator.fromPersistentForm(attrsProvider.consumeAttr("operator")); //$NON-NLS-1$
	}

	@Override
	@SASScope
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
		super.consumeRelatedObjects(riHolder);

		// Loading refills the existing lists rather than replacing them, the same as the setters
		// do.
		_leftExpressionList.clear();
		_leftExpressionList.addAll(riHolder.<ExpressionInterface> consumeObjects("LeftExprs", ExpressionInterface.class)); //$NON-NLS-1$

		_rightExpressionList.clear();
		_rightExpressionList.addAll(riHolder.<NonCalculatedValue> consumeObjects("RightExprs", NonCalculatedValue.class)); //$NON-NLS-1$

		//Get the Locale
		_memberLocale = (Locale) riHolder.consumeForeignObject("DataLocale"); //$NON-NLS-1$
	}

	@Override
	@SASScope
	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
		super.readDefinitionV1(thisElement, readingContext);

		// The V1 format carries no locale, so the member locale is left as it was. The subelement
		// names must match the stored definitions exactly as spelled.
		_operator = ComparisonOperator.fromPersistentForm(IQModelImplUtilities.getAttr(thisElement, "operator")); //$NON-NLS-1$

		_leftExpressionList.clear();
		_leftExpressionList.addAll(v1_readItemListUnderSubelement(thisElement, readingContext, "leftFilterExprList", VALID_TYPES_ANY_EXPRESSION)); //$NON-NLS-1$

		_rightExpressionList.clear();
		_rightExpressionList.addAll(v1_readItemListUnderSubelement(thisElement, readingContext, "rightFitlerExprList", VALID_TYPES_NONCALCULATED_VALUE)); //$NON-NLS-1$
	}

	@Override
	@SASScope
	public Object clone() throws CloneNotSupportedException {
		BusinessQueryDataBasedFilter clone = (BusinessQueryDataBasedFilter) super.clone();

		// super.clone() shares the list objects with the source. Fresh lists are needed before the
		// setters run, or their clear() would empty the source's lists too.
		clone._leftExpressionList = new ArrayList<ExpressionInterface>(_leftExpressionList.size());
		clone.setLeftExpression(cloneReferencedExpressionList(_leftExpressionList));

		clone._rightExpressionList = new ArrayList<NonCalculatedValue>(_rightExpressionList.size());
		clone.setRightExpression(cloneReferencedExpressionList(_rightExpressionList));

		return clone;
	}

	@Override
	@SASScope
	public String toString(Locale locale) {
		MessageFormatter message = IQModelImplUtilities.getMessageFormatter("BusinessQueryDataBasedFilter.toString.fmt.txt", //$NON-NLS-1$
				actionTypeMessageFormatter(),
				new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT, _leftExpressionList == null ? null : _leftExpressionList.toArray()), _operator,
				new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT, _rightExpressionList == null ? null : _rightExpressionList.toArray()));
		return message.getMessage(locale);
	}

}
