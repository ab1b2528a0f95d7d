package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.LinkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Used for describing the metadata associated with a risk cube
 */
@JsonSerialize(using = MetadataWriter.class)
public class Metadata {

    /**
     * Every collection field except links starts null, so callers and MetadataWriter must handle
     * missing sections. A new instance is always outside a stress context until
     * setStressContext(true) is called.
     */
    public Metadata() {
        stressContext = false;
    }

    /**
     * This is the format version of the metadata itself. It is separate from stressContextVersion,
     * which starts at 2.
     */
    private int version = 1;
    
    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    private int stressContextVersion = 2;
    
    /**
     * @return the stressContextVersion
     */
    public int getStressContextVersion() {
        return stressContextVersion;
    }

    /**
     * @param stressContextVersion
     *            the stressContextVersion to set
     */
    public void setStressContextVersion(int stressContextVersion) {
        this.stressContextVersion = stressContextVersion;
    }

    private boolean stressContext;

    /**
     * @return the stress context flag
     */
    public boolean getStressContext() {
        return stressContext;
    }

    /**
     * @param stressContext
     *            the stress context flag to set
     */
    public void setStressContext(boolean stressContext) {
        this.stressContext = stressContext;
    }

    private CubeDetails cubeDetails;

    /**
     * @return cube details
     */
    public CubeDetails getCubeDetails() {
        return cubeDetails;
    }

    /**
     * @param cubeDetails
     *            the cube details to set
     */
    public void setCubeDetails(CubeDetails cubeDetails) {
        this.cubeDetails = cubeDetails;
    }

    /**
     * Fields with both a Map and a List setter keep the Map form. The Map setter stores the
     * caller's map by reference, so later changes to that map show through here.
     */
    private List<Capabilities> capabilities;

    /**
     * @return the list of capabilities for the cube.
     */
    public List<Capabilities> getCapabilities() {
        return capabilities;
    }

    /**
     * @param capabilities
     *            the list of cube capabilities to set.
     */
    public void setCapabilities(List<Capabilities> capabilities) {
        this.capabilities = capabilities;
    }

    private List<CubeInfo> cubeInfos;

    /**
     * @return the cubeInfos
     */
    public List<CubeInfo> getCubeInfos() {
        return cubeInfos;
    }

    /**
     * @param cubeInfos
     *            the cubeInfos to set
     */
    public void setCubeInfos(List<CubeInfo> cubeInfos) {
        this.cubeInfos = cubeInfos;
    }

    private List<QueryOption> queryOptions;

    /**
     * Query options for cube metadata.
     * 
     * @return the queryOptions
     */
    public List<QueryOption> getQueryOptions() {
        return queryOptions;
    }

    /**
     * @param queryOptions
     *            the queryOptions to set
     */
    public void setQueryOptions(List<QueryOption> queryOptions) {
        this.queryOptions = queryOptions;
    }

    private Map<String, ClassVariable> classVariables;

    /**
     * Map from class variable name to class variable descriptor.
     * 
     * @return the class variables
     */
    public Map<String, ClassVariable> getClassVariables() {
        return classVariables;
    }

    /**
     * @param classVariables
     *            the class variables to set
     */
    public void setClassVariables(Map<String, ClassVariable> classVariables) {
        this.classVariables = classVariables;
    }

    /**
     * @param classVariables
     *            the class variables to set, keyed by name
     */
    public void setClassVariables(List<ClassVariable> classVariables) {

        // A LinkedHashMap keeps the list order, so serialized output follows the input order. If
        // two items share a name, the later item's value replaces the earlier one but keeps the
        // first one's position. A null list throws NullPointerException, and an empty list gives
        // an empty map rather than null.
        this.classVariables = new LinkedHashMap<String, ClassVariable>();

        for (ClassVariable item : classVariables) {
            this.classVariables.put(item.getName(), item);
        }

    }

    private List<Hierarchy> hierarchies;

