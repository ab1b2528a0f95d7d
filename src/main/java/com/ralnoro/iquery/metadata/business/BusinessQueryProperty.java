/*
 * Defines a second class-based enumeration, of query property kinds, built the same way: constants
 * whose string feeds a resource name, a static registry filled by registerInstance, and static
 * lookups and enumeration that hand that registry to the inherited AbstractEnumerationObject
 * helpers. Its registry is separate from BusinessQueryActionType's, so equal strings in the two
 * classes resolve independently.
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
public class BusinessQueryProperty extends AbstractEnumerationObject {

	/**
	 * Must stay above the constants: static initializers run in textual order, so the list exists
	 * before any constant is built.
	 */
	private static final CopyOnWriteArrayList<BusinessQueryProperty> allDefined = new CopyOnWriteArrayList<BusinessQueryProperty>();

	public static final BusinessQueryProperty RETURN_DISTINCT_VALUES = new BusinessQueryProperty("RETURN_DISTINCT_VALUES");

	public static final BusinessQueryProperty EXCLUDE_EMPTY_DATA = new BusinessQueryProperty("EXCLUDE_EMPTY_DATA");

	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryProperty BUSINESS_QUERY_OLAP_SORT_PRECEDENCE = new BusinessQueryProperty("BUSINESS_QUERY_OLAP_SORT_PRECEDENCE");

	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryProperty RETURN_UNFORMATTED_DATA = new BusinessQueryProperty("RETURN_UNFORMATTED_DATA");

	@SASScope
	public static final BusinessQueryProperty INLINE_SETOPERATIONDATASELECTION = new BusinessQueryProperty("INLINE_SETOPERATIONDATASELECTION");

	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryProperty EFFECTIVE_RESULT_ITEMS_IGNORE_PARENT_ITEMS = new BusinessQueryProperty("EFFECTIVE_RESULT_ITEMS_IGNORE_PARENT_ITEMS");

	@SASScope
	public static final BusinessQueryProperty RESULT_ALIAS_IN_GROUP_BY = new BusinessQueryProperty("RESULT_ALIAS_IN_GROUP_BY");

	@SASScope
	public static final BusinessQueryProperty TEMP_IS_VIEW = new BusinessQueryProperty("TEMP_IS_VIEW");

	public static final BusinessQueryProperty LIBRARY_ACCESS_READONLY = new BusinessQueryProperty("LIBRARY_ACCESS_READONLY");

	@SASScope
	public static final BusinessQueryProperty JOIN_PATH_OPTIMIZATIONS_DISABLED = new BusinessQueryProperty("JOIN_PATH_OPTIMIZATIONS_DISABLED");

	@SASScope
	public static final BusinessQueryProperty BUSINESS_QUERY_PARENT_VALUES_TOTAL_VALUES_IGNORED = new BusinessQueryProperty("BUSINESS_QUERY_PARENT_VALUES_TOTAL_VALUES_IGNORED");

	@SASScope
	public static final BusinessQueryProperty OLAP_SELECTED_PARENTS_ONLY = new BusinessQueryProperty("OLAP_SELECTED_PARENTS_ONLY");

	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryProperty BUSINESS_QUERY_OLAP_DRILLUP_IGNORED_WHEN_GETTING_BYGROUP_VALUES = new BusinessQueryProperty("BUSINESS_QUERY_OLAP_DRILLUP_IGNORED");

	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryProperty BUSINESS_QUERY_OLAP_CALCULATED_MEMBERS = new BusinessQueryProperty("BUSINESS_QUERY_OLAP_CALCULATED_MEMBERS");

	/**
	 * Field name and string differ here: the resource name becomes
	 * BusinessQueryProperty.BUSINESS_QUERY_OLAP_GROUPED_MEASURES.txt.
	 */
	public static final BusinessQueryProperty BUSINESS_QUERY_OLAP_MEASURE_GROUPING = new BusinessQueryProperty("BUSINESS_QUERY_OLAP_GROUPED_MEASURES");

	public static final BusinessQueryProperty PERSIST_GROUPINGS = new BusinessQueryProperty("PERSIST_GROUPINGS");

	private BusinessQueryProperty(String x) {
		// There is no constructor taking a separate resource name, so the name always follows
		// BusinessQueryProperty.<x>.txt and the same string is passed twice.
		super("BusinessQueryProperty." + x + ".txt", x, x);
	}

	@SASScope
	public String getPersistedForm() {
		// Alias for the inherited getPersistentForm.
		return getPersistentForm();
	}

	@SASScope
	public static BusinessQueryProperty fromPersistentForm(String x) {
		// Resolves to the inherited lookup because allDefined is a list; this class has no
		// overload that returns a default for null.
		return fromPersistentForm(x, allDefined);
	}

	@SASScope
	public static BusinessQueryProperty consumeValue(AttributesProvider attrsHolder, String attrName, BusinessQueryProperty defaultValue) {
		return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
	}

	@SASScope
	public static BusinessQueryProperty fromPersistedForm(String x) {
		// Alias that goes through the one-argument fromPersistentForm above.
		return fromPersistentForm(x);
	}

	@SASScope
	public static BusinessQueryProperty fromPersistentFormV2(String valueAttrName, String x) {
		return fromPersistentFormV2(valueAttrName, x, allDefined);
	}

	@Override
	@SASScope
	protected void registerInstance() {
		// Appends this instance to the registry read by every lookup and enumeration here.
		allDefined.add(this);
	}

	@SASScope
	public static Enumeration<BusinessQueryProperty> enumeration() {
		// Creates a fresh enumerator over the registry on each call.
		return new AbstractEnumerationObject.AEOEnumerator<BusinessQueryProperty>(allDefined);
	}

	@Override
	@SASScope
	public Enumeration<BusinessQueryProperty> enumerateSiblings() {
		// Returns the class-wide enumeration regardless of the receiver.
		return enumeration();
	}
}
