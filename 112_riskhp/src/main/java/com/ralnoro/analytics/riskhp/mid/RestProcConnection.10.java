package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.ResourceType;
import com.ralnoro.analytics.riskhp.api.Restriction;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.Cardinality;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.beans.QueryType;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;

public class RestProcConnection implements HpRiskConnection {

	private List<Capabilities> capabilities;
	private ResourceType cubeType;

	private Map<String, Horizon> horizonIdMap;
	private Map<String, OutputVariable> outputVariableIdMap;

	private List<TypedVariable> computedVariables;
	private Map<String, Statistic> statisticIdMap;

	private List<Map<String, Object>> getRestrictions() {
		List<Map<String, Object>> restrictions = new ArrayList<Map<String, Object>>();

		List<String> rowStatisticIds = new ArrayList<String>();
		for (Map.Entry<String, Statistic> obj : (Iterable<Map.Entry<String, Statistic>>) statisticIdMap
				.entrySet()) {
			Statistic statistic = (Statistic) obj.getValue();
			switch (statistic.getType()) {
			case ROW: {
				if (statistic.getDisplay()) {
					rowStatisticIds.add(statistic.getId());
				}
			}
				break;
			}
		}

		// Disabling ROW and MTM statistics
		Map<String, Object> restriction = new LinkedHashMap<String, Object>();
		restriction.put("type", ItemType.riskCube.toString());
		restriction.put("id", "");
		List<Restriction> rules = new ArrayList<Restriction>();
		restriction.put("rules", rules);
		for (String rowStatisticId : rowStatisticIds) {
			rules.add(new Restriction(ItemType.statistic.toString(), rowStatisticId, true));
		}
		// Throughout this method, rules for specific ids come before the empty-id rule of the same
		// item type, and the empty-id rule is appended last. Keep that order when adding rules.
		rules.add(new Restriction(ItemType.statistic.toString(), "", false));
		restrictions.add(restriction);

		// Disabling Risk Factor output variables for MTM if Value statistic not
		// selected
		List<String> mtmOutputVariables = new ArrayList<String>();
		for (Map.Entry<String, OutputVariable> obj : (Iterable<Map.Entry<String, OutputVariable>>) outputVariableIdMap
				.entrySet()) {
			OutputVariable outputVariable = (OutputVariable) obj.getValue();
			if (outputVariable.getMtmOnly()) {
				mtmOutputVariables.add(outputVariable.getId());
			}
		}

		// Only the first Capabilities entry is consulted, and an empty list throws
		// IndexOutOfBoundsException.
		Capabilities cubeCapabilities = (Capabilities) this.capabilities.get(0);
		boolean stresscube = cubeCapabilities.getStressCube();
		if (stresscube) {
			// Only Absolute Change Value P&L is selectable in stress cube
			// format.
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.horizon.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			String id = Base36.encodeId(ItemType.outputVariable, "PL");
			if (this.outputVariableIdMap.containsKey(id)) {
				rules.add(new Restriction(ItemType.outputVariable.toString(), id, false));
			}
			rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
			rules.add(new Restriction(ItemType.statistic.toString(), "", false));
			restrictions.add(restriction);
		} else {
			// Restricting the MTM horizon (horizon number -1) to the Value
			// statistic
			for (Map.Entry<String, Horizon> horizonEntry : horizonIdMap.entrySet()) {
				Horizon horizon = horizonEntry.getValue();
				// One restriction is added for each horizon numbered -1, keyed by that horizon's
				// id.
				if (horizon.getHorizonNumber() == -1) {

					restriction = new LinkedHashMap<String, Object>();
					restriction.put("type", ItemType.horizon.toString());
					restriction.put("id", horizon.getId());
					rules = new ArrayList<Restriction>();
					restriction.put("rules", rules);
					String id = Base36.encodeId(ItemType.outputVariable, "PL");
					if (this.outputVariableIdMap.containsKey(id)) {
						rules.add(new Restriction(ItemType.outputVariable.toString(), id, false));
					}
					rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
					rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
					rules.add(new Restriction(ItemType.statistic.toString(), "", false));
					restrictions.add(restriction);
				}
			}
			// Disabling Value statistic for Risk Factor output variables
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.horizon.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			for (String mtmOutputVariableId : mtmOutputVariables) {
				rules.add(new Restriction(ItemType.outputVariable.toString(), mtmOutputVariableId, false));
			}
			rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, false));
			// Enable/disable statistics on PL rows.
			for (String rowStatisticId : rowStatisticIds) {
				rules.add(new Restriction(ItemType.statistic.toString(), rowStatisticId, false));
			}
			rules.add(new Restriction(ItemType.statistic.toString(), "", true));
			restrictions.add(restriction);
		}

		// Disabling Value statistic for Risk Factor output variables
		for (String mtmOutputVariableId : mtmOutputVariables) {
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.outputVariable.toString());
			restriction.put("id", mtmOutputVariableId);
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
			rules.add(new Restriction(ItemType.statistic.toString(), "", false));
			restrictions.add(restriction);
		}

		if (stresscube) {
			// Turning off all statistics except Value for stress cube.
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.outputVariable.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, true));
			rules.add(new Restriction(ItemType.statistic.toString(), "", false));
			restrictions.add(restriction);
		} else {
			// Lock statistics on MTM selection and enable/disable statistics
			// on PL rows.
			restriction = new LinkedHashMap<String, Object>();
			restriction.put("type", ItemType.outputVariable.toString());
			restriction.put("id", "");
			rules = new ArrayList<Restriction>();
			restriction.put("rules", rules);
			rules.add(new Restriction(ItemType.statistic.toString(), Statistic.VALUE_ID, false));
			for (String rowStatisticId : rowStatisticIds) {
				rules.add(new Restriction(ItemType.statistic.toString(), rowStatisticId, false));
			}
			rules.add(new Restriction(ItemType.statistic.toString(), "", true));
			restrictions.add(restriction);
		}
		// Selection of a statistic limits horizons/output variables to the
		// ones listed in its restrictions
		for (Map.Entry<String, Statistic> obj : statisticIdMap.entrySet()) {
			Statistic statistic = obj.getValue();
			List<Restriction> statisticRestrictions = statistic.getRestrictions();
			// Statistics with a null or empty restriction list contribute no entry.
			if (statisticRestrictions != null && statisticRestrictions.size() > 0) {
				restriction = new LinkedHashMap<String, Object>();
				restriction.put("type", ItemType.statistic.toString());
				restriction.put("id", statistic.getId());
				rules = new ArrayList<Restriction>();
				// Process horizon ids
				boolean addedRule = false;
				for (Restriction statisticRestriction : statisticRestrictions) {
					if (statisticRestriction.getType().equals(ItemType.horizon.toString())) {
						rules.add(new Restriction(ItemType.horizon.toString(), statisticRestriction.getId(), true));
						addedRule = true;
					}
				}
				// If the statistic lists no horizons, the empty-id horizon rule is true rather
				// than false. Output variables are handled the same way below.
				if (addedRule) {
					rules.add(new Restriction(ItemType.horizon.toString(), "", false));
				} else {
					rules.add(new Restriction(ItemType.horizon.toString(), "", true));
				}
				// Process risk factor ids
				addedRule = false;
				for (Restriction statisticRestriction : statisticRestrictions) {
					if (statisticRestriction.getType().equals(ItemType.outputVariable.toString())) {
						rules.add(new Restriction(ItemType.outputVariable.toString(), statisticRestriction.getId(),
								true));
						addedRule = true;
					}
				}
				if (addedRule) {
					rules.add(new Restriction(ItemType.outputVariable.toString(), "", false));
				} else {
					rules.add(new Restriction(ItemType.outputVariable.toString(), "", true));
				}
				restriction.put("rules", rules);
				restrictions.add(restriction);
			}
		}
		return restrictions;
	}

	@Override
	public List<ComputedVariable> processComputedVariables(List<ComputedVariableParms> parms,
			OperationType operationType) throws Exception {
		List<ComputedVariable> computedVariables = new ArrayList<ComputedVariable>();

		// The returned list matches parms in size and order. An operation type outside the four
		// cases adds a null entry.
		for (ComputedVariableParms parm : parms) {
			// Tuples are resolved before each operation so the operation sees resolved data items.
			resolveTuples(parm.getTuples());
			ComputedVariable computedVariable = null;
			switch (operationType) {
			case validate:
				computedVariable = validateComputedVariable(parm);
				break;
			case create:
				computedVariable = createComputedVariable(parm);
				break;
			case update:
				computedVariable = updateComputedVariable(parm);
				break;
			case delete:
				computedVariable = deleteComputedVariable(parm);
				break;
			default:
				break;
			}
			computedVariables.add(computedVariable);
		}
		return computedVariables;
	}

	/**
	 * Templates for the code that gives expressions access to the data behind
	 * query tuples.
	 */
	final String EXPR_DECLARE = "\n" + "declare object {0}(QueryValue);\n";
	final String EXPR_RESET = "   call {0}.reset();\n";
	final String EXPR_CUBE = "   call {0}.setCube({1});\n";
	final String EXPR_HORIZON = "   call {0}.setHorizon({1});\n";
	final String EXPR_OUTPUTVAR = "   call {0}.setOutputVar({1});\n";
	final String EXPR_STATISTIC = "   call {0}.setStatistic({1});\n";
	final String EXPR_RESULTSET = "   call {0}.setResultSet({1});\n";
	final String EXPR_SCENARIO = "   call {0}.setScenario({1});\n";
	final String EXPR_VERSION = "   call {0}.setScenarioVersion({1});\n";
	final String EXPR_GETVALUE = "{0}.getValue()";
	final String EXPR_GETSCENVALUE = "{0}.getScenValue()";

	private String generateMethod(String name, List<Map<String, Object>> tuples, String rawExpression) {
		Map<String, Object> dictionary = new HashMap<String, Object>();
		for (int i = 0; i < tuples.size(); i++) {
			Map<String, Object> tuple = (Map<String, Object>) tuples.get(i);
			String tupleName = (String) tuple.get("name");
			// The tuple "name" is the dictionary key. A later tuple with the same name replaces an
			// earlier one.
			dictionary.put(tupleName, generateDictionaryEntry(tuple));
		}
		StringBuffer sb = new StringBuffer();
		sb.append(generateExpression(name, dictionary, rawExpression));
		return sb.toString();
	}

	private Object generateDictionaryEntry(Map<String, Object> tuple) {
		RiskCube riskCube = null;
		ResultSet resultSet = null;
		ScenarioDataItem scenario = null;
		Horizon horizon = null;
		OutputVariable outputVariable = null;
		Statistic statistic = null;
		TypedVariable benchmarkVariable = null;
		TypedVariable computedVariable = null;
		String name = "";
		Map<String, String> object = new HashMap<String, String>();
		for (Map.Entry<String, Object> dataItem : (Iterable<Map.Entry<String, Object>>) tuple.entrySet()) {
			String typeStr = (String) dataItem.getKey();
			if (!typeStr.equals("name")) {
				// Every key other than "name" must be an ItemType constant name, or valueOf throws
				// IllegalArgumentException.
				ItemType type = ItemType.valueOf(typeStr);
				switch (type) {
				case riskCube:
					riskCube = (RiskCube) dataItem.getValue();
					break;
				case resultSet:
					resultSet = (ResultSet) dataItem.getValue();
					break;
				case scenario:
					scenario = (ScenarioDataItem) dataItem.getValue();
					break;
				case horizon:
					horizon = (Horizon) dataItem.getValue();
					break;
				case outputVariable:
					outputVariable = (OutputVariable) dataItem.getValue();
					break;
				case benchmarkVariable:
					benchmarkVariable = (TypedVariable) dataItem.getValue();
					break;
				case computedVariable:
					computedVariable = (TypedVariable) dataItem.getValue();
					break;
				case statistic:
					statistic = (Statistic) dataItem.getValue();
					break;
				default:
					break;
				}
			} else {
				name = (String) dataItem.getValue();
			}
		}
		StringBuffer sb = new StringBuffer();
		// A benchmark variable wins over a computed variable. Either one yields only a "value"
		// entry with no "code", so it is referenced by its name alone.
		if (benchmarkVariable != null)
			object.put("value", benchmarkVariable.getName());
		else if (computedVariable != null)
			object.put("value", computedVariable.getName());
		else {
			sb.append(MessageFormat.format(this.EXPR_DECLARE, new Object[] { name }));
			sb.append(MessageFormat.format(this.EXPR_RESET, new Object[] { name }));
			// Output variable and statistic calls are emitted only when a risk cube is present.
			// Without one, only the declare and reset lines are produced.
			if (riskCube != null) {
				if (resultSet != null) {
					String resultSetName = resultSet.getName();
					// setResultSet is emitted only for result sets not named DefaultResultSet.
					if (!resultSetName.equals("DefaultResultSet")) {
						Object[] args = { name, "'" + resultSetName + "'" };
						sb.append(MessageFormat.format(this.EXPR_RESULTSET, args));
					}
					if (scenario != null) {
						Object[] args = { name, "'" + scenario.getName() + "'" };
						sb.append(MessageFormat.format(this.EXPR_SCENARIO, args));
						String version = scenario.getVersion();
						if (StringUtils.isNotEmpty(version)) {
							args = new Object[] { name, "'" + version + "'" };
							sb.append(MessageFormat.format(this.EXPR_VERSION, args));
						}
						// Index -1 is skipped here, while the cube branch below skips horizon
						// number -1. The two branches test different fields.
						if (horizon != null && horizon.getIndex() != -1) {
							int offset = 1;
							if (scenario.getContainsZeroBasedHorizon()) {
								offset = 0;
							}
							// Scenario horizons are passed one-based unless the scenario is
							// zero-based. For example, index 2 becomes 3, or stays 2 when
							// getContainsZeroBasedHorizon is true.
							args = new Object[] { name, Integer.toString(horizon.getIndex() + offset) };
							sb.append(MessageFormat.format(this.EXPR_HORIZON, args));
						}
					}
				} else {
					// Integers go in as strings because MessageFormat would apply locale grouping
					// to a number, e.g. 1000 as "1,000". The cube index is shifted to one-based,
					// so 0 becomes 1.
					Object[] args = { name, Integer.toString(riskCube.getIndex() + 1) };
					sb.append(MessageFormat.format(this.EXPR_CUBE, args));
					if (horizon != null && horizon.getHorizonNumber() != -1) {
						args = new Object[] { name, Integer.toString(horizon.getHorizonIndex()) };
						sb.append(MessageFormat.format(this.EXPR_HORIZON, args));
					}
				}
				if (outputVariable != null) {
					Object[] args = { name, "'" + outputVariable.getName() + "'" };
					sb.append(MessageFormat.format(this.EXPR_OUTPUTVAR, args));
				}
				if (statistic != null) {
					Object[] args = { name, "'" + statistic.getName() + "'" };
					// With a horizon, the statistic name is overridden: 'Value' when a scenario is
					// set, otherwise 'MtM' for horizon number -1. Any other horizon keeps
					// statistic.getName().
					if (horizon != null) {
						if (scenario != null) {
							args = new Object[] { name, "'Value'" };
						} else if (horizon.getHorizonNumber() == -1) {
							args = new Object[] { name, "'MtM'" };
						}
					}
					sb.append(MessageFormat.format(this.EXPR_STATISTIC, args));
				}
			}
			object.put("code", sb.toString());
			// Stress cubes read getScenValue(), all other cube types read getValue().
			if (cubeType == ResourceType.STRESS)
				object.put("value", MessageFormat.format(this.EXPR_GETSCENVALUE, new Object[] { name }));
			else
				object.put("value", MessageFormat.format(this.EXPR_GETVALUE, new Object[] { name }));
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	private String generateExpression(String name, Map<String, Object> dictionary, String rawExpression) {
		StringBuffer expression = new StringBuffer();
		// A null or empty expression yields an empty string, and no setup code is emitted.
		if (StringUtils.isNotEmpty(rawExpression)) {
			String statement = rawExpression.trim();
			// The dictionary is a HashMap, so tuples are substituted in no fixed order. Each
			// replacement runs on the already rewritten statement, so a replacement text that
			// contains another tuple's name can be rewritten again.
			for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
				Map<String, String> object = (Map<String, String>) entry.getValue();
				if (object != null) {
					String target = (String) entry.getKey();
					String replacement = (String) object.get("value");
					if (StringUtils.isNotEmpty(replacement)) {
						// Flag 2 is Pattern.CASE_INSENSITIVE, so a tuple named "a1" also matches
						// "A1". The \b anchors keep a name from being replaced inside a longer
						// identifier, e.g. "a1" in "a12".
						Pattern p = Pattern.compile("\\b" + target + "\\b", 2);
						Matcher m = p.matcher(statement);
						// A tuple's setup code is added only when its name occurs in the
						// expression. Tuples that are not referenced add no code.
						if (m.find(0)) {
							String code = (String) object.get("code");
							if (StringUtils.isNotEmpty(code)) {
								expression.append(code);
							}
							m.reset();
							String tmpStr = m.replaceAll(replacement);
							statement = tmpStr;
						}
					}
				}
			}
			// The setup code comes first, then the rewritten expression on its own line.
			expression.append("\n" + statement);
		}
		return expression.toString();
	}

	@Override
	public synchronized Query processQuery(QueryParms parms) throws Exception {
		long startTime = System.currentTimeMillis();
		enter("processQuery", "queryType=" + parms.getType());
		resolveTuples(parms.getTuples());
		resolveAttributes(parms.getAttributes());
		Query query;
		switch (parms.getType()) {
		case crosstab:
			query = processCrosstabQuery(parms);
			break;
		case portfolio:
			query = processPortfolioQuery(parms);
			break;

		case comparison:
		case distribution:
			query = processPlotQuery(parms);
			break;

		case density:
			query = processDensityQuery(parms);
			break;

		case cashFlow:
			query = processCashFlowQuery(parms);
			break;

		case simulatedValues:
			query = processSimulatedValuesQuery(parms);
			break;

		case riskFactorInformationMeasures:
			query = processRiskFactorInformationMeasuresQuery(parms);
			break;

		case sensitivity:
		case deltaNormalSensitivity:
			query = processSensitivityQuery(parms);
			break;

		// Unhandled query types return just the name and type, with no id and no results.
		default:
			query = new Query();
			query.setName(parms.getName());
			QueryType type = parms.getType();
			query.setType(type);
			break;
		}
		// Not reached if a handler throws, so exit is logged only on success.
		exit("processQuery", startTime);
		return query;
	}

	private List<QueryResults> processQueryRequest(QueryParms parms) throws Exception {
		processOptions(parms.getOptions());
		processFilters(parms.getFilters(), parms.getType());
		SortRequest sortRequest = processSortRequests(parms.getSorts());
		List<QueryResults> queryResults = new ArrayList<QueryResults>();
		QueryResults results = null;
		List<Map<String, Object>> requests = parms.getRequests();
		for (Map<String, Object> request : requests) {
			Map<String, String> keyMap = (Map<String, String>) request.get("key");
			List<Map.Entry<String, String>> path = new ArrayList<Map.Entry<String, String>>(keyMap.size());
			List<Map<String, Object>> baseKey = new ArrayList<Map<String, Object>>();
			List<String> queryKey = getQueryKey(keyMap, path, baseKey);
			// Both values are unboxed from Integer, so a missing startRow or maxRows throws
			// NullPointerException.
			int startRow = (Integer) request.get("startRow");
			int maxRows = (Integer) request.get("maxRows");

			// The top level of the portfolio tree gets an empty query
			boolean topLevelQuery = true;
			// An empty key list also counts as top level, as does a key made only of "_sas_NONE_"
			// entries.
			for (String key : queryKey) {
				if (!key.equals("_sas_NONE_")) {
					topLevelQuery = false;
					break;
				}
			}
			if (topLevelQuery) {
				QueryResult result = queryTopLevel(sortRequest);
				results = new QueryResults(1, new QueryResult[] { result }, 1);
			} else {
				QueryRequest queryRequest = new QueryRequest();
				queryRequest.setKey(queryKey);
				queryRequest.setStartRow(startRow);
				queryRequest.setMaxRows(maxRows);
				String[] queryKeyArray = new String[queryKey.size()];
				queryKeyArray = queryKey.toArray(queryKeyArray);
				results = query(queryKeyArray, queryRequest, sortRequest);
			}
			// A null from query() becomes an empty result, so every request yields exactly one
			// entry in request order.
			if (results == null) {
				results = new QueryResults(0, new QueryResult[0], 0);
			}
			results.setName((String) request.get("name"));
			results.setKey(baseKey);
			results.setPath(path);
			queryResults.add(results);
		}
		return queryResults;
	}

	/**
	 * Examines a crosstab query and returns the query results for each of its
	 * requests.
	 */
	private Query processCrosstabQuery(QueryParms parms) throws Exception {
		try {
			Query query = new Query();
			query.setName(parms.getName());
			query.setId(parms.getId());
			QueryType type = parms.getType();
			query.setType(type);

			List<QueryResults> queryResults = processQueryRequest(parms);
			query.setQueryResults(queryResults);
			return query;
		} catch (HpRiskConnectionException hp) {
			throw hp;
		}
	}

	/**
	 * Examines an input query and returns a response that includes the data
	 * labels, cardinalities, and values for comparison and distribution plots.
	 */
	private Query processPlotQuery(QueryParms parms) {
		Query query = new Query();
		query.setName(parms.getName());
		query.setId(parms.getId());
		QueryType type = parms.getType();
		query.setType(type);
		try {
			processOptions(parms.getOptions());
			processFilters(parms.getFilters(), parms.getType());
			SortRequest sortRequest = processSortRequests(parms.getSorts());
			List<Map<String, Object>> requests = parms.getRequests();
			// Only the first request is used. An empty list throws, and the catch below returns
			// the query without data or attributes.
			Map<String, Object> request = requests.get(0);
			QueryResults results = getQueryResults(request, sortRequest);
			List<Map<String, Object>> tuples = parms.getTuples();
			Map<String, List<Object>> attributes = parms.getAttributes();
			List<Object> data = new ArrayList<Object>(0);
			List<Object> labels = new ArrayList<Object>(0);
			List<Object> cardinalities = new ArrayList<Object>(0);
			Cardinality cardinality = new Cardinality();
			cardinality.setName((String) request.get("name"));
			cardinality.setStartRow(results.getStartRow());
			cardinality.setRows(results.getResultRows());
			cardinality.setTotalRows(results.getTotalRows());
			cardinalities.add(cardinality);
			switch (type) {
			case comparison:
				processComparisonQueryResults(type, results, tuples, attributes, data, labels);
				break;
			case distribution:
				processDistributionQueryResults(type, results, tuples, attributes, data, labels);
				break;
			default:
				break;
			}
			query.setData(data);
			Map<String, Object> resultAttributes = new HashMap<String, Object>();
			resultAttributes.put("labels", labels);
			resultAttributes.put("cardinalities", cardinalities);
			query.setAttributes(resultAttributes);
		} catch (Exception ex) {
			// On failure the query is returned without data
		}
		return query;
	}

}
