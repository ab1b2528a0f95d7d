package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.FilterType;
import com.ralnoro.analytics.riskhp.mid.beans.QueryType;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RestProcConnection implements HpRiskConnection
{
	private List<ClassVariable> classVariables;
	private Map<String, ClassVariable> classVariableIdMap;
	private Map<String, RiskCube> riskCubeIdMap;
	private Map<String, Horizon> horizonIdMap;
	private Map<String, OutputVariable> outputVariableIdMap;
	private List<TypedVariable> computedVariables;
	private Map<String, TypedVariable> computedVariableIdMap;
	private Map<String, TypedVariable> benchmarkVariableIdMap;
	private Map<String, TypedVariable> instrumentVariableIdMap;
	private List<TypedVariable> selectedInstrumentVariables;
	private List<Statistic> statistics;
	private Map<String, Statistic> statisticIdMap;
	private Map<String, CashFlowLeg> cashFlowLegIdMap;
	private Map<String, ResultSet> resultSetIdMap;
	private Map<String, RiskFactor> riskFactors2;

	private List<QueryOption> queryOptions;
	private int mtmStat;

	private Logger log = Logger.getLogger(RestProcConnection.class);
	private String _key;
	
	/**
	 * Builds one key slot per class variable, in the order of classVariables, with every slot
	 * starting as "_sas_NONE_". A requested id that matches no class variable leaves all slots
	 * unchanged, though it is still added to path.
	 */
	private List<String> getQueryKey(Map<String, String> requestKey, List<Map.Entry<String, String>> path, List<Map<String, Object>> baseKey)
	{
		List<String> queryKey = new ArrayList<String>(classVariableIdMap.size());
		for(int i = 0; i < classVariableIdMap.size(); i++) {
			queryKey.add("_sas_NONE_");
		}
		if(requestKey != null && requestKey.size() > 0) {
			for(Entry<String, String> entry: requestKey.entrySet()) {
				if(path != null)
					path.add(entry);
				// "_sas_ALL_" entries (in any letter case) go into path but never into baseKey, so
				// baseKey holds only real member values.
				if(baseKey != null && !entry.getValue().equalsIgnoreCase("_sas_ALL_")) {
					Map<String, Object> keyEntry = new HashMap<String, Object>();
					keyEntry.put(entry.getKey(), entry.getValue());
					baseKey.add(keyEntry);
				}
				String id = entry.getKey();
				for(int i = 0; i < classVariables.size(); i++) {
					ClassVariable classVariable = classVariables.get(i);
					if(classVariable.getId().equals(id)) {
						// The slot index is the position in classVariables, not
						// ClassVariable.getIndex().
						queryKey.set(i, entry.getValue());
						break;
					}
				}
			}
		}
		return queryKey;
	}
	/**
	 * Stops at the first tuple that throws. Tuples before it stay resolved, the rest keep their
	 * raw ids, and nothing is reported.
	 */
	@SuppressWarnings("unchecked")
	private void resolveTuples(List<Map<String, Object>> tuples)
	{
		try { 
			if(tuples != null) {
				for(int i = 0; i < tuples.size(); i++) {
					Map<String, Object> tuple = tuples.get(i);
					resolveTuple(tuple);
				}
			}
		}
		catch(Exception ex) {
		}
	}

	/**
	 * Replaces id strings in the tuple with the matching objects, in place. An unknown id becomes
	 * null. Only the first matching branch runs, so a tuple with a benchmark variable never
	 * resolves cube parts.
	 */
	private void resolveTuple(Map<String, Object> tuple) {
		RiskCube riskCube = null;
		ResultSet resultSet = null;
		ScenarioDataItem scenario = null;
		if(tuple.containsKey(ItemType.benchmarkVariable.toString())) {
			String id = (String)tuple.get(ItemType.benchmarkVariable.toString());
			TypedVariable benchmarkVariable = benchmarkVariableIdMap.get(id);
			tuple.put(ItemType.benchmarkVariable.toString(), benchmarkVariable);
		}
		else if(tuple.containsKey(ItemType.computedVariable.toString())) {
			String id = (String)tuple.get(ItemType.computedVariable.toString());
			TypedVariable computedVariable = computedVariableIdMap.get(id);
			tuple.put(ItemType.computedVariable.toString(), computedVariable);
		}
		else if(tuple.containsKey(ItemType.instrumentVariable.toString())) {
			String id = (String)tuple.get(ItemType.instrumentVariable.toString());
			TypedVariable instrumentVariable = instrumentVariableIdMap.get(id);
			tuple.put(ItemType.instrumentVariable.toString(), instrumentVariable);
		}
		else if(tuple.containsKey(ItemType.riskCube.toString())) {
			String id = (String)tuple.get(ItemType.riskCube.toString());
			riskCube = riskCubeIdMap.get(id);
			tuple.put(ItemType.riskCube.toString(), riskCube);

			if(tuple.containsKey(ItemType.resultSet.toString())) {
				id = (String)tuple.get(ItemType.resultSet.toString());
				resultSet = resultSetIdMap.get(id);
				tuple.put(ItemType.resultSet.toString(), resultSet);
				// A scenario is only looked up inside a resolved result set. A null result set
				// here throws, which callers swallow.
				if(tuple.containsKey(ItemType.scenario.toString())) {
					id = (String)tuple.get(ItemType.scenario.toString());
					scenario = resultSet.findScenarioById(id);
					tuple.put(ItemType.scenario.toString(), scenario);
				}
			}
			// Horizon precedence: the scenario's horizon, then the result set's single horizon
			// (the requested id is ignored), then the global horizon map.
			if(tuple.containsKey(ItemType.horizon.toString())) {
				Horizon horizon = null;
				if(scenario != null) {
					id = (String)tuple.get(ItemType.horizon.toString());
					horizon = scenario.findHorizon(id);
					tuple.put(ItemType.horizon.toString(), horizon);
				}
				else if(resultSet != null) {
					id = (String)tuple.get(ItemType.horizon.toString());
					horizon = resultSet.getHorizon();
					tuple.put(ItemType.horizon.toString(), horizon);
				}
				else {
					id = (String)tuple.get(ItemType.horizon.toString());
					horizon = horizonIdMap.get(id);
					tuple.put(ItemType.horizon.toString(), horizon);
				}

			}
			if(tuple.containsKey(ItemType.outputVariable.toString())) {
				id = (String)tuple.get(ItemType.outputVariable.toString());
				OutputVariable outputVariable = outputVariableIdMap.get(id);
				tuple.put(ItemType.outputVariable.toString(), outputVariable);
			}

			if(tuple.containsKey(ItemType.statistic.toString())) {
				id = (String)tuple.get(ItemType.statistic.toString());
				Statistic statistic = statisticIdMap.get(id);
				tuple.put(ItemType.statistic.toString(), statistic);
			}
		}
	}

	/**
	 * Each key must be a plural ItemType name. Its id list is resolved in place, and any failure
	 * leaves the remaining entries as raw ids.
	 */
	@SuppressWarnings("unchecked")
	private void resolveAttributes(Map<String, List<Object>> attributes)
	{
		try { 
			if(attributes != null) {
				for(Entry<String, List<Object>> attribute: attributes.entrySet()) {
					String itemTypes = attribute.getKey();
					List<Object> itemList = attribute.getValue();
					if(itemList != null) {
						attribute.setValue(findItems(ItemType.valueOfPlural(itemTypes), itemList));
					}
				}
			}
		}
		catch(Exception ex) {
		}
	}

	/**
	 * Overwrites the given list in place and returns it. Every element must be a String id.
	 */
	public List<Object> findItems(ItemType type, List<Object> itemList) {
		for(int i = 0; i < itemList.size(); i++) {
			String id = (String)itemList.get(i);
			itemList.set(i, findItem(type, id));
		}
		return itemList;
	}

	/**
	 * Types not listed here, such as scenario, always give null.
	 */
	public Object findItem(ItemType type, String id) {
		switch(type) {
		case riskCube:
			return riskCubeIdMap.get(id);
		case resultSet:
			return resultSetIdMap.get(id);
		case horizon:
			return horizonIdMap.get(id);
		case outputVariable:
			return outputVariableIdMap.get(id);
		case benchmarkVariable:
			return benchmarkVariableIdMap.get(id);
		case computedVariable:
			return computedVariableIdMap.get(id);
		case statistic:
			return statisticIdMap.get(id);
		case instrumentVariable:
			return instrumentVariableIdMap.get(id);
		case cashFlowLeg:
			return cashFlowLegIdMap.get(id);
		case riskFactor:
			return riskFactors2.get(id);
			default:
				return null;
		}
	}
	/**
	 * Only the first sort in the list is used. Any failure, such as a tuple key that is not an
	 * ItemType name or a missing horizon, output variable or statistic, yields null instead of an
	 * error.
	 */
	@SuppressWarnings("unchecked")
	private SortRequest processSortRequests(List<Map<String, Object>> parmSorts) 
	{
		SortRequest sortRequest = null;

		try { 
			if(parmSorts != null && parmSorts.size() > 0) {
				Map<String, Object> parmSort = parmSorts.get(0);
				Map<String, Object> tuple = (Map<String, Object>)parmSort.get("tuple");
				resolveTuple(tuple);
				TypedVariable benchmarkVariable = null;
				TypedVariable computedVariable = null;
				ComputedVariable generatedComputedVariable = null;
				RiskCube riskCube = null;
				ResultSet resultSet = null;
				ScenarioDataItem scenario = null;
				Horizon horizon = null;
				OutputVariable outputVariable = null;
				Statistic statistic = null;
				for(Entry<String, Object> dataItem: tuple.entrySet()) {
					String typeStr = dataItem.getKey();
					if(typeStr.equals("name"))
						continue;
					ItemType type = ItemType.valueOf(typeStr);
					switch(type) {
					case riskCube:
						riskCube = (RiskCube)dataItem.getValue();
						break;
					case resultSet:
						resultSet = (ResultSet)dataItem.getValue();
						break;

					case scenario:
						scenario = (ScenarioDataItem)dataItem.getValue();
						break;
					case horizon:
						horizon = (Horizon)dataItem.getValue();
						break;
					case outputVariable:
						outputVariable = (OutputVariable)dataItem.getValue();
						break;
					case benchmarkVariable:
						benchmarkVariable = (TypedVariable)dataItem.getValue();
						break;
					case computedVariable:
						// A computedVariable entry may hold either a generated ComputedVariable or
						// a plain TypedVariable, so the narrower cast is tried first.
						try {
							generatedComputedVariable = (ComputedVariable)dataItem.getValue();
						}
						catch(ClassCastException ccEx) {
							computedVariable = (TypedVariable)dataItem.getValue();
						}
						break;
					case statistic:
						statistic = (Statistic)dataItem.getValue();
						break;

					}
				}
				// This stays 0 here. Cube sorts are only distinguished by the remaining indexes.
				int riskCubeIndex = 0;	// use default cube
				int resultSetIndex = -1;
				int scenarioIndex = -1;
				int horizonIndex = -1;
				int outputVariableIndex = -1;
				int statisticIndex = -1;
				int varType = 0;	// cube variable

				// Precedence: benchmark, computed, generated computed, result set, then cube
				// variable. Only the first present one sets the indexes.
				if(benchmarkVariable != null) {
					// sorting on benchmark variable
					outputVariableIndex = benchmarkVariable.getIndex();	
					varType = 3;
				}
				else if(computedVariable != null) {
					// sorting on computed variable
					outputVariableIndex = computedVariable.getIndex();
					varType = 2;
				}
				else if(generatedComputedVariable != null) {
					// sorting on generated computed variable, indexed after the computed variables
					outputVariableIndex = generatedComputedVariable.getIndex();
					// Generated variables follow the computed ones. With 3 computed variables,
					// generated index 1 becomes 4.
					outputVariableIndex += computedVariables.size();
					varType = 2;
				}
				else if(resultSet!= null) {
					// sorting using result sets from a given cube
					resultSetIndex = resultSet.getIndex();
					if(scenario != null) {
						scenarioIndex = scenario.getIndex();
						horizonIndex = horizon.getIndex();
						outputVariableIndex = outputVariable.getIndex();
					}
					else if(statistic.getType() == Statistic.StatisticType.VALUE) {
						outputVariableIndex = outputVariable.getIndex();
					}
				}
				else if(riskCube != null) {
					// sorting on cube variable
					switch(statistic.getType()){
					case ROW:
						horizonIndex = riskCube.getMtm();
						statisticIndex = statistic.getIndex();	
						// Shifts to zero-based, but 0 stays 0, so statistic indexes 0 and 1 both
						// map to 0.
						if(statisticIndex != 0) 
							statisticIndex--;	// system stats referenced from 0
						break;
					case VALUE:
						// adjust in case summary stats was included (MTM)
						horizonIndex = riskCube.getMtm();
						outputVariableIndex = outputVariable.getIndex();
						// VALUE sorts on the summary (MTM) statistic slot at mtmStat.
						statisticIndex =  mtmStat; 
						break;
					case SYSTEM:
						horizonIndex = horizon.getIndex();
						outputVariableIndex = outputVariable.getIndex();
						// adjust in case summary stats was included (MTM)
						statisticIndex = statistic.getIndex() + mtmStat + 1;
						break;
					case USER:
						horizonIndex = horizon.getIndex();
						outputVariableIndex = outputVariable.getIndex();
						// User statistics come after the MTM slot and all system statistics. With
						// index 0, mtmStat 1 and 5 statistics this gives 7.
						statisticIndex = statistic.getIndex() + mtmStat + statistics.size() + 1;
						break;
					}
				}

				// Any direction other than exactly "ascending", including null, sorts descending.
				// Any type other than "value" sorts by name.
				String direction = (String)parmSort.get("direction");
				String type = (String)parmSort.get("type");

				sortRequest = new SortRequest();
				// 0 = ascending, 1 = descending
				sortRequest.setDirection(
						(direction != null && direction.equals("ascending"))
						? 0
								: 1);
				// 0 = by value, 1 = by name
				sortRequest.setType(
						(type != null && type.equals("value"))
						? 0
								: 1);
				sortRequest.setVarType(varType);
				sortRequest.setCube(riskCubeIndex);
				sortRequest.setHorizon(horizonIndex);
				sortRequest.setResultSet(resultSetIndex);
				sortRequest.setScenario(scenarioIndex);
				sortRequest.setOutvar(outputVariableIndex);
				sortRequest.setStatistic(statisticIndex);

			}
		}
		catch(Exception ex) {

		}

		return sortRequest;
	}
	/**
	 * The cube index comes from the argument rather than the tuple. Scenario defaults to 0 here,
	 * not -1.
	 */
	@SuppressWarnings("unchecked")
	private SortRequest processPortfolioSortRequests(RiskCube riskCube, List<Map<String, Object>> parmSorts) 
	{
		SortRequest sortRequest = null;

		try { 
			if(parmSorts != null && parmSorts.size() > 0) {
				Map<String, Object> parmSort = parmSorts.get(0);
				Map<String, Object> tuple = (Map<String, Object>)parmSort.get("tuple");
				resolveTuple(tuple);
				TypedVariable instrumentVariable = null;
				int riskCubeIndex = 0;	// use default cube
				int resultSetIndex = -1;
				int scenarioIndex = 0;
				int horizonIndex = -1;
				int outputVariableIndex = -1;
				int statisticIndex = -1;
				int varType = 4;	// portfolio variable

				for(Entry<String, Object> dataItem: tuple.entrySet()) {
					String typeStr = dataItem.getKey();
					if(typeStr.equals("name"))
						continue;
					ItemType type = ItemType.valueOf(typeStr);
					switch(type) {
					case instrumentVariable:
						instrumentVariable = (TypedVariable)dataItem.getValue();
						break;
					}
				}
				if(riskCube != null)
					riskCubeIndex = riskCube.getIndex();

				if(instrumentVariable != null) {
					// The output index is the position in selectedInstrumentVariables. A variable
					// that is not selected falls back to position 0.
					outputVariableIndex = 0;
					for(int i = 0; i < selectedInstrumentVariables.size(); i++) {
						TypedVariable selectedInstrumentVariable = selectedInstrumentVariables.get(i);
						if(selectedInstrumentVariable.getId().equals(instrumentVariable.getId())) {
							outputVariableIndex = i;
							break;
						}
					}
				}

				String direction = (String)parmSort.get("direction");
				String type = (String)parmSort.get("type");

				sortRequest = new SortRequest();
				// 0 = ascending, 1 = descending
				sortRequest.setDirection(
						(direction != null && direction.equals("ascending"))
						? 0
								: 1);
				// 0 = by value, 1 = by name
				sortRequest.setType(
						(type != null && type.equals("value"))
						? 0
								: 1);
				sortRequest.setVarType(varType);
				sortRequest.setCube(riskCubeIndex);
				sortRequest.setHorizon(horizonIndex);
				sortRequest.setResultSet(resultSetIndex);
				sortRequest.setScenario(scenarioIndex);
				sortRequest.setOutvar(outputVariableIndex);
				sortRequest.setStatistic(statisticIndex);

			}
		}
		catch(Exception ex) {

		}

		return sortRequest;
	}
	//  ==================================================
	//  P R O C E S S     O P T I O N S
	//  ==================================================
	private void processOptions(Map<String, Object> parmOptions) 
	{
		// Exceptions, including a null parmOptions map, skip setQueryOptions and the exit trace.
		List<QueryOption> options = new ArrayList<QueryOption>();
		long startTime = System.currentTimeMillis();
		try { 
			StringBuffer tb = new StringBuffer();
			tb.append("[");

			// This local list shadows the field. Only names matching a known option are passed on,
			// and each keeps the known option's type.
			List<QueryOption> queryOptions = getQueryOptions();
			for(Entry<String, Object> entry: parmOptions.entrySet()) {
				String name = entry.getKey();
				// These keys are never passed on as query options.
				if(name.equals("TOTALS") || name.equals("SUBTOTALS") || name.equals("LOCATION"))
					continue;
				for(QueryOption queryOption: queryOptions) {
					if(queryOption.getName().equals(name)) {
						QueryOption option = new QueryOption();
						option.setName(name);
						option.setType(queryOption.getType());
						option.setValue(entry.getValue());
						options.add(option);
						if(options.size() > 1)
							tb.append(",");
						tb.append(name).append("=").append(entry.getValue());
						break;
					}
				}
			}
			tb.append("]");
			enter("processOptions",tb.toString());

			// With no matching options, setQueryOptions is not called, so whatever options were
			// set before stay in effect.
			if(options.size() != 0) {
				QueryOption[] optionsArray = new QueryOption[options.size()];
				optionsArray = options.toArray(optionsArray);
				setQueryOptions(optionsArray);
			}
			exit("processOptions", startTime);
		}
		// ignore errors while processing options
		catch(Exception ex) {
		}
	}

	//  ==================================================
	//  P R O C E S S     F I L T E R S
	//  ==================================================
	private void processFilters(List<Map<String, Object>> parmFilters, QueryType queryType) throws Exception 
	{
		long startTime = System.currentTimeMillis();
		enter("processFilters","queryType=" + queryType.toString());
		try {
			List<Map<String, Object>> ccFilters = new ArrayList<Map<String, Object>>();
			Map<String, Object> portfolioFilter = null;
			// Filters without a type are skipped. If several whereClause filters are given, only
			// the last one is kept.
			for(Map<String, Object> parmFilter: parmFilters) {
				String typeStr = (String)parmFilter.get("type");
				if(typeStr != null) {
					FilterType type = FilterType.fromString(typeStr);
					switch(type) {
					case classVariable:
						ccFilters.add(parmFilter);
						break;
					case whereClause:
						portfolioFilter = parmFilter;
						break;
					}
				}
			}
			// process cross class "hierarchy" filters if present
			processClassVariableFilter(ccFilters);
			// process portfolio "whereClause" filter
			if(queryType == QueryType.portfolio && detailsSupported()) 
				processPortfolioFilter(portfolioFilter);
			// CUBE_NO_ROWS from the sub-steps propagates to the caller. Every other exception is
			// dropped and the exit trace is skipped.
			exit("processFilters", startTime);
		}
		catch(HpRiskConnectionException hp) {
			throw hp;	// forward on if HpRiskConnectionException
		}
		// ignore errors while processing filters
		catch(Exception ex) {
		}
	}
	//  ==================================================
	//  P R O C E S S    C L A S S   V A R I A B L E   F I L T E R
	//  ==================================================
	@SuppressWarnings("unchecked")
	private void processClassVariableFilter(List<Map<String, Object>> ccFilters) throws Exception 
	{
		long startTime = System.currentTimeMillis();
		try { 
			// These three lists are parallel, one entry per filter. A filter whose id is unknown
			// adds no index, which unbalances the lists.
			List<Integer> classVariableIndexes = new ArrayList<Integer>();
			List<Boolean> includes = new ArrayList<Boolean>();
			List<List<String>> classValues = new ArrayList<List<String>>();
			StringBuffer tb = new StringBuffer();
			tb.append("[");
			for(Map<String, Object> ccFilter: ccFilters) {
				String name = "";
				List<String> values = null;
				Boolean include = false;
				for(Entry<String, Object> entry: ccFilter.entrySet()) {
					String key = entry.getKey();
					if(key.equals("id")) {
						ClassVariable classVariable = classVariableIdMap.get((String)entry.getValue());
						if(classVariable != null) {
							classVariableIndexes.add(classVariable.getIndex());
							name = classVariable.getName();
						}
					}
					else if(key.equals("includes")) {
						include = (Boolean)entry.getValue();
						includes.add(include);
					}
					else if(key.equals("values")) {
						values = (List<String>)entry.getValue();
						classValues.add(values);
					}
				}
				if(!StringUtils.isEmpty(name)) {
					// Entries in the trace text are comma separated after the opening bracket.
					if(tb.length() > 1)
						tb.append(",");
					tb.append("[name=").append(name);
					tb.append((include ? " include" : " exclude"));
					if(values != null) {
						tb.append(" values=(");
						// log at most 10 values
						int maxValues = values.size();
						// With 25 values, the trace shows the first 10 followed by " Truncated
						// 10/25".
						if(values.size() > 10)
							maxValues = 10;
						for(int i = 0; i < maxValues; i++) {
							if(i > 0)
								tb.append(",");
							tb.append(values.get(i));
						}
						tb.append(")");
						if(values.size() > maxValues)
							tb.append(" Truncated ").
							append(maxValues).append("/").append(values.size());
					}
					else {
						tb.append(" values=()");
					}
					tb.append("]");

				}
			}
			tb.append("]");

			enter("processClassVariableFilter", tb.toString());

			ClassVariableFilterRequest classVariableFilter = null;
			// If any filter was incomplete, the sizes differ and the whole cross-class request is
			// null. It is still sent, which rules out partial filters.
			if(classVariableIndexes.size() > 0 && classVariableIndexes.size() == includes.size()
					&& classVariableIndexes.size() == classValues.size())
			{
				classVariableFilter = new ClassVariableFilterRequest();
				classVariableFilter.setClassVariableIndexes(classVariableIndexes);
				classVariableFilter.setIncludes(includes);
				classVariableFilter.setClassValues(classValues);
			}
			int rows = setCrossClassFilter(classVariableFilter);
			// Zero remaining rows is the one failure raised to the caller.
			if(rows == 0) {
				throw new HpRiskConnectionException(HpRiskErrorCode.CUBE_NO_ROWS);
			}
			exit("processClassVariableFilter", startTime);
		}
		catch(HpRiskConnectionException hp) {
			throw hp;	// forward on if HpRiskConnectionException
		}
		catch(Exception ex) {
		}
	}

	//  ==================================================
	//  P R O C E S S    P O R T F O L I O   F I L T E R
	//  ==================================================
	@SuppressWarnings("unchecked")
	private void processPortfolioFilter(Map<String, Object> portfolioFilter) throws Exception 
	{
		long startTime = System.currentTimeMillis();
		try { 
			StringBuffer tb = new StringBuffer();
			tb.append("[");
			// Without a "where" entry, this sends an empty types array and null clauses. Type 1
			// marks a where-clause filter.
			int[] types = new int[0];
			String[] whereClauses = null;
			if(portfolioFilter != null) {
				for(Entry<String, Object> entry: portfolioFilter.entrySet()) {
					String key = entry.getKey();
					if(key.equals("where")) {
						types = new int[]{1};	// where clause filter
						String whereClause = (String)entry.getValue();
						whereClauses = new String[] {whereClause};
						tb.append(whereClause);
					}
				}
			}
			tb.append("]");
			enter("processPortfolioFilter", tb.toString()); 

			int rows = setPortfolioFilter(types, whereClauses);
			if(rows == 0) {
				throw new HpRiskConnectionException(HpRiskErrorCode.CUBE_NO_ROWS);
			}
			exit("processPortfolioFilter", startTime);
		}
		catch(HpRiskConnectionException hp) {
			throw hp;	// forward on
		}
		// ignore other errors while setting the portfolio filter
		catch(Exception ex) {
		}
	}

	/**
	 * At trace level with detail text, logs the call with that detail. Otherwise, at debug level,
	 * it logs only the method name and key.
	 */
	private void enter(String debugStr, String traceStr)
	{
		if(log.isTraceEnabled() && StringUtils.isNotEmpty(traceStr)) {
			StringBuffer sb = new StringBuffer("Enter -----> ");
			sb.append(debugStr).append("(").append(_key).append("): ")
			.append(traceStr);
			log.trace(sb.toString());
		}
		else if (log.isDebugEnabled()){
			StringBuffer sb = new StringBuffer(" ");
			sb.append(debugStr).append("(").append(_key).append(")");
			log.debug(sb.toString());
		}

	}
	/**
	 * Logs only at trace level. A startTime of 0 omits the elapsed time.
	 */
	private void exit(String debugStr, long startTime)
	{
		if(log.isTraceEnabled()) {
			StringBuffer sb = new StringBuffer("Exit <----- ");
			sb.append(debugStr).append("(").append(_key).append(")");
			if(startTime != 0)
				sb.append(" -- took ").append(System.currentTimeMillis() - startTime).append("ms");
			log.trace(sb.toString());
		}
	}
}
