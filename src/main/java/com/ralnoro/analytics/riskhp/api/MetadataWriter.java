/*
 * Turns a Metadata object into JSON with Jackson's streaming generator, using one of two layouts
 * chosen by its stress-context flag. The full layout writes a top-level object with version, a
 * dataSource object, a dataItems object, restrictions, a defaults object and links. The
 * stress-context layout is a flat object with cube details, info, filters and links.
 * writeCubeInfos serves both layouts, and writeDataItems calls writeRiskCubes. Every helper writes
 * fields into an object its caller has already opened, so each start call must stay paired with
 * its end call in the same order.
 */
package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.results.Restriction;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Has no fields, so each serialize call works only from its arguments and one instance can serve
 * any number of Metadata values.
 */
class MetadataWriter extends JsonSerializer<Metadata> {

	@Override
	public void serialize(Metadata value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
		// The flag decides the whole document shape: false gives the nested full layout, true
		// gives the flat stress-context layout with its own version number.
		if (!value.getStressContext()) {
			writeMetadata(value, jgen);
		} else {
			writeMetadataAsStressContext(value, jgen);
		}
	}

	/**
	 * Writes the full layout as one object: version, dataSource (cube details, info, options),
	 * dataItems, restrictions, defaults and links, in that fixed order.
	 */
	private void writeMetadata(Metadata value, JsonGenerator jgen) throws IOException {
		jgen.writeStartObject();

		jgen.writeNumberField("version", value.getVersion());
		
		// dataSource stays open through writeCubeInfos and the options array, so "info" and
		// "options" nest inside it; it is closed just before dataItems is written as a top-level
		// sibling.
		jgen.writeObjectFieldStart("dataSource");
		CubeDetails cubeDetails = value.getCubeDetails();
		if (cubeDetails != null) {
			jgen.writeStringField("id", cubeDetails.getId());
			jgen.writeStringField("name", cubeDetails.getName());
			jgen.writeStringField("label", cubeDetails.getLabel());
			jgen.writeStringField("type", cubeDetails.getType());
			jgen.writeStringField("application", cubeDetails.getApplication());
			jgen.writeStringField("workGroup", cubeDetails.getWorkGroup());
			JsonUtils.writeStringIf(jgen, "relPath", cubeDetails.getRelPath());
			jgen.writeStringField("lastModifiedTimeStamp", cubeDetails.getLastModifiedTimeStamp());
		}
		// Adds an "info" object to the dataSource object that is still open, or nothing when the
		// cube info list is null.
		writeCubeInfos(value, jgen);
		List<QueryOption> queryOptions = value.getQueryOptions();
		if (queryOptions != null) {
			jgen.writeArrayFieldStart("options");
			for (QueryOption queryOption : queryOptions) {
				jgen.writeObject(queryOption);
			}
			jgen.writeEndArray();
		}
		jgen.writeEndObject();

		writeDataItems(value, jgen);

		List<Map<String, Object>> restrictions = value.getRestrictions();
		// The restrictions key is left out entirely when the list is null or empty, rather than
		// written as an empty array.
		if (restrictions != null && restrictions.size() > 0) {
			jgen.writeArrayFieldStart("restrictions");
			for (Map<String, Object> restriction : restrictions) {
				jgen.writeStartObject();
				jgen.writeStringField("type", (String) restriction.get("type"));
				jgen.writeStringField("id", (String) restriction.get("id"));
				
				// Each restriction map is read by the fixed keys "type", "id" and "rules". A
				// "rules" value that is not a List throws ClassCastException here, and a
				// non-Restriction element fails inside the loop.
				@SuppressWarnings("unchecked")
				List<Restriction> rest = (List<Restriction>) restriction.get("rules");
				// The rules array is always written, and is empty when the map has no rules, so
				// every restriction object carries all three keys.
				jgen.writeArrayFieldStart("rules");
				if (rest != null) {
					for (Restriction rule : rest) {
						jgen.writeObject(rule);
					}
				}
				jgen.writeEndArray();
				jgen.writeEndObject();
			}
			jgen.writeEndArray();
		}

		jgen.writeObjectFieldStart("defaults");
		List<String> classVariables = value.getDefaultClassVariables();
		if (classVariables != null && classVariables.size() > 0) {
			jgen.writeArrayFieldStart("classVariables");
			for (String classVariable : classVariables) {
				jgen.writeString(classVariable);
			}
			jgen.writeEndArray();
		}
		List<String> instrumentVariables = value.getDefaultInstrumentVariables();
		if (instrumentVariables != null && instrumentVariables.size() > 0) {
			jgen.writeArrayFieldStart("instrumentVariables");
			for (String instrumentVariable : instrumentVariables) {
				jgen.writeString(instrumentVariable);
			}
			jgen.writeEndArray();
		}
		List<ClassVariableFilter> filters = value.getDefaultFilters();
		if (filters != null && filters.size() > 0) {
			jgen.writeArrayFieldStart("filters");
			for (ClassVariableFilter filter : filters) {
				jgen.writeObject(filter);
			}
			jgen.writeEndArray();
		}
		// The hierarchy order is fixed. A non-stress cube gets four entries (riskCube, horizon,
		// outputVariable, statistic), and a stress cube gets six, with resultSet and scenario
		// inserted after riskCube.
		jgen.writeArrayFieldStart("tupleHierarchy");
		jgen.writeString(ItemType.riskCube.toString());
		if (value.isStress()) {
			jgen.writeString(ItemType.resultSet.toString());
			jgen.writeString(ItemType.scenario.toString());
		}
		jgen.writeString(ItemType.horizon.toString());
		jgen.writeString(ItemType.outputVariable.toString());
		jgen.writeString(ItemType.statistic.toString());
		jgen.writeEndArray();
		// Each default tuple map becomes an object whose dataItems array holds one {type, id} pair
		// per map entry. For example, {horizon: "h1"} becomes
		// {"dataItems":[{"type":"horizon","id":"h1"}]}.
		List<Map<String, String>> tuples = value.getDefaultTuples();
		if (tuples != null && tuples.size() > 0) {
			jgen.writeArrayFieldStart("tuples");
			for (Map<String, String> tuple : tuples) {
				jgen.writeStartObject();
				jgen.writeArrayFieldStart("dataItems");
				// Pairs come out in the tuple map's own iteration order, so the output order
				// depends on the Map implementation that getDefaultTuples returns.
				Set<Entry<String, String>> entries = tuple.entrySet();
				for (Entry<String, String> entry : entries) {
					jgen.writeStartObject();
					jgen.writeStringField("type", entry.getKey());
					jgen.writeStringField("id", entry.getValue());
					jgen.writeEndObject();
				}
				jgen.writeEndArray();
				jgen.writeEndObject();
			}
			jgen.writeEndArray();
		}
		jgen.writeEndObject();

		List<Link> links = value.getLinks();
		if (links.size() > 0) {
			jgen.writeArrayFieldStart("links");
			for (Link link : links) {
				jgen.writeObject(link);
			}
			jgen.writeEndArray();
		}

		jgen.writeEndObject();
	}

