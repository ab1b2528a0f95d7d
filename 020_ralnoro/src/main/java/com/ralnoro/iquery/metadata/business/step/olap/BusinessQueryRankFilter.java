package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.IQMetadataInterface;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.AppliedFilter;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.MetadataInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The filter that dictates the ranking logic to filter out a set of rows returned by an OLAP eximeter.
 * <ul>
 * <li> byRankQualifierNames - The list of names of data items, measures, or calculations which are required to sort the results of a calculation. This can be null.
 * <li> rankOrder - The order of the ranked results. This can be top (highest) or bottom (lowest).
 * <li> rankType - The type of ranking operation. Can be Percent, Sum, or Count.
 * <li> value - The value which determines the number of results that are returned. For example: 10 will return the top 10 or bottom 10 values in the result.
 * <li> isIncludeTies - a boolean which determines whether ties should be included in the result set. A tie occurs where a number of rows have an identical rank.
 * <li> memberLocale - The locale of the member name and value.
 * </ul>
 * 
 */
@SASScope("ALL")
@SubjectToChange
public class BusinessQueryRankFilter extends BaseFilter {

	//////////////////////////////////////////////////////////////////////
	// Fields
	//////////////////////////////////////////////////////////////////////

	public static final String EVENT_BY_RANK_NAMES_CHANGED = "By rank names changed"; //$NON-NLS-1$
	public static final String EVENT_BY_RANK_ORDER_CHANGED = "By rank order changed"; //$NON-NLS-1$
	public static final String EVENT_BY_RANK_TYPE_CHANGED = "By rank type changed"; //$NON-NLS-1$
	public static final String EVENT_VALUE_CHANGED = "Value changed"; //$NON-NLS-1$

	/**
	 * Stores a list of data items, measures, or calculations which are required to sort the results of a function call
	 */
	private List _byRankQualifiers = new ArrayList();

	/**
	 * Stores a rank order of top or bottom
	 */
	private String _rankOrder;

	/**
	 * Stores a rank operation type of percent, sum, or count
	 */
	private String _rankType;

	/**
	 * Stores a value which limits results returned
	 */
	private int _value;

	/**
	 * A boolean to set on whether ties should be included when calculating rank. A tie occurs where a number of
	 * rows have an identical rank
	 */
	private boolean _includeTies = false;

	/**
	 * Stores the locale info of member name and value
	 */
	private Locale _memberLocale = null;

	//////////////////////////////////////////////////////////////////////
	// Constants
	//////////////////////////////////////////////////////////////////////

	/**
	 * The filter will return the top values from the result.
	 */
	public static final String TOP = "Top"; //$NON-NLS-1$

	/**
	 * The filter will return the bottom values from the result.
	 */
	public static final String BOTTOM = "Bottom"; //$NON-NLS-1$

	/**
	 * The returned values will be a count of the size to the parameter passed into Rank.
	 */
	public static final String COUNT = "Count"; //$NON-NLS-1$

	/**
	 * The returned values will be a percentage of the size to the parameter passed into Rank.
	 */
	public static final String PERCENT = "Percent"; //$NON-NLS-1$

	/**
	 * The returned values will calculated by summing values until the sum is bigger than the parameter passed
	 * into Rank.
	 */
	public static final String SUM = "Sum"; //$NON-NLS-1$

	/**
	 * logger
	 */
	private static final Logger _logger = Logger.getLogger(BusinessQueryRankFilter.class);

	//////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////

	/**
	 * @param rankOrder the order to rank the data by
	 * @param value the value used to return the relevant ranked values (i.e: 10 will return the top 10
	 *            or bottom 10 depending on the rankOrder)
	 * @param byRankQualifierNames required to determined whether an OLAP data source will be used
	 * @param rankType can be count, sum or percent depending on how the value field is used
	 */
	public BusinessQueryRankFilter(String rankOrder, int value, List byRankQualifierNames, String rankType) {
		// A null qualifier list skips the setter entirely. The empty list stays and the member
		// locale stays null, so no DataLocale is written.
		if (byRankQualifierNames != null) {
			setRankQualifiers(byRankQualifierNames);
		}
		// The rank type must be set before ties, because setIncludeTies reads _rankType.
		setRankType(rankType);
		// Anything other than "Top" or "Bottom" throws, whatever its case. A null order throws a
		// NullPointerException from equalsIgnoreCase.
		setRankOrder(rankOrder);
		setValue(value);
	}

