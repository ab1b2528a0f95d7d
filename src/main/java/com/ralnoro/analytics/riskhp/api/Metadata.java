/*
 * Holds a cube's description for JSON output: capabilities, name-keyed maps of cubes, horizons,
 * variables, statistics and result sets, plus defaults, risk factors and hypermedia links. The
 * list-taking setters rebuild those maps keyed by each item's name. resolveTuples and
 * resolveAttributes then read the maps to replace string ids in caller-supplied structures with
 * the matching objects. Every map a resolution touches must be set first, or the lookup throws and
 * the error is rethrown as IllegalArgumentException. setCubeLinks reads the capabilities to decide
 * which optional links to emit, so capabilities must be set before it is called.
 */
package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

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
import com.ralnoro.risk.common.rest.links.LinkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson writes instances through MetadataWriter instead of by bean introspection, so a field
 * added here reaches the JSON only if that writer emits it.
 */
@JsonSerialize(using = MetadataWriter.class)
public class Metadata {

    private int version = 1;
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }

	private int stressContextVersion = 2;


    /**
     * Assigning false only restates the boolean default. Apart from the two version numbers and
     * the links list, every field stays null until its setter runs.
     */
    public Metadata() {
		stressContext = false;
	}

	public int getStressContextVersion() {
		return stressContextVersion;
	}

	public void setStressContextVersion(int stressContextVersion) {
		this.stressContextVersion = stressContextVersion;
	}

	public boolean getStressContext() {
		return stressContext;
	}
	public void setStressContext(boolean stressContext) {		 
		this.stressContext = stressContext;
	}
	private boolean stressContext;
	
	public CubeDetails getCubeDetails() {
		return cubeDetails;
	}
	public void setCubeDetails(CubeDetails cubeDetails) {
		this.cubeDetails = cubeDetails;
	}
	private CubeDetails cubeDetails;
	
	public List<Capabilities> getCapabilities() {
		return capabilities;
	}
	public void setCapabilities(List<Capabilities> capabilities) {
		this.capabilities = capabilities;
	}
	private List<Capabilities> capabilities;
	
	public List<CubeInfo> getCubeInfos() {
		return cubeInfos;
	}
	public void setCubeInfos(List<CubeInfo> cubeInfos) {
		this.cubeInfos = cubeInfos;
	}
	private List<CubeInfo> cubeInfos;
	
	public List<QueryOption> getQueryOptions() {
		return queryOptions;
	}
	public void setQueryOptions(List<QueryOption> queryOptions) {
		this.queryOptions = queryOptions;
	}
	private List<QueryOption> queryOptions;
	
	/**
	 * Returns the stored map itself, not a copy; the resolve methods look ids up in this same map.
	 */
	public Map<String, ClassVariable> getClassVariables() {
		return classVariables;
	}
	/**
	 * Stores the caller's map as given, so its keys need not equal the items' names; resolution
	 * looks up by key. The list overload below derives the keys from getName instead.
	 */
	public void setClassVariables(Map<String, ClassVariable> classVariables) {
		this.classVariables = classVariables;
	}
	/**
	 * Builds a fresh LinkedHashMap in list order, replacing any earlier map rather than merging
	 * into it. If two items share a name, the later one wins but keeps the first one's position:
	 * [a, b, a'] gives {a=a', b}. A null list throws NullPointerException.
	 */
	public void setClassVariables(List<ClassVariable> classVariables) {
		this.classVariables = new LinkedHashMap<String, ClassVariable>();
		for (ClassVariable obj : classVariables) {
			this.classVariables.put(obj.getName(), obj);
		}
		
	}
	private Map<String, ClassVariable> classVariables;
	
	public List<Hierarchy> getHierarchies() {
		return hierarchies;
	}
	public void setHierarchies(List<Hierarchy> hierarchies) {
		this.hierarchies = hierarchies;
	}
	private List<Hierarchy> hierarchies;
	
	public Map<String, RiskCube> getRiskCubes() {
		return riskCubes;
	}
	public void setRiskCubes(Map<String, RiskCube> riskCubes) {
		this.riskCubes = riskCubes;
	}
	/**
	 * Same rebuild as the other list setters. These keys are what riskCube ids in tuples and
	 * attributes are matched against.
	 */
	public void setRiskCubes(List<RiskCube> riskCubes) {
		this.riskCubes = new LinkedHashMap<String, RiskCube>();
		for (RiskCube obj : riskCubes) {
			this.riskCubes.put(obj.getName(), obj);
		}
	}
	private Map<String, RiskCube> riskCubes;
	
	public Map<String, Horizon> getHorizons() {
		return horizons;
	}
	public void setHorizons(Map<String, Horizon> horizons) {
		this.horizons = horizons;
	}
	public void setHorizons(List<Horizon> horizons) {
		this.horizons = new LinkedHashMap<String, Horizon>();
		for (Horizon obj : horizons) {
			this.horizons.put(obj.getName(), obj);
		}
	}
	private Map<String, Horizon> horizons;
	
	public Map<String, OutputVariable> getOutputVariables() {
		return outputVariables;
	}
	public void setOutputVariables(Map<String, OutputVariable> outputVariables) {
		this.outputVariables = outputVariables;
	}
	public void setOutputVariables(List<OutputVariable> outputVariables) {
		this.outputVariables = new LinkedHashMap<String, OutputVariable>();
		for (OutputVariable obj : outputVariables) {
			this.outputVariables.put(obj.getName(), obj);
		}
	}
	private Map<String, OutputVariable> outputVariables;
	
	public Map<String, TypedVariable> getComputedVariables() {
		return computedVariables;
	}
	public void setComputedVariables(Map<String, TypedVariable> computedVariables) {
		this.computedVariables = computedVariables;
	}
	public void setComputedVariables(List<TypedVariable> computedVariables) {
		this.computedVariables = new LinkedHashMap<String, TypedVariable>();
		for (TypedVariable obj : computedVariables) {
			this.computedVariables.put(obj.getName(), obj);
		}
	}
	private Map<String, TypedVariable> computedVariables;
	
	public Map<String, TypedVariable> getBenchmarkVariables() {
		return benchmarkVariables;
	}
	public void setBenchmarkVariables(Map<String, TypedVariable> benchmarkVariables) {
		this.benchmarkVariables = benchmarkVariables;
	}
	public void setBenchmarkVariables(List<TypedVariable> benchmarkVariables) {
		this.benchmarkVariables = new LinkedHashMap<String, TypedVariable>();
		for (TypedVariable obj : benchmarkVariables) {
			this.benchmarkVariables.put(obj.getName(), obj);
		}
	}
	private Map<String, TypedVariable> benchmarkVariables;
	
	public Map<String, Statistic> getStatistics() {
		return statistics;
	}
	public void setStatistics(Map<String, Statistic> statistics) {
		this.statistics = statistics;
	}
	/**
	 * Merges three lists into one map in the order row, standard, user. A later entry with the
	 * same name replaces an earlier one but keeps its position, so a user statistic named like a
	 * row statistic overrides it in place. Any null list throws NullPointerException, after the
	 * lists before it have been copied.
	 */
	public void setStatistics(
			List<Statistic> rowStatistics,
			List<Statistic> statistics,
			List<Statistic> userStatistics)
	{
		this.statistics = new LinkedHashMap<String, Statistic>();
		for (Statistic obj : rowStatistics) {
			this.statistics.put(obj.getName(), obj);
		}
		for (Statistic obj : statistics) {
			this.statistics.put(obj.getName(), obj);
		}
		for (Statistic obj : userStatistics) {
			this.statistics.put(obj.getName(), obj);
		}
}
	private Map<String, Statistic> statistics;
	
	public Map<String, CashFlowLeg> getCashFlowLegs() {
		return cashFlowLegs;
	}
	public void setCashFlowLegs(Map<String, CashFlowLeg> cashFlowLegs) {
		this.cashFlowLegs = cashFlowLegs;
	}
	private Map<String, CashFlowLeg> cashFlowLegs;
	
	public List<ExternalLink> getExternalLinks() {
		return externalLinks;
	}
	public void setExternalLinks(List<ExternalLink> externalLinks) {
		this.externalLinks = externalLinks;
	}
	private List<ExternalLink> externalLinks;
	
	public List<String> getDefaultClassVariables() {
		return defaultClassVariables;
	}
	public void setDefaultClassVariables(List<String> defaultClassVariables) {
		this.defaultClassVariables = defaultClassVariables;
	}
	private List<String> defaultClassVariables;
	
	public List<String> getDefaultInstrumentVariables() {
		return defaultInstrumentVariables;
	}
	public void setDefaultInstrumentVariables(List<String> defaultInstrumentVariables) {
		this.defaultInstrumentVariables = defaultInstrumentVariables;
	}
	private List<String> defaultInstrumentVariables;
	
	public List<ClassVariableFilter> getDefaultFilters() {
		return defaultFilters;
	}
	public void setDefaultFilters(List<ClassVariableFilter> defaultFilters) {
		this.defaultFilters = defaultFilters;
	}
	private List<ClassVariableFilter> defaultFilters;
	
	public List<Map<String, String>> getDefaultTuples() {
		return defaultTuples;
	}
	public void setDefaultTuples(List<Map<String, String>> defaultTuples) {
		this.defaultTuples = defaultTuples;
	}
	private List<Map<String, String>> defaultTuples;
	
	public List<Map<String, Object>> getRestrictions() {
		return restrictions;
	}
	public void setRestrictions(List<Map<String, Object>> restrictions) {
		this.restrictions = restrictions;
	}
	private List<Map<String, Object>> restrictions;
	
	public Map<String, ResultSet> getResultSets() {
		return resultSets;
	}
	public void setResultSets(Map<String, ResultSet> resultSets) {
		this.resultSets = resultSets;
	}
	private Map<String, ResultSet> resultSets;
	
	public List<ScenarioDataItem> getScenarios() {
		return scenarios;
	}
	public void setScenarios(List<ScenarioDataItem> scenarios) {
		this.scenarios = scenarios;
	}
	private List<ScenarioDataItem> scenarios;
	
	public Map<String, TypedVariable> getInstrumentVariables() {
		return instrumentVariables;
	}
	public void setInstrumentVariables(Map<String, TypedVariable> instrumentVariables) {
		this.instrumentVariables = instrumentVariables;
	}
	public void setInstrumentVariables(List<TypedVariable> instrumentVariables) {
		this.instrumentVariables = new LinkedHashMap<String, TypedVariable>();
		for (TypedVariable obj : instrumentVariables) {
			this.instrumentVariables.put(obj.getName(), obj);
		}
	}
	private Map<String, TypedVariable> instrumentVariables;
	
	public List<String> getRequiredInstrumentVariables() {
		return requiredInstrumentVariables;
	}
	public void setRequiredInstrumentVariables(List<String> requiredInstrumentVariables) {
		this.requiredInstrumentVariables = requiredInstrumentVariables;
	}
	private List<String> requiredInstrumentVariables;
	
	public Map<String, InstrumentType> getInstrumentTypes() {
		return instrumentTypes;
	}
	public void setInstrumentTypes(Map<String, InstrumentType> instrumentTypes) {
		this.instrumentTypes = instrumentTypes;
	}
	public void setInstrumentTypes(List<InstrumentType> instrumentTypes) {
		this.instrumentTypes = new LinkedHashMap<String, InstrumentType>();
		for (InstrumentType obj : instrumentTypes) {
			this.instrumentTypes.put(obj.getName(), obj);
		}
	}
	private Map<String, InstrumentType> instrumentTypes;
	
	public List<RiskFactor> getRiskFactors() {
		return riskFactors;
	}
	public void setRiskFactors(List<RiskFactor> riskFactors) {
		this.riskFactors = riskFactors;
	}
	private List<RiskFactor> riskFactors;
	
	public List<RiskFactorArray> getRiskFactorArrays() {
		return riskFactorArrays;
	}
	public void setRiskFactorArrays(List<RiskFactorArray> riskFactorArrays) {
		this.riskFactorArrays = riskFactorArrays;
	}
	private List<RiskFactorArray> riskFactorArrays;
	
	public List<RiskFactorGroup> getRiskFactorGroups() {
		return riskFactorGroups;
	}
	public void setRiskFactorGroups(List<RiskFactorGroup> riskFactorGroups) {
		this.riskFactorGroups = riskFactorGroups;
	}
	private List<RiskFactorGroup> riskFactorGroups;
	
	public List<RiskFactorDriver> getRiskFactorDrivers() {
		return riskFactorDrivers;
	}
	public void setRiskFactorDrivers(List<RiskFactorDriver> riskFactorDrivers) {
		this.riskFactorDrivers = riskFactorDrivers;
	}
	private List<RiskFactorDriver> riskFactorDrivers;
	
	public List<Map<String, String>> getFilters() {
		return filters;
	}
	public void setFilters(List<Map<String, String>> filters) {
		this.filters = filters;
	}
	private List<Map<String, String>> filters;

	/**
	 * Replaces the string ids in each tuple, in place, with the matching metadata objects. Any
	 * exception ends the loop and is rethrown: tuples before it stay resolved, the failing one may
	 * be partly resolved, and later ones keep their ids. A null list does nothing.
	 */
	public void resolveTuples(List<Map<String, Object>> tuples) {
		try {
			if (tuples != null) {
				for (int i = 0; i < tuples.size(); i++) {
					Map<String, Object> tuple = tuples.get(i);
					resolveTuple(tuple);
				}
			}
		} catch(Exception ex) {
			// Any failure is wrapped with the original exception as its cause: an unknown scenario
			// number (NumberFormatException), a missing map or result set (NullPointerException)
			// or an already-resolved value (ClassCastException).
			throw new IllegalArgumentException("Unable to resolve tuples", ex);
			
		}
	}
	/**
	 * The top-level checks form an else-if chain, so each tuple resolves at most one of
	 * benchmarkVariable, computedVariable, instrumentVariable or riskCube, tested in that order. A
	 * tuple holding both benchmarkVariable and riskCube has only the benchmark resolved, and its
	 * other keys keep their string ids. An unknown id leaves the key in place with a null value.
	 */
	private void resolveTuple(Map<String, Object> tuple) {
		// These locals record what the riskCube branch found, so the horizon lookup further down
		// can choose where to search.
		RiskCube riskCube = null;
		ResultSet resultSet = null;
		ScenarioDataItem scenario = null;
		
		// Benchmark Variable
		if (tuple.containsKey(ItemType.benchmarkVariable.toString())) {
			// The value must still be a String. A tuple that was already resolved throws
			// ClassCastException here, so each tuple can be resolved only once.
			String id = (String)tuple.get(ItemType.benchmarkVariable.toString());
			TypedVariable benchmarkVariable = benchmarkVariables.get(id);
			tuple.put(ItemType.benchmarkVariable.toString(), benchmarkVariable);
		}
		// Computed Variable
		else if (tuple.containsKey(ItemType.computedVariable.toString())) {
			String id = (String)tuple.get(ItemType.computedVariable.toString());
			TypedVariable computedVariable = computedVariables.get(id);
			tuple.put(ItemType.computedVariable.toString(), computedVariable);
		}
		// Instrument Variable
		else if (tuple.containsKey(ItemType.instrumentVariable.toString())) {
			String id = (String)tuple.get(ItemType.instrumentVariable.toString());
			TypedVariable instrumentVariable = instrumentVariables.get(id);
			tuple.put(ItemType.instrumentVariable.toString(), instrumentVariable);
		}
		// Risk Cube
		else if (tuple.containsKey(ItemType.riskCube.toString())) {
			String id = (String)tuple.get(ItemType.riskCube.toString());
			riskCube = riskCubes.get(id);
			tuple.put(ItemType.riskCube.toString(), riskCube);
			// Result Set
			if (tuple.containsKey(ItemType.resultSet.toString())) {
				id = (String)tuple.get(ItemType.resultSet.toString());
				resultSet = resultSets.get(id);
				tuple.put(ItemType.resultSet.toString(), resultSet);
				// Scenario
				if (tuple.containsKey(ItemType.scenario.toString())) {
					// The scenario value is a decimal integer string that is looked up inside the
					// result set. It is searched only when a resultSet key is present. If the
					// result set id is unknown, resultSet is null and this call throws
					// NullPointerException.
					int key = Integer.parseInt((String)tuple.get(ItemType.scenario.toString()));
					scenario = resultSet.findScenarioDataItem(key);
					tuple.put(ItemType.scenario.toString(), scenario);
				}
			}
			
			// We must wait until we have found the risk cube to look for the horizon
			// - search in scenario, 
			// - search in result set, 
			// - and search in cube
			if (tuple.containsKey(ItemType.horizon.toString())) {
				// Source precedence: a found scenario's own horizon lookup, then the result set's
				// single horizon, then the metadata-wide horizons map. For {riskCube:"c",
				// resultSet:"r", horizon:"h"} with no scenario, the value becomes r.getHorizon()
				// whatever "h" is. A scenario key whose lookup returned null also falls through to
				// the result-set branch.
				Horizon horizon = null;
				if (scenario != null) {
					id = (String)tuple.get(ItemType.horizon.toString());					
					horizon = scenario.findHorizon(id);
					tuple.put(ItemType.horizon.toString(), horizon);
				}
				else if (resultSet != null) {
					id = (String)tuple.get(ItemType.horizon.toString());					
					horizon = resultSet.getHorizon();
					tuple.put(ItemType.horizon.toString(), horizon);
				}
				else {
					id = (String)tuple.get(ItemType.horizon.toString());					
					horizon = horizons.get(id);
					tuple.put(ItemType.horizon.toString(), horizon);
				}
			}
			
			// Output variables and statistics are resolved only inside the riskCube branch. A
			// tuple whose only keys are outputVariable or statistic is left unchanged.
			if (tuple.containsKey(ItemType.outputVariable.toString())) {
				id = (String)tuple.get(ItemType.outputVariable.toString());
				OutputVariable outputVariable = outputVariables.get(id);
				tuple.put(ItemType.outputVariable.toString(), outputVariable);
			}
			
			if (tuple.containsKey(ItemType.statistic.toString())) {
				id = (String)tuple.get(ItemType.statistic.toString());
				Statistic statistic = statistics.get(id);
				tuple.put(ItemType.statistic.toString(), statistic);
			}				
		}
	}
	
	/**
	 * Keys are plural item type names. For instrument variables, each element is a map with an
	 * "id" entry, and the resolved object is added to that map under the singular type name. For
	 * other types, the list of names is swapped for the resolved objects. Any exception ends
	 * processing and is rethrown, so later entries stay unresolved.
	 */
	public void resolveAttributes(Map<String, List<Object>> attributes) {
		try {
			if (attributes != null) {
				for (Map.Entry<String, List<Object>> attribute : attributes.entrySet()) {
					String itemTypes = attribute.getKey();
					List<Object> itemList = attribute.getValue();
					if (itemList != null) {
						// The entry key is a plural type name; valueOfPlural maps it back to the
						// ItemType that picks the lookup map.
						ItemType itemType = ItemType.valueOfPlural(itemTypes);
						if (itemType == ItemType.instrumentVariable) {
							// Each instrument-variable element must be a Map with a String "id".
							// The element is kept and gains a second entry keyed by
							// itemType.toString(), the same key resolveTuple uses for instrument
							// variables.
							for (Object item : itemList) {
								@SuppressWarnings("unchecked")
								Map<String, Object> map = (Map<String, Object>)item;
								String id = (String)map.get("id");
								Object object = findItem(itemType, id);
								map.put(itemType.toString(), object);
							}
						}
						else {
							// findItems changes the list in place and returns that same list, so
							// setValue stores the object already held in the entry.
							List<Object> items = findItems(ItemType.valueOfPlural(itemTypes), itemList);
							attribute.setValue(items);
						}
					}
				}
			}			
		}
		catch(Exception ex) {
			throw new IllegalArgumentException("Unable to resolve attributes", ex);
			
		}
	}
	
	/**
	 * Each element must be a String name and the list must support set. Unknown names become null
	 * without any error, so the list keeps its size and order: ["a","zz"] becomes [cubeA, null].
	 */
	private List<Object> findItems(ItemType type, List<Object> itemList) {
		for (int i = 0; i < itemList.size(); i++) {
			String name = (String)itemList.get(i);
			itemList.set(i, findItem(type, name));
		}
		return itemList;
	}
	
	/**
	 * Eight item types are searched, each in its own map. Any other type, such as scenario or
	 * riskFactor, gives null. A type whose map was never set throws NullPointerException here.
	 */
	private Object findItem(ItemType type, String id) {
		switch (type) {
		case riskCube:
			return riskCubes.get(id);
		case horizon: 
			return horizons.get(id);
		case outputVariable:
			return outputVariables.get(id);
		case benchmarkVariable: 
			return benchmarkVariables.get(id);
		case computedVariable: 
			return computedVariables.get(id);
		case statistic: 
			return statistics.get(id);
		case instrumentVariable: 
			return instrumentVariables.get(id);
		case resultSet: 
			return resultSets.get(id);
		default:
			return null;
		}
	}
	
    /**
     * Created once and never reassigned; setLinks refills this instance, so a list obtained
     * earlier from getLinks reflects later changes.
     */
    private List<Link> links = new ArrayList<Link>();
    
    public List<Link> getLinks() {
        return links;
    }
    
    /**
     * Clear-then-copy keeps the same list object. A second setCubeLinks call replaces the links
     * instead of adding to them. A null argument throws NullPointerException after the old links
     * are already cleared.
     */
    public void setLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
    }

    /**
     * Builds the cube's links in a fixed order: self, up, close, keepAlive, optional
     * portfolioQuery, the optional stress trio, optional risk-factor links, then query, values and
     * four computed-variable links. With no capability flags set this gives 10 links. With every
     * optional link present it gives 16.
     */
    public void setCubeLinks(String guid, String cubeId, Map<String, Object> parms) {
    	// Two query strings come from the same guid and parms: the encoded form is used only by
    	// self and values, the plain form by every other link.
    	String encodedQueryString = CubeParms.getEncodedQueryString(guid, parms);
      	String plainQueryString = CubeParms.getQueryString(guid, parms);

      	// URLs are relative paths rooted at /cubes; no host is added here.
      	String baseUrl = "/cubes";
        String selfUrl = baseUrl + "/" + cubeId;

        List<Link> links = new ArrayList<Link>();
        
        // self
        links.add(LinkUtils.makeLink("POST", "self", selfUrl + encodedQueryString, "application/json;charset=utf-8", "",
        		"application/vnd.sas.risk.cube+json;charset=utf-8"));

        // up
        links.add(LinkUtils.makeLink("GET", "up", baseUrl, "application/vnd.sas.collection+json",
        		"application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

        // close
        links.add(LinkUtils.makeLink("DELETE", "close", selfUrl + plainQueryString));

        // keepAlive
        links.add(LinkUtils.makeLink("POST", "keepAlive", selfUrl + "/keepAlive" + plainQueryString));

        // portfolioQuery
        if (isPortfolioAvailable())  // check capabilities
        {
            // portfolioQuery uses the same method and URL as the query link added later; only the
            // response media type differs.
            links.add(LinkUtils.makeLink("POST", "portfolioQuery", selfUrl + "/query" + plainQueryString,
                    "application/vnd.sas.risk.query.parms+json;charset=utf-8", "",
                    "application/vnd.sas.risk.portfolio.query+json;charset=utf-8"));
        }

        // isStress reads only the first capabilities entry, so a stress flag on any later sub-cube
        // does not add these links.
        if (isStress()) {
            // history
            links.add(LinkUtils.makeLink("POST", "history", selfUrl + "/history" + plainQueryString, "application/json", "",
                    "application/vnd.sas.risk.history+json;charset=utf-8"));
            
            // add the instrument variable tree
            links.add(LinkUtils.makeLink("GET", "instrumentVariableTree", selfUrl + "/instrumentVariableTree/members" + plainQueryString));

            // variableDefinitions
            links.add(LinkUtils.makeLink("POST",	"variableDefinitions",	selfUrl + "/variables" + plainQueryString,
            		"application/json;charset=utf-8", null, 
            		"application/vnd.sas.collection+json;charset=utf-8",
            		"application/vnd.sas.risk.variable+json;charset=utf-8"));
        }

        // Unlike isStress, supportsSensitivities checks every sub-cube, so one sensitivity-capable
        // sub-cube is enough to add the risk-factor tree.
        if (isStress() || supportsSensitivities())
        {
            // add the risk factor members tree
            links.add(LinkUtils.makeLink("GET", "riskFactorTree", selfUrl + "/riskFactorTree/members" + plainQueryString));
            // The risk-factor collection link is added only when getRiskFactors is non-empty. Its
            // rel and path come from the item type's URL token, and type=stress is appended after
            // the plain query string.
            maybeAddItemTypeLink(links, ItemType.riskFactor, getRiskFactors(), selfUrl, plainQueryString + "&type=stress");         

        }

        // query
        links.add(LinkUtils.makeLink("POST", "query", selfUrl + "/query" + plainQueryString,
        		"application/vnd.sas.risk.query.parms+json;charset=utf-8", "",
        		"application/vnd.sas.risk.query+json;charset=utf-8"));

        // values
        links.add(LinkUtils.makeLink("POST", "values", selfUrl + "/values" + encodedQueryString,
        		"application/vnd.sas.risk.values.parms+json;charset=utf-8", "",
        		"application/vnd.sas.risk.values+json;charset=utf-8"));

        // computed variables
        links.add(LinkUtils.makeLink("POST",	"validateComputedVariables",selfUrl + "/computedVariables/validate"+ plainQueryString,
        		"application/json;charset=utf-8", 
        		"application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8", 
        		"application/vnd.sas.collection+json;charset=utf-8",
        		"application/vnd.sas.risk.computed.variable+json;charset=utf-8"));        
        links.add(LinkUtils.makeLink("POST",	"createComputedVariables",selfUrl + "/computedVariables/create"+ plainQueryString,
        		"application/json;charset=utf-8", 
        		"application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8", 
        		"application/vnd.sas.collection+json;charset=utf-8",
        		"application/vnd.sas.risk.computed.variable+json;charset=utf-8"));
        // Unlike validate, create and delete, update passes three media types: a parameters
        // request type, an empty string and the single-variable response type.
        links.add(LinkUtils.makeLink("POST",	"updateComputedVariables",selfUrl + "/computedVariables/update"+ plainQueryString,
        		"application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8", "", 
        		"application/vnd.sas.risk.computed.variable+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("POST",	"deleteComputedVariables",selfUrl + "/computedVariables/delete"+ plainQueryString,
        		"application/json;charset=utf-8", 
        		"application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8", 
        		"application/vnd.sas.collection+json;charset=utf-8",
        		"application/vnd.sas.risk.computed.variable+json;charset=utf-8"));
        

        // Replaces the current contents all at once, after every conditional branch above has been
        // decided.
        setLinks(links);
    }

    /**
     * Reads only the first capabilities entry. A null list gives false, but an empty non-null list
     * throws IndexOutOfBoundsException; isPortfolioAvailable and isStress behave the same way.
     */
    public boolean isHistoryAvailable() {
        List<Capabilities> capabilities = getCapabilities();
        boolean historyAvailable = capabilities != null && capabilities.get(0).getVariableHistorySupported();
        return historyAvailable;
    }

    public boolean isPortfolioAvailable() {
        List<Capabilities> capabilities = getCapabilities();
        boolean portfolioAvailable = capabilities != null && capabilities.get(0).getDetailsSupported();
        return portfolioAvailable;
    }

    public boolean isStress() {
        List<Capabilities> capabilities = getCapabilities();
        boolean stressCube = capabilities != null && capabilities.get(0).getStressCube();
        return stressCube;
    }
    
    /**
     * Returns true on the first sub-cube that supports sensitivities; null or empty capabilities
     * give false.
     */
    public boolean supportsSensitivities() {
        List<Capabilities> capabilities = getCapabilities();
        if (capabilities != null) {
	        for (Capabilities subCube : capabilities) {
	        	if (subCube.getSensitivitiesSupported()) {
	        		return true;
	        	}
	        }
        }
        return false;
    }
    
    /**
     * CollectionUtils.isNotEmpty treats both null and empty lists as empty, so no link is added
     * for either. The URL is selfUrl, then "/" and the type's URL token, then the query string,
     * with the token also used as the rel.
     */
    private void maybeAddItemTypeLink(List<Link> links, ItemType type, List<?> items, String selfUrl, String queryString)
    {
        if (CollectionUtils.isNotEmpty(items))
        {
            links.add(LinkUtils.makeLink("GET", type.getUrlToken(), selfUrl + "/" + type.getUrlToken() + queryString,
            		"application/vnd.sas.collection+json;charset=utf-8"));
        }
    }
}