    /**
     * Hierarchies
     * 
     * @return the Hierarchies
     */
    public List<Hierarchy> getHierarchies() {
        return hierarchies;
    }

    /**
     * @param hierarchies
     *            the hierarchies to set
     */
    public void setHierarchies(List<Hierarchy> hierarchies) {
        this.hierarchies = hierarchies;

    }

    private Map<String, RiskCube> riskCubes;
    /**
     * Map from risk cube name to {@link RiskCube}.
     * 
     * @return the riskCubes
     */
    public Map<String, RiskCube> getRiskCubes() {
        return riskCubes;
    }

    /**
     * @param riskCubes
     *            the riskCubes to set
     */
    public void setRiskCubes(Map<String, RiskCube> riskCubes) {
        this.riskCubes = riskCubes;
    }

    public void setRiskCubes(List<RiskCube> riskCubes) {

        // Builds a new map on each call, so nothing from a previous setRiskCubes survives.
        // Duplicate names keep only the last item.
        this.riskCubes = new LinkedHashMap<String, RiskCube>();

        for (RiskCube item : riskCubes) {
            this.riskCubes.put(item.getName(), item);
        }

    }

    private Map<String, Horizon> horizons;

    /**
     * Map from horizon name to {@link Horizon}.
     * 
     * @return the horizons
     */
    public Map<String, Horizon> getHorizons() {
        return horizons;
    }

    /**
     * @param horizons
     *            the horizons to set
     */
    public void setHorizons(Map<String, Horizon> horizons) {
        this.horizons = horizons;
    }

    /**
     * @param horizons
     *            the horizons to set, keyed by name
     */
    public void setHorizons(List<Horizon> horizons) {

        // Same keying rule as the other list setters: list order is kept and the last duplicate
        // name wins.
        this.horizons = new LinkedHashMap<String, Horizon>();

        for (Horizon item : horizons) {
            this.horizons.put(item.getName(), item);
        }
    }

    private Map<String, OutputVariable> outputVariables;

    /**
     * Replaces each name in the list with the matching item of the given type.
     */
    public List<Object> findItems(ItemType type, List<Object> members) {
        // Works in place: the caller's list changes from names to looked-up objects and is also
        // returned. Every element must be a String, or a ClassCastException is thrown part way
        // through, leaving earlier elements already replaced. Unknown names become null entries
        // rather than being dropped, so the size never changes.
        for (int i = 0; i < members.size(); i++) {
            String name = (String) members.get(i);
            members.set(i, findItem(type, name));
        }
        return members;
    }

    /**
     * The map for the requested type must already be set; a lookup on a field that is still null
     * throws NullPointerException. A null type also throws. Benchmark variables and instrument
     * types cannot be searched here, and any type without a case returns null.
     */
    public Object findItem(ItemType type, String name) {
        switch (type) {
        case riskCube:
            return riskCubes.get(name);
        case horizon:
            return horizons.get(name);
        case outputVariable:
            return outputVariables.get(name);
        case computedVariable:
            return computedVariables.get(name);
        case statistic:
            return statistics.get(name);
        case portfolioColumn:
            return portfolioColumns.get(name);
        }
        return null;
    }

    /**
     * Map from output variable name to {@link OutputVariable}.
     * 
     * @return the outputVariables
     */
    public Map<String, OutputVariable> getOutputVariables() {
        return outputVariables;
    }

    /**
     * @param outputVariables
     *            the outputVariables to set
     */
    public void setOutputVariables(Map<String, OutputVariable> outputVariables) {
        this.outputVariables = outputVariables;
    }

    public void setOutputVariables(List<OutputVariable> outputVariables) {

        // Replaces the whole map; output variables from an earlier call are discarded.
        this.outputVariables = new LinkedHashMap<String, OutputVariable>();

        for (OutputVariable item : outputVariables) {
            this.outputVariables.put(item.getName(), item);
        }
    }

    private Map<String, TypedVariable> computedVariables;
    /**
     * Map from computed variable name to {@link TypedVariable}.
     * 
     * @return the computedVariables
     */
    public Map<String, TypedVariable> getComputedVariables() {
        return computedVariables;
    }

