package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class FilterParser.
 */
public class FilterParser {

	/** The Constant CONDITION_SEPARATOR. */
	public static final String CONDITION_SEPARATOR = ";";

	/**
	 * Parses the filter.
	 *
	 * @param nodeName
	 *            the node name
	 * @param conditions
	 *            the conditions
	 * @param varType
	 *            the var type
	 * @param discreteVariable
	 *            the discrete variable
	 * @return the list
	 * @throws MarketingExceptionHolder
	 *             the marketing exception holder
	 */
	public static List<SelectFilterCondition> parseFilter(String nodeName, List<String> conditions, String varType,
			boolean discreteVariable) throws MarketingExceptionHolder {
		// Each call uses a fresh instance; the parser keeps no state between calls.
		FilterParser parser = new FilterParser();
		return parser.doParseFilter(nodeName, conditions, varType, discreteVariable);
	}

	/**
	 * Do parse filter.
	 *
	 * @param nodeName
	 *            the node name
	 * @param conditionStrings
	 *            the condition strings
	 * @param varType
	 *            the var type
	 * @param discreteVariable
	 *            the discrete variable
	 * @return the list
	 * @throws MarketingExceptionHolder
	 *             the marketing exception holder
	 */
	private List<SelectFilterCondition> doParseFilter(String nodeName, List<String> conditionStrings, String varType,
			boolean discreteVariable) throws MarketingExceptionHolder {
		// A null list of condition strings yields an empty list, not null.
		List<SelectFilterCondition> items = new ArrayList<SelectFilterCondition>();
		int i = 0;
		if (conditionStrings != null) {
			for (String conditionString : conditionStrings) {
				List<String> conditions = breakConditionString(conditionString);
				// The line number is 1-based and counts input strings, so every condition split
				// from the same string shares it; null or blank strings still advance the count.
				i++;
				for (String condition : conditions) {
					try {
						SelectFilterCondition selectFilterCondition = new SelectFilterCondition(varType, discreteVariable,
								condition);
						selectFilterCondition.setFilterConditionLine(i);
						items.add(selectFilterCondition);
					} catch (SelectFilterConditionParsingException e) {
						// A condition that fails to parse is not added; the error is reported with
						// the node name, all input strings and the failing condition.
						SelectFilterConditionParsingException.processSelectFilterConditionParsingException(nodeName,
								conditionStrings, condition, e);
					}
				}

			}
		}

		// Find any Single Select Filters that should be converted to an IN
		// clause
		boolean useInClause = false;
		if (useInClause) {
			List<SelectFilterCondition> singleFilters = new ArrayList<SelectFilterCondition>();
			for (SelectFilterCondition thisItem : items) {
				if (thisItem.isFilterTypeSingle()) {
					singleFilters.add(thisItem);
				}
			}
			if (singleFilters.size() > 1) {
				items.removeAll(singleFilters);
				try {
					SelectFilterCondition inFilter = new SelectFilterCondition(singleFilters);
					items.add(inFilter);
				} catch (SelectFilterConditionParsingException e) {
					SelectFilterConditionParsingException.processSelectFilterConditionParsingException(nodeName,
							conditionStrings, e);
				}
			}
		}

		return items;
	}

	/**
	 * Break condition string.
	 *
	 * @param conditionString
	 *            the condition string
	 * @return the list
	 */
	private List<String> breakConditionString(String conditionString) {

		List<String> conditions = new ArrayList<String>();
		if (conditionString != null) {
			// If there is an escaped separator in the value we dont want
			// to split up the value in this method.
			String dlmtr = CONDITION_SEPARATOR;
			conditions = MarketingIntegrationHelper.splitOnSeparatorPreserveEscapedSeparator(conditionString, dlmtr);

			// Remove any null or blank condition values
			int topIndex = conditions.size() - 1;
			// Walking from the end keeps remove(index) from shifting entries not yet visited. Only
			// empty strings are dropped; whitespace-only entries stay.
			for (int index = topIndex; index >= 0; index--) {
				String condition = conditions.get(index);
				if ((condition == null) || (condition.length() == 0)) {
					conditions.remove(index);
				}
			}
		}
		return conditions;
	}

	/**
	 * ListCondition is not supported for 5.4, if version is 5.4 unpack the
	 * filters change to Multiple Select.
	 *
	 * @param nodeName
	 *            the node name
	 * @param filterConditions
	 *            the filter conditions
	 * @return the list
	 * @throws MarketingExceptionHolder
	 *             the marketing exception holder
	 */
	public static List<SelectFilterCondition> unpackInFiltersBefore6_1(String nodeName, List<SelectFilterCondition> filterConditions)
			throws MarketingExceptionHolder {
		FilterParser parser = new FilterParser();
		return parser.doUnpackInFiltersBefore6_1(nodeName, filterConditions);
	}

	/**
	 * an InFilter is not supported for 5.4. If version is 5.4 unpack the
	 * filters change to Multiple Select otherwise return them unchanged.
	 *
	 * @param nodeName
	 *            the node name
	 * @param filterConditions
	 *            the filter conditions
	 * @return the list
	 * @throws MarketingExceptionHolder
	 *             the marketing exception holder
	 */
	private List<SelectFilterCondition> doUnpackInFiltersBefore6_1(String nodeName, List<SelectFilterCondition> filterConditions)
			throws MarketingExceptionHolder {

		List<SelectFilterCondition> newList = new ArrayList<SelectFilterCondition>();
		String versionNumber;
		DiscreteLineItemDO lineItem = new DiscreteLineItemDO();
		versionNumber = lineItem.getVersionNumber();
		// Only the exact version "5.4" triggers unpacking; any other version passes the filters
		// through.
		if (versionNumber.equals("5.4")) {
			for (SelectFilterCondition filterCondition : filterConditions) {
				if (filterCondition != null && filterCondition.isFilterTypeIn()) {
					try {
						// One IN filter expands into several list filters, so newList can be
						// longer than the input.
						newList.addAll(SelectFilterCondition.makeListFiltersFromInFilter(filterCondition));
					} catch (SelectFilterConditionParsingException sfcpe) {
						// On failure the error report gets the strings of every filter in the
						// input, and the failing filter adds nothing to newList.
						List<String> filterConditionStrings = SelectFilterCondition.getConditionStrings(filterConditions);
						SelectFilterConditionParsingException.processSelectFilterConditionParsingException(nodeName,
								filterConditionStrings, filterCondition.getCondition(), sfcpe);
					}
				} else {
					// Null entries and non-IN filters are copied through unchanged.
					newList.add(filterCondition);
				}
			}
		} else {
			if (filterConditions != null) {
				// The caller's list itself is returned, not a copy; a null input yields an empty
				// list.
				newList = filterConditions;
			}
		}

		return newList;
	}
}