	/**
	 * Writes the stress-context layout. The cube detail fields sit at the top level instead of
	 * inside a dataSource object, and no dataItems, restrictions or defaults are written.
	 */
	private void writeMetadataAsStressContext(Metadata value, JsonGenerator jgen) throws IOException {
		jgen.writeStartObject();
		jgen.writeNumberField("version", value.getStressContextVersion());
		
		CubeDetails cubeDetails = value.getCubeDetails();
		if (cubeDetails != null) {
			jgen.writeStringField("id", cubeDetails.getId());
			jgen.writeStringField("name", cubeDetails.getName());
			jgen.writeStringField("label", cubeDetails.getLabel());
			jgen.writeStringField("type", cubeDetails.getType());
			jgen.writeStringField("application", cubeDetails.getApplication());
			jgen.writeStringField("workGroup", cubeDetails.getWorkGroup());
			JsonUtils.writeStringIf(jgen, "relPath", cubeDetails.getRelPath());
			jgen.writeStringField("lastModifiedTimeStamp", cubeDetails.getLastModifiedTimeStamp());
		}
		writeCubeInfos(value, jgen);
		
		// These filters are plain string maps, each written as its own JSON object, unlike the
		// ClassVariableFilter beans used for the defaults in the full layout.
		List<Map<String, String>> filters = value.getFilters();
		if (filters != null && filters.size() > 0) {
			jgen.writeArrayFieldStart("filters");
			for (Map<String, String> filter : filters) {
				jgen.writeObject(filter);
			}
			jgen.writeEndArray();
		}
		List<Link> links = value.getLinks();
		if (links.size() > 0) {
			jgen.writeArrayFieldStart("links");
			for (Link link : links) {
				jgen.writeObject(link);
			}
			jgen.writeEndArray();
		}
		jgen.writeEndObject();
	}

