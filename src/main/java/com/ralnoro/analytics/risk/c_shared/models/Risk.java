/*
 * Declares the full set of environment and object management calls the client can make. Almost
 * every object kind (environments, tdata, tsources, filters, tfiles, analyses, cross
 * classifications, currencies, input datasets, prs entries, projects, variables, transformation
 * stats, time grids, catalog entries, risk reports and transition matrices) has its own list, get,
 * set or new, and delete calls. Nearly all results come back as MappedList values, inputs are
 * mostly names or MappedLists, and every method can throw RiskException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public 
interface Risk 
{
	/**
	 * The only call here that returns a typed interface instead of a MappedList.
	 */
	Methods getMethodsInterface() throws RiskException; 
    /**
     * Environment calls take an environment name; open, save as, delete, and the changed check all
     * use the same kind of key.
     */
    void openEnvironment(String envName) throws RiskException;
    /**
     * Unlike openEnvironment, returns a MappedList after saving.
     */
    MappedList saveEnvironmentAs(String envName) throws RiskException;
    MappedList getEnvInfo() throws RiskException;
    boolean isCurrentEnvChanged(String envName) throws RiskException;
    /**
     * Takes both a path and a file type string, and returns the matches as a MappedList.
     */
    MappedList getFilesInSearch(String path, String fileType) throws RiskException;
    MappedList getEnvOptions() throws RiskException;
    MappedList newEnvironment(MappedList envList) throws RiskException;
    /**
     * Returns nothing, so a failed check can only be reported through the declared RiskException;
     * the error class and error string are passed in by the caller.
     */
    void checkFile(String file, String type, String errorClass, String errorString) throws RiskException;
    void checkPath(String path) throws RiskException;
    MappedList checkReportKind(String envName) throws RiskException;
    /**
     * Returns a boolean for a single variable name instead of a MappedList.
     */
    boolean checkReserveVariable(String variableName) throws RiskException;
    void deleteEnvironment(String envName) throws RiskException;
    MappedList getLibraryMember(String inputdsNames, String entryName) throws RiskException;
    MappedList getSearchPaths() throws RiskException;
    MappedList searchPath(String memberName, String memberType) throws RiskException;
    void setEnvInfo(MappedList envList) throws RiskException;
    void setEnvOptions(MappedList envList) throws RiskException;
    void setSearchPaths(MappedList envList) throws RiskException;
    /**
     * Set calls of this shape take an int before the MappedList; the int's values are not defined
     * in this interface.
     */
    void setTdataInfo(int tdataInfo, MappedList tdataList) throws RiskException;
    void deleteTdata(String name) throws RiskException;
    MappedList getTdatasList() throws RiskException;
    MappedList getTdataInfo(String name) throws RiskException;
    void deleteTsource(String tsourceName) throws RiskException;
    MappedList getTsourcesList() throws RiskException;
    MappedList getTsourceInfo(String name) throws RiskException;
    /**
     * Same int-then-list shape as setTdataInfo.
     */
    void setTsourceInfo(int tsourceInfo, MappedList listInfo) throws RiskException;
    void setFilterInfo(int filterInfo, MappedList filterList) throws RiskException;
    MappedList getFilterInfo(String filterName) throws RiskException;
    MappedList getFiltersList() throws RiskException;
    void deleteFilter(String filterName) throws RiskException;
    MappedList getTfilesList() throws RiskException;
    MappedList getTfileInfo(String tfileName) throws RiskException;
    /**
     * The only set call that takes two MappedLists (a variable list and exclusions) and also
     * returns a MappedList.
     */
    MappedList createSetTfileInfo(int tfileInfo, MappedList varList, MappedList exclusions) throws RiskException;
    void deleteTfile(String tfileName) throws RiskException;
    MappedList getTfileTransList(String tsourceName, MappedList varsList) throws RiskException;
    MappedList viewEnvInfo(MappedList envList) throws RiskException;
    MappedList getProjectsList() throws RiskException;
    /**
     * Its parameter is an int, while most other lookups here are keyed by a String name.
     */
    MappedList getAnalysisList(int analysisName) throws RiskException;
    MappedList getRiskFactorList() throws RiskException;
    MappedList getVariablesByGroups() throws RiskException;
    /**
     * All three parameters are Strings; callers pass each value as text.
     */
    MappedList getVariablesList(String anyList, String update, String curpair) throws RiskException;
    MappedList getAnalysisInfo(String analysisName) throws RiskException;
    MappedList getAnalysisType() throws RiskException;
    MappedList getGenerators() throws RiskException;
    MappedList getErrorModels() throws RiskException;
    MappedList getTransStatsList() throws RiskException;
    MappedList getCrossClassList() throws RiskException;
    MappedList getCrossClassVars(String crossClassName) throws RiskException;
    MappedList getOutputsList() throws RiskException;
    MappedList getOutputDetail(String input) throws RiskException;
    void deleteOutputDetail(String outputName) throws RiskException;
    MappedList getInputdsList() throws RiskException;
    MappedList getInputdsInfo(String datasetName) throws RiskException;
    MappedList getPrsList() throws RiskException;
    MappedList getPrsInfo(String Name) throws RiskException;
    MappedList getReportTypes() throws RiskException;
    MappedList getReportsByTypes() throws RiskException;
    MappedList getVariablesByRoles() throws RiskException;
    MappedList getTimegridList() throws RiskException;
    MappedList getTransVarsList() throws RiskException;
    /**
     * Takes a single String argument instead of a boolean.
     */
    MappedList getVarsList(String canBePdsVar) throws RiskException;
    MappedList getPackageList(String curpair, String nrmpar) throws RiskException;
    MappedList getEntriesInPackage(String packgeName, String methodType) throws RiskException;
    MappedList getMethodType(String name) throws RiskException;
    MappedList getProperty(String objectName, String propertyName) throws RiskException;
    void deleteAnalysis(String analysisName) throws RiskException;
    MappedList getRiskreportInfo(String reportName) throws RiskException;
    MappedList getCrossClassInfo(String crossClassName) throws RiskException;
    void setCrossClassInfo(int crossClassInfo, MappedList crossClassList) throws RiskException;
    void deleteCrossClass(String crossClassName) throws RiskException;
    void setCurrencyCodesList(MappedList currencyList) throws RiskException;
    MappedList getCurrencyCodesList(String currencyList) throws RiskException;
    MappedList getCurrencyInfo(String currencyName) throws RiskException;
    /**
     * The parameters are a String then an int, the reverse of the int-then-list order used by the
     * set calls.
     */
    void setCurrencyDisplay(String currencyDisplay, int currcyInfo) throws RiskException;
    /**
     * Same int-then-MappedList shape as the other info setters.
     */
    void setAnalysisInfo(int analysisList, MappedList analysisInfo) throws RiskException;
    MappedList newInputdsInfo() throws RiskException;
    void setInputdsInfo(int inputdsInfo, MappedList inputdsList) throws RiskException;
    void deleteInputds(String datasetName) throws RiskException;
    /**
     * Returns void, unlike getPrices, which takes a MappedList argument of the same kind and
     * returns a MappedList.
     */
    void getRates(MappedList curInfo) throws RiskException;
    /**
     * Both sends and returns a MappedList.
     */
    MappedList setMethod(MappedList methodInfo) throws RiskException;
    MappedList getRiskreportOpenInfo(String filename, String libraryName, String curdate) throws RiskException;
    MappedList getMatrixColumnsRows(MappedList varInfo) throws RiskException;
    MappedList newTdataInfo() throws RiskException;
    /**
     * The dates are passed as Strings, not Date objects.
     */
    MappedList getVarsInPds(String timegrid, String fromDate, String toDate) throws RiskException;
    MappedList getTransVarValues(String varInfo, MappedList tfileInfo) throws RiskException;
    MappedList newTsourceInfo() throws RiskException;
    MappedList getPrices(MappedList curInfo) throws RiskException;
    MappedList getProjectInfo(String projectName) throws RiskException;
    /**
     * This and the other new calls take no arguments and return a MappedList, which can then go to
     * the matching set call.
     */
    MappedList newProjectInfo() throws RiskException;
    void deleteProject(String projectName) throws RiskException;
    /**
     * Returns a MappedList after the update, unlike most set calls here.
     */
    MappedList setProjectInfo(int projectInfo, MappedList projectList) throws RiskException;
    void setRunOptions(MappedList runOptions) throws RiskException;
    /**
     * Takes both the project list and the run options as arguments; setRunOptions above is
     * declared as a separate call.
     */
    void runProject(MappedList projectList, MappedList runOptions) throws RiskException;
    MappedList getRunTraceOptions() throws RiskException;
    MappedList getStaticTraceOptions() throws RiskException;
    /**
     * Run trace options and static trace options each have their own get and set pair.
     */
    void setRunTraceOptions(MappedList varInfo) throws RiskException;
    void setStaticTraceOptions(MappedList traceOptions) throws RiskException;
    void setPrsInfo(int prsInfo, MappedList prsList) throws RiskException;
    void deletePrs(String name) throws RiskException;
    MappedList getVariable(String variableName) throws RiskException;
    MappedList  newVariable() throws RiskException;
    void setVariable(MappedList variableInfo) throws RiskException;
    void deleteVariable(String variableName) throws RiskException;
    /**
     * Returns nothing, so a check that fails can only be reported through RiskException.
     */
    void canRenameVariable(String newVar) throws RiskException;
    /**
     * Takes three Strings, and like canRenameVariable it returns nothing.
     */
    void validRoletypePair(String newVar, String varName, String newLevel) throws RiskException;
    MappedList getVarkindsList() throws RiskException;
    /**
     * Both parameters are Strings rather than booleans.
     */
    MappedList getAllVariables(String getDepsVars, String GetCrossClassVars) throws RiskException;
    MappedList getFxForCurpair(String varName) throws RiskException;
    MappedList getTransStatsInfo(String transStatsInfo) throws RiskException;
    void setTransStatsInfo(MappedList transStatsList) throws RiskException;
    void deleteTransStats(String transStatsName) throws RiskException;
    MappedList getRFCategoriesList() throws RiskException;
    void deleteTimegrid(String timegridName) throws RiskException;
    void setTimegridInfo(MappedList timegridInfo) throws RiskException;
    MappedList getTimegridInfo(String transName) throws RiskException;
    /**
     * Catalog entry calls return MappedLists even for delete, unlike every other delete call here,
     * which returns void.
     */
    MappedList setCatalogEntryInfo(String catalogEntry, MappedList catalogList) throws RiskException;
    MappedList getCatalogEntryInfo(String catalogEntry, String libName) throws RiskException;
    MappedList deleteCatalogEntry(String catalogEntry) throws RiskException;
    MappedList newRiskreportInfo() throws RiskException;
    void setRiskreportInfo(MappedList reportDetail) throws RiskException;
    void deleteRiskreport(String reportName) throws RiskException;
    /**
     * Takes a name and returns a list, unlike most other list calls, which take no arguments.
     */
    MappedList getTransitionMatrixList(String name) throws RiskException;
    MappedList getTransitionMatrixInfo(String matrixName) throws RiskException;
    void setTransitionMatrixInfo(MappedList matrixName) throws RiskException;
    /**
     * Closes the transition matrix get, set and delete group.
     */
    void deleteTransitionMatrix(String matrixName) throws RiskException;
}
