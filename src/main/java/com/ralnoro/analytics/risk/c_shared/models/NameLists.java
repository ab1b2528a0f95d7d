/*
 * Declares a catalogue of stored object names that implementations answer, grouped by object kind
 * such as environments, market data sources, portfolios, time grids, projects and analyses. Most
 * kinds are offered twice, as a String[] and as a List<String>. Some are also offered as a
 * name-to-description Map or as an array of lists. The generic lookups take the kind as an Object,
 * which leaves the form of that key to the implementation. Only getEnvironmentNames and
 * getNamesDesc declare RiskException, so every other lookup has to report trouble some other way.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface NameLists {
    /**
     * String keys for callers and implementers; only this one's value differs from its constant
     * name, while the other three spell out their own names.
     */
    static final String LINEAR_TRANSFORMATION_TYPE = "LinearTransformation";
    static final String ERROR_MODELS_TYPE          = "ERROR_MODELS_TYPE";
    static final String MARKET_DS_TYPES            = "MARKET_DS_TYPES";
    static final String GENERATORS_TYPES           = "GENERATORS_TYPES";

    /**
     * Returns nothing, so names and descriptions can reach the caller only through the two lists
     * passed in.
     */
    public void getEnvironmentNames(List<String> envNames,
                                    List<String> envDescs)
        throws RiskException;

    public String[] getMarketDataSourceNames();
    /**
     * Returns an array of lists rather than a map, so callers address each list by its position;
     * getAnalysisNamesAndTypesL uses the same shape.
     */
    public List<String>[] getMarketDataSourceNamesAndTypes();
    public List<String> getMarketDataSourceNamesList();
    public String[] getMarketDataSourceNames(String dmeName);

    public String[] getPortfolioFileNames();
    public List<String> getPortfolioFileNamesList();
    public String[][] getMethodProgramNamesDescsKind();
    public List<String> getMethodProgramNamesList(String type);
    public Map<String, String> getMethodProgramNamesDescs(String type);
    public String[] getMethodProgramNamesDescsAsStrings(String type,
                                                        boolean fullName);
    public String[] getPortfolioFilterNames();
    public List<String> getPortfolioFilterNamesList();
    public String[] getTimeGridNames();
    public List<String> getTimeGridNamesList();
    public String[] getPortfolioInputListNames();
    public List<String> getPortfolioInputListNamesList();
    public String[] getProjectNames();
    public List<String> getProjectNamesList();
    public String[] getProjectSequenceNames();
    public List<String> getProjectSequenceNamesList();
    public String[] getTransformationSetNames();
    public List<String> getTransformationSetNamesList();
    public String[] getResultNames();
    public List<String> getResultNamesList();
    public String[] getCrossClassificationNames();
    public List<String> getCrossClassificationNamesList();
    public String[] getPortfolioStatisticNames();
    public List<String> getPortfolioStatisticNamesList();
    public String[] getLinearTransformationParameterMatrixNames();
    public List<String> getLinearTransformationParameterMatrixNamesL();
    public String[] getParameterMatrixNames();
    public String[] getParameterMatrixNames(boolean getFullName);
    public List<String> getParameterMatrixNamesL();
    public String[] getAnalysisNames();
    public List<String> getAnalysisNamesL();
    public List<String>[] getAnalysisNamesAndTypesL();
    public List<String> getAnalysisSetNamesL();
    public String[] getAnalysisSimulationNames();
    public List<String> getAnalysisSimulationNamesL();
    public String[] getAnalysisScenarioNames();
    public List<String> getAnalysisScenarioNamesL();
    public String[] getPortfolioInstDataSourceNames();
    public List<String> getPortfolioInstDataSourceNamesL();
    public String[] getPortfolioMitDataSourceNames();
    public List<String> getPortfolioMitDataSourceNamesL();
    public String[] getPortfolioCptyDataSourceNames();
    public List<String> getPortfolioCptyDataSourceNamesL();
    public String[] getMarketDataSourceTypeDescriptions();
    public List<String> getMarketDataSourceTypeDescriptionsL();
    public Map<String, String> getMarketDataSourceTypeNamesDescs();
    public String[] getGeneratorDescriptions();
    public List<String> getGeneratorDescriptionsL();
    public Map<String, String> getGeneratorNamesDescs();
    public String[] getTransitionMatrixNames();
    public List<String> getTransitionMatrixNamesL();
    public Map<String, String> getTransitionMatrixNamesDescs();
    public String[] getCounterpartyTypeNames();
    public List<String> getCounterpartyTypeNamesL();
    public String[] getMitigationTypeNames();
    public List<String> getMitigationTypeNamesL();
    public String[] getInstrumentTypeNamesDescs(String DMETypeClass);
    public String[] getInstrumentTypeNames();
    public List<String> getInstrumentTypeNamesL();
    public List<String> getReportNamesL();
    public List<String> getReportNamesL(String prefix);
    public String[] getAggrMapNames();
    public List<String> getAggrMapNamesL();
    /**
     * Unlike the getNames overloads, this variant declares RiskException, so callers must handle
     * or propagate it.
     */
    public String[] getNamesDesc(Object metaDataType) throws RiskException;
    public String[] getNames(Object metaDataType);
    public String[] getNames(Object metaDataType, String methodType,
                             String scope, String typeClass);
    public List<String> getNamesL(Object metaDataType);
    /**
     * A Hashtable rejects null keys and values, so every counted name maps to a non-null Integer.
     */
    public Hashtable<String, Integer> getCounts();
    /**
     * Returns properties per string key for one object kind; date, grid and gridResult are plain
     * strings, so their format is set by the implementation.
     */
    public Map<String, RiskObjectIdxProperties> getIndexInfo(Object metaDataType,
                                                             String date, String grid,
                                                             String gridResult);
    public String[] getDistortionMeasureNames();
    public List<String> getDistortionMeasureNamesL();
    public String[] getScenarioCFNames();
    public List<String> getScenarioCFNamesL();
}