	/**
	 * Writes the dataItems object. Each collection becomes an array only when it is non-null and
	 * non-empty. For maps only the values are written, so keys are dropped and order follows the
	 * map's iteration.
	 */
	private void writeDataItems(Metadata value, JsonGenerator jgen) throws IOException {
		jgen.writeObjectFieldStart("dataItems");

		Map<String, ClassVariable> classVariables = value.getClassVariables();
		if (classVariables != null && classVariables.size() > 0) {
			jgen.writeArrayFieldStart("classVariables");
			for (Entry<String, ClassVariable> classVariable : classVariables.entrySet()) {
				jgen.writeObject(classVariable.getValue());
			}
			jgen.writeEndArray();
		}

		List<Hierarchy> hierarchies = value.getHierarchies();
		if (hierarchies != null && hierarchies.size() > 0) {
			jgen.writeArrayFieldStart("hierarchies");
			for (Hierarchy hierarchy : hierarchies) {
				jgen.writeObject(hierarchy);
			}
			jgen.writeEndArray();
		}

		// Risk cubes are written between hierarchies and outputVariables; each cube object also
		// embeds horizons, result sets and capabilities taken from the same Metadata.
		writeRiskCubes(value, jgen);

		Map<String, OutputVariable> outputVariables = value.getOutputVariables();
		if (outputVariables != null && outputVariables.size() > 0) {
			jgen.writeArrayFieldStart("outputVariables");
			for (Entry<String, OutputVariable> outputVariable : outputVariables.entrySet()) {
				OutputVariable ov = outputVariable.getValue();
				// The match is case-insensitive, so "HoldingAdjustment" is skipped too. If every
				// entry is skipped, an empty outputVariables array is still written.
				if (!ov.getName().equalsIgnoreCase("HOLDINGADJUSTMENT")) {
					jgen.writeObject(outputVariable.getValue());
				}
			}
			jgen.writeEndArray();
		}

		Map<String, TypedVariable> benchmarkVariables = value.getBenchmarkVariables();
		if (benchmarkVariables != null && benchmarkVariables.size() > 0) {
			jgen.writeArrayFieldStart("benchmarkVariables");
			for (Entry<String, TypedVariable> benchmarkVariable : benchmarkVariables.entrySet()) {
				jgen.writeObject(benchmarkVariable.getValue());
			}
			jgen.writeEndArray();
		}

		Map<String, TypedVariable> computedVariables = value.getComputedVariables();
		if (computedVariables != null && computedVariables.size() > 0) {
			jgen.writeArrayFieldStart("computedVariables");
			for (Entry<String, TypedVariable> computedVariable : computedVariables.entrySet()) {
				jgen.writeObject(computedVariable.getValue());
			}
			jgen.writeEndArray();
		}

		Map<String, Statistic> statistics = value.getStatistics();
		if (statistics != null && statistics.size() > 0) {
			jgen.writeArrayFieldStart("statistics");
			for (Entry<String, Statistic> statistic : statistics.entrySet()) {
				Statistic stat = statistic.getValue();
				// Only statistics flagged for display are written; a map of only hidden statistics
				// still produces an empty array.
				if (stat.getDisplay()) {
					jgen.writeObject(statistic.getValue());
				}
			}
			jgen.writeEndArray();
		}

		Map<String, CashFlowLeg> cashFlowLegs = value.getCashFlowLegs();
		if (cashFlowLegs != null && cashFlowLegs.size() > 0) {
			jgen.writeArrayFieldStart("cashFlowLegs");
			for (Entry<String, CashFlowLeg> cashFlowLeg : cashFlowLegs.entrySet()) {
				jgen.writeObject(cashFlowLeg.getValue());
			}
			jgen.writeEndArray();
		}

		List<ExternalLink> externalLinks = value.getExternalLinks();
		if (externalLinks != null && externalLinks.size() > 0) {
			jgen.writeArrayFieldStart("externalLinks");
			for (ExternalLink externalLink : externalLinks) {
				jgen.writeObject(externalLink);
			}
			jgen.writeEndArray();
		}

		List<ScenarioDataItem> scenarios = value.getScenarios();
		if (scenarios != null && scenarios.size() > 0) {
			jgen.writeArrayFieldStart("scenarios");
			for (ScenarioDataItem scenario : scenarios) {
				jgen.writeObject(scenario);
			}
			jgen.writeEndArray();
		}

		Map<String, TypedVariable> instrumentVariables = value.getInstrumentVariables();
		if (instrumentVariables != null && instrumentVariables.size() > 0) {
			jgen.writeArrayFieldStart("instrumentVariables");
			for (Entry<String, TypedVariable> instrumentVariable : instrumentVariables.entrySet()) {
				jgen.writeObject(instrumentVariable.getValue());
			}
			jgen.writeEndArray();
		}
		List<String> requiredInstrumentVariables = value.getRequiredInstrumentVariables();
		if (requiredInstrumentVariables != null && requiredInstrumentVariables.size() > 0) {
			jgen.writeArrayFieldStart("requiredInstrumentVariables");
			for (String requiredInstrumentVariable : requiredInstrumentVariables) {
				jgen.writeString(requiredInstrumentVariable);
			}
			jgen.writeEndArray();
		}
		
		Map<String, InstrumentType> instrumentTypes = value.getInstrumentTypes();
		if (instrumentTypes != null && instrumentTypes.size() > 0) {
			jgen.writeArrayFieldStart("instrumentTypes");
			for (Entry<String, InstrumentType> instrumentType: instrumentTypes.entrySet()) {
				jgen.writeObject(instrumentType.getValue());
			}
			jgen.writeEndArray();
		}

		jgen.writeEndObject();
	}

