package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimEnvironmentSummary object as the
 * risk client reads and fills it.
 */
public interface RiskDimEnvironmentSummary extends RiskDimObject, RiskDimMapKeys {
    boolean isPopulated();
    void populate() throws RiskException;
    void populate(boolean writelistsNeeded) throws RiskException;
    void clear();
    void destroy();
    List<RiskDimPortfolioFilter> getPortfolioFilters() throws RiskException;
    List<RiskDimPortfolioInputList> getPortfolioInputList(String... names) throws RiskException;
    List<String[]> getNames(RiskDimObjectType objecttype) throws RiskException;
    List<String> getNameIDs(RiskDimObjectType objecttype) throws RiskException;
    String getDetailLib();
    void setDetailLib(String lib);
    void setIndexLib(String indexLib);
    String getIndexLib();
    List<String[]> getPortfolioFilterNames() throws RiskException;
    List<RiskDimPortfolioFilter> getPortfolioFilters(String[] names) throws RiskException;
    List<String[]> getTimeGridNames() throws RiskException;
    List<RiskDimTimeGrid> getTimeGrids() throws RiskException;
    List<RiskDimTimeGrid> getTimeGrids(String[] names) throws RiskException;
    List<RiskDimCrossClassification> getCrossClassifications(String[] names) throws RiskException;
    List<RiskDimObject> getRiskDimObjs(RiskDimObjectType type, String[] names) throws RiskException;
    Map<String, List<String>> getProjectNamesAssociated(RiskDimObjectType ot, String... objnames) throws RiskException;
    String getDuplicateName(RiskDimObjectType ot, String name) throws RiskException;
    String getDefaultName(RiskDimObjectType ot, Locale locale) throws Exception;
    String getUniqueName(RiskDimObjectType ot, String desiredName, Locale locale) throws Exception;
    int validateName(RiskDimObjectType ot, String desiredName) throws Exception;
}
