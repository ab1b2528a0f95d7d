/*
 * Converts an interactive hierarchy filter into a ServerSideFilter by turning each of its
 * elements, in order, into one or more where-clause elements on a new filter.
 * getEquivalentServerSideFilter copies the name and description, then dispatches on each element's
 * concrete class to a private toWhereClause overload. The two static lookup maps are built once
 * when the class loads and supply operator symbols and statistic column names to the
 * statistic-based overloads. An unsupported element type or a ForecastingException makes the whole
 * translation return null rather than a partial filter.
 */
package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilterFactory;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.ByVariableFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.DescriptiveStatisticsFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.LevelFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.NoteFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.OverrideFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.StatisticsOfFitFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * FilterTranslator simply translates a client-side interactive filter to
 * a functionally equivalent ServerSideFilter.
 */
public class FilterTranslator {
	
	/**
	 * Keys are upper-case operator names, and the overloads uppercase the client operator before
	 * lookup, so "greater_or_equal" yields ">=". A name outside these five keys gives a null
	 * operator.
	 */
	private static final Map operatorMap;
	/**
	 * Statistic codes map to column names, and 201 and 203 both map to START while 202 and 204
	 * both map to END. A code with no entry gives a null variable name.
	 */
	private static final Map statisticsNameMap;
	
