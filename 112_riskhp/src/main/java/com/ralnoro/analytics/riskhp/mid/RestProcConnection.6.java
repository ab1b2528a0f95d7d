package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.ResourceType;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo;
import com.ralnoro.analytics.riskhp.mid.exception.ServerException;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.ResultSetData;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Speaks a positional binary protocol over the shared out/in streams, with no field tags. Every
 * read must match the order the server writes, or all later values shift. Public methods are
 * synchronized so only one request/reply exchange uses the streams at a time.
 */
public class RestProcConnection implements HpRiskConnection {

	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");

	private HpDataOutput out;
	private HpDataInput in;

	private List<RiskCube> riskCubes;
	private List<CubeInfo> cubeInfos;
	private List<Horizon> horizons;
	private List<OutputVariable> outputVariables;
	private List<TypedVariable> computedVariables;
	private List<TypedVariable> benchmarkVariables;
	private List<ComputedVariable> expressionVariables;
	private Map<String, OutputVariable> cashFlowOutputVariableIdMap;
	private Map<String, ResultSet> resultSetIdMap;

	private List<TypedVariable> instrumentVariables;
	private List<TypedVariable> selectedInstrumentVariables;
	private List<CashFlowLeg> cashFlowLegs;
	private List<Statistic> statistics;
	private List<Statistic> rowStatistics;
	private List<Statistic> userStatistics;
	private Map<String, Statistic> statisticIdMap;
	private ResourceType cubeType;