	/**
	 * Constructor.
	 */
	public BusinessQueryRankFilter() {}

	/**
	 * Constructor with ties included
	 * 
	 * @param rankOrder the order to rank the data by
	 * @param value the value used to return the relevant ranked values (i.e: 10 will return the top 10
	 *            or bottom 10 depending on the rankOrder)
	 * @param byRankQualifierNames required to determined whether an OLAP data source will be used
	 * @param rankType can be count, sum or percent depending on how the value field is used
	 * @param includeTies boolean to specify whether ties will be included within the result set, which occurs
	 *            where a number of rows have an identical rank
	 */
	public BusinessQueryRankFilter(String rankOrder, int value, List byRankQualifierNames, String rankType, boolean includeTies) {
		if (byRankQualifierNames != null) {
			setRankQualifiers(byRankQualifierNames);
		}
		setRankType(rankType);
		setIncludeTies(includeTies);
		setRankOrder(rankOrder);
		setValue(value);
	}

	/**
	 * @param rankOrder the order to rank the data by
	 * @param value the value used to return the relevant ranked values (i.e: 10 will return the top 10
	 *            or bottom 10 depending on the rankOrder)
	 */
	public BusinessQueryRankFilter(String rankOrder, int value) {
		// These constructors fix the type to COUNT, the only type for which setIncludeTies accepts
		// true.
		setRankType(COUNT);
		setRankOrder(rankOrder);
		setValue(value);
	}

	/**
	 * @param rankOrder the order to rank the data by
	 * @param value the value used to return the relevant ranked values (i.e: 10 will return the top 10
	 *            or bottom 10 depending on the rankOrder)
	 * @param includeTies boolean to specify whether ties will be included within the result set 
	 */
	public BusinessQueryRankFilter(String rankOrder, int value, boolean includeTies) {
		setRankType(COUNT);
		setIncludeTies(includeTies);
		setRankOrder(rankOrder);
		setValue(value);
	}

	//////////////////////////////////////////////////////////////////////
	// Methods
	//////////////////////////////////////////////////////////////////////