	/**
	 * Writes the "info" object into whatever object is currently open. The first CubeInfo
	 * describes the main cube, and any later entries are written as subCubes.
	 */
	private void writeCubeInfos(Metadata value, JsonGenerator jgen) throws IOException {
		List<CubeInfo> cubeInfos = value.getCubeInfos();
		if (cubeInfos != null) {
			CubeInfo info = cubeInfos.get(0);
			jgen.writeObjectFieldStart("info");
			jgen.writeStringField("name", info.getName());
			jgen.writeStringField("label", info.getLabel());
			// Codes 1, 2 and 3 map to names; any other code is written as "unknown". joinType
			// below likewise falls back to "none".
			String cubeType = "unknown";
			switch (info.getCubeType()) {
				case 1 :
					cubeType = "priceByState";
					break;
				case 2 :
					cubeType = "portfolio";
					break;
				case 3 :
					cubeType = "priceByPosition";
					break;
			}
			jgen.writeStringField("cubeType", cubeType);
			String joinType = "none";
			switch (info.getJoinType()) {
				case 1 :
					joinType = "aggregate";
					break;
				case 2 :
					joinType = "sideBySide";
					break;
			}
			jgen.writeStringField("joinType", joinType);
			// Unlike cubeType and joinType, an unmapped analysis code leaves the analysisType
			// field out entirely instead of writing "none".
			String analysisType = "none";
			switch (info.getAnalysisType()) {
				case -1 :
					analysisType = "aggregation";
					break;
				case 6 :
					analysisType = "covariance";
					break;
				case 7 :
					analysisType = "montecarlo";
					break;
				case 8 :
					analysisType = "historical";
					break;
				case 9 :
					analysisType = "scenario";
					break;
				case 10 :
					analysisType = "deltanormal";
					break;
				default :
					analysisType = "none";
					break;
			}
			if (!analysisType.equals("none")) {
				jgen.writeStringField("analysisType", analysisType);
			}
			Double sasCreationDate = info.getSasCreationDate();
			JsonUtils.writeSASDatetimeIf(jgen, "sasCreationDate", sasCreationDate);
			Double sasExpirationDate = info.getSasExpirationDate();
			JsonUtils.writeSASDatetimeIf(jgen, "sasExpirationDate", sasExpirationDate);
			Double sasAlertDate = info.getSasAlertDate();
			JsonUtils.writeSASDatetimeIf(jgen, "sasAlertDate", sasAlertDate);
			// Staleness is written when either the expiration or the alert date is set (not NaN).
			// For example, with expiration 100, alert 90 and server date 95 it is 1, and with
			// server date 105 it is 2. Because comparisons with NaN are false, a NaN alert date
			// leaves it at 0 unless the expiration is passed.
			if (!sasExpirationDate.isNaN() || !sasAlertDate.isNaN()) {
				Double sasServerDate = info.getSasServerDate();
				double staleness = 0;
				// An expiration value of exactly zero forces staleness 0, whatever the server or
				// alert dates are.
				if (sasExpirationDate != 0) {
					if (sasServerDate > sasExpirationDate) {
						staleness = 2;
					} else if (sasServerDate > sasAlertDate) {
						staleness = 1;
					}
				}
				jgen.writeNumberField("staleness", staleness);
			}
			Double runDate = info.getRunDate();
			JsonUtils.writeSASDateIf(jgen, "runDate", runDate);
			// numSubCubes comes from the CubeInfo itself, not from the list size, so it can differ
			// from the number of subCubes entries written below.
			jgen.writeNumberField("numSubCubes", info.getNumSubCubes());
			jgen.writeNumberField("numSamples", info.getNumSamples());
			jgen.writeNumberField("positions", info.getPositions());
			jgen.writeStringField("currency", info.getCurrency());
			jgen.writeNumberField("filterPageSize", info.getFilterPageSize());

			// Entries from index 1 on each become a subCubes object; a single-entry list produces
			// no subCubes key.
			if (cubeInfos.size() > 1) {
				jgen.writeArrayFieldStart("subCubes");
				for (int i = 1; i < cubeInfos.size(); i++) {
					CubeInfo subCube = cubeInfos.get(i);
					jgen.writeStartObject();
					jgen.writeStringField("name", subCube.getName());
					jgen.writeStringField("label", subCube.getLabel());
					analysisType = "none";
					switch (subCube.getAnalysisType()) {
						case -1 :
							analysisType = "aggregation";
							break;
						case 6 :
							analysisType = "covariance";
							break;
						case 7 :
							analysisType = "montecarlo";
							break;
						case 8 :
							analysisType = "historical";
							break;
						case 9 :
							analysisType = "scenario";
							break;
						case 10 :
							analysisType = "deltanormal";
							break;
						default :
							analysisType = "none";
							break;
					}
					if (!analysisType.equals("none")) {
						jgen.writeStringField("analysisType", analysisType);
					}
					sasCreationDate = subCube.getSasCreationDate();
					JsonUtils.writeSASDatetimeIf(jgen, "sasCreationDate", sasCreationDate);
					sasExpirationDate = subCube.getSasExpirationDate();
					JsonUtils.writeSASDatetimeIf(jgen, "sasExpirationDate", sasExpirationDate);
					sasAlertDate = subCube.getSasAlertDate();
					JsonUtils.writeSASDatetimeIf(jgen, "sasAlertDate", sasAlertDate);
					if (!sasExpirationDate.isNaN() || !sasAlertDate.isNaN()) {
						// Sub-cube staleness compares each sub-cube's own expiration and alert
						// dates against the main cube's server date, using the same 0/1/2 rule as
						// above.
						Double sasServerDate = info.getSasServerDate();
						double staleness = 0;
						if (sasExpirationDate != 0) {
							if (sasServerDate > sasExpirationDate) {
								staleness = 2;
							} else if (sasServerDate > sasAlertDate) {
								staleness = 1;
							}
						}
						jgen.writeNumberField("staleness", staleness);
					}
					runDate = subCube.getRunDate();
					JsonUtils.writeSASDateIf(jgen, "runDate", runDate);
					// Sub-cube objects leave out cubeType, joinType, numSubCubes and
					// filterPageSize, which appear only on the main info object.
					jgen.writeNumberField("numSamples", subCube.getNumSamples());
					jgen.writeNumberField("positions", subCube.getPositions());
					jgen.writeStringField("currency", subCube.getCurrency());
					jgen.writeEndObject();
				}
				jgen.writeEndArray();
			}

			jgen.writeEndObject();
		}
	}