	private QueryResult processPriceCubeQuery(int row, String rowValue, Map<String, Object> key,
			List<OutputVariable> outputVariables) throws Exception {

		Map<String, Object> benchmarkDataMap = processVarListData(benchmarkVariables);
		Map<String, Object> computedDataMap = processVarListData(computedVariables);
		computedDataMap.putAll(processVarListData(expressionVariables));

		Map<String, Object> cubeDataMap = new HashMap<String, Object>();
		double serverDate = cubeInfos.get(0).getSasServerDate();
		int stalenessIdx = statisticIdMap.get(Statistic.STALENESS_ID).getIndex();

		for (int c = 0; c < riskCubes.size(); c++) {
			RiskCube riskCube = riskCubes.get(c);
			CubeData cubeData = new CubeData();
			cubeDataMap.put(riskCube.getId(), cubeData);

			Map<String, Object> statisticDataMap = new HashMap<String, Object>();
			cubeData.setStatisticDataMap(statisticDataMap);
			double value = 0.0;
			for (int s = 0; s < rowStatistics.size(); s++) {
				value = 0.0;
				// The staleness slot is never read from the stream; it is derived below from the
				// expiration and alert dates.
				if (s != stalenessIdx) {
					value = in.readDouble();
					if (Double.isNaN(value)) {
						value = 0.0;
					}
					Statistic statistic = rowStatistics.get(s);
					statisticDataMap.put(statistic.getId(), value);
				}
			}
			// Unboxing throws NullPointerException unless rowStatistics contains both the
			// expiration and alert statistics. A NaN date was stored as 0.0, so an expiration of
			// 0.0 means none and staleness is left unset.
			double expirationDate = (Double) statisticDataMap.get(Statistic.EXPIREDATETIME_ID);
			double alertDate = (Double) statisticDataMap.get(Statistic.ALERTDATETIME_ID);
			if (expirationDate != 0.0) {
				value = 0.0;
				// Staleness is 2 past expiration, 1 past alert, else 0. For example, server date
				// 100, alert 90 and expiry 110 give 1.
				if (serverDate > expirationDate) {
					value = 2.0;
				} else if (serverDate > alertDate) {
					value = 1.0;
				}
				statisticDataMap.put(Statistic.STALENESS_ID, value);
			}

			Map<String, Object> horizonDataMap = new HashMap<String, Object>();
			cubeData.setHorizonDataMap(horizonDataMap);

			HorizonData horizonData = new HorizonData();
			// Mark-to-market values go under a horizon id built from the cube ID plus "_0". One
			// double is read for every output variable, including mtmOnly ones.
			horizonDataMap.put(Base36.encodeId(ItemType.horizon, riskCube.getCubeID() + "_0"), horizonData);

			Map<String, Object> outvarDataMap = new HashMap<String, Object>();
			horizonData.setOutvarDataMap(outvarDataMap);

			for (int v = 0; v < outputVariables.size(); v++) {
				double mtmValue = in.readDouble();
				OutputVariable outputVariable = outputVariables.get(v);
				OutvarData outvarData = new OutvarData();
				outvarDataMap.put(outputVariable.getId(), outvarData);
				statisticDataMap = new HashMap<String, Object>();
				outvarData.setStatisticDataMap(statisticDataMap);
				statisticDataMap.put(Statistic.VALUE_ID, mtmValue);
			}

			List<Integer> horizonList = riskCube.getHorizons();
			for (int h = 0; h < horizonList.size(); h++) {
				// Cube horizons are indexes into the connection-wide horizons list, not ids.
				Horizon horizon = horizons.get((horizonList.get(h)).intValue());
				horizonData = new HorizonData();
				horizonDataMap.put(horizon.getId(), horizonData);

				outvarDataMap = new HashMap<String, Object>();
				horizonData.setOutvarDataMap(outvarDataMap);

				for (int v = 0; v < outputVariables.size(); v++) {
					OutputVariable outputVariable = outputVariables.get(v);
					// mtmOnly variables have no per-horizon values on the stream, so nothing is
					// read for them here.
					if (outputVariable.getMtmOnly()) {
						continue;
					}
					OutvarData outvarData = new OutvarData();
					outvarDataMap.put(outputVariable.getId(), outvarData);
					statisticDataMap = new HashMap<String, Object>();
					outvarData.setStatisticDataMap(statisticDataMap);

					for (int s = 0; s < statistics.size(); s++) {
						value = in.readDouble();
						Statistic statistic = statistics.get(s);
						statisticDataMap.put(statistic.getId(), value);
					}
					// User statistics follow the standard statistics for each variable, in list
					// order.
					for (int u = 0; u < userStatistics.size(); u++) {
						value = in.readDouble();
						Statistic statistic = userStatistics.get(u);
						statisticDataMap.put(statistic.getId(), value);
					}
				}
			}
		}
		QueryResult queryResult = new QueryResult(row, rowValue, key, benchmarkDataMap, computedDataMap, cubeDataMap);
		return queryResult;
	}