    /**
     * @param computedVariables
     *            the computedVariables to set
     */
    public void setComputedVariables(Map<String, TypedVariable> computedVariables) {
        this.computedVariables = computedVariables;
    }

    public void setComputedVariables(List<TypedVariable> computedVariables) {

        // Computed variables share the TypedVariable type with benchmark variables and portfolio
        // columns but are kept in their own map. findItem therefore searches only this map for
        // computedVariable.
        this.computedVariables = new LinkedHashMap<String, TypedVariable>();

        for (TypedVariable item : computedVariables) {
            this.computedVariables.put(item.getName(), item);
        }
    }

    private Map<String, TypedVariable> benchmarkVariables;
    
    /**
     * Map from the benchmark variable names to {@link TypedVariable}.
     * 
     * @return the benchmarkVariables
     */
    public Map<String, TypedVariable> getBenchmarkVariables() {
        return benchmarkVariables;
    }

    /**
     * @param benchmarkVariables
     *            the benchmarkVariables to set
     */
    public void setBenchmarkVariables(Map<String, TypedVariable> benchmarkVariables) {
        this.benchmarkVariables = benchmarkVariables;
    }

    public void setBenchmarkVariables(List<TypedVariable> benchmarkVariables) {

        this.benchmarkVariables = new LinkedHashMap<String, TypedVariable>();

        for (TypedVariable item : benchmarkVariables) {
            this.benchmarkVariables.put(item.getName(), item);
        }
    }

    private Map<String, TypedVariable> portfolioColumns;

    /**
     * Map from portfolio column name to {@link TypedVariable}.
     * 
     * @return the portfolioColumns
     */
    public Map<String, TypedVariable> getPortfolioColumns() {
        return portfolioColumns;
    }

    /**
     * @param portfolioColumns
     *            the portfolioColumns to set
     */
    public void setPortfolioColumns(Map<String, TypedVariable> portfolioColumns) {
        this.portfolioColumns = portfolioColumns;
    }

    /**
     * @param portfolioColumns
     *            the portfolioColumns to set, keyed by name
     */
    public void setPortfolioColumns(List<TypedVariable> portfolioColumns) {

        // findItem looks up portfolioColumn names in this map, so it must be set before any such
        // lookup.
        this.portfolioColumns = new LinkedHashMap<String, TypedVariable>();

        for (TypedVariable item : portfolioColumns) {
            this.portfolioColumns.put(item.getName(), item);
        }
    }

    private List<String> requiredPortfolioColumns;

    /**
     * Required portfolio columns.
     * 
     * @return the required portfolio columns
     */
    public List<String> getRequiredPortfolioColumns() {
        return requiredPortfolioColumns;
    }

    /**
     * @param requiredPortfolioColumns
     *            the list of portfolio columns to set
     */
    public void setRequiredPortfolioColumns(List<String> requiredPortfolioColumns) {
        this.requiredPortfolioColumns = requiredPortfolioColumns;
    }

    private Map<String, InstrumentType> instrumentTypes;

    /**
     * Map from instrument type name to {@link InstrumentType}.
     * 
     * @return the instrumentTypes
     */
    public Map<String, InstrumentType> getInstrumentTypes() {
        return instrumentTypes;
    }

    /**
     * @param instrumentTypes
     *            the instrumentTypes to set
     */
    public void setInstrumentTypes(Map<String, InstrumentType> instrumentTypes) {
        this.instrumentTypes = instrumentTypes;
    }

    /**
     * @param instrumentTypes
     *            the instrumentTypes to set, keyed by name
     */
    public void setInstrumentTypes(List<InstrumentType> instrumentTypes) {

        this.instrumentTypes = new LinkedHashMap<String, InstrumentType>();

        for (InstrumentType item : instrumentTypes) {
            this.instrumentTypes.put(item.getName(), item);
        }
    }

    private Map<String, Statistic> statistics;