	/**
	 * Writes one object per risk cube, in the risk cube map's iteration order, embedding the
	 * horizons, result sets and capabilities for that cube. Nothing is written when the map is
	 * null or empty.
	 */
	private void writeRiskCubes(Metadata value, JsonGenerator jgen) throws IOException {
		Map<String, RiskCube> riskCubes = value.getRiskCubes();
		if (riskCubes != null && riskCubes.size() > 0) {
			jgen.writeArrayFieldStart("riskCubes");
			for (Entry<String, RiskCube> riskCube : riskCubes.entrySet()) {
				RiskCube rc = riskCube.getValue();
				jgen.writeStartObject();
				jgen.writeStringField("type", rc.getItemType().toString());
				jgen.writeStringField("id", rc.getId());
				jgen.writeStringField("name", rc.getName());
				jgen.writeStringField("label", rc.getLabel());
				int cubeID = rc.getCubeID();
				jgen.writeNumberField("cubeID", cubeID);
				JsonUtils.writeSASDateIf(jgen, "runDate", rc.getRunDate());
				Map<String, Horizon> horizons = value.getHorizons();
				if (horizons != null && horizons.size() > 0) {
					jgen.writeArrayFieldStart("horizons");
					for (Entry<String, Horizon> horizon : horizons.entrySet()) {
						Horizon h = horizon.getValue();
						// Horizons are matched to the cube by cubeID. A cube with no matching
						// horizon still gets an empty horizons array whenever the horizon map is
						// non-empty.
						if (h.getCubeID() == rc.getCubeID()) {
							jgen.writeObject(h);
						}
					}
					jgen.writeEndArray();
				}
				// Result sets are not filtered by cube, so every risk cube object repeats the same
				// full list.
				Map<String, ResultSet> resultSets = value.getResultSets();
				if (resultSets != null && resultSets.size() > 0) {
					jgen.writeArrayFieldStart("resultSets");
					for (Entry<String, ResultSet> resultSet : resultSets.entrySet()) {
						jgen.writeObject(resultSet.getValue());
					}
					jgen.writeEndArray();
				}
				List<Capabilities> capabilities = value.getCapabilities();
				if (capabilities != null) {
					// cubeID is used as a list index, so the capabilities list must have a slot at
					// that position. A null slot just leaves the capabilities field out for that
					// cube.
					Capabilities c = capabilities.get(cubeID);
					if (c != null) {
						jgen.writeObjectField("capabilities", c);
					}
				}
				jgen.writeEndObject();
			}
			jgen.writeEndArray();
		}
	}
}
