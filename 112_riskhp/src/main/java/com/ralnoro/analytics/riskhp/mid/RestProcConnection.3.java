package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.RiskFactorArray;
import com.ralnoro.analytics.riskhp.api.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.api.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RestProcConnection implements HpRiskConnection {
	private Map<String, ClassVariable> classVariableIdMap;
	private List<RiskCube> riskCubes;
	private List<CubeInfo> cubeInfos;

	private List<Horizon> horizons;
	private Map<String, OutputVariable> cashFlowOutputVariableIdMap;

	private List<TypedVariable> instrumentVariables;
	private Map<String, TypedVariable> instrumentVariableIdMap;
	private List<TypedVariable> selectedInstrumentVariables;

	private List<CashFlowLeg> cashFlowLegs;
	private Map<String, CashFlowLeg> cashFlowLegIdMap;

	private Map<String, Map<Integer, List<FilterInfoCharValue>>> instrumentVariableValues;
	private List<String> requiredInstrumentVariables;
	private List<String> defaultInstrumentVariables;
	private List<InstrumentType> instrumentTypes;

	private List<ResultSet> resultSets;
	private Map<String, ResultSet> resultSetIdMap;

	private List<RiskFactor> riskFactors;
	private Map<String, RiskFactor> riskFactors2;
	private Map<String, RiskFactor> riskFactorMap;

	private List<RiskFactorArray> riskFactorArrays;
	private Map<String, RiskFactorArray> riskFactorArrays2;
	private Map<String, RiskFactorArray> riskFactorArrayMap;

	private List<RiskFactorGroup> riskFactorGroups;
	private Map<String, RiskFactorGroup> riskFactorGroups2;

	private List<RiskFactorDriver> riskFactorDrivers;
	private Map<String, RiskFactorDriver> riskFactorDrivers2;
	private Map<String, RiskFactorDriver> riskFactorDriverMap;

	private Map<String, Integer> riskFactorIndexMap;
	private Map<String, Integer> riskFactorArrayIndexMap;
	private Map<String, Integer> riskFactorGroupIndexMap;
	private Map<String, Integer> riskFactorDriverIndexMap;

	private Logger log = Logger.getLogger(RestProcConnection.class);

	private void loadCashFlowLegs(HpDataInput in, HpDataOutput out) throws IOException {

		// The start time is taken only when trace is enabled, and the elapsed time is logged under
		// the same check.
		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		// Each command is a 16-character space-padded name. The reply must be read field by field
		// in exactly this order, since a skipped or extra read misaligns every later value.
		out.write("CFBUCKETDATES   ".getBytes());
		readErrorMessages(in);

		// These counts are shorts, and the type applies to every leg. This local hides the
		// horizons field.
		int horizons = in.readShort();
		int legs = in.readShort();
		int type = in.readShort();

		// Math.max guards the capacity, because a negative count would make the collection
		// constructors throw. The loop then reads no legs.
		cashFlowLegs = new ArrayList<CashFlowLeg>(Math.max(0, legs));
		cashFlowLegIdMap = new LinkedHashMap<String, CashFlowLeg>(Math.max(0, legs));

		for (int i = 0; i < legs; i++) {
			String name = in.readString();

			CashFlowLeg leg = new CashFlowLeg(name, i, type);

			int buckets = in.readShort();
			for (int j = 0; j < buckets; j++) {
				CashFlowBucket bucket = new CashFlowBucket();
				// type 1: per-period values, type 2: cumulative values, type 3: both
				if ((type == 1) || (type == 3)) {
					String outvarName = in.readString();
					bucket.setName(outvarName);

					// Needs cashFlowOutputVariableIdMap loaded first. A name not found there
					// leaves the bucket with index -1 and no id.
					String outvarId = Base36.encodeId(ItemType.outputVariable, outvarName);
					OutputVariable outputVariable = cashFlowOutputVariableIdMap.get(outvarId);
					if (outputVariable != null) {
						bucket.setOutvarId(outputVariable.getId());
						bucket.setOutvarIndex(outputVariable.getIndex());
					}
					else {
						bucket.setOutvarIndex(-1);
					}
				}
				if ((type == 2) || (type == 3)) {
					String outvarName = in.readString();
					bucket.setCumulativeName(outvarName);

					String outvarId = Base36.encodeId(ItemType.outputVariable, outvarName);
					OutputVariable outputVariable = cashFlowOutputVariableIdMap.get(outvarId);
					if (outputVariable != null) {
						bucket.setCumulativeOutvarId(outputVariable.getId());
						bucket.setCumulativeOutvarIndex(outputVariable.getIndex());
					}
					else {
						bucket.setCumulativeOutvarIndex(-1);
					}
				}

				// All endpoint names for a bucket come before all its endpoint values, one of each
				// per horizon.
				for (int k = 0; k < horizons; k++) {
					bucket.addEndpointName(in.readString());
				}

				for (int k = 0; k < horizons; k++) {
					bucket.addEndpointValue(in.readDouble());
				}

				leg.addBucket(bucket);
			}

			cashFlowLegs.add(leg);
			cashFlowLegIdMap.put(leg.getId(), leg);
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading CashFlowLegs -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadInstrumentVariables(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("GETPORTCOLSTR   ".getBytes());
		instrumentVariables = processVarList(ItemType.instrumentVariable);

		instrumentVariableIdMap = new LinkedHashMap<String, TypedVariable>(instrumentVariables.size());
		for (TypedVariable instrumentVariable : instrumentVariables) {
			instrumentVariableIdMap.put(instrumentVariable.getId(), instrumentVariable);

			// Links the variable to the class variable of the same name, so classVariableIdMap
			// must already be loaded.
			String classVariableId = Base36.encodeId(ItemType.classVariable, instrumentVariable.getName());
			ClassVariable classVariable = classVariableIdMap.get(classVariableId);
			if (classVariable != null) {
				classVariable.setInstrumentVariableId(instrumentVariable.getId());
				instrumentVariable.setClassVariableId(classVariableId);
			}
		}

		selectedInstrumentVariables = new ArrayList<TypedVariable>(instrumentVariables.size());
		// Requires cubeInfos to be loaded, since it is used to size the map.
		instrumentVariableValues = new HashMap<String, Map<Integer, List<FilterInfoCharValue>>>(cubeInfos.size());

		int numRequired = in.readInt();
		requiredInstrumentVariables = new ArrayList<String>();
		for (int i = 0; i < numRequired; i++) {
			String name = in.readString();
			requiredInstrumentVariables.add(Base36.encodeId(ItemType.instrumentVariable, name));
		}

		int numInstrumentTypes = in.readInt();
		instrumentTypes = new ArrayList<InstrumentType>();
		for (int i = 0; i < numInstrumentTypes; i++) {
			InstrumentType instrumentType = new InstrumentType();
			instrumentType.setName(in.readString());
			instrumentType.setLabel(in.readString());

			int nColumns = in.readInt();
			List<String> columns = new ArrayList<String>();
			for (int j = 0; j < nColumns; j++) {
				String columnName = in.readString();
				columns.add(Base36.encodeId(ItemType.instrumentVariable, columnName));
			}
			instrumentType.setInstrumentVariables(columns);

			instrumentTypes.add(instrumentType);
		}

		// default instrument variables are sent until an empty name is read
		defaultInstrumentVariables = new ArrayList<String>();
		String defaultInstrumentVariable = in.readString();
		// isNotEmpty is also false for null, so a null string ends the list as well.
		while (StringUtils.isNotEmpty(defaultInstrumentVariable)) {
			String id = Base36.encodeId(ItemType.instrumentVariable, defaultInstrumentVariable);
			defaultInstrumentVariables.add(id);

			defaultInstrumentVariable = in.readString();
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading PortfolioColumns -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadResultSets(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("RESULTSETS      ".getBytes());
		readErrorMessages(in);

		resultSets = new ArrayList<ResultSet>();
		resultSetIdMap = new LinkedHashMap<String, ResultSet>();

		int nResultSets = in.readInt();
		// Requires at least one risk cube. Every result set, including the default one, is tied to
		// the first cube.
		RiskCube riskCube = riskCubes.get(0);
		for (int i = 0; i < nResultSets; i++) {
			String resultSetName = in.readString();
			String resultSetLabel = in.readString();

			ResultSet resultSet = new ResultSet(riskCube.getCubeID(), resultSetName, resultSetLabel, i);

			double priceDate = in.readDouble();
			resultSet.setPriceDate(priceDate);

			Horizon horizon = new Horizon(resultSet.getIdName() + "_0", "", -1, priceDate, -1, "baseCase");
			resultSet.setHorizon(horizon);

			List<ScenarioDataItem> scenarios = new ArrayList<ScenarioDataItem>();

			int nScenarios = in.readInt();
			for (int j = 0; j < nScenarios; j++) {
				ScenarioDataItem scenario = new ScenarioDataItem(j);

				scenario.setName(in.readString());
				scenario.setLabel(in.readString());
				scenario.setVersion(in.readString());

				int key = in.readInt();
				scenario.setKey(key);

				// For example, an id name "RS", scenario "BASE" and version "1" give "RS_BASE_1",
				// with horizons named "RS_BASE_1_0", "RS_BASE_1_1" and so on.
				String scenarioIdName = resultSet.getIdName() + "_" + scenario.getName() + "_" + scenario.getVersion();

				scenario.setId(Base36.encodeId(ItemType.scenario, scenarioIdName));

				String horizonBaseName = scenarioIdName + "_";
				scenario.setHorizonBaseName(horizonBaseName);

				List<Horizon> horizons = new ArrayList<Horizon>();
				int nHorizons = in.readInt();
				// The interval is sent once per scenario, before its horizons.
				String interval = in.readString();
				for (int k = 0; k < nHorizons; k++) {
					double value = in.readDouble();
					int horizonNumber = in.readInt();
					// The interval is never reset inside the loop, so after a -1 horizon number
					// every later horizon of this scenario also gets "UNDEF".
					if (horizonNumber == -1) {
						interval = "UNDEF";
					}
					// A horizon counts as zero-based when its number is 0 with a defined interval,
					// or when its date exactly equals the price date (double equality).
					if ((horizonNumber == 0 && !interval.equalsIgnoreCase("UNDEF")) || (priceDate == value)) {
						scenario.setContainsZeroBasedHorizon(true);
					}

					// The name and index use the position k, while the horizon number keeps the
					// value from the stream.
					horizon = new Horizon(horizonBaseName + k, "", k, value, horizonNumber, interval);

					horizons.add(horizon);
				}
				scenario.setHorizons(horizons);

				scenarios.add(scenario);
			}
			resultSet.setScenarioDataItems(scenarios);

			resultSets.add(resultSet);
			resultSetIdMap.put(resultSet.getId(), resultSet);
		}

		// A result set named "DefaultResultSet" with index -1 is always appended after the
		// streamed ones. It is priced at the first cube's run date and has no scenarios, so
		// resultSets is never empty after loading.
		ResultSet resultSet = new ResultSet(riskCube.getCubeID(), "DefaultResultSet", "", -1);
		resultSet.setPriceDate(riskCube.getRunDate());
		resultSet.setScenarioDataItems(new ArrayList<ScenarioDataItem>());
		Horizon horizon = new Horizon(resultSet.getIdName() + "_0", "", -1, riskCubes.get(0).getRunDate(), -1,
				"baseCase");
		resultSet.setHorizon(horizon);
		resultSets.add(resultSet);
		resultSetIdMap.put(resultSet.getId(), resultSet);

		if (log.isTraceEnabled()) {
			log.trace("Loading ResultSets -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadRiskFactors(boolean includeAllRiskFactors, HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("RISKFACTORLIST  ".getBytes());
		// The flag must match the reads below: with 1 the reply carries a second list of
		// non-market-state factors, with 0 only the market-state list.
		out.writeInt((includeAllRiskFactors) ? 1 : 0);

		readErrorMessages(in);

		// Resetting the group collections here means risk factors must load before arrays, which
		// also add to groups. Volatilities, arrays and drivers all look names up in riskFactorMap,
		// so they must load after this.
		riskFactors = new ArrayList<RiskFactor>();
		this.riskFactors2 = new LinkedHashMap<String, RiskFactor>();
		riskFactorMap = new HashMap<String, RiskFactor>();
		riskFactorIndexMap = new HashMap<String, Integer>();

		riskFactorGroups = new ArrayList<RiskFactorGroup>();
		riskFactorGroups2 = new HashMap<String, RiskFactorGroup>();
		riskFactorGroupIndexMap = new HashMap<String, Integer>();

		readRiskFactors(true, in, out);
		if (includeAllRiskFactors) {
			readRiskFactors(false, in, out);
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactors -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void readRiskFactors(boolean marketState, HpDataInput in, HpDataOutput out) throws IOException {

		// Numbering continues from the factors already loaded, so each index equals the factor's
		// position in riskFactors. For example, 5 market-state factors followed by 3 others get
		// indexes 5 to 7. Driver loading relies on this when it calls riskFactors.get(index).
		int indexOffset = riskFactors.size();
		int n = in.readInt();
		for (int i = indexOffset; i < n + indexOffset; i++) {
			String name = in.readString();
			String label = in.readString();
			String role = in.readString();
			String group = in.readString();
			double maturity = in.readDouble();
			double maturityProvided = in.readDouble();
			String maturityUnits = "";
			// Maturity units are present in the stream only when the provided maturity is not NaN.
			// Otherwise they stay empty and nothing is read.
			if (!Double.isNaN(maturityProvided)) {
				maturityUnits = in.readString();
			}
			int measurementLevel = in.readInt();
			double baseValue = in.readDouble();
			String currency = in.readString();
			String fromcur = in.readString();

			RiskFactor riskFactor = new RiskFactor(name, label, role, group, i, maturity, maturityProvided,
					maturityUnits, measurementLevel, baseValue, marketState, currency, fromcur);
			riskFactors.add(riskFactor);
			riskFactors2.put(riskFactor.getId(), riskFactor);

			// Maps are keyed by the upper-cased name so lookups ignore case. Names differing only
			// in case overwrite each other here but both stay in the list.
			riskFactorMap.put(name.toUpperCase(), riskFactor);
			riskFactorIndexMap.put(name.toUpperCase(), i);

			RiskFactorGroup riskFactorGroup = getRiskFactorGroup(group);
			riskFactorGroup.getRiskFactorIndexes().add(i);
			riskFactorGroup.getRiskFactorNames().add(name);
		}
	}

	private void loadRiskFactorVolatilities(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("RFVOLLIST       ".getBytes());
		readErrorMessages(in);

		int volatilities = in.readInt();
		for (int i = 0; i < volatilities; i++) {
			String volName = in.readString();
			String rfName = in.readString();

			RiskFactor volatility = riskFactorMap.get(volName.toUpperCase());
			RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());

			// Pairs where either name is unknown are skipped. Known pairs are linked in both
			// directions.
			if (volatility != null && riskFactor != null) {
				riskFactor.setVolatilityByIndex(volatility.getIndex());
				riskFactor.setVolatilityByName(volatility.getName());

				volatility.setVolatilityOfIndex(riskFactor.getIndex());
				volatility.setVolatilityOfName(riskFactor.getName());
			}
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorVolatilities -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadRiskFactorArrays(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("ARRAYS          ".getBytes());
		readErrorMessages(in);

		int n = in.readInt();
		riskFactorArrays = new ArrayList<RiskFactorArray>(n);
		riskFactorArrays2 = new HashMap<String, RiskFactorArray>(n);
		riskFactorArrayMap = new HashMap<String, RiskFactorArray>(n);
		riskFactorArrayIndexMap = new HashMap<String, Integer>(n);
		// Indexes start at -1 and advance only for arrays with at least one known member, so they
		// stay dense and can differ from i. With three arrays where the second has no known
		// factor, the first and third get indexes 0 and 1.
		int index = -1;
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();
			String role = in.readString();
			String group = in.readString();
			String currency = in.readString();
			String fromcur = in.readString();

			int nn = in.readInt();
			List<Integer> rfIndexes = new ArrayList<Integer>(nn);

			List<String> rfNames = new ArrayList<String>(nn);
			// The implicit flag comes after the member count but before the member names.
			int implicit = in.readInt();
			boolean isImplicit = (implicit == 1);

			boolean hasMaturity = true;
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					riskFactor.setHasParent(true);
					// One member with a NaN maturity marks the whole array as having no maturity.
					// Unknown member names neither count nor add to the array.
					if (Double.isNaN(riskFactor.getMaturity())) {
						hasMaturity = false;
					}

					rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
					rfNames.add(riskFactor.getName());
				}
			}

			if (rfNames.size() > 0) {
				index++;
				RiskFactorArray riskFactorArray = new RiskFactorArray(name, label, role, group, index, currency,
						fromcur, rfIndexes, hasMaturity, isImplicit);
				riskFactorArray.setRiskFactorNames(rfNames);

				riskFactorArrays.add(riskFactorArray);
				riskFactorArrays2.put(riskFactorArray.getId(), riskFactorArray);
				riskFactorArrayMap.put(name.toUpperCase(), riskFactorArray);
				riskFactorArrayIndexMap.put(name.toUpperCase(), index);

				RiskFactorGroup riskFactorGroup = getRiskFactorGroup(group);
				riskFactorGroup.getRiskFactorArrayIndexes().add(index);
				riskFactorGroup.getRiskFactorArrayNames().add(name);
			}
		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorArrays -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void loadRiskFactorDrivers(HpDataInput in, HpDataOutput out) throws IOException {

		long startTime = 0L;
		if (log.isTraceEnabled()) {
			startTime = System.currentTimeMillis();
		}

		out.write("DRIVERS         ".getBytes());
		readErrorMessages(in);

		int n = in.readInt();
		this.riskFactorDrivers = new ArrayList<RiskFactorDriver>(n);
		this.riskFactorDrivers2 = new HashMap<String, RiskFactorDriver>(n);
		riskFactorDriverMap = new HashMap<String, RiskFactorDriver>(n);
		riskFactorDriverIndexMap = new HashMap<String, Integer>(n);
		int index = -1;
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();

			// Risk Factors
			int nn = in.readInt();
			List<Integer> rfIndexes = new ArrayList<Integer>(nn);
			List<String> rfNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; j++) {
				String rfName = in.readString();
				RiskFactor riskFactor = riskFactorMap.get(rfName.toUpperCase());
				if (riskFactor != null) {
					riskFactor.setHasParent(true);
					riskFactor.setHasDriverParent(true);
					riskFactor.setAssigned(true);

					rfIndexes.add(riskFactorIndexMap.get(rfName.toUpperCase()));
					rfNames.add(riskFactor.getName());
				}
			}

			// Risk Factor Arrays
			nn = in.readInt();
			List<Integer> rfaIndexes = new ArrayList<Integer>(nn);
			List<String> rfaNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; j++) {
				String rfaName = in.readString();
				RiskFactorArray riskFactorArray = riskFactorArrayMap.get(rfaName.toUpperCase());
				if (riskFactorArray != null) {
					riskFactorArray.setHasParent(true);
					riskFactorArray.setHasDriverParent(true);
					riskFactorArray.setAssigned(true);

					List<Integer> rfaRFIndexes = riskFactorArray.getRiskFactorIndexes();
					for (int k = 0; k < rfaRFIndexes.size(); k++) {
						// Members of an assigned array are also marked as driven and assigned, by
						// position in riskFactors.
						RiskFactor riskFactor = riskFactors.get(rfaRFIndexes.get(k));
						riskFactor.setHasDriverParent(true);
						riskFactor.setAssigned(true);
					}

					rfaIndexes.add(riskFactorArrayIndexMap.get(rfaName.toUpperCase()));
					rfaNames.add(riskFactorArray.getName());
				}
			}

			// Risk Factor Drivers
			nn = in.readInt();
			List<Integer> rfdIndexes = new ArrayList<Integer>(nn);
			List<String> rfdNames = new ArrayList<String>(nn);
			for (int j = 0; j < nn; j++) {
				String rfdName = in.readString();
				// A driver can only nest drivers that came earlier in the stream, because the map
				// holds just the drivers loaded so far. References to later drivers, or to itself,
				// are dropped.
				RiskFactorDriver riskFactorDriver = riskFactorDriverMap.get(rfdName.toUpperCase());
				if (riskFactorDriver != null) {
					riskFactorDriver.setHasParent(true);
					riskFactorDriver.setHasDriverParent(true);
					rfdIndexes.add(riskFactorDriverIndexMap.get(rfdName.toUpperCase()));
					rfdNames.add(riskFactorDriver.getName());
				}
			}

			// A driver with no known members at all is dropped and uses up no index.
			if (rfNames.size() > 0 || rfaNames.size() > 0 || rfdNames.size() > 0) {
				index++;
				RiskFactorDriver riskFactorDriver = new RiskFactorDriver(name, label, index, rfIndexes, rfaIndexes,
						rfdIndexes);
				riskFactorDriver.setRiskFactorNames(rfNames);
				riskFactorDriver.setRiskFactorArrayNames(rfaNames);
				riskFactorDriver.setRiskFactorDriverNames(rfdNames);

				riskFactorDrivers.add(riskFactorDriver);
				riskFactorDrivers2.put(riskFactorDriver.getId(),riskFactorDriver);
				riskFactorDriverMap.put(name.toUpperCase(), riskFactorDriver);
				riskFactorDriverIndexMap.put(name.toUpperCase(), index);
			}

		}

		if (log.isTraceEnabled()) {
			log.trace("Loading RiskFactorDrivers -- took " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * True only for a group named exactly "Risk Factor", compared case-sensitively. A null name
	 * gives false.
	 */
	private boolean isSystemGroup(RiskFactorGroup group) {

		String[] systemNames = new String[] { "Risk Factor" };

		return ArrayUtils.contains(systemNames, group.getName());
	}
}