	private QueryResult processStressCubeQuery(int row, String rowValue, Map<String, Object> key,
			List<OutputVariable> outputVariables, List<ScenarioQueryInfo> scenarios) throws Exception {

		Map<String, Object> benchmarkDataMap = processVarListData(benchmarkVariables);
		Map<String, Object> computedDataMap = processVarListData(computedVariables);
		computedDataMap.putAll(processVarListData(expressionVariables));

		Map<String, Object> cubeDataMap = new HashMap<String, Object>();

		CubeData cubeData = new CubeData();
		// The reply names its cube by index into riskCubes, so the per-row and per-scenario layout
		// that follows belongs to that one cube.
		int cubeID = in.readInt();
		RiskCube riskCube = riskCubes.get(cubeID);
		cubeDataMap.put(riskCube.getId(), cubeData);

		Map<String, Object> resultSetDataMap = createResultSetDataMap(scenarios);
		cubeData.setResultSetDataMap(resultSetDataMap);

		double serverDate = cubeInfos.get(0).getSasServerDate();
		int stalenessIdx = statisticIdMap.get(Statistic.STALENESS_ID).getIndex();

		Map<String, Object> statisticDataMap = new HashMap<String, Object>();
		cubeData.setStatisticDataMap(statisticDataMap);

		double value = 0.0;
		for (int s = 0; s < rowStatistics.size(); s++) {
			value = 0.0;
			if (s != stalenessIdx) {
				value = in.readDouble();
				if (Double.isNaN(value)) {
					value = 0.0;
				}
				Statistic statistic = rowStatistics.get(s);
				statisticDataMap.put(statistic.getId(), value);
			}
		}
		double expirationDate = (Double) statisticDataMap.get(Statistic.EXPIREDATETIME_ID);
		double alertDate = (Double) statisticDataMap.get(Statistic.ALERTDATETIME_ID);
		if (expirationDate != 0.0) {
			value = 0.0;
			if (serverDate > expirationDate) {
				value = 2.0;
			} else if (serverDate > alertDate) {
				value = 1.0;
			}
			statisticDataMap.put(Statistic.STALENESS_ID, value);
		}
		cubeData.setStatisticDataMap(statisticDataMap);

		Map<String, Object> cacheCountsMap = new HashMap<String, Object>();
		// Layout after the row statistics is one cube position count, then a position count and a
		// market-state count per scenario, in scenarios list order.
		cacheCountsMap.put("position", in.readInt());
		cubeData.setCacheCountsMap(cacheCountsMap);

		for (int i = 0; i < scenarios.size(); i++) {
			ScenarioQueryInfo scenarioInfo = scenarios.get(i);
			String resultSetId = scenarioInfo.getResultSetId();
			ResultSetData resultSetData = (ResultSetData) resultSetDataMap.get(resultSetId);

			Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
			ScenarioData scenarioData = (ScenarioData) scenarioDataMap.get(scenarioInfo.getId());
			Map<String, Object> scenarioCacheCountsMap = new HashMap<String, Object>();
			scenarioCacheCountsMap.put("position", in.readInt());
			scenarioCacheCountsMap.put("marketState", in.readInt());
			scenarioData.setCacheCountsMap(scenarioCacheCountsMap);
		}

		Map<String, Object> horizonDataMap = null;
		Map<String, Object> outvarDataMap = null;
		for (int v = 0; v < outputVariables.size(); v++) {
			OutputVariable outputVariable = outputVariables.get(v);

			// scenIdx walks scenarios across all result sets. So scenarios must be grouped by
			// result set, in resultSetIdMap iteration order. Each result set's scenario count must
			// equal its scenarioDataMap size. A duplicate scenario id within a result set shrinks
			// that map and misaligns every later value.
			int scenIdx = 0;
			for (Map.Entry<String, ResultSet> resultSetEntry : resultSetIdMap.entrySet()) {
				ResultSet resultSet = resultSetEntry.getValue();
				ResultSetData resultSetData = (ResultSetData) resultSetDataMap.get(resultSet.getId());
				Horizon horizon = resultSet.getHorizon();
				horizonDataMap = resultSetData.getHorizonDataMap();
				HorizonData horizonData = (HorizonData) horizonDataMap.get(horizon.getId());

				outvarDataMap = horizonData.getOutvarDataMap();
				if (outvarDataMap == null) {
					outvarDataMap = new HashMap<String, Object>();
					horizonData.setOutvarDataMap(outvarDataMap);
				}
				// Per result set, one mark-to-market value for the result set's own horizon comes
				// first. One value per scenario horizon follows.
				value = in.readDouble();
				statisticDataMap = new HashMap<String, Object>();

				statisticDataMap.put(Statistic.VALUE_ID, value);
				OutvarData mtmOutvarData = new OutvarData();
				mtmOutvarData.setStatisticDataMap(statisticDataMap);
				outvarDataMap.put(outputVariable.getId(), mtmOutvarData);

				Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
				for (int scens = 0; scens < scenarioDataMap.size(); scens++) {
					ScenarioQueryInfo scenarioInfo = scenarios.get(scenIdx);
					ScenarioData scenarioData = (ScenarioData) scenarioDataMap.get(scenarioInfo.getId());
					horizonDataMap = scenarioData.getHorizonDataMap();
					for (int horIdx = 0; horIdx < scenarioInfo.getHorizons().size(); horIdx++) {
						horizon = (Horizon) scenarioInfo.getHorizons().get(horIdx);
						horizonData = (HorizonData) horizonDataMap.get(horizon.getId());
						outvarDataMap = horizonData.getOutvarDataMap();
						if (outvarDataMap == null) {
							outvarDataMap = new HashMap<String, Object>();
							horizonData.setOutvarDataMap(outvarDataMap);
						}
						value = in.readDouble();
						statisticDataMap = new HashMap<String, Object>();
						statisticDataMap.put(Statistic.VALUE_ID, value);
						OutvarData outvarData = new OutvarData();
						outvarData.setStatisticDataMap(statisticDataMap);
						outvarDataMap.put(outputVariable.getId(), outvarData);
					}
					scenIdx++;
				}
			}
		}
		QueryResult queryResult = new QueryResult(row, rowValue, key, benchmarkDataMap, computedDataMap, cubeDataMap);
		return queryResult;
	}