	/**
	 * Gets whether ties should be included within the result set, which occurs where a number of rows have an
	 * identical rank
	 * 
	 * @return boolean identifying whether ties will be included within the result set
	 */
	public boolean isIncludeTies() {
		return _includeTies;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDisplayedText(MetadataInterface metadata, Role role, boolean applyPromptValues, Locale locale) {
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
	 * Gets the member locale
	 * 
	 * @return the member locale
	 */
	public Locale getMemberLocale() {
		return _memberLocale;
	}

	/**
	 * @param byRankQualifiers Set the byRankNames for this object. This parameter may be null or
	 *            byRankNames may be a list of expressions
	 */
	public void setRankQualifiers(List byRankQualifiers) {
		// Passing a null locale stores the default viewer locale. So setting qualifiers through
		// either overload always leaves a member locale that will be written out.
		this.setRankQualifiers(byRankQualifiers, null);
	}

	/**
	 * @param byRankQualifiers Set the byRankNames for this object. This parameter may be null or
	 *            the byRankQualifiers list may be a list of expressions.
	 * @param locale the locale for the member name and value
	 */
	public void setRankQualifiers(List byRankQualifiers, Locale locale) {
		byRankQualifiers = ListUtils.newList(byRankQualifiers);

		// If given locale is null, default viewer locale is assumed
		if (locale == null) {
			locale = LocaleUtilities.getDefaultViewerLocale();
		}

		// Every element must match VALID_TYPES_ANY_EXPRESSION before the list is stored.
		IQModelImplUtilities.ensureProperArgumentTypes(byRankQualifiers, VALID_TYPES_ANY_EXPRESSION);

		_memberLocale = locale;
		_byRankQualifiers = byRankQualifiers;

		fireChangeEvent(EVENT_BY_RANK_NAMES_CHANGED);
	}

	/**
	 * @return the byRankQualifiers list which may be a list of expressions
	 */
	public List getRankQualifiers() {
		return ListUtils.newList(_byRankQualifiers);
	}

	/**
	 * @param rankOrder Set the rankOrder for this object
	 */
	public void setRankOrder(String rankOrder) {
		// The order is stored as passed. For example, "top" stays lowercase rather than becoming
		// TOP, and comparisons elsewhere must ignore case.
		if (rankOrder.equalsIgnoreCase(BOTTOM) || rankOrder.equalsIgnoreCase(TOP)) {
			this._rankOrder = rankOrder;
		} else {
			MessageFormatter msg = IQModelImplUtilities.getMessageFormatter("BusinessQueryBadRankOrder.txt"); //$NON-NLS-1$
			_logger.error(msg);
			throw new IQueryServicesIllegalArgumentException(msg);
		}

		fireChangeEvent(EVENT_BY_RANK_ORDER_CHANGED);
	}

	/**
	 * @return the rankOrder
	 */
	public String getRankOrder() {
		return _rankOrder;
	}

	/**
	 * @param includeTies - boolean to specify whether ties will be included within the result set
	 */
	public void setIncludeTies(boolean includeTies) {

		// This requires a rank type to be set already. Only COUNT stores the flag. With Percent or
		// Sum, true throws, while false is accepted and leaves the stored flag as it was.
		if (_rankType.equalsIgnoreCase(COUNT)) {
			this._includeTies = includeTies;
		} else {
			if (includeTies) {
				MessageFormatter msg = null;
				// The error message names the rank type unless it is blank.
				if (_rankType.trim().length() > 0) {
					msg = IQModelImplUtilities.getMessageFormatter("RankFilterIncludeTiesErrorWithRankType.fmt.txt", _rankType); //$NON-NLS-1$
				} else {
					msg = IQModelImplUtilities.getMessageFormatter("RankFilterIncludeTiesError.txt"); //$NON-NLS-1$
				}
				throw new IQueryServicesIllegalArgumentException(msg);
			}
		}
	}

	/**
	 * @param rankType Set an operation type of the rank. Possible values are Percent, Sum or Count. If rankType
	 *            is not one of these values, Count is assumed. This value should never be null.
	 */
	public void setRankType(@Nonnull String rankType) {
		Preconditions.ensureNonNull(rankType, "rankType", _logger); //$NON-NLS-1$

		// Unrecognized types fall back to COUNT. For example, "Average" becomes "Count", and
		// accepted values keep the caller's casing.
		if (!rankType.equalsIgnoreCase(COUNT) && !rankType.equalsIgnoreCase(PERCENT) && !rankType.equalsIgnoreCase(SUM)) {
			rankType = COUNT;
		}

		this._rankType = rankType;

		fireChangeEvent(EVENT_BY_RANK_TYPE_CHANGED);
	}

	/**
	 * @return the rankType
	 */
	public String getRankType() {
		return _rankType;
	}

	/**
	 * @param value Set the value for this object
	 */
	public void setValue(int value) {
		// Any int is accepted, including zero and negatives.
		this._value = value;

		fireChangeEvent(EVENT_VALUE_CHANGED);
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return _value;
	}

	@Override
	@SASScope
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel bm) throws MetadataException {
		this.replaceResource(oldResource, newResource, bm, true);
	}

	@Override
	@SASScope
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel bm, boolean deep) throws MetadataException {
		ExpressionInterface newExp;
		// Entries that are not expressions are left untouched. The index loop lets set() replace
		// each match in place.
		for (int i = 0; i < _byRankQualifiers.size(); i++) {
			Object _obj = _byRankQualifiers.get(i);
			if (_obj instanceof ExpressionInterface) {
				ExpressionInterface expression = (ExpressionInterface) _obj;
				newExp = singleReplaceResources(expression, oldResource, newResource, bm, deep);
				_byRankQualifiers.set(i, newExp);
			}
		}
	}

