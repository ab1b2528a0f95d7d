package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.beans.QueryType;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns QueryParms into Query objects. Each process method reads only the first request and the
 * first tuple. Any extra requests or tuples are ignored.
 */
public class RestProcConnection implements HpRiskConnection {

  private HpDataOutput out;
  private HpDataInput in;
  private List<CubeInfo> cubeInfos;
  private List<TypedVariable> instrumentVariables;
  private List<TypedVariable> selectedInstrumentVariables;
  private List<Statistic> statistics;
  private Map<String, Statistic> statisticIdMap;
  private List<CashFlowLeg> cashFlowLegs;
  private List<RiskFactor> riskFactors;
  private Map<String, RiskFactor> riskFactorMap;

  /**
   * Builds density data as six lists in a fixed order: x, likelihood, cumulative likelihood, VaR
   * lower, VaR and VaR upper. The series attribute names these lists in the same order, so the two
   * must change together. If getDensity returns null, the query keeps neither data nor attributes.
   */
  private Query processDensityQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    Density results = getDensity(queryKeyArray, horizon.getIndex(), outputVariable.getIndex());
    List<Object> data = new ArrayList<>();
    if (results != null) {
      int points = results.getPoints();
      List<Object> x = new ArrayList<>(points);
      List<Object> y = new ArrayList<>(points);
      List<Object> cummulativeY = new ArrayList<>(points);
      double[] xArray = results.getX();
      double[] yArray = results.getY();
      double[] cummulativeYArray = results.getCumulativeY();
      for (int i = 0; i < points; i++) {
        x.add(xArray[i]);
        y.add(yArray[i]);
        cummulativeY.add(cummulativeYArray[i]);
      }
      data.add(x);
      data.add(y);
      data.add(cummulativeY);
      List<Object> varL = new ArrayList<>();
      Double d = results.getVaRLower();
      // A null or NaN bound gives an empty list rather than no list. The three VaR slots therefore
      // stay at positions 3 to 5 and stay aligned with the series names.
      if (d != null && !d.isNaN()) {
        varL.add(d);
      }
      data.add(varL);
      List<Object> var = new ArrayList<>();
      d = results.getVaR();
      if (d != null && !d.isNaN()) {
        var.add(d);
      }
      data.add(var);
      List<Object> varU = new ArrayList<>();
      d = results.getVaRUpper();
      if (d != null && !d.isNaN()) {
        varU.add(d);
      }
      data.add(varU);

      // Must list names in the same order as the lists added to data above.
      List<Object> series = new ArrayList<>();
      series.add("X-VALUES");
      series.add("LIKELIHOOD");
      series.add("CUMMULATIVE_LIKELIHOOD");
      series.add("VAR_L");
      series.add("VAR");
      series.add("VAR_U");
      List<Object> labels = new ArrayList<>();
      labels.add(tuple.get("name"));
      Map<String, Object> attributes = new HashMap<>();
      attributes.put("series", series);
      attributes.put("labels", labels);
      query.setData(data);
      query.setAttributes(attributes);
    }
    return query;
  }

  /**
   * Only the first cash flow leg in the attributes is used. The output has one entry per bucket of
   * that leg, not per row of the result.
   */
  private Query processCashFlowQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));
    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, List<Object>> attributes = parms.getAttributes();
    List<Object> cashFlowLegs = attributes.get("cashFlowLegs");
    CashFlowLeg cashFlowLeg = (CashFlowLeg) cashFlowLegs.get(0);
    int cashFlowType = cashFlowLeg.getType();
    // Leg type 1 gives simple values only, 2 gives cumulative only, and 3 gives both. Any other
    // type still produces one entry per bucket, but with only value and date.
    boolean needSimple = (cashFlowType == 1 || cashFlowType == 3);
    boolean needCumulative = (cashFlowType == 2 || cashFlowType == 3);

    List<Object> data = new ArrayList<>();
    CashFlowResult results = cashFlow(queryKeyArray, cashFlowLeg.getIndex());
    if (results != null) {
      CashFlowBucket[] buckets = cashFlowLeg.getBuckets();
      for (int i = 0; i < buckets.length; i++) {
        CashFlowBucket bucket = buckets[i];
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        // value holds the bucket's first endpoint as a SAS date number, and date holds the same
        // number converted to ISO form.
        dataEntry.put("value", bucket.getEndpointValues()[0]);
        dataEntry.put("date", DateUtility.ISOFromSasDate(bucket.getEndpointValues()[0]));
        if (needSimple) {
          dataEntry.put("simple", results.getDataForTuple(tuples.get(0), bucket.getOutvarId()));
        }
        if (needCumulative) {
          dataEntry.put("cumulative", results.getDataForTuple(tuples.get(0), bucket.getCumulativeOutvarId()));
        }
        data.add(dataEntry);
      }
    }
    query.setData(data);

    return query;
  }

  private Query processSimulatedValuesQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    // sortColumn is 0 when no column is given, 1 for date and 2 for value. sortDirection is 0 for
    // ascending and 1 otherwise. Only the first sort is read.
    int sortColumn = 0;
    int sortDirection = 0;
    List<Map<String, Object>> parmSorts = parms.getSorts();
    if (parmSorts != null && parmSorts.size() > 0) {
      Map<String, Object> parmSort = parmSorts.get(0);
      Map<String, Object> tuple = (Map<String, Object>) parmSort.get("tuple");
      // The tuple is resolved before its dataSetColumn entry is read.
      resolveTuple(tuple);
      if (tuple.containsKey(ItemType.dataSetColumn.toString())) {
        String columnId = (String) tuple.get(ItemType.dataSetColumn.toString());
        if (columnId.equalsIgnoreCase("date")) {
          sortColumn = 1;
        } else if (columnId.equalsIgnoreCase("value")) {
          sortColumn = 2;
        }
      }
      String direction = (String) parmSort.get("direction");
      // If a sort is given without a direction, it sorts descending. With no sort at all, the
      // direction stays 0, which is ascending.
      sortDirection = (direction != null && direction.equals("ascending")) ? 0 : 1;
    }

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    PLVectors results = getPLVectors(queryKeyArray, horizon.getIndex(), outputVariable.getIndex(),
            sortColumn, sortDirection);

    // Columns are described in the order state, date if present, then value. This matches the key
    // order of each row map built below.
    if (parms.getDataSetColumns()) {
      List<Map<String, Object>> dataSetColumns = new ArrayList<>();
      Map<String, Object> stateColumn = new LinkedHashMap<>();
      stateColumn.put("type", "dataSetColumn");
      stateColumn.put("id", "state");
      stateColumn.put("name", "state");
      stateColumn.put("dataType", "numeric");
      stateColumn.put("format", "COMMA.0");
      dataSetColumns.add(stateColumn);
      // Uses the same condition as the row loop, so the column list and the rows always agree on
      // whether date is present.
      if (results.getIncludeDates()) {
        Map<String, Object> dateColumn = new LinkedHashMap<>();
        dateColumn.put("type", "dataSetColumn");
        dateColumn.put("id", "date");
        dateColumn.put("name", "date");
        dateColumn.put("dataType", "date");
        dateColumn.put("format", "NLDATE10");
        dataSetColumns.add(dateColumn);
      }
      Map<String, Object> valueColumn = new LinkedHashMap<>();
      valueColumn.put("type", "dataSetColumn");
      valueColumn.put("id", "value");
      valueColumn.put("name", "value");
      valueColumn.put("dataType", "numeric");
      valueColumn.put("format", "COMMA.4");
      dataSetColumns.add(valueColumn);
      query.setDataSetsColumns(dataSetColumns);
    }

    List<Object> data = new ArrayList<>();
    int[] states = results.getStates();
    double[] dates = results.getDates();
    double[] values = results.getValues();
    // The row count comes from getNumVectors. The state, date and value arrays must each have at
    // least that many elements.
    for (int i = 0; i < results.getNumVectors(); i++) {
      Map<String, Object> dataEntry = new LinkedHashMap<>();
      dataEntry.put("state", states[i]);
      if (results.getIncludeDates()) {
        dataEntry.put("date", dates[i]);
      }
      dataEntry.put("value", values[i]);
      data.add(dataEntry);
    }
    query.setData(data);

    return query;
  }

  private Query processRiskFactorInformationMeasuresQuery(QueryParms parms) throws Exception {
    // Risk factors load lazily. An empty map counts as not loaded, so an empty load is retried on
    // every call.
    if (riskFactorMap == null || riskFactorMap.size() == 0) {
      loadRiskFactors(false, in, out);
    }
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    List<Object> data = riskFactorInformationMeasuresQuery(queryKeyArray, horizon.getIndex(),
            outputVariable.getIndex());
    query.setData(data);

    return query;
  }

  /**
   * Handles both sensitivity and delta-normal queries. Only QueryType.sensitivity returns gammas
   * and a run date row. Every other type goes to the delta-normal branch.
   */
  private Query processSensitivityQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    QueryType type = parms.getType();
    query.setType(type);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    List<Map<String, Object>> requests = parms.getRequests();
    Map<String, Object> request = requests.get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));

    List<Map<String, Object>> tuples = parms.getTuples();
    Map<String, Object> tuple = tuples.get(0);
    Horizon horizon = (Horizon) tuple.get("horizon");
    OutputVariable outputVariable = (OutputVariable) tuple.get("outputVariable");
    int cubeID = 0;
    // When there is no horizon, cube 0 is used.
    if (horizon != null) {
      cubeID = horizon.getCubeID();
    }

    List<Object> riskFactors = (List<Object>) parms.getAttributes().get("riskFactors");
    // The indices keep the order of the riskFactors attribute. deltas[i] and gammas[i] are matched
    // to riskFactors.get(i) by that position.
    int[] riskFactorIndices = new int[riskFactors.size()];
    for (int i = 0; i < riskFactors.size(); i++) {
      RiskFactor riskFactor = (RiskFactor) riskFactors.get(i);
      riskFactorIndices[i] = riskFactor.getIndex();
    }

    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);

    List<Object> data = new ArrayList<>();
    if (type == QueryType.sensitivity) {
      Sensitivity results = getSensitivity(queryKeyArray, outputVariable.getIndex(), true, riskFactorIndices);
      double[] deltas = results.getDeltas();
      double[] gammas = results.getGammas();
      for (int i = 0; i < riskFactors.size(); i++) {
        RiskFactor riskFactor = (RiskFactor) riskFactors.get(i);
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        dataEntry.put("id", riskFactor.getId());
        dataEntry.put("baseValue", riskFactor.getBaseValue());
        dataEntry.put("delta", deltas[i]);
        dataEntry.put("gamma", gammas[i]);
        data.add(dataEntry);
      }
      // one additional value for the run date
      CubeInfo cubeInfo = cubeInfos.get(0);
      Map<String, Object> dataEntry = new LinkedHashMap<>();
      dataEntry.put("id", "_date_");
      dataEntry.put("baseValue", cubeInfo.getRunDate());
      // The sensitivity arrays hold one more element than there are risk factors, and the last
      // element belongs to the run date. For example, with 3 risk factors, deltas[3] is the date
      // delta. The run date comes from the first cube info.
      dataEntry.put("delta", deltas[riskFactorIndices.length]);
      dataEntry.put("gamma", gammas[riskFactorIndices.length]);
      data.add(dataEntry);
    } else {
      // Delta-normal results give one delta per risk factor, with no gammas and no date row.
      Sensitivity results = getDeltaNormalSensitivity(queryKeyArray, cubeID, outputVariable.getIndex(), riskFactorIndices);
      double[] deltas = results.getDeltas();
      for (int i = 0; i < riskFactors.size(); i++) {
        RiskFactor riskFactor = (RiskFactor) riskFactors.get(i);
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        dataEntry.put("id", riskFactor.getId());
        dataEntry.put("baseValue", riskFactor.getBaseValue());
        dataEntry.put("delta", deltas[i]);
        data.add(dataEntry);
      }
    }
    query.setData(data);

    return query;
  }

  /**
   * The type is always set to portfolio. Filters are still processed with the type given in parms.
   */
  private Query processPortfolioQuery(QueryParms parms) throws Exception {
    Query query = new Query();
    query.setName(parms.getName());
    query.setId(parms.getId());
    query.setType(QueryType.portfolio);
    query.setPortfolioQuery(true);

    processOptions(parms.getOptions());
    processFilters(parms.getFilters(), parms.getType());

    // instrument variables
    selectedInstrumentVariables.clear();
    // selectedInstrumentVariables is a field that is cleared and refilled on each call. Its order
    // sets the portfolio columns and decides how row values are mapped below.
    List<Object> instrumentVariables = (List<Object>) parms.getAttributes().get("instrumentVariables");
    for (int i = 0; i < instrumentVariables.size(); i++) {
      selectedInstrumentVariables.add((TypedVariable) instrumentVariables.get(i));
    }
    setPortfolioColumns(selectedInstrumentVariables);
    // process sorts
    Map<String, Object> tuple = (Map<String, Object>) parms.getTuples().get(0);
    RiskCube riskCube = (RiskCube) tuple.get("riskCube");
    SortRequest sortRequest = processPortfolioSortRequests(riskCube, parms.getSorts());
    // process query request
    Map<String, Object> request = (Map<String, Object>) parms.getRequests().get(0);
    List<String> queryKey = getQueryKey((Map<String, String>) request.get("key"));
    // A missing startRow or maxRows throws NullPointerException when it is unboxed.
    int startRow = (Integer) request.get("startRow");
    int maxRows = (Integer) request.get("maxRows");

    PortfolioRequest queryRequest = new PortfolioRequest();
    queryRequest.setKey(queryKey);
    // Cube 0 is used when the tuple has no risk cube.
    queryRequest.setCube(riskCube != null ? riskCube.getCubeID() : 0);
    queryRequest.setStartRow(startRow);
    queryRequest.setMaxRows(maxRows);
    String[] queryKeyArray = new String[queryKey.size()];
    queryKeyArray = queryKey.toArray(queryKeyArray);
    PortfolioQueryResult queryResults = portfolioQuery(queryKeyArray, queryRequest, sortRequest);
    List<Object> data = new ArrayList<>();
    Map<String, Object> resultAttributes = new LinkedHashMap<>();
    if (queryResults != null) {
      // process returned data
      List<List<Object>> resultData = queryResults.getData();
      for (int i = 0; i < resultData.size(); i++) {
        Map<String, Object> dataEntry = new LinkedHashMap<>();
        List<Object> row = resultData.get(i);
        // Row values are mapped by position: row.get(j) goes to the j-th selected variable. Each
        // row must have at least as many values as there are selected variables.
        for (int j = 0; j < selectedInstrumentVariables.size(); j++) {
          TypedVariable instrumentVariable = selectedInstrumentVariables.get(j);
          dataEntry.put(instrumentVariable.getId(), row.get(j));
        }
        data.add(dataEntry);
      }
      resultAttributes.put("start", queryResults.getStartRow());
      // limit echoes the requested maxRows, not the number of rows returned.
      resultAttributes.put("limit", maxRows);
      resultAttributes.put("count", queryResults.getTotalRows());
    } else {
      // return an empty dataset
      resultAttributes.put("start", -1);
      resultAttributes.put("limit", maxRows);
      resultAttributes.put("count", 0);
    }
    query.setData(data);
    query.setAttributes(resultAttributes);

    return query;
  }

  /**
   * Returns null for any failure other than HpRiskConnectionException, so callers must handle a
   * null result. Connection failures are rethrown.
   */
  private QueryResults getQueryResults(Map<String, Object> request, SortRequest sortRequest) throws Exception {
    QueryResults results = null;
    try {
      Map<String, String> keyMap = (Map<String, String>) request.get("key");
      // path is handed to getQueryKey and is not read afterward in this method.
      List<Map.Entry<String, String>> path = new ArrayList<>(keyMap.size());
      List<String> queryKey = getQueryKey(keyMap, path, null);
      int startRow = (Integer) request.get("startRow");
      int maxRows = (Integer) request.get("maxRows");

      // A key whose every element is "_sas_NONE_" is top level. An empty key is also top level,
      // because the loop never clears the flag.
      boolean topLevelQuery = true;
      for (String key: queryKey) {
        if (!key.equals("_sas_NONE_")) {
          topLevelQuery = false;
          break;
        }
      }

      if (topLevelQuery) {
        // Top-level queries ignore startRow and maxRows, and their single result is wrapped as a
        // one-element result set.
        QueryResult result = queryTopLevel(sortRequest);
        results = new QueryResults(1, new QueryResult[]{result}, 1);
      } else {
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.setKey(queryKey);
        queryRequest.setStartRow(startRow);
        queryRequest.setMaxRows(maxRows);
        String[] queryKeyArray = new String[queryKey.size()];
        queryKeyArray = queryKey.toArray(queryKeyArray);
        results = query(queryKeyArray, queryRequest, sortRequest);
      }
    } catch (HpRiskConnectionException hp) {
      // connection errors are passed on to the caller
      throw hp;
    } catch (Exception e) {
      // other errors are ignored and leave the result unset
    }
    return results;
  }

  /**
   * Adds one entry per result row, labelled "All" when the row has no value. Each entry holds one
   * column per tuple, named "" when the tuple has no name. No statistics list is passed for
   * comparison data.
   */
  private void processComparisonQueryResults(QueryType type, QueryResults results, List<Map<String, Object>> tuples,
          Map<String, List<Object>> attributes, List<Object> data, List<Object> labels) {
    QueryResult[] resultRows = results.getResults();
    for (int i = 0; i < resultRows.length; i++) {
      QueryResult resultRow = resultRows[i];
      Map<String, Object> rowData = new LinkedHashMap<>();
      String value = resultRow.getValue();
      if (value == null) {
        value = "All";
      }
      rowData.put("label", value);
      List<Object> columns = new ArrayList<>();
      for (int cols = 0; cols < tuples.size(); cols++) {
        Map<String, Object> tuple = tuples.get(cols);
        Map<String, Object> columnData = new LinkedHashMap<>();
        String name = (String) tuple.get("name");
        if (name == null) {
          name = "";
        }
        columnData.put("tuple", name);
        columnData.put("data", resultRow.getDataForColumn(tuple, null));
        columns.add(columnData);
      }
      rowData.put("tuples", columns);
      data.add(rowData);
    }
  }

  private void processDistributionQueryResults(QueryType type, QueryResults results, List<Map<String, Object>> tuples,
          Map<String, List<Object>> attributes, List<Object> data, List<Object> labels) {
    // A fixed statistic list in a fixed order is passed to every column. An ID missing from
    // statisticIdMap adds a null entry at that position instead of shifting the later ones.
    List<Statistic> statistics = new ArrayList<>();
    statistics.add(statisticIdMap.get(Statistic.VAR_ID));
    statistics.add(statisticIdMap.get(Statistic.MIN_ID));
    statistics.add(statisticIdMap.get(Statistic.MAX_ID));
    statistics.add(statisticIdMap.get(Statistic.Q1_ID));
    statistics.add(statisticIdMap.get(Statistic.Q3_ID));
    statistics.add(statisticIdMap.get(Statistic.MEAN_ID));
    statistics.add(statisticIdMap.get(Statistic.MEDIAN_ID));
    statistics.add(statisticIdMap.get(Statistic.STD_ID));
    statistics.add(statisticIdMap.get(Statistic.NUMPRICE_ID));
    QueryResult[] resultRows = results.getResults();
    for (int i = 0; i < resultRows.length; i++) {
      QueryResult resultRow = resultRows[i];
      Map<String, Object> rowData = new LinkedHashMap<>();
      String value = resultRow.getValue();
      if (value == null) {
        value = "All";
      }
      rowData.put("label", value);
      List<Object> columns = new ArrayList<>();
      for (int cols = 0; cols < tuples.size(); cols++) {
        Map<String, Object> tuple = tuples.get(cols);
        Map<String, Object> columnData = new LinkedHashMap<>();
        String name = (String) tuple.get("name");
        if (name == null) {
          name = "";
        }
        columnData.put("tuple", name);
        columnData.put("data", resultRow.getDataForColumn(tuple, statistics));
        columns.add(columnData);
      }
      rowData.put("tuples", columns);
      data.add(rowData);
    }
  }

  /**
   * Overload for callers that need neither the key path nor the third argument.
   */
  private List<String> getQueryKey(Map<String, String> requestKey) {
    return getQueryKey(requestKey, null, null);
  }

}