    /**
     * Map from statistic name to {@link Statistic}.
     * 
     * @return the statistics
     */
    public Map<String, Statistic> getStatistics() {
        return statistics;
    }

    /**
     * @param statistics
     *            the statistics to set
     */
    public void setStatistics(Map<String, Statistic> statistics) {
        this.statistics = statistics;
    }

    /**
     * Merges the three statistic lists into one map keyed by name.
     * 
     * @param rowStatistics
     *            list of row statistics
     * @param statistics
     *            list of statistics
     * @param userStatistics
     *            list of user statistics
     */
    public void setStatistics(List<Statistic> rowStatistics,
            List<Statistic> statistics, List<Statistic> userStatistics) {

        // The three lists go into one namespace in a fixed order: row, then standard, then user
        // statistics. On a clash the later list's item wins but stays at the first position. For
        // example, "Mean" in both the row and user lists ends up as the user item, in the row
        // item's slot. All three lists must be non-null.
        this.statistics = new LinkedHashMap<String, Statistic>();

        for (Statistic item : rowStatistics) {
            this.statistics.put(item.getName(), item);
        }

        for (Statistic item : statistics) {
            this.statistics.put(item.getName(), item);
        }

        for (Statistic item : userStatistics) {
            this.statistics.put(item.getName(), item);
        }
    }

    private Map<String, CashFlowLeg> cashFlowLegs;

    /**
     * Map from cash flow leg name to {@link CashFlowLeg}.
     * 
     * @return the cashFlowLegs
     */
    public Map<String, CashFlowLeg> getCashFlowLegs() {
        return cashFlowLegs;
    }

    /**
     * @param cashFlowLegs
     *            the cashFlowLegs to set
     */
    public void setCashFlowLegs(Map<String, CashFlowLeg> cashFlowLegs) {
        this.cashFlowLegs = cashFlowLegs;
    }

    private List<ExternalLink> externalLinks;
    
    /**
     * @return the externalLinks
     */
    public List<ExternalLink> getExternalLinks() {
        return externalLinks;
    }
    
    /**
     * @param externalLinks
     *            the externalLinks to set
     */
    public void setExternalLinks(List<ExternalLink> externalLinks) {
        this.externalLinks = externalLinks;
    }

    private List<String> defaultClassVariables;

    /**
     * Default class variables.
     * 
     * @return the defaultClassVariables
     */
    public List<String> getDefaultClassVariables() {
        return defaultClassVariables;
    }

    /**
     * @param defaultClassVariables
     *            the defaultClassVariables to set
     */
    public void setDefaultClassVariables(List<String> defaultClassVariables) {
        this.defaultClassVariables = defaultClassVariables;
    }

    private List<ClassVariableFilter> defaultFilters;

    /**
     * Default filters.
     * 
     * @return the defaultFilters
     */
    public List<ClassVariableFilter> getDefaultFilters() {
        return defaultFilters;
    }

    /**
     * @param defaultFilters
     *            the defaultFilters to set
     */
    public void setDefaultFilters(List<ClassVariableFilter> defaultFilters) {
        this.defaultFilters = defaultFilters;
    }

    private List<Map<String, String>> defaultTuples;

    /**
     * Default tuples.
     * 
     * @return the defaultTuples
     */
    public List<Map<String, String>> getDefaultTuples() {
        return defaultTuples;
    }

    /**
     * @param defaultTuples
     *            the defaultTuples to set
     */
    public void setDefaultTuples(List<Map<String, String>> defaultTuples) {
        this.defaultTuples = defaultTuples;
    }

    private List<Map<String, Object>> restrictions;

    /**
     * Restrictions.
     * 
     * @return the restrictions
     */
    public List<Map<String, Object>> getRestrictions() {
        return restrictions;
    }

    /**
     * @param restrictions
     *            the restrictions to set
     */
    public void setRestrictions(List<Map<String, Object>> restrictions) {
        this.restrictions = restrictions;
    }