	@Override
	@SASScope
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
		super.accumulateReasonsItemItselfIsUnusable(reasons);
	}

	@Override
	@SASScope
	protected String getDefinitionElementName() {
		return "BusinessQueryRankFilter"; //$NON-NLS-1$
	}

	@Override
	@SASScope
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
		super.writeDefinition(thisElement, writingContext);

		IQModelImplUtilities.setAttr(thisElement, "rankOrder", _rankOrder); //$NON-NLS-1$
		IQModelImplUtilities.setAttr(thisElement, "rankType", _rankType); //$NON-NLS-1$
		IQModelImplUtilities.setIntAttr(thisElement, "rankValue", _value, 0); //$NON-NLS-1$
		IQModelImplUtilities.setBooleanAttr(thisElement, "rankIncludeTies", _includeTies, false); //$NON-NLS-1$

		// The qualifiers are written as related objects, separate from the scalar attributes
		// above.
		writeRelatedObjects(_byRankQualifiers, thisElement, writingContext, "RankByQualifiers"); //$NON-NLS-1$

		//write the locale info
		if (null != _memberLocale) {
			this.writeDataLocale(_memberLocale, thisElement, writingContext, "DataLocale"); //$NON-NLS-1$
			writingContext.adjustModelVersion(ModelVersion.VERSION_94);
		}
	}

	@Override
	@SASScope
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
		super.consumeAttributes(attrsProvider);

		// Loaded values go straight into the fields, bypassing the setters. Persisted order and
		// type are therefore kept without validation, casing or the COUNT fallback, and no change
		// events fire.
		_rankOrder = attrsProvider.consumeAttrAndInternResult("rankOrder"); //$NON-NLS-1$
		_rankType = attrsProvider.consumeAttrAndInternResult("rankType"); //$NON-NLS-1$
		_value = attrsProvider.consumeIntAttr("rankValue", 0); //$NON-NLS-1$
		_includeTies = attrsProvider.consumeBooleanAttr("rankIncludeTies", false); //$NON-NLS-1$
	}

	@Override
	@SASScope
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
		super.consumeRelatedObjects(riHolder);

		// This replaces the list instance with whatever the holder returns for "RankByQualifiers".
		_byRankQualifiers = riHolder.consumeObjects("RankByQualifiers", ExpressionInterface.class); //$NON-NLS-1$

		//Get the Locale
		_memberLocale = (Locale) riHolder.consumeForeignObject("DataLocale"); //$NON-NLS-1$
	}

	@Override
	@SASScope
	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
		super.readDefinitionV1(thisElement, readingContext);

		_rankOrder = IQModelImplUtilities.getAttrAndInternResult(thisElement, "rankOrder"); //$NON-NLS-1$
		_rankType = IQModelImplUtilities.getAttrAndInternResult(thisElement, "rankType"); //$NON-NLS-1$
		_value = IQModelImplUtilities.getIntAttr(thisElement, "rankValue", 0); //$NON-NLS-1$
		_includeTies = IQModelImplUtilities.getBooleanAttr(thisElement, "rankIncludeTies", false); //$NON-NLS-1$

		// The V1 format has no locale element, so the member locale is left as it was.
		_byRankQualifiers = v1_readItemListUnderSubelement(thisElement, readingContext, "rankQualBy", VALID_TYPES_ANY_EXPRESSION); //$NON-NLS-1$
	}

	@Override
	@SASScope
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
		if (_byRankQualifiers != null) {
			intoList.addAll(_byRankQualifiers);
		}
	}

	@Override
	@SASScope
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
		replaceInList(_byRankQualifiers, oldObject, newObject);
	}

	@Override
	@SASScope
	public Object clone() throws CloneNotSupportedException {
		BusinessQueryRankFilter clone = (BusinessQueryRankFilter) super.clone();

		// Without this, the clone would share the qualifier list with the source, and
		// replaceResource on one would change the other.
		if (_byRankQualifiers != null) {
			clone._byRankQualifiers = cloneReferencedExpressionList(_byRankQualifiers);
		}

		return clone;
	}

	@Override
	@SASScope
	public String toString(Locale locale) {
		Object rankQualifier;
		int rankQualifierSize;
		// A single qualifier is passed as itself and several are wrapped in a short list. The
		// count and the ties flag as 1 or 0 let the format choose its wording. For example, three
		// qualifiers give the size 3 plus a short list.
		if (this._byRankQualifiers == null) {
			rankQualifier = null;
			rankQualifierSize = 0;
		} else {
			rankQualifierSize = this._byRankQualifiers.size();
			if (rankQualifierSize == 0) {
				rankQualifier = null;
			} else if (this._byRankQualifiers.size() == 1) {
				rankQualifier = this._byRankQualifiers.get(0);
			} else {
				rankQualifier = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT, this._byRankQualifiers.toArray());
			}
		}
		MessageFormatter message =
				IQModelImplUtilities.getMessageFormatter("BusinessQueryRankFilter.toString.fmt.txt", //$NON-NLS-1$
						actionTypeMessageFormatter(), this._rankOrder, _value, this._rankType, rankQualifierSize, rankQualifier, _includeTies ? 1 : 0);
		return message.getMessage(locale);
	}
}
