/*
 * Declares what an environment object offers: a lifecycle (open, refresh, save, close), a modified
 * flag, name and path getters, an inheritance list of other environments, and lookup, listing and
 * creation calls for many kinds of named risk objects. It also exposes JDBC ResultSet access to
 * tables by alias. Beyond the constants, the interface holds no state; the caches, inheritance
 * list and modified flag that these methods read and reset belong to each implementation. Most
 * methods declare the checked RiskException, so callers must catch or rethrow it, but several
 * getters, cache resets and factories declare none.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.api.map.RDObjMapper;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface Environment
{

   //////////////////////////////////////////////////////////
   //                      IVARs                           //
   //////////////////////////////////////////////////////////

   /**
    * Save flags
    */
   public static final int SAVE_FLAGS_NONE         = 0x0;
   /**
    * Each flag is its own bit (0x0001, 0x0002, 0x0004, 0x0008, 0x0010, 0x0020), so flags can be
    * joined with bitwise OR and tested with AND. For example, UPDATE_META_ON | BACKSAVE_OFF gives
    * 0x0009, and 0x0009 & BACKSAVE_OFF is non-zero.
    */
   public static final int SAVE_FLAGS_UPDATE_META_ON = 0x0001;
   /**
    * OFF is a separate bit, not the absence of the ON bit. So SAVE_FLAGS_NONE (0x0) and
    * UPDATE_META_OFF (0x0002) are different values, and an int can even carry both ON and OFF of
    * one pair.
    */
   public static final int SAVE_FLAGS_UPDATE_META_OFF = 0x0002;
   public static final int SAVE_FLAGS_BACKSAVE_ON  = 0x0004;
   public static final int SAVE_FLAGS_BACKSAVE_OFF = 0x0008;
   /**
    * The KEEPLIB pair takes the next two bits, 0x0010 and 0x0020. A further flag needs 0x0040 or
    * higher so that it does not overlap any existing bit when values are combined.
    */
   public static final int SAVE_FLAGS_KEEPLIB_ON   = 0x0010;
   public static final int SAVE_FLAGS_KEEPLIB_OFF  = 0x0020;

   /**
    * As an interface field this is implicitly static and final, and it is computed once when the
    * interface is initialized. Every implementation therefore sees the same tag taken from
    * ObjectType.OBJ_ENVIRON.
    */
   public static final String OBJECT_TYPE = ObjectType.OBJ_ENVIRON.getSlistTag();
   /**
    * Holds exactly three space characters. Its length of 3 matters wherever it is concatenated or
    * compared, and String.trim() would reduce it to an empty string.
    */
   public static final String INHERITED = "   ";

   //////////////////////////////////////////////////////////
   //           Public Environment Load Methods             //
   //////////////////////////////////////////////////////////

   /**
    * Refreshes the environment.
    * @throws RiskException
    */
   void refresh() throws RiskException;
   
   //////////////////////////////////////////////////////////
   //         Public Environment Modification State         //
   //////////////////////////////////////////////////////////
   boolean isModified() throws RiskException;
   /**
    * Takes the dirty state as a plain boolean. Both this setter and isModified declare
    * RiskException, so callers must handle a checked exception even to read or change the flag.
    */
   void setModified(boolean isDirty) throws RiskException;

   //////////////////////////////////////////////////////////
   //            Public Environment Save Methods            //
   //////////////////////////////////////////////////////////
   void saveAs(final String filePath) throws RiskException;
   /**
    * Same target path as saveAs, plus a description string stored alongside it. Both parameters
    * are final, which only stops the implementation from reassigning them.
    */
   void saveAsWithDescription(final String filePath, final String descriptionStr)
      throws RiskException;
   /**
    * Takes a path like saveAs, but reopening afterwards is part of the same call, so a caller does
    * not issue a separate open.
    */
   void saveAndReopen(final String filePath) throws RiskException;
   void save() throws RiskException;
   /**
    * Takes an int built from the SAVE_FLAGS_* bits above, for example SAVE_FLAGS_BACKSAVE_ON |
    * SAVE_FLAGS_KEEPLIB_OFF = 0x0024. The no-argument save() takes no such int, and the value with
    * no bits set is SAVE_FLAGS_NONE.
    */
   void save(final int saveOptions) throws RiskException;

   //////////////////////////////////////////////////////////
   //              Public Environment Methods               //
   //////////////////////////////////////////////////////////
   void close() throws RiskException;
   /**
    * Four open overloads: this one takes a RiskDimEnvironmentSummary, one takes nothing, one takes
    * dropOnClose and preloadVars, and one takes dropOnClose alone.
    */
   void open(RiskDimEnvironmentSummary environmentSummary) throws RiskException;
   void open() throws RiskException;
   void open(boolean dropOnClose, boolean preloadVars) throws RiskException;
   /**
    * Only the dropOnClose choice is passed here, so the preloadVars choice of the two-boolean
    * overload is left to the implementation.
    */
   void open(boolean dropOnClose) throws RiskException;
   /**
    * Replaces the description and the whole inheritance list in one call, using an array of
    * Environment objects. The two methods below instead add or remove a single environment given
    * by its String name.
    */
   void update(String descriptionStr, Environment[] newInheritanceList)
      throws RiskException;
   void updateAddToInheritance(final String environToAdd) throws RiskException;
   void updateDeleteFromInheritance(final String environToRemove)
      throws RiskException;

   //////////////////////////////////////////////////////////
   //                  Environment Get Methods                  //
   //////////////////////////////////////////////////////////
   String getName();
   /**
    * The four name getters (getName, getNameWithLibRef, getNameSimple, getNameNoLibRef) declare no
    * RiskException, unlike most getters here, so they can be called without a try block.
    */
   String getNameWithLibRef();
   String getNameSimple();
   String getNameNoLibRef();
   File getFile() throws RiskException;
   void setName(final String newName) throws RiskException;
   String getDescription() throws RiskException;
   void setDescription(final String description) throws RiskException;
   /**
    * Returns nothing and declares no checked exception, unlike getPath below, which declares
    * RiskException.
    */
   void setShouldCachePath(final boolean flag);
   String getPath() throws RiskException;
   String getLibName() throws RiskException;
   String getOutputPath() throws RiskException;
   String getOutputLib() throws RiskException;
   /**
    * The temp getters mirror regular ones one for one: getTempNameWithLibRef to getNameWithLibRef,
    * getTempPath to getPath, getTempOutPath to getOutputPath, getTempOutLibName to getOutputLib,
    * and getTempFile to getFile.
    */
   String getTempNameWithLibRef() throws RiskException;
   String getTempPath() throws RiskException;
   String getTempOutPath() throws RiskException;
   String getTempOutLibName() throws RiskException;
   File getTempFile() throws RiskException;
   /**
    * Inheritance is returned in three shapes: an Environment array here, a List<String> of names,
    * and a raw List tree whose element type the signature does not state. setInherit takes the
    * same array type that getInherit returns.
    */
   Environment[] getInherit() throws RiskException;
   List<String> getInheritAllNames() throws RiskException;
   List getInheritanceTreeList() throws RiskException;
   void setInherit(final Environment[] newInheritance) throws RiskException;
   /**
    * riskObjectType is typed as Object rather than ObjectType, so the compiler accepts any
    * argument. The same is true of doesRiskObjectExist, getRiskObjectsNamesAndDesc and the index
    * and properties lookups further down.
    */
   RiskObject getRiskObject(final String riskObjName, final Object riskObjectType)
		   throws RiskException;
   boolean doesRiskObjectExist(final String name, final Object riskObjectType)
      throws RiskException;
   /**
    * withDescription chooses whether descriptions go into the result, and the return type is a
    * flat String array in both cases.
    */
   String[] getRiskObjectsNamesAndDesc(final Object riskObjectType,
      boolean withDescription) throws RiskException;
   /**
    * Three overloads take a String array, a single String or a List<String>. Unlike the lookups
    * above, they use the typed ObjectType and declare no RiskException.
    */
   String[] convertRiskObjectNamesToMixedCase(final String[] riskObjectNames, final ObjectType riskObjectType);
   String convertRiskObjectNameToMixedCase(final String riskObjectName, final ObjectType riskObjectType);
   List<String> convertRiskObjectNamesToMixedCase(final List<String> riskObjectNames, final ObjectType riskObjectType);
   RiskOptions getRiskOptions() throws RiskException;
   void setRiskOptions(final RiskOptions options) throws RiskException;
   DebugOptions getDebugOptions() throws RiskException;
   TraceOptions getTraceOptions() throws RiskException;
   String[] getProjectNames() throws RiskException;
   String[] getProjectNamesUtilizedInSequences() throws RiskException;
   /**
    * Only method in this interface that also declares SQLQueryUtilException, so a caller must
    * catch or declare both checked exceptions.
    */
   Map<String, List<String>> getProjectNamesUtilizedBySequences() throws RiskException, SQLQueryUtilException;
   String[] getProjectSequenceNames(final String projectName)
      throws RiskException;
   /**
    * Without a project name the result is a Map from String to List<String>. The overload below,
    * which takes a project name, returns a single List<String>.
    */
   Map<String,List<String>> getProjectNamesAssociated(final ObjectType riskObjectType)
      throws RiskException;
   List<String> getProjectNamesAssociated(final ObjectType riskObjectType,
      final String projectName) throws RiskException;
   Project[] getProjects() throws RiskException;
   Project getProject(final String projectName) throws RiskException;
   Project createProject() throws RiskException;
   /**
    * The no-argument form takes no project name, unlike getProjectSequenceNames(String) above.
    */
   String[] getProjectSequenceNames() throws RiskException;
   ProjectSequence getProjectSequence(final String projectSequenceName)
      throws RiskException;
   ProjectSequence createProjectSequence() throws RiskException;
   /**
    * Returns a Hashtable, whose methods are synchronized. The matching reset methods declare no
    * exception.
    */
   Hashtable<String,Project> getProjectCache();
   void resetProjectCache();
   Hashtable<String,Analysis> getAnalysisCache();
   void resetAnalysisCache();
   void resetMethodsCache();
   List<String> getAnalysisNames() throws RiskException;
   List<String> getAnalysisAndAnalysisSetNames() throws RiskException;
   List<String> getAnalysisSetNames() throws RiskException;
   String[] getAnalysisSetNames(final String analysisName)
      throws RiskException;
   String[] getAnalysisNamesUtilizedInSets() throws RiskException;
   /**
    * Returns an array of raw Lists, and the signature does not fix how names and types are laid
    * out across its elements.
    */
   public List[] getAnalysisNamesAndTypes() throws RiskException;
   List<String> getSimulationAnalysisNames() throws RiskException;
   List<String> getScenarioAnalysisNames() throws RiskException;
   List<String> getRiskFactorNamesNoCurves() throws RiskException;
   List<String> getRiskFactorCurveNames() throws RiskException;
   List getVarGroupNamesLabels(String analysis, boolean includeLabels) throws RiskException;
   
   List<PortfolioFile> getPortfolioFiles(final String[] portfolioFiles) throws RiskException;

   Analysis createAnalysis() throws RiskException;
   AnalysisSet createAnalysisSet() throws RiskException;
   Analysis createAnalysis(AnalysisType analysisType) throws RiskException;
   Analysis getAnalysis(final String analysisName) throws RiskException;
   Analysis[] getAnalysises() throws RiskException;
   /**
    * Narrows the no-argument getAnalysises by AnalysisType and still returns an array.
    */
   Analysis[] getAnalysises(AnalysisType analysisType) throws RiskException;
   AnalysisSet getAnalysisSet(final String analysisSetName)
      throws RiskException;
   /**
    * This method and the next are overloaded only on array type (String[] versus
    * MarketDataSourceType[]), so a bare null argument is ambiguous to the compiler and needs a
    * cast.
    */
   String[] getAnalysisDataSourceNames(final String[] analysisNames)
      throws RiskException;
   String[] getAnalysisDataSourceNames(final MarketDataSourceType[] mktDstypes)
      throws RiskException;
   String[] getGenerators() throws RiskException;
   RFVector createRFVector(String scenType) throws RiskException;
   String[] getPortfolioStatisticsNames() throws RiskException;
   PortfolioStatistics[] getPortfolioStatistics() throws RiskException;
   PortfolioStatistics getPortfolioStatistics(final String psName) throws RiskException;
   String[] getCrossClassificationNames() throws RiskException;
   CrossClassification getCrossClassification(final String ccName) throws RiskException;
   CrossClassification[] getCrossClassifications() throws RiskException;
   CrossClassification createCrossClassification() throws RiskException;
   String[] getCrossClassificationVariableNames() throws RiskException;
   String[] getResultsNames() throws RiskException;
   Map<String, RiskObjectIdxProperties> getResultsIndexInfo() throws RiskException;
   /**
    * Takes an index name and, unlike getResultsIndexInfo() above, declares no RiskException.
    */
   Map<String, RiskObjectIdxProperties> getResultsIndexInfo(String indexName);
   String[] getResultProjectSequenceNames() throws RiskException;
   String[] getResultStandAloneNames() throws RiskException;
   Results getResults(final String resultsName) throws RiskException;
   String[] getPortfolioDataSourceNames() throws RiskException;
   String[] getPortfolioInstDataSourceNames() throws RiskException;
   String[] getPortfolioCptyDataSourceNames() throws RiskException;
   String[] getPortfolioMitDataSourceNames() throws RiskException;
   PortfolioDataSource getPortfolioDataSource(final String dataSrcName)
      throws RiskException;
   /**
    * getPortfolioDataSource and getPortfolioInstDataSource both return PortfolioDataSource, while
    * the Cpty and Mit lookups return their own specific types.
    */
   PortfolioDataSource getPortfolioInstDataSource(final String instDataSrcName)
      throws RiskException;
   PortfolioCptyDataSource getPortfolioCptyDataSource(final String cptyDataSrcName)
      throws RiskException;
   PortfolioMitDataSource getPortfolioMitDataSource(final String cptyDataSrcName)
      throws RiskException;
   /**
    * The simple, sparse, cash account, cash flows and quadratic factories all return
    * PortfolioInstDataSource. Which kind is created is chosen by the method called, not by a
    * parameter.
    */
   PortfolioInstDataSource createSimplePortfolioDataSource()
      throws RiskException;
   PortfolioInstDataSource createSparsePortfolioDataSource()
      throws RiskException;
   PortfolioInstDataSource createCashAccountPortfolioDataSource()
      throws RiskException;
   PortfolioInstDataSource createCashFlowsPortfolioDataSource()
      throws RiskException;
   public PortfolioInstDataSource createQuadraticPortfolioDataSource()
      throws RiskException;
   PortfolioCptyDataSource createPortfolioCptyDataSource()
      throws RiskException;
   PortfolioMitDataSource createPortfolioMitDataSource()
   throws RiskException;
   PortfolioStatistics createPortfolioStatistics()
      throws RiskException;
   String[] getPortfolioInputListNames()
      throws RiskException;
   PortfolioInputList getPortfolioInputList(final String portInputListName)
      throws RiskException;
   PortfolioInputList createPortfolioInputList()
      throws RiskException;
   String[] getPortfolioFilterNames()
   throws RiskException;
   PortfolioFilter getPortfolioFilter(final String portFilterName)
   throws RiskException;
   PortfolioFilter createPortfolioFilter()
   throws RiskException;
   String[] getPortfolioFileNames()
   throws RiskException;
   PortfolioFile getPortfolioFile(final String portFileName)
   throws RiskException;
   PortfolioFile createPortfolioFile()
   throws RiskException;

   List getMarketDataSourceTypeNames() throws RiskException;
   String[] getMarketDataSourceNames() throws RiskException;
   /**
    * Returns an array of List<String>, which leaves the meaning of each index to the
    * implementation.
    */
   List<String>[] getMarketDataSourceNamesAndTypes()
      throws RiskException;
   String[] getMarketDataSourceNames(MarketDataSourceType mktDstype)
      throws RiskException;
   String[] getPossibleParmMatrixMarketDataSourceNames()
      throws RiskException;
   /**
    * Takes an explicit includeDefaults flag, which the no-argument overload above does not offer.
    * The same pairing appears for getParameterMatrixNames.
    */
   String[] getPossibleParmMatrixMarketDataSourceNames(boolean includeDefaults)
   		throws RiskException;
   MarketDataSource getMarketDataSource(final String dataSrcName)
      throws RiskException;
   MarketDataSource[] getMarketDataSources()
      throws RiskException;
   ChangeScenariosDataSource createChangeScenariosDataSource()
      throws RiskException;
   CorrelationDataSource createCorrelationDataSource()
      throws RiskException;
   CovarianceMatrix createCovarianceMatrix() throws RiskException;
   CurrentMarketDataSource createCurrentMarketDataSource()
      throws RiskException;
   CurrentPortfolioFile createCurrentPortfolioFile() throws RiskException;
   LinearTransformationMatrix createLinearTransformationMatrix()
      throws RiskException;
   ParametersDataSource createParametersDataSource()
      throws RiskException;
   ScenariosDataSource createScenariosDataSource()
      throws RiskException;
   ScenarioDataSource createScenarioDataSource()
      throws RiskException;
   AggrConfigDataSource createAggrConfigDataSource()
      throws RiskException;
   RareEventsDataSource createRareEventsDataSource()
   		throws RiskException;
   TimeSeriesDataSource createTimeSeriesDataSource()
      throws RiskException;
   VolatilityDataSource createVolatilityDataSource()
      throws RiskException;
   CholeskyRoot createCholeskyRoot() throws RiskException;
   String[] getParameterMatrixNames() throws RiskException;
   String[] getParameterMatrixNames(boolean includeDefaults) throws RiskException;
   /**
    * Takes a single boolean and returns one MarketDataSourceType, declaring no checked exception.
    */
   MarketDataSourceType getParameterMatrixValidMktDSType(
		   boolean doParmZeroDefaultOnly);
   String[] getLinearTransformationParameterMatrixNames()
      throws RiskException;
   ParameterMatrix getParameterMatrix(final String parmMatrixName) throws RiskException;
   ParameterMatrix[] getParameterMatrixes() throws RiskException;
   ParameterMatrix createParameterMatrix() throws RiskException;
   String[] getTransitionMatrixNames() throws RiskException;
   TransitionMatrix getTransitionMatrix(final String trnsMatrixName) throws RiskException;
   TransitionMatrix[] getTransitionMatrixes() throws RiskException;
   TransitionMatrix createTransitionMatrix() throws RiskException;
   String[] getTransformationSetNames() throws RiskException;
   TransformationSet getTransformationSet(final String transfSetName) throws RiskException;
   /**
    * Shares its name with the single lookup above, but with no argument it returns every
    * TransformationSet as an array. getScenarioCF follows the same pattern.
    */
   TransformationSet[] getTransformationSet() throws RiskException;
   TransformationSet createTransformationSet() throws RiskException;
   public ModelSpecification getModelSpecification(final String genModSpecName) throws RiskException;
   String[] getModelSpecificationsNamesAndDesc(boolean withDescription)
      throws RiskException;
   String[] getModelSpecificationsFullNamesAndDesc(boolean withDescription)
      throws RiskException;
   String[] getFittedModelFullNamesAndDesc(boolean withDescription)
      throws RiskException;
   String[] getFittedModelNamesAndDesc(boolean withDescription)
      throws RiskException;
   /**
    * Looked up by a risk factor name passed as a String, not by a model name.
    */
   FittedModel getFittedModel(final String riskFactor) throws RiskException;
   void reloadModels() throws RiskException;
   /**
    * Adds a force flag that reloadModels() above does not take.
    */
   void reloadModels(boolean force) throws RiskException;
   String[] getReportCategoryNames() throws RiskException;
   String[] getReportNames(final String reportCategory) throws RiskException;
   String[] getReportNames() throws RiskException;
   Report getReport(final String reportName) throws RiskException;
   /**
    * The report kind is passed as an int code rather than an enum, so the compiler cannot check
    * that the value is valid.
    */
   Report createReport(final int reportType) throws RiskException;
   SimulationDistribution getSimulationDistribution(final String resultsStr, final String viewName) throws RiskException;
   ProfitCurve getProfitCurve(final String resultsName, final String viewName)
      throws RiskException;
   ProfitSurface getProfitSurface(final String resultsName, final String viewName)
   	  throws RiskException;
   /**
    * Takes the Results object itself, whereas getSimulationDistribution, getProfitCurve and
    * getProfitSurface take a results name as a String.
    */
   ODSOutput getODSOutput(final Results resultsViewModel, final String viewName) throws RiskException;
   List<String> getVariableNames() throws RiskException;
   String[] getTimeGridNames() throws RiskException;
   TimeGrid getTimeGrid(final String timeGrName) throws RiskException;
   TimeGrid[] getTimeGrids() throws RiskException;
   TimeGrid createTimeGrid() throws RiskException;
   String[] getCounterpartyTypeNames()
   throws RiskException;
   CounterpartyType getCounterpartyType(final String cptyName)
   throws RiskException;
   CounterpartyType[] getCounterpartyTypes()
   throws RiskException;
   CounterpartyType createCounterpartyType()
   throws RiskException;
   String[] getCounterpartyVariableNames()
   throws RiskException;
   public List<String> getOMRScoringModelNames()
		   throws RiskException;
   String[] getMitigationTypeNames()
   throws RiskException;
   MitigationType getMitigationType(final String mitName)
   throws RiskException;
   MitigationType[] getMitigationTypes()
   throws RiskException;
   MitigationType createMitigationType()
   throws RiskException;
   String[] getMitigationVariableNames()
   throws RiskException;
   String[] getInstrumentTypeNames()
   throws RiskException;
   /**
    * This overload takes an InstrumentTypeAlias and, unlike the no-argument form, declares no
    * RiskException.
    */
   String[] getInstrumentTypeNames(final InstrumentTypeAlias instTypeN);   
   InstrumentType getInstrumentType(final String instName)
   throws RiskException;
   InstrumentType[] getInstrumentTypes()
   throws RiskException;
   InstrumentType createInstrumentType()
   throws RiskException;
   String[] getInstrumentVariableNames()
   throws RiskException;
   /**
    * riskObjectType is Object here too, and the method declares no exception even though the
    * related instrument getters do.
    */
   Map<String, RiskObjectIdxProperties> getInstrumentTypeIndexInfo(final Object riskObjectType, final String indexName);  
   String[] getInstrumentTypesPricingMethodNames(final String[] instTypes)
   throws RiskException;
   String[] getMethodNamesWithUserDefinedCFLegs() throws RiskException;
   FunctionLibraryType[] getFunctionLibraryTypes() throws RiskException;
   Function_Library getFunctionLibrary(final String funcLibToLoad)
   throws RiskException;
   MethodProgramType[] getMethodProgramTypes()
   throws RiskException;
   String[] getMethodProgramNames(final MethodProgramType metProgType)
   throws RiskException;
   /**
    * Adds includeAlias to the one-argument overload above, which leaves alias handling to the
    * implementation.
    */
   String[] getMethodProgramNames(final MethodProgramType metProgType,
      final boolean includeAlias)
   throws RiskException;
   Map<String, RiskObjectIdxProperties> getMethodProgramProperties(
         final MethodProgramType riskObjectType);
   /**
    * Both the argument and the result are raw types, so the element types of methods and of the
    * returned Map are not checked at compile time.
    */
   Map getMethodProgramArgumentNames(List methods)
   throws RiskException;
   String[] getMethodProgramNames() throws RiskException;
   String[] getFunction_PackageNamesDescs(
      FunctionLibraryType funcLibraryType, boolean withDescription)
      throws RiskException;
   /**
    * Adds withAlias to the two-flag overload above. The FunctionNamesDescs pair below differs in
    * the same way, by an isUniqueName flag.
    */
   String[] getFunction_PackageNamesDescs(
      FunctionLibraryType funcLibraryType, boolean withDescription,
      boolean withAlias)
      throws RiskException;
   String[] getFunction_FunctionNamesDescs(
      FunctionLibraryType funcLibraryType, final String packageName,
      final String libraryName, boolean withDescription)
      throws RiskException;
   String[] getFunction_FunctionNamesDescs(
      FunctionLibraryType funcLibraryType, String packageName,
      String libraryName, boolean isUniqueName, boolean withDescription)
      throws RiskException;
   String[] getFunction_FullFunctionNames(
      FunctionLibraryType funcLibraryType, boolean isUnique)
      throws RiskException;
   String[] getFunction_Datasets(FunctionLibraryType funcLibraryType);
   Function_Package getFunction_Package(FunctionLibraryType funcLibraryType,
      final String packageName);
   Function_Library getFunction_Library(FunctionLibraryType funcLibraryType);
   String[] getFunction_PackageGroups(String packageName)
   throws RiskException;
   /**
    * Takes a FunctionLibraryType in addition to the package name taken by the single-argument
    * overload above.
    */
   public String[] getFunction_PackageGroups(FunctionLibraryType funcLibraryType,
         String packageName) throws RiskException;   
   Function getFunction(FunctionLibraryType libraryType, final String fullName);
   String[] getRiskFactorCategoryNames()
   throws RiskException;
   void setRiskFactorCategoryNames(final String[] categNames)
   throws RiskException;
   MethodProgram getMethodProgram(final String toGetMP)
   throws RiskException;
   /**
    * Takes both a program type and a name. The next overload takes the type only, leaving the name
    * to the implementation.
    */
   MethodProgram createMethodProgram(final String metProgType,
      final String metProgName) throws RiskException;
   MethodProgram createMethodProgram(final String metProgType)
   throws RiskException;
   MarketStateTransformationTask createMarketStateTransformationTask()
   throws RiskException;
   PriceInstrumentsTask createPriceInstrumentsTask()
   throws RiskException;
   RunProjectTask createRunProjectTask()
   throws RiskException;
   RunProjectSequenceTask createRunProjectSequenceTask()
   throws RiskException;
   boolean isReserved(final String potentialReservedName)
   throws RiskException;
   Currencies getCurrencies()
   throws RiskException;
   ResultSetMetaData getResultSetMetaData(String tableAlias)
      throws RiskException;
   ResultSet getFormattedResultSet(final String resultSet) throws RiskException;
   ResultSet getUnformattedResultSet(final String resultSet) throws RiskException;
   /**
    * The formatted and unformatted overloads build on each other by adding a where clause, an
    * orderBy, a column array and a disableUnformatting flag. All of them take the result set or
    * table name as a String first.
    */
   ResultSet getFormattedResultSet(final String resultSet,
      final String where) throws RiskException;
   ResultSet getUnformattedResultSet(final String resultSet,
      final String where) throws RiskException;
   ResultSet getFormattedResultSet(final String resultSet,
      final String where, final String orderBy) throws RiskException;
   ResultSet getFormattedResultSet(final String resultSet,
      final String[] columns, final String where, final String orderBy)
      throws RiskException;
   ResultSet getFormattedResultSet(final String resultSet,
      final String[] columns, final String where, final String orderBy,
      final boolean disableUnformatting) throws RiskException;
   /**
    * Sits beside a (String, String, String) overload, so getFormattedResultSet(name, null, where)
    * is ambiguous at compile time; the null needs a cast to String or String[].
    */
   ResultSet getFormattedResultSet(final String resultSet,
      final String[] columns, final String where)
      throws RiskException;
   ResultSet getUnformattedResultSet(final String resultSet,
      final String[] columns, final String where)
      throws RiskException;
   ResultSet getFormattedResultSet(final String resultSet,
      final String[] columns, final String where,
      final boolean disableUnformatting) throws RiskException;
   ResultSet getUnformattedResultSet(final String resultSet,
      final String[] columns, final String where,
      final boolean disableUnformatting) throws RiskException;
   ResultSet getUpdatableResultSet(final String tableAlias)
      throws RiskException;
   /**
    * Adds a column list and disableUnformatting to the single-argument updatable form above.
    */
   ResultSet getUpdatableResultSet(final String tableAlias,
      final String[] columns, final boolean disableUnformatting)
      throws RiskException;
   /**
    * Takes a ResultSet and returns one, declaring no exception.
    */
   ResultSet getTrimmedResultSet(ResultSet resultSet);
   int getResultSetRowCount(String tableAlias) throws RiskException;
   /**
    * Narrows the row count of the alias by a where string, where the one-argument form counts
    * without one.
    */
   int getResultSetRowCount(String tableAlias, String where)
      throws RiskException;
   boolean resultSetExists(String fullTableAlias) throws RiskException;
   Variables getVariables() throws RiskException;
   Session getSession();
   boolean isNew();
   List getFunctionCatDSSeenByEnv() throws RiskException;
   MappedList getInheritedFullNamesAsML() throws RiskException;
   Copula createCopula(int copulaType) throws RiskException;
   Copula getCopula(final String copulaName) throws RiskException;
   String[] getCopulaNames() throws RiskException;
   String[] getCopulaNames(int copulaType) throws RiskException;
   void resetCaches() throws RiskException;
   /**
    * Lets callers choose whether project and analysis caches are reset. resetCaches() takes no
    * such choice.
    */
   void resetCaches(final boolean resetProjects, final boolean resetAnalyses) throws RiskException;
   int getRiskObjectCount(final ObjectType objectType, final boolean isRecursive) throws RiskException;
   /**
    * Same count as the overload above, but the type is given as a String instead of an ObjectType,
    * and isRecursive is taken in both.
    */
   int getRiskObjectCount(final String riskObjectType, final boolean isRecursive) throws RiskException;
   Map<String,RiskObjectIdxProperties> getRiskObjectsIndexInfo(final Object riskObjectType);
   RiskObjectProperties getRiskObjectProperties(String name, final Object riskObjectType) throws RiskException;
   Map<String, RiskObjectProperties> getRiskObjectsProperties(final Object riskObjectType);
   /**
    * Both methods take an environment name and a risk object name, but only
    * isAnImmediateInheritance declares RiskException.
    */
   boolean isPartOfInheritance(String envName, String riskObjectName);
   boolean isAnImmediateInheritance(String envName, String riskObjectName)
      throws RiskException;
   AggrMap createAggrMap() throws RiskException;
   String[] getAggrMapNames() throws RiskException;
   AggrMap getAggrMap(String aggrMapName) throws RiskException;
   AggrMap[] getAggrMaps() throws RiskException;
   /**
    * The full factory takes a vector string, two double limits, an int point count and a
    * PerturbationType. The no-argument overload below takes none of these.
    */
   ProfitLossVector createProfitLossVector(String plStringVec,double repriceLimit, double valuationLimit,
      int valuationPoints, PerturbationType perturbationType);
   ProfitLossVector createProfitLossVector();
   ScenarioVector createScenarioVector();
   Project getProjectFromDB(String proChkStr) throws RiskException;
   void initializeProjectResultsLibs() throws RiskException;
   MarketDataSource createMarketDataSource(MarketDataSourceType type) throws RiskException;
   DistortionMeasure createDistortionMeasure() throws RiskException;
   DistortionMeasure[] getDistortionMeasures() throws RiskException;
   String[] getDistortionMeasureNames() throws RiskException;
   DistortionMeasure getDistortionMeasure(String str) throws RiskException;
   public String[] getScenarioCFNames();
   public ScenarioCF getScenarioCF(String scenarioCFName) throws RiskException;
   public ScenarioCF[] getScenarioCF() throws RiskException;
   public ScenarioCF createScenarioCF() throws RiskException;
   List<String[]> getFunctionFCmp_FullPackageNames() throws RiskException;
   public List<String[]> getFunctionFCmp_FunctionProtos(
      String fullPackageName, String libName, String funcName);
   /**
    * Returns a map from String keys to Integer codes and declares RiskException.
    */
   public Map<String, Integer> getInstrumentTypesValuationRecordCode()
         throws RiskException;
   String[] getDriverNames();
   /**
    * Filters driver names by an int driverModel code. Neither driver-name method declares an
    * exception.
    */
   String[] getDriverNames(int driverModel);
   Driver getDriver(String driver) throws RiskException;
   Driver[] getDrivers() throws RiskException;
   Driver createDriver() throws RiskException;
   RDObjMapper getRiskObjectMapHelper();
   RiskDimEnvironmentSummary getEnvironmentSummary();
   /**
    * Takes a RiskDimObjectType and a name, and returns a RiskDimObject rather than void.
    */
   RiskDimObject deleteRiskObject(RiskDimObjectType riskDimObjectType, String name) throws RiskException;
   void saveRiskObject(RiskDimObject riskObject_t) throws RiskException;
   /**
    * Converts a RiskDimObject into a RiskObject, the type returned by getRiskObject above.
    */
   RiskObject getRiskObjectWritable(RiskDimObject environRiskObj) throws RiskException;
   List<String> getAvailableCashFlowTypes();
   /**
    * Takes a Project, where the overload above takes no argument.
    */
   List<String> getAvailableCashFlowTypes(Project _project_t);
   /**
    * The Locale argument is passed with the object type, so the returned name can differ by locale
    * for the same type.
    */
   String getDefaultName(final RiskDimObjectType valueOf, final Locale locale) throws RiskException;
   
}
