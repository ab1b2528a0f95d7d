/*
 * Defines a fixed set of query action kinds as singleton constants of a class-based enumeration
 * rather than a Java enum. registerInstance adds an instance to a static registry list, and each
 * lookup, attribute-consumption and enumeration method passes that registry to the inherited
 * AbstractEnumerationObject helpers, so those helpers see only instances of this class.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

@SASScope("ALL")
@SubjectToChange
public class BusinessQueryActionType extends AbstractEnumerationObject {

	/**
	 * Declared above the constants because static fields initialize in textual order, so a
	 * registerInstance call made while a constant is being built finds this list already created.
	 * CopyOnWriteArrayList gives iterators a snapshot, so an iteration in progress is not
	 * disturbed by later appends.
	 */
	private static final CopyOnWriteArrayList<BusinessQueryActionType> allDefined = new CopyOnWriteArrayList<BusinessQueryActionType>();

	public static final BusinessQueryActionType STEP_DATABASED_FILTER = new BusinessQueryActionType("STEP_DATABASED_FILTER");
	public static final BusinessQueryActionType STEP_RANK = new BusinessQueryActionType("STEP_RANK");
	public static final BusinessQueryActionType STEP_EXCLUDE = new BusinessQueryActionType("STEP_EXCLUDE");
	public static final BusinessQueryActionType RESULT_ITEM = new BusinessQueryActionType("RESULT_ITEM");
	public static final BusinessQueryActionType FILTER_ITEM = new BusinessQueryActionType("FILTER_ITEM");
	public static final BusinessQueryActionType FORMAT_EMPTY = new BusinessQueryActionType("FORMAT_EMPTY");
	public static final BusinessQueryActionType SORT_ORDER_PRECEDENCE = new BusinessQueryActionType("SORT_ORDER_PRECEDENCE");
	public static final BusinessQueryActionType SORT_CRITERIA = new BusinessQueryActionType("SORT_CRITERIA");
	public static final BusinessQueryActionType SORT_ASCENDING = new BusinessQueryActionType("SORT_ASCENDING");
	public static final BusinessQueryActionType SORT_DESCENDING = new BusinessQueryActionType("SORT_DESCENDING");
	public static final BusinessQueryActionType SORT_HIERARCHICAL_ASCENDING = new BusinessQueryActionType("SORT_HIERARCHICAL_ASCENDING");
	public static final BusinessQueryActionType SORT_HIERARCHICAL_DESCENDING = new BusinessQueryActionType("SORT_HIERARCHICAL_DESCENDING");
	public static final BusinessQueryActionType SORT_NONE = new BusinessQueryActionType("SORT_NONE");
	public static final BusinessQueryActionType SOLVE_ORDER_PRECEDENCE = new BusinessQueryActionType("SOLVE_ORDER_PRECEDENCE");
	/**
	 * The string here lacks the PROPERTY_ prefix, so the derived resource name is
	 * BusinessQueryActionType.RETURN_DISTINCT_VALUES.txt.
	 */
	public static final BusinessQueryActionType PROPERTY_RETURN_DISTINCT_VALUES = new BusinessQueryActionType("RETURN_DISTINCT_VALUES");
	public static final BusinessQueryActionType PROPERTY_EXCLUDE_EMPTY_DATA = new BusinessQueryActionType("EXCLUDE_EMPTY_DATA");
	/**
	 * Uses the two-argument constructor, so here the resource name and the string passed on as the
	 * other two superclass arguments differ.
	 */
	public static final BusinessQueryActionType PROPERTY_RETURN_UNFORMATTED_DATA = new BusinessQueryActionType("BusinessQueryActionType.PROPERTY_RETURN_UNFORMATTED_DATA.txt",
			"RETURN_FORMATTED_DATA");
	public static final BusinessQueryActionType PROPERTY_BUSINESS_QUERY_OLAP_SORT_PRECEDENCE = new BusinessQueryActionType(
			"BUSINESS_QUERY_OLAP_SORT_PRECEDENCE");
	public static final BusinessQueryActionType TOTAL = new BusinessQueryActionType("TOTAL");
	public static final BusinessQueryActionType PROPERTY_INLINE_SETOPERATIONDATASELECTION = new BusinessQueryActionType("INLINE_SETOPERATIONDATASELECTION");
	public static final BusinessQueryActionType PROPERTY_EFFECTIVE_RESULT_ITEMS_IGNORE_PARENT_ITEMS = new BusinessQueryActionType(
			"EFFECTIVE_RESULT_ITEMS_IGNORE_PARENT_ITEMS");
	public static final BusinessQueryActionType PROPERTY_RESULT_ALIAS_IN_GROUP_BY = new BusinessQueryActionType("RESULT_ALIAS_IN_GROUP_BY");
	@SASScope
	public static final BusinessQueryActionType EXPLICIT_JOIN_PATH = new BusinessQueryActionType("EXPLICIT_JOIN_PATH");
	@SASScope
	public static final BusinessQueryActionType PROPERTY_JOIN_PATH_OPTIMIZATIONS_DISABLED = new BusinessQueryActionType("JOIN_PATH_OPTIMIZATIONS_DISABLED");

	private BusinessQueryActionType(String x) {
		// Derives the resource name from the string: STEP_RANK becomes
		// BusinessQueryActionType.STEP_RANK.txt.
		this("BusinessQueryActionType." + x + ".txt", x);
	}

	private BusinessQueryActionType(String resName, String x) {
		// The same string goes to the superclass as both its second and third argument.
		super(resName, x, x);
	}

	@SASScope
	public static BusinessQueryActionType fromPersistentForm(String x) {
		// allDefined is a list, not an instance of this class, so this call resolves to the
		// inherited lookup over the registry rather than to the two-argument overload below.
		return fromPersistentForm(x, allDefined);
	}

	@SASScope
	public static BusinessQueryActionType fromPersistentForm(String x, BusinessQueryActionType defaultValueIfNull) {
		final BusinessQueryActionType out;
		// A null string returns the default without any lookup; a non-null string is looked up and
		// the default is then not used, whatever the lookup returns.
		if (x == null) {
			out = defaultValueIfNull;
		} else {
			out = fromPersistentForm(x, allDefined);
		}
		return out;
	}

	@SASScope
	public static BusinessQueryActionType consumeValue(AttributesProvider attrsHolder, String attrName, BusinessQueryActionType defaultValue) {
		// Delegates to the inherited helper with this class's registry, passing the default
		// through unchanged.
		return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
	}

	@SASScope
	public static BusinessQueryActionType fromPersistentFormV2(String valueAttrName, String x) {
		// Same delegation for the V2 form, with the attribute name passed first.
		return fromPersistentFormV2(valueAttrName, x, allDefined);
	}

	@Override
	@SASScope
	protected void registerInstance() {
		// Appends this instance to the shared registry that every lookup and enumeration in this
		// class reads.
		allDefined.add(this);
	}

	@SASScope
	public static Enumeration<BusinessQueryActionType> enumeration() {
		// Builds a new enumerator over the registry on each call.
		return new AbstractEnumerationObject.AEOEnumerator<BusinessQueryActionType>(allDefined);
	}

	@Override
	@SASScope
	public Enumeration<BusinessQueryActionType> enumerateSiblings() {
		// Ignores which instance it is called on and returns the same class-wide enumeration.
		return enumeration();
	}
}
