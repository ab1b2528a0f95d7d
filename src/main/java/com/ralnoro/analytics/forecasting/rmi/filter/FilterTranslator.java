/*
 * Converts a client-side HierarchyFilter into a ServerSideFilter with the same name and
 * description, mapping each hierarchy filter element to one or more WhereClauseElements joined
 * with AND. Each element kind has its own private toWhereClause overload, which picks a column
 * type code and column name, an operator and a value. Two static tables, filled once when the
 * class loads, translate client operator names to comparison symbols and statistic codes to server
 * column names. The result is all-or-nothing: an unrecognized element or a ForecastingException
 * yields null instead of a partial filter.
 */
package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilterFactory;
import com.ralnoro.analytics.forecasting.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.ByVariableFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.DescriptiveStatisticsFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.LevelFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.NoteFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.OverrideFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.StatisticsOfFitFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One-time translation of ClientSideFilter to ServerSideFilter.
 * <p>
 * This class will translate old ClientSideFilters into ServerSideFilters, this is not a generic utility just something
 * to translate from one instruction set to another.
 * 
 */
public class FilterTranslator {

	/**
	 * Keys are upper-case operator names and lookups use the uppercased client operator; a name
	 * not in the table yields a null operator.
	 */
	private static final Map operatorMap = new HashMap();
	private static final Map statisticsNameMap = new HashMap();

	static {
		operatorMap.put("EQUAL", "=");
		operatorMap.put("GREATER", ">");
		operatorMap.put("GREATER_OR_EQUAL", ">=");
		operatorMap.put("LESS", "<");
		operatorMap.put("LESS_OR_EQUAL", "<=");

		// descriptive statistic codes mapped to their server side column names
		statisticsNameMap.put(new Integer(200), "_STATUS_");
		statisticsNameMap.put(new Integer(201), "START");
		statisticsNameMap.put(new Integer(202), "END");
		// Codes 201 and 203 both map to START, and 202 and 204 both map to END; the
		// descriptive-statistics toWhereClause tells 203 and 204 apart by the value it sets.
		statisticsNameMap.put(new Integer(203), "START");
		statisticsNameMap.put(new Integer(204), "END");
		statisticsNameMap.put(new Integer(205), "STARTOBS");
		statisticsNameMap.put(new Integer(206), "ENDOBS");
		statisticsNameMap.put(new Integer(207), "NOBS");
		statisticsNameMap.put(new Integer(208), "N");
		statisticsNameMap.put(new Integer(209), "NMISS");
		statisticsNameMap.put(new Integer(210), "MIN");
		statisticsNameMap.put(new Integer(211), "MAX");
		statisticsNameMap.put(new Integer(212), "MEAN");
		statisticsNameMap.put(new Integer(213), "STDDEV");
	}

	/**
	 * Returns an equivalent Server Side filter to the one passed in.
	 * <p>
	 * If no equivalent can be found (or it cannot be translated) then we will return null.
	 * 
	 * @param clientSideFilter
	 *            the filter which we translate from
	 * @return a translated Server side filter OR null if a translated version is not available.
	 */
	public static ServerSideFilter getEquivalentServerSideFilter(HierarchyFilter clientSideFilter) {
		try {
			ServerSideFilter filter = ServerSideFilterFactory.createInstance();
			filter.setName(clientSideFilter.getName());
			filter.setDescription(clientSideFilter.getDescription());
			// Elements are translated in list order, so where clauses are added in the same order
			// as the client elements.
			ArrayList clientElements = clientSideFilter.getHierarchyFilterElements();
			Iterator iter = clientElements.iterator();
			while (iter.hasNext()) {
				HierarchyFilterElement element = (HierarchyFilterElement) iter.next();
				if (element instanceof ByVariableFilter) {
					// A ByVariableFilter expands to one clause per selected value; every other
					// element kind yields exactly one clause.
					WhereClauseElement[] clauses = toWhereClause((ByVariableFilter) element);
					for (int i = 0; i < clauses.length; i++) {
						filter.addWhereClauseElement(clauses[i]);
					}
				} else if (element instanceof DescriptiveStatisticsFilter) {
					filter.addWhereClauseElement(toWhereClause((DescriptiveStatisticsFilter) element));
				} else if (element instanceof LevelFilter) {
					filter.addWhereClauseElement(toWhereClause((LevelFilter) element));
				} else if (element instanceof NoteFilter) {
					filter.addWhereClauseElement(toWhereClause((NoteFilter) element));
				} else if (element instanceof OverrideFilter) {
					filter.addWhereClauseElement(toWhereClause((OverrideFilter) element));
				} else if (element instanceof StatisticsOfFitFilter) {
					filter.addWhereClauseElement(toWhereClause((StatisticsOfFitFilter) element));
				} else {
					return null; // unrecognized element type cannot be translated
				}
			}
			return filter;
		} catch (ForecastingException e) {
			// A ForecastingException from the factory or from adding a clause discards the whole
			// translation.
			return null;
		}
	}