	private Map<String, Object> createResultSetDataMap(List<ScenarioQueryInfo> scenarios) {
		// LinkedHashMap keeps result sets in resultSetIdMap order, matching the order the stress
		// reply is read in.
		Map<String, Object> resultSetDataMap = new LinkedHashMap<String, Object>();

		for (Map.Entry<String, ResultSet> resultSetEntry : resultSetIdMap.entrySet()) {
			ResultSetData resultSetData = new ResultSetData();
			resultSetDataMap.put(resultSetEntry.getKey(), resultSetData);

			ResultSet resultSet = resultSetEntry.getValue();
			Horizon horizon = resultSet.getHorizon();
			Map<String, Object> horizonDataMap = new HashMap<String, Object>();
			horizonDataMap.put(horizon.getId(), new HorizonData());
			resultSetData.setHorizonDataMap(horizonDataMap);

			Map<String, Object> scenarioDataMap = new HashMap<String, Object>();
			resultSetData.setScenarioDataMap(scenarioDataMap);
		}

		for (int i = 0; i < scenarios.size(); i++) {
			ScenarioQueryInfo scenarioInfo = scenarios.get(i);

			String resultSetId = scenarioInfo.getResultSetId();
			// Every scenario's result set id must be a key of resultSetIdMap. Otherwise
			// resultSetData is null and the next line throws.
			ResultSetData resultSetData = (ResultSetData) resultSetDataMap.get(resultSetId);

			Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
			ScenarioData scenarioData = new ScenarioData();

			Map<String, Object> scenarioHorizonDataMap = new HashMap<String, Object>();
			// A scenario with no horizons gets an empty horizon map and takes no values from the
			// stream.
			for (int j = 0; j < scenarioInfo.getHorizons().size(); j++) {
				HorizonData horizonData = new HorizonData();
				Horizon horizon = (Horizon) scenarioInfo.getHorizons().get(j);

				scenarioHorizonDataMap.put(horizon.getId(), horizonData);
			}
			scenarioData.setHorizonDataMap(scenarioHorizonDataMap);
			scenarioDataMap.put(scenarioInfo.getId(), scenarioData);
		}
		return resultSetDataMap;
	}

