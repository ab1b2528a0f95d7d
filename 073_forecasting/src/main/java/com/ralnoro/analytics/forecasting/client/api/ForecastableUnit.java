/*
 * Defines one node of a forecasting hierarchy and the work done on it. A unit links to its parent,
 * children, root and creating hierarchy, and can flatten its subtree into a list, optionally
 * filtered. Around that it exposes three model repositories, a model selection list, fitted
 * models, statistical overrides, scenario analyses, notes, preferences and data details such as
 * by-variable values and the dependent variable. Diagnose, select, fit and forecast each pair an
 * action that returns a Forecast with a getter for a statement string.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;

import java.util.ArrayList;
import java.util.Map;

public interface ForecastableUnit
{	
	/**
	 * Opening statements for output capture: they exclude variable and dataset output, close the
	 * listing destination, open the tagsets.odsapp destination on the GRAPHXML and DATAXML
	 * filerefs and turn graphics on; the style comes from the macro variable ODSSTYLE, which must
	 * resolve wherever this text is submitted.
	 */
	static final String ODS_INIT_STATEMENTS = 
        "ods exclude variable dataset;\n"+
        "ods listing close;\n" +
        "ods path verify;\n" +
        "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n" +
        "ods graphics on / imagefmt = GRAPHDEF;\n";
    
    /**
     * Counterpart of ODS_INIT_STATEMENTS; the leading newline keeps it off the last line of
     * preceding code, and run; comes first so that step finishes before the odsapp destination and
     * graphics are closed and every destination is shut.
     */
    static final String ODS_END_STATEMENTS =
        "\n" +
        "run;\n" + 
        "ods tagsets.odsapp close;\n" + 
        "ods graphics off;\n" + 
        "ods _all_ close;\n";

    /**
     * Returns the automatic model repository for this unit.
     */
    ModelsRepository getAutomaticUnitModelRepository() throws ForecastableUnitException;
    /**
     * Each repository kind (automatic, permanent, temporary) has a getter for the repository
     * object and a companion getter for just its name.
     */
    String getAutomaticUnitModelRepositoryName() throws ForecastableUnitException;
    
    /**
     * Returns the permanent model repository for this unit.
     */
    ModelsRepository getPermamentUnitModelRepository() throws ForecastableUnitException;
    String getPermamentUnitModelRepositoryName() throws ForecastableUnitException;
    
    /**
     * Returns the temporary model repository for this unit.
     */
    ModelsRepository getTemporaryUnitModelRepository() throws ForecastableUnitException;
    String getTemporaryUnitModelRepositoryName() throws ForecastableUnitException;
    
    /**
     * Tree links read here are set through setParent, addUnit and setCreator further down; only
     * setCreator declares a checked exception.
     */
    ForecastableUnit getParent();

    ArrayList<ForecastableUnit> getChildren();

    ForecastingHierarchy getCreator();

    ForecastableUnit getRoot();

    /**
     * @return the SAS LIBNAME for data associated with this unit
     */
    String getLibName();
    
    /**
     * Returns the SAS dataset name associated with this unit.
     */ 
    String getBaseName() throws ForecastableUnitException;
    
    String getSASWhereStatement(boolean withChildren);

    void setCreator(ForecastingHierarchy creator) throws ForecastingHierarchyException;

    /**
     * The no-argument overload takes no create flag; the boolean overload lets the caller pass
     * one.
     */
    ModelSelectionList openModelSelectionList() throws ForecastableUnitException;

    ModelSelectionList openModelSelectionList(boolean create) throws ForecastableUnitException;
    
    /**
     * Saving has two overloads; the second adds a checkExisting flag, and deleteModelSelectionList
     * takes no argument.
     */
    void saveModelSelectionList(ModelSelectionList selectionList) throws ForecastableUnitException;
    
    void deleteModelSelectionList() throws ForecastableUnitException;
    
    void saveModelSelectionList(ModelSelectionList selectionList, boolean checkExisting) throws ForecastableUnitException;
    
    UnitPreferences openUnitPreferences() throws ForecastableUnitException;
    
    FittedModelList getFittedModelList() throws ForecastableUnitException;
    
    String[] getExceptionNames();
    
    /**
     * Overrides are counted, read as getStatisticalOverrides or getAllStatisticalOverrides,
     * written by replacing or adding, and removed by period, by an Overrides value, or all at
     * once.
     */
    int getStatisticalOverrideCount()throws ForecastableUnitException ;

	Overrides getStatisticalOverrides() throws ForecastableUnitException;
	
	Overrides getAllStatisticalOverrides() throws ForecastableUnitException;


	void setStatisticalOverrides(Overrides override) throws ForecastableUnitException;
	void addStatisticalOverrides(Overrides override) throws ForecastableUnitException;
	/**
	 * Periods are passed as a double array here rather than wrapped in an Overrides object.
	 */
	void deleteStatisticalOverrides(double[] period) throws ForecastableUnitException;
	
	void deleteStatisticalOverrides(Overrides override) throws ForecastableUnitException;
	void deleteStatisticalOverrides() throws ForecastableUnitException;
	
	/**
	 * The setter names its argument nPeriods, a count of periods, and neither method throws.
	 */
	int getSeasonality();
	void setSeasonality(int nPeriods);

    /**
     * Three name forms exist: a formatted name that is only read, a plain setName, and a raw name
     * with its own getter and setter.
     */
    String getFormattedName();
    
    void setName(String name);
    
    String getRawName();

    void setRawName(String rawName);
    
    String getDescription();
    void setDescription(String description);
    
    void setParent(ForecastableUnit parent);
    
    void addUnit(ForecastableUnit unit);

    FittedModel getBaselineFittedModel() throws ForecastableUnitException;

    /**
     * The two toList overloads declare different checked exceptions: ForecastableUnitException
     * without a filter, HierarchyFilterException with one.
     */
    ArrayList<ForecastableUnit> toList() throws ForecastableUnitException;
    
    /**
     * Traverses this unit's hierarchy, optionally filtering the results
     * @param hf the filter
     * @return the units in the hierarchy of this unit
     */
    ArrayList<ForecastableUnit> toList(HierarchyFilter hf) throws HierarchyFilterException;
    
    /**
     * This hidden flag is separate from isInactive and setInactive further down, which may throw
     * where these do not.
     */
    void setIsHidden(boolean bool);

    boolean getIsHidden();
    
    TimeSeries getTimeSeries(String name) throws ForecastableUnitException;
    
    ByVariableValue[] getByVariableValues();
    void setByVariableValues(ByVariableValue[] bvValues);
    
    String getDependentVariableName();
    DependentVariable getDependentVariable() throws ForecastableUnitException;
    /**
     * validateName lets the caller choose whether the new name is validated; failures come as
     * ForecastingHierarchyException, not ForecastableUnitException.
     */
    void setDependentVariableName(String dependentVariableName, boolean validateName) throws ForecastingHierarchyException;
    
    
    /**
     * The setter takes statistics supplied by the caller and does not throw, while the getter may
     * throw ForecastableUnitException.
     */
    void setDescriptiveStatistics(DescriptiveStatistics descrStats);
    
    DescriptiveStatistics getDescriptiveStatistics() throws ForecastableUnitException;
    

    StatisticsOfFit getStatisticsOfFit(int index) throws ForecastableUnitException;

    String getHierarchyUnitKey();

    /**
     * Output comes back as an array of byte arrays; the overloads add graph options, then a
     * decomposition type, variable and one or two series transformations.
     */
    byte[][] getODSXML(String name) throws ForecastableUnitException;

    /**
     * @param options graph options
     */
    byte[][] getODSXML(String name, String options) throws ForecastableUnitException;

    /**
     * @deprecated Use {@link #getODSXML(String,DecompType,String,SeriesTransformations,SeriesTransformations)
     *                      <code>getODSXML(String, DecompType, String, SeriesTransformations, SeriesTransformations)</code>}
     */
    @Deprecated
    byte[][] getODSXML(String name, DecompType decompVariety, String variable,
        SeriesTransformations transform) throws ForecastableUnitException;


    /**
     * @param options graph options
     */
    byte[][] getODSXML(java.lang.String options, DecompType decompVariety, String variable,
        SeriesTransformations transform, SeriesTransformations altTransform)
        throws ForecastableUnitException;
  
    /**
     * Unlike the getODSXML overloads, the HTML form returns a single byte array.
     */
    byte[] getODSHTML(String name, String option) throws ForecastableUnitException;

    /**
     * Level lookup reports HierarchyLevelException, a different type from the
     * ForecastableUnitException that setNote and getNote declare.
     */
    HierarchyLevel getHierarchyLevel() throws HierarchyLevelException;
    
    /**
     * Post a note to the hierarchy level associated with this forecastable unit.
     * @param note
     * @throws ForecastableUnitException
     */
    public void setNote(String note) throws ForecastableUnitException;

    /**
     * Get the notes about the hierarchy level associated with this forecastable unit.
     * @throws ForecastableUnitException
     */
    public String getNote() throws ForecastableUnitException;

    /**
     * Each step pairs an action returning a Forecast with a getter returning a String; diagnose
     * alone also has a boolean query, isDiagnoseNeeded.
     */
    Forecast diagnose() throws ForecastableUnitException;
    boolean isDiagnoseNeeded() throws ForecastableUnitException;
    String getDiagnoseStatement() throws ForecastableUnitException;
    
    Forecast selectModel() throws ForecastableUnitException;
    String getSelectModelStatement() throws ForecastableUnitException;
    
    Forecast fitModels() throws ForecastableUnitException;
    String getFitModelsStatement() throws ForecastableUnitException;
    
    Forecast forecast() throws ForecastableUnitException;
    String getForecastStatement() throws ForecastableUnitException;
    
    boolean isAccessible() throws ForecastableUnitException;

    
	/**
	 * The Map is raw, with no type parameters, so callers must cast its keys and values.
	 */
	Map getStoredProcessParameters() throws ForecastableUnitException;
    
	/**
	 * Scenario analyses are addressed by name: list the names, then open, create or delete by one
	 * of them; all four report ScenarioAnalysisException.
	 */
	String[] getScenarioAnalysisNames() throws ScenarioAnalysisException;

    ScenarioAnalysis openScenarioAnalysis(final String name) throws ScenarioAnalysisException;
    
    ScenarioAnalysis createScenarioAnalysis(final String name) throws ScenarioAnalysisException;

    void deleteScenarioAnalysis(final String name) throws ScenarioAnalysisException;
    
    ModelComponentList getModelComponentList() throws ForecastableUnitException;

    /**
     * The lock status is a plain int, and neither the getter nor the setter declares an exception.
     */
    int getOverrideLockStatus();
    void setOverrideLockStatus(final int status);

    boolean isInactive() throws ForecastableUnitException;
    
    void setInactive(boolean isInactive) throws ForecastableUnitException;
        
    /**
     * Returns model components for one named impact, the same type getModelComponentList returns
     * without a name.
     */
    ModelComponentList getForecastImpact(String impactName) throws ForecastableUnitException;
    
    /**
     * @return the forecast status of this unit
     * @throws ForecastableUnitException
     */
    int getForecastStatus() throws ForecastableUnitException;
    
    /**
     * Builds output code for one series from an impact name, options, decomposition type, variable
     * and a transformation with its inverse; it declares no checked exception, unlike
     * getSOAPForecastCode below.
     */
    String getSeriesODSCode(String impactName, String options, DecompType type, String variableName, SeriesTransformations transformation, SeriesTransformations inverseTransformation);
    
    String getSOAPForecastCode(ForecastType type, String options, String forecastName) throws ForecastableUnitException;
    
    
}