    private Map<String, ResultSet> resultSets;

    /**
     * Map of result sets.
     * 
     * @return the resultSets
     */
    public Map<String, ResultSet> getResultSets() {
        return resultSets;
    }

    /**
     * @param resultSets
     *            the resultSets to set
     */
    public void setResultSets(Map<String, ResultSet> resultSets) {
        this.resultSets = resultSets;
    }

    private List<ScenarioDataItem> scenarios;

    /**
     * @return the scenarios
     */
    public List<ScenarioDataItem> getScenarios() {
        return scenarios;
    }

    /**
     * @param scenarios
     *            the scenarios to set
     */
    public void setScenarios(List<ScenarioDataItem> scenarios) {
        this.scenarios = scenarios;
    }

    private List<TypedVariable> instrumentVariables;

    /**
     * @return the instrument variables list
     */
    public List<TypedVariable> getInstrumentVariables() {
        return instrumentVariables;
    }

    /**
     * @param instrumentVariables
     *            the instrument variables to set
     */
    public void setInstrumentVariables(List<TypedVariable> instrumentVariables) {
        this.instrumentVariables = instrumentVariables;
    }

    
    private List<RiskFactor> riskFactors;

    /**
     * @return the risk factors
     */
    public List<RiskFactor> getRiskFactors() {
        return riskFactors;
    }

    /**
     * @param riskFactors
     *            the riskFactors to set
     */
    public void setRiskFactors(List<RiskFactor> riskFactors) {
        this.riskFactors = riskFactors;
    }

    
    private List<RiskFactorArray> riskFactorArrays;

    /**
     * @return the risk factor arrays
     */
    public List<RiskFactorArray> getRiskFactorArrays() {
        return riskFactorArrays;
    }

    /**
     * @param riskFactorArrays
     *            the riskFactorArrays to set
     */
    public void setRiskFactorArrays(List<RiskFactorArray> riskFactorArrays) {
        this.riskFactorArrays = riskFactorArrays;
    }

    
    private List<RiskFactorGroup> riskFactorGroups;
    /**
     * @return the risk factor groups
     */
    public List<RiskFactorGroup> getRiskFactorGroups() {
        return riskFactorGroups;
    }

    /**
     * @param riskFactorGroups
     *            the riskFactorGroups to set
     */
    public void setRiskFactorGroups(List<RiskFactorGroup> riskFactorGroups) {
        this.riskFactorGroups = riskFactorGroups;
    }
    
    
    private List<RiskFactorDriver> riskFactorDrivers;
    /**
     * @return the risk factor drivers
     */
    public List<RiskFactorDriver> getRiskFactorDrivers() {
        return riskFactorDrivers;
    }

    /**
     * @param riskFactorDrivers
     *            the riskFactorDrivers to set
     */
    public void setRiskFactorDrivers(List<RiskFactorDriver> riskFactorDrivers) {
        this.riskFactorDrivers = riskFactorDrivers;
    }

    /**
     * This is the only collection created eagerly, so getLinks never returns null and always
     * returns this same list instance.
     */
    private List<Link> links = new ArrayList<Link>();

    /**
     * @return the links
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * @param links
     *            the links to set
     */
    public void setLinks(List<Link> links) {
        // Copies into the existing list rather than replacing it, so references obtained earlier
        // from getLinks see the new content. Passing the list returned by getLinks clears it
        // before copying, which leaves it empty. A null argument throws NullPointerException after
        // the clear.
        this.links.clear();
        this.links.addAll(links);
    }
    