	/**
	 * All of the where clauses for the filter implicitly use AND as the conjunction.
	 */
	private static WhereClauseElement[] toWhereClause(ByVariableFilter filter) {
		// The array length is the size of the value collection, and the loop fills it in iteration
		// order; an empty collection gives an empty array and adds no clauses.
		WhereClauseElement[] elem = new WhereClauseElement[filter.getByVariableValues().size()];
		int at = 0;
		Iterator iter = filter.getByVariableValues().iterator();
		while (iter.hasNext()) {
			ByVariableValue value = (ByVariableValue) iter.next();
			elem[at] = new WhereClauseElement();
			// The column name is the BY variable's system name trimmed and uppercased, so region
			// becomes REGION.
			elem[at].setVariable(new FilterVariable(1000, value.getByVariable().getSystemName()
					.trim().toUpperCase()));
			// the conjunction is implicitly AND
			elem[at].setOperator("=");
			// A BY variable of type 0 keeps its value as given; any other type has the value
			// wrapped in a Double.
			if (value.getByVariable().getType() == 0) {
				elem[at].setValue(value.getValue());
			} else {
				elem[at].setValue(new Double(value.getValue()));
			}
			at++;
		}
		return elem;
	}

	private static WhereClauseElement toWhereClause(DescriptiveStatisticsFilter filter) {
		int statistic = filter.getStatistic();
		WhereClauseElement elem = new WhereClauseElement();
		elem
				.setVariable(new FilterVariable(1013,
						(String) statisticsNameMap.get(new Integer(statistic))));
		// Always "AND" a DescriptiveStatisticsFilter.
		elem.setOperator((String) operatorMap.get(filter.getOperator().toUpperCase()));
		// Codes 203 and 204 compare against 0 whatever the filter's value; all other codes use the
		// filter's own value.
		elem
				.setValue((statistic == 203)
						|| (statistic == 204) ? new Double(0) : new Double(filter
						.getValue()));
		return elem;
	}

	private static WhereClauseElement toWhereClause(LevelFilter filter) {
		WhereClauseElement elem = new WhereClauseElement();
		elem.setVariable(new FilterVariable(1002, "_LEVEL_"));
		elem.setOperator("=");
		// The level name is trimmed and uppercased, so a level given as store with surrounding
		// spaces becomes STORE.
		elem.setValue(filter.getLevelName().trim().toUpperCase());
		return elem;
	}

	private static WhereClauseElement toWhereClause(NoteFilter filter) {
		WhereClauseElement elem = new WhereClauseElement();
		// Matches rows whose _NOTE_ column is YES; nothing is read from the filter argument.
		elem.setVariable(new FilterVariable(1004, "_NOTE_"));
		elem.setOperator("=");
		elem.setValue("YES");
		return elem;
	}

	private static WhereClauseElement toWhereClause(OverrideFilter filter) {
		WhereClauseElement elem = new WhereClauseElement();
		// As with notes, the condition is fixed at YES for _OVERRIDE_ and does not depend on the
		// filter argument.
		elem.setVariable(new FilterVariable(1003, "_OVERRIDE_"));
		elem.setOperator("=");
		elem.setValue("YES");
		return elem;
	}

	private static WhereClauseElement toWhereClause(StatisticsOfFitFilter filter) {
		WhereClauseElement elem = new WhereClauseElement();
		// The statistic name is used as the column name unchanged, without the trimming and
		// uppercasing applied to BY and level values.
		elem.setVariable(new FilterVariable(1006, filter.getStatisticName()));
		elem.setOperator((String) operatorMap.get(filter.getOperator().toUpperCase()));
		elem.setValue(new Double(filter.getValue()));
		return elem;
	}

}