	@Override
	public synchronized CashFlowResult cashFlow(String[] levels, int cashFlow) throws Exception {
		long startTime = System.currentTimeMillis();
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));
		tb.append(" cashFlow=").append(cashFlow);
		enter("cashFlow", tb.toString());
		try {
			// Command names are sent as fixed 16-character, space-padded tags.
			out.write("CASHFLOW        ".getBytes());
			out.writeInt(1);

			out.writeInt(1);

			// Level values are written one string each, in key order.
			for (int l = 0; l < levels.length; l++) {
				out.writeString(levels[l]);
			}

			out.writeInt(0);
			CashFlowLeg cashFlowLeg = cashFlowLegs.get(cashFlow);
			CashFlowBucket[] buckets = cashFlowLeg.getBuckets();
			List<OutputVariable> outputVariables = new ArrayList<OutputVariable>();
			int numCashFlowOutputVariables = buckets.length;
			// Leg type 1 sends per-bucket variables, type 2 cumulative ones, and type 3 both. For
			// example, 4 buckets of type 3 give 8.
			if (cashFlowLeg.getType() == 3) {
				numCashFlowOutputVariables *= 2;
			}
			out.writeInt(numCashFlowOutputVariables);

			// outputVariables must be built in the same order as the indexes written: per-bucket
			// first, then cumulative. Result values are matched to variables by position. Each
			// bucket id must be in cashFlowOutputVariableIdMap, or a null entry fails later.
			if (cashFlowLeg.getType() == 1 || cashFlowLeg.getType() == 3) {
				for (int b = 0; b < buckets.length; b++) {
					out.writeInt(buckets[b].getOutvarIndex());
					outputVariables.add(cashFlowOutputVariableIdMap.get(buckets[b].getOutvarId()));
				}
			}
			if (cashFlowLeg.getType() == 2 || cashFlowLeg.getType() == 3) {
				for (int b = 0; b < buckets.length; b++) {
					out.writeInt(buckets[b].getCumulativeOutvarIndex());
					outputVariables.add(cashFlowOutputVariableIdMap.get(buckets[b].getCumulativeOutvarId()));
				}
			}
			readErrorMessages(in);

			// get number of rows
			int nRows = in.readInt();

			// A row count of 0 means no data and returns null. A negative count is a server error
			// code.
			if (cubeType == ResourceType.PRICE) {
				if (nRows == 0) {
					return null;
				} else if (nRows < 0) {
					raiseServerException(nRows);
				}
				// This extra int is consumed and discarded so the stream lines up for the price
				// payload.
				in.readInt();
			} else {
				if (nRows > 0) {
					// check counts match expectations
					int nCols = 0;

					// A stress reply must carry one row per horizon per cash-flow variable,
					// counting at least one horizon. For example, 3 horizons and 8 variables must
					// give 24.
					nCols += Math.max(1, horizons.size()) * numCashFlowOutputVariables;
					if (nRows != nCols) {
						String msg = rb.getString("invalid.rows.fmt.txt");
						Object[] args = new String[] { (Integer.toString(nRows)),
								(Integer.toString(nCols)) };
						throw new IOException(MessageFormat.format(msg, args));
					}
				} else if (nRows == 0) {
					return null;
				} else {
					raiseServerException(nRows);
				}
				// These two ints are consumed and discarded before the stress payload.
				in.readInt();
				in.readInt();
			}

			Map<String, Object> key = new HashMap<String, Object>();

			QueryResult queryResult = null;
			if (cubeType == ResourceType.PRICE) {
				queryResult = processPriceCubeQuery(0, null, key, outputVariables);
			} else {
				List<ScenarioQueryInfo> scenarios = readScenarioQueryInfo();
				queryResult = processStressCubeQuery(0, null, key, outputVariables, scenarios);
			}

			exit("cashFlow", startTime);
			return new CashFlowResult(levels, queryResult.getCubeDataMap());
		} catch (ServerException se) {
			throw se;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public synchronized List<TypedVariable> getPortfolioColumns() throws Exception {
		// The column list is fetched once and cached. Later calls return the same list without
		// contacting the server.
		if (instrumentVariables != null) {
			return instrumentVariables;
		}
		try {
			out.write("GETPORTCOLS     ".getBytes());
			instrumentVariables = processVarList(ItemType.instrumentVariable);
			int nCols = instrumentVariables.size();
			// Starts empty; capacity is sized to the full column count.
			selectedInstrumentVariables = new ArrayList<TypedVariable>(nCols);
			return instrumentVariables;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public synchronized void setPortfolioColumns(int[] columns) throws Exception {
	}

	@Override
	public synchronized void setPortfolioColumns(List<TypedVariable> columns) throws Exception {
		try {
			out.write("SETPORTCOLSTR   ".getBytes());
			// Requires getPortfolioColumns to have run first; before that,
			// selectedInstrumentVariables is null.
			out.writeInt(selectedInstrumentVariables.size());
			for (int i = 0; i < selectedInstrumentVariables.size(); i++) {
				TypedVariable column = selectedInstrumentVariables.get(i);
				out.writeString(column.getName());
			}
			readErrorMessages(in);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public synchronized PortfolioColumnInfoResult getPortfolioColumnInfo(int[] columns, int maxValues,
			boolean dropFiltered) throws Exception {
		try {
			out.write("PORTCOLINFO     ".getBytes());
			// Header fields go in this order: -1, the column count, the column indexes, 0,
			// maxValues, then the dropFiltered flag as 1 or 0.
			out.writeInt(-1);
			out.writeInt(columns.length);
			for (int i = 0; i < columns.length; i++) {
				out.writeInt(columns[i]);
			}
			out.writeInt(0);
			out.writeInt(maxValues);
			out.writeInt(dropFiltered ? 1 : 0);
			readErrorMessages(in);

			PortfolioColumnInfoResult result = new PortfolioColumnInfoResult();

			List<PortfolioColumnInfoNumeric> dblColumns = new ArrayList<PortfolioColumnInfoNumeric>();
			result.setNumericColumns(dblColumns);

			List<PortfolioColumnInfoChar> charColumns = new ArrayList<PortfolioColumnInfoChar>();
			result.setCharColumns(charColumns);

			int nRows = in.readInt();
			int nDblCols;
			int nCharCols;
			if (nRows < 0) {
				raiseServerException(nRows);
			} else if (nRows == 0) {
				// An empty result still carries non-null, empty numeric and char column lists.
				return result;
			}

			nDblCols = in.readInt();
			nCharCols = in.readInt();
			// Each numeric column sends its index, then min, max, total min and total max.
			for (int j = 0; j < nDblCols; j++) {
				int colIdx = in.readInt();
				double min = in.readDouble();
				double max = in.readDouble();
				double totalMin = in.readDouble();
				double totalMax = in.readDouble();
				dblColumns.add(new PortfolioColumnInfoNumeric(colIdx, Double.valueOf(min), Double.valueOf(max),
						Double.valueOf(totalMin), Double.valueOf(totalMax)));
			}

			int[] charColValueCounts = new int[nCharCols];
			for (int j = 0; j < nCharCols; j++) {
				int colIdx = in.readInt();
				charColValueCounts[j] = in.readInt();
				charColumns.add(new PortfolioColumnInfoChar(colIdx));
			}

			// Frequencies for all char values come as one flat list before any value string.
			// nCharVals must equal the sum of charColValueCounts.
			if (nCharCols > 0) {
				int nCharVals = in.readInt();
				int[] charValueFreqs = new int[nCharVals];
				int[] charValueTotalFreqs = new int[nCharVals];
				for (int j = 0; j < nCharVals; j++) {
					charValueFreqs[j] = in.readInt();
					charValueTotalFreqs[j] = in.readInt();
				}
				// valueIndex runs across all char columns. For example, counts [2, 3] mean column
				// 0 uses frequency entries 0-1 and column 1 uses entries 2-4.
				int valueIndex = 0;
				for (int columnIndex = 0; columnIndex < nCharCols; columnIndex++) {
					PortfolioColumnInfoChar charColumn = charColumns.get(columnIndex);
					for (int j = 0; j < charColValueCounts[columnIndex]; j++) {
						String value = in.readString();
						PortfolioColumnInfoCharValue val = new PortfolioColumnInfoCharValue(charColumn, value,
								charValueFreqs[valueIndex], charValueTotalFreqs[valueIndex]);
						valueIndex++;
						charColumn.addValue(val);
					}
				}
			}

			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}
}