    /**
     * Make Cube links.
     */
    public Links makeCubeLinks(String cubeId, boolean historyAvailable, boolean portfolioAvailable, String getQueryString, String postQueryString) {
        
        // getQueryString and postQueryString are appended verbatim to paths. They are expected to
        // be empty or to begin with "?".
        final String cubeBase = "/cubes";
        final String cubeRef = cubeBase +"/"+ cubeId;
        final String defaultEncoding = "application/json;charset=utf-8";

        // Links are emitted in insertion order: self, up, close, then history and the two
        // portfolio links when enabled, then query and values, which are always present.
        List<Link> links = new ArrayList<Link>();
        
        // self is a POST to the cube path carrying the GET query string, and values below also
        // uses the GET string. history and the query links use postQueryString.
        links.add(LinkUtils.makeLink("POST",       "self",  cubeRef +               getQueryString, defaultEncoding,          "",           "application/vnd.sas.risk.cube+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("GET",        "up",    cubeBase,                                                        "",           "", "application/vnd.sas.collection+json", "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("DELETE",     "close", cubeRef));
        
        if (historyAvailable) {
            links.add(LinkUtils.makeLink("POST", "history", cubeRef + "/history" + postQueryString, "application/json",       "",           "application/vnd.sas.risk.history+json;charset=utf-8"));
        }
        
        if (portfolioAvailable) {
            // Joins the extra fields parameter with "&" if a query string is already present,
            // otherwise with "?". For example, "?x=1" gives
            // "/cubes/c1?x=1&fields=dataItems.portfolioColumns", and "" gives
            // "/cubes/c1?fields=dataItems.portfolioColumns". A null getQueryString throws here.
            links.add(LinkUtils.makeLink("GET",        "portfolioColumns", cubeRef + getQueryString + (getQueryString.startsWith("?") ? '&' : '?') + "fields=dataItems.portfolioColumns",
                                                                                                               "application/vnd.sas.collection+json",     "", "application/vnd.sas.risk.cube+json;charset=utf-8"));
            // Shares the /query path with the plain query link and differs only in its response
            // media type.
            links.add(LinkUtils.makeLink("POST",   "portfolioQuery",    cubeRef + "/query"    + postQueryString, "application/vnd.sas.risk.query.parms+json;charset=utf-8",   "", "application/vnd.sas.risk.portfolio.query+json;charset=utf-8"));
        }
        links.add(LinkUtils.makeLink("POST",   "query",    cubeRef + "/query"    + postQueryString, "application/vnd.sas.risk.query.parms+json;charset=utf-8",   "", "application/vnd.sas.risk.query+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("POST",   "values",   cubeRef + "/values"   + getQueryString,  "application/vnd.sas.risk.values.parms+json;charset=utf-8",  "", "application/vnd.sas.risk.values+json;charset=utf-8"));
        
        return new Links(links);
        
    }
    


    /**
     * Make Context links.
     */
    public Links makeContextLinks(CubeDetails cubeDetails, boolean postCube, boolean historyAvailable, String getQueryString, String postQueryString) {
        
        // cubeDetails must be non-null and is used only for its label and id. It is independent of
        // this instance's own cubeDetails field.
        final String cubeBase = "/cubes";
        final String cubeLabelRef = cubeBase +"/"+ cubeDetails.getLabel();
        final String cubeIdRef = cubeBase +"/"+ cubeDetails.getId();
        final String defaultEncoding = "application/json;charset=utf-8";

        List<Link> links = new ArrayList<Link>();
        
        // up points at the cube by label, while self, close and history below use the id.
        // postQueryString is appended even to this GET.
        links.add(LinkUtils.makeLink("GET",        "up",    cubeLabelRef + postQueryString,                                  "",           "", "application/vnd.sas.risk.cube.summary+json;charset=utf-8"));
        links.add(LinkUtils.makeLink("POST",       "self",  cubeIdRef + postQueryString, defaultEncoding,  "",                 "application/vnd.sas.risk.stress.context+json;charset=utf-8"));
        // close is offered only when postCube is true.
        if (postCube) {
            links.add(LinkUtils.makeLink("DELETE",     "close", cubeIdRef));
        }
        if (historyAvailable) {
            links.add(LinkUtils.makeLink("POST", "history", cubeIdRef + "/history" + postQueryString, "application/json",  "", "application/vnd.sas.risk.history+json;charset=utf-8"));
        }
        
        return new Links(links);
        
    }
    
}