	static {
		operatorMap = new HashMap();
		operatorMap.put("EQUAL", "=");
		operatorMap.put("GREATER", ">");
		operatorMap.put("GREATER_OR_EQUAL", ">=");
		operatorMap.put("LESS", "<");
		operatorMap.put("LESS_OR_EQUAL", "<=");
		
		statisticsNameMap = new HashMap();
		statisticsNameMap.put(new Integer(200), "_STATUS_");
		statisticsNameMap.put(new Integer(201), "START");
		statisticsNameMap.put(new Integer(202), "END");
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

	public static ServerSideFilter getEquivalentServerSideFilter
				(HierarchyFilter clientSideFilter) {
		
		try {

			ServerSideFilter filter = ServerSideFilterFactory.createInstance();
			filter.setName(clientSideFilter.getName());
			filter.setDescription(clientSideFilter.getDescription());

			ArrayList clientElements = clientSideFilter.getHierarchyFilterElements();
			Iterator iter = clientElements.iterator();
			// Clauses are appended in the same order as the client elements, so the server
			// filter's clause order follows the client's.
			while (iter.hasNext()) {
				HierarchyFilterElement element = (HierarchyFilterElement) iter.next();
				// A BY variable filter may expand to several clauses, one per selected value,
				// while every other supported type adds exactly one. An element matching none of
				// these classes ends the method with null.
				if (element instanceof ByVariableFilter) {
					WhereClauseElement[] clauses = 
						toWhereClause((ByVariableFilter) element);
					for (int i = 0; i < clauses.length; i++) {
						filter.addWhereClauseElement(clauses[i]);
					}
					continue;
				}
				else if (element instanceof DescriptiveStatisticsFilter) {
					filter.addWhereClauseElement(toWhereClause((DescriptiveStatisticsFilter) element));
					continue;
				}
				else if (element instanceof LevelFilter) {
					filter.addWhereClauseElement(toWhereClause((LevelFilter) element));
					continue;
				}
				else if (element instanceof NoteFilter) {
					filter.addWhereClauseElement(toWhereClause((NoteFilter) element));
					continue;
				}
				else if (element instanceof OverrideFilter) {
					filter.addWhereClauseElement(toWhereClause((OverrideFilter) element));
					continue;
				}
				else if (element instanceof StatisticsOfFitFilter) {
					filter.addWhereClauseElement(toWhereClause((StatisticsOfFitFilter) element));
					continue;
				}
				else return null;
			}

			return filter;
		}
		catch (ForecastingException e) {
			// A failure from the factory or from adding a clause is reported the same way as an
			// unsupported element, so the caller gets null.
			return null;
		}
	}
	
	private static WhereClauseElement[] toWhereClause
				(ByVariableFilter filter) {
		
		// The array is sized from the value collection before it is iterated, so an empty
		// collection yields an empty array and the caller adds no clauses.
		WhereClauseElement[] elem = 
			new WhereClauseElement[filter.getByVariableValues().size()];
		
		int at = 0;
		Iterator iter = filter.getByVariableValues().iterator();
		while (iter.hasNext()) {
			ByVariableValue value = (ByVariableValue) iter.next();
			elem[at] = new WhereClauseElement();
			// The system name is trimmed and uppercased, so " region" becomes "REGION". Type 1000
			// is the same BY column type that FilterResultsImpl.setByColumnInformation checks for.
			elem[at].setVariable
				(new FilterVariable(1000, value.getByVariable().getSystemName().trim().toUpperCase()));
			
			elem[at].setOperator("=");
			// type 0 is a character BY variable; other types are compared numerically
			if (value.getByVariable().getType() == 0) {
				elem[at].setValue(value.getValue());
			} else {
				elem[at].setValue(new Double(value.getValue()));
			}
			at++;
		}
		return elem;
	}
	
	private static WhereClauseElement toWhereClause
				(DescriptiveStatisticsFilter filter) {
		
		int statistic = filter.getStatistic();
		
		WhereClauseElement elem = new WhereClauseElement();
		elem.setVariable
			(new FilterVariable(1013, (String) statisticsNameMap.get(new Integer(statistic))));
		
		// For example, statistic 212 with operator "greater" and value 5 gives the clause MEAN >
		// 5.0. For 203 or 204 the value is forced to 0.0, whatever the filter holds.
		elem.setOperator((String) operatorMap.get(filter.getOperator().toUpperCase()));

		// statistics 203 and 204 carry no value of their own
		elem.setValue(statistic != 203 &&
					statistic != 204
					  ? new Double(filter.getValue()) :
					  new Double(0.0));

		return elem;
	}

	private static WhereClauseElement toWhereClause
				(LevelFilter filter) {
		
		WhereClauseElement elem = new WhereClauseElement();
		elem.setVariable
			(new FilterVariable(1002, "_LEVEL_"));
		
		elem.setOperator("=");

		// The level name is trimmed and uppercased, so " Store " is compared as "STORE" against
		// _LEVEL_.
		elem.setValue(filter.getLevelName().trim().toUpperCase());

		return elem;
	}
	
	private static WhereClauseElement toWhereClause
				(NoteFilter filter) {
		
		// Every note filter yields the same clause, _NOTE_ = "YES", whatever it holds.
		WhereClauseElement elem = new WhereClauseElement();
		elem.setVariable
			(new FilterVariable(1004, "_NOTE_"));
		
		elem.setOperator("=");

		elem.setValue("YES");

		return elem;
	}
	
	private static WhereClauseElement toWhereClause
				(OverrideFilter filter) {
		
		// As in the note case, each override filter becomes the fixed clause _OVERRIDE_ = "YES".
		WhereClauseElement elem = new WhereClauseElement();
		elem.setVariable
			(new FilterVariable(1003, "_OVERRIDE_"));
		
		elem.setOperator("=");

		elem.setValue("YES");

		return elem;
	}
	
	private static WhereClauseElement toWhereClause
				(StatisticsOfFitFilter filter) {
		
		WhereClauseElement elem = new WhereClauseElement();
		// Unlike in the BY and level overloads, the statistic name is passed through without
		// trimming or uppercasing, while the value is always wrapped as a Double.
		elem.setVariable
			(new FilterVariable(1006, filter.getStatisticName()));
		
		elem.setOperator((String) operatorMap.get(filter.getOperator().toUpperCase()));

		elem.setValue(new Double(filter.getValue()));

		return elem;
	}
}
