package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;

import java.util.ArrayList;
import java.util.Map;

/**
 * ForecastableUnit represents a node of a ForecastingHierarchy.
 * Each ForecastableUnit can contain child ForecastableUnits; the
 * bottom-level ForecastableUnits represent individual forecastable items.
 */
public interface ForecastableUnit
{    
    /**
     * Returns the name of the libref associated with this forecastableUnit.
     *
     * @return The name of the libref for this forecastableUnit.
     */
    public String getLibName();

    /**
     * Returns the base name for this forecastableUnit.
     *
     * @return The base name for this forecastableUnit.
     * @throws ForecastableUnitException
     */
    public String getBaseName() throws ForecastableUnitException;

    /**
     * Returns a SAS WHERE statement string that represents the by-variable values and
     * drilldown unit names that describe the path from the root to the node.
     *
     * @param  includeWHERE  Boolean indicating whether the 'where' statement should
     * 	                     include the 'where' keyword.
     * @return A WHERE statement string that selects the by-variable values and
     *         drilldown unit names that describe the path from the root to the
     *         node.
     */
    public String getSASWhereStatement(boolean includeWHERE);

    /**
     * Returns a string that is the formatted name of this ForecastableUnit.
     * The formatted name is the name that appears in the user interface. It
     * may be different from the raw name.
     *
     * @return  A string that is the formatted name of this forecastableUnit.
     * @see #getRawName
     */
    public String getFormattedName();

    /**
     * Returns the raw name for the forecastableUnit instance.
     *
     * @return The raw name of the forecastableUnit instance.
     * @see #getFormattedName
     */
    public String getRawName();

    /**
     * Sets the raw name for the forecastableUnit instance.
     *
     * @param rawName The raw name
     */
    public void setRawName( String rawName );

    /**
     * Returns a string that provides a description for this forecastableUnit.
     *
     * @return A string that provides a description for this forecastableUnit.
     */
    public String getDescription();

    /**
     * Sets the value of this forecastableUnit's description.
     *
     * @param description The description of this forecastableUnit instance.
     */
    public void setDescription( String description );

    /**
     * Returns the ForecastingHierarchy that created the ForecastableUnit.
     *
     * @return The ForecastingHierarchy that created the ForecastableUnit.
     */
    public ForecastingHierarchy getCreator();

    /**
     * Sets the ForecastingHierarchy that created the ForecastableUnit.
     *
     * @param forecastingHierarchy The ForecastingHierarchy that created the ForecastableUnit.
     * @throws ForecastingHierarchyException	Thrown if the creator cannot be set.
     */
    public void setCreator( ForecastingHierarchy forecastingHierarchy ) throws ForecastingHierarchyException;


    /**
     * Gets the level of the tree that this forecastableUnit instance is
     * on.
     *
     * @return The level of the tree that this forecastableUnit instance is on.
     * @throws HierarchyLevelException
     */
    public HierarchyLevel getHierarchyLevel() throws HierarchyLevelException;

    /**
     *
     * @return Model selection list
     * @throws ForecastableUnitException
     */
    public ModelSelectionList openModelSelectionList() throws ForecastableUnitException;


    /**
     * Returns the model selection list associated with this forecastableUnit
     *
     * @param  ifNotExists Flag controlling the result when no model selection list exists
     * @return ModelSelectionList object associated with this forecastableUnit
     * @throws ForecastableUnitException
     **/
    public ModelSelectionList openModelSelectionList(boolean ifNotExists) throws ForecastableUnitException;


    /**
     * Saves the model selection list associated with this forecastableUnit.
     *
     * @param omslist Model selection list object to be saved
     */

    public void saveModelSelectionList(ModelSelectionList omslist) throws ForecastableUnitException;
    
    /**
     * Deletes the model selection list currently associated with this forecastableUnit.
     * 
     */
    public void deleteModelSelectionList() throws ForecastableUnitException;

    /**
     * Saves the model selection list associated with this forecastableUnit.  The
     * second argument indicates if an existing model selection list should be overwritten.
     *
     * @param omslist Model selection object to be saved
     * @param overwrite Flag indicating if an existing model selection list should be overwritten
     */

    public void saveModelSelectionList(ModelSelectionList omslist, boolean overwrite) throws ForecastableUnitException;


    /**
     * Returns a UnitPreferences object for this forecastableUnit.
     *
     * @return A UnitPreferences object.
     *
     * @throws ForecastableUnitException if accessing the unit preferences is unsuccessful.
     **/
    public UnitPreferences openUnitPreferences()
            throws ForecastableUnitException;




    /**
     * Saves a UnitPreferences object for this forecastableUnit.
     *
     * @param prefs The UnitPreferences object to be saved.
     * @throws ForecastableUnitException if saving the UnitPreferences object is unsuccessful.
     **/
    public void saveUnitPreferences(UnitPreferences prefs)
            throws ForecastableUnitException;



    /**
     * Returns the FittedModelList object associated with this forecastableUnit.
     *
     * @return The FittedModelList object associated with this forecastableUnit.
     * @throws ForecastableUnitException
     */
    public FittedModelList getFittedModelList() throws ForecastableUnitException;

    /**
     * Returns the names of the exceptions detected for this unit.
     *
     * @return The array of exception names.
     */
    public String[] getExceptionNames();

    /**
     *
     * Returns the number of statistical overrides
     *
     * @return an integer with the number of statistical overrides in a ForecastableUnit
     * @throws ForecastableUnitException
     */
    public int getStatisticalOverrideCount() throws ForecastableUnitException;

    /**
     * Returns the statistical overrides.
     *
     * @return The statistical override data
     **/
    public Overrides getStatisticalOverrides() throws ForecastableUnitException;

    /**
     * Returns the statistical overrides including the inactive ones.
     *
     * @return The statistical override data
     **/
    public Overrides getAllStatisticalOverrides() throws ForecastableUnitException;

    /**
     * Sets the statistical overrides of this forecastableUnit.
     *
     * @param  data  contains the overrides data
     *
     * @throws ForecastableUnitException
     **/
    public void setStatisticalOverrides(Overrides data) throws ForecastableUnitException;

    /**
     * Adds a set of statistical override rows to the existing override rows
     *
     * @param  data  contains the overrides data
     *
     * @throws ForecastableUnitException
     **/
    public void addStatisticalOverrides( Overrides data ) throws ForecastableUnitException;

    /**
     * Deletes a set of statistical override rows from the existing override rows
     *
     * @param  overrideValues  contains the date values for which the overrides are to be deleted
     *
     * @throws ForecastableUnitException
     **/
    public void deleteStatisticalOverrides( double[] overrideValues ) throws ForecastableUnitException;

    /**
     * Deletes a set of statistical override rows from the existing override rows
     *
     * @param  overrideData  contains the overrides to be deleted
     *
     * @throws ForecastableUnitException
     **/
    public void deleteStatisticalOverrides( Overrides overrideData ) throws ForecastableUnitException;

    /**
     * Deletes the set of all statistical override rows from the existing override rows
     *
     * @throws ForecastableUnitException
     **/
    public void deleteStatisticalOverrides() throws ForecastableUnitException;

    /**
     * retrieves seasonality info.
     *
     * @return seasonality info
     */
    public int getSeasonality( );

    /**
     * sets seasonality info.
     *
     * @param seasonality seasonality info
     */
    public void setSeasonality( int seasonality );

    /**
     * Sets the unit's name.
     *
     * @param name name
     */
    public void setName( String name );

    /**
     * Returns this unit's hierarchy unit key. It declares no checked exception, so implementations
     * cannot report a lookup failure through ForecastableUnitException here, unlike most accessors
     * of this interface.
     */
    public String getHierarchyUnitKey( );

    /**
     * Invokes the SAS ODS system to format the contents of the data set
     * associated with this unit.
     *
     * @param  odsPath		- the ODS path to output the code and results
     * 
     * @return An array of byte arrays with the output
     * 
     * @throws ForecastableUnitException Thrown if the ODS service call fails
     */
     public byte[][] getODSXML( String odsPath ) throws ForecastableUnitException;

     /**
      * Invokes the SAS ODS system to format the contents of the data set
      * associated with this unit.
      *
      * @param  odsPath		- the ODS path to output the code and results
      * @param style		- ODS style to be used
      *
      * @return An array of byte arrays with the output
      * 
      * @throws ForecastableUnitException Thrown if the ODS service call fails
      */
      public byte[][] getODSXML( String odsPath, String style )  throws ForecastableUnitException;


     /**
      * Invokes the SAS ODS system for a decomposition of the given variable.
      *
      * @param  odsPath		- the ODS path to output the code and results
      * @param decompType	- decomposition type
      * @param variable		- variable to apply statement to
      * @param alteredLines	- series transformations
      * 
      * @return An array of byte arrays with the output
      *
      * @throws ForecastableUnitException Thrown if the ODS service call fails
      * 
      * @deprecated
      */
      @Deprecated
      public byte[][] getODSXML( String odsPath, DecompType decompType, String variable, SeriesTransformations alteredLines )
      throws ForecastableUnitException;

      
      /**
     * Invokes the SAS ODS system for a decomposition of the given variable.
     *
     * @param  odsPath		- the ODS path to output the code and results
     * @param decompType	- decomposition type
     * @param dependentCode	- code for dependent variable
     * @param alteredSasLines - series transformations
     * @param explanatoryCode - series transformations for the explanatory variables
     * 
	 * @return An array of byte arrays with the output
     * 
     * @throws ForecastableUnitException Thrown if the ODS service call fails
     */ 

     public byte[][] getODSXML( String odsPath, DecompType decompType, String dependentCode, SeriesTransformations alteredSasLines, SeriesTransformations explanatoryCode )
     throws ForecastableUnitException;

    /**
     * Produces HTML output as a byte array formatted according to the specified
     * SAS style. The calling program is responsible for writing the output to a file
     * or otherwise using it.
     *
     * @param odsPath The ODS path for the output.
     * @param style As used in the ODS destination statement - for example,
     *        'HTMLBlue'.
     * @return A byte array of HTML output formatted appropriately.
     * @throws ForecastableUnitException
     */
    public byte[] getODSHTML( String odsPath, String style ) throws ForecastableUnitException;

    /**
     * Sets the parent of this forecastableUnit
     *
     * @param parent ForecastableUnit that is the parent of this unit.
     */
    public void setParent( ForecastableUnit parent );

    /**
     * Gets the parent node of this forecastableUnit.
     *
     * @return Parent of this forecastableUnit.
     */
    public ForecastableUnit getParent( );

    /**
     * Gets the collection of child forecastable units
     *
     * @return The collection of child units of this one.
     */
    public ArrayList<ForecastableUnit> getChildren( );

    /**
     * Adds a child ForecastableUnit object to the existing children, if any.
     *
     * @param   unit to be added as a child of this unit
     */
    public void addUnit( ForecastableUnit unit );

    /**
     * Gets the ancestral root node.
     *
     * @return The ancestral root of this node.
     */
    public ForecastableUnit getRoot( );

    /**
     * Returns the baseline fitted model for this forecastableUnit.
     *
     * @return The baseline FittedModel.
     * @throws ForecastableUnitException
     */
    public FittedModel getBaselineFittedModel( )
    throws ForecastableUnitException;

    /**
     * Returns a list containing this forecastable unit and all of its children.
     *
     * @return The tree that includes this forecastable unit and its children.
     * @throws ForecastableUnitException
     */
    public ArrayList<ForecastableUnit> toList( )
    throws ForecastableUnitException;

    /**
     * Returns a list containing this forecastable unit and all of its children
     * that conform to a specified filter.
     *
     * @param filter HierarchyFilter that select forecastable units in the tree.
     * @return The tree that includes this forecastable unit and its children
     *         belonging to the filter.
     * @throws HierarchyFilterException
     */
    public ArrayList<ForecastableUnit> toList( HierarchyFilter filter )
    throws HierarchyFilterException;

    /**
     * Returns the note associated with this forecastableUnit.
     *
     * @return The note text.
     *
     * @throws ForecastableUnitException
     */
    public String getNote( )
    throws ForecastableUnitException;

	/** Sets a  note to be associated with this forecastableUnit
	 * 
	 * @param value   note text
	 * 
	 * @throws ForecastableUnitException 
	 */
	public void setNote(String value) 
	throws ForecastableUnitException;
	
    /**
     * Returns the time series associated with the name passed in.
     *
     * @param timeSeriesName Name of the desired time series.
     * @return TimeSeries object.
     * @throws ForecastableUnitException
     */
    public TimeSeries getTimeSeries( String timeSeriesName )
    throws ForecastableUnitException;


    /**
     * Sets the hidden flag. It declares no checked exception, unlike setInactive(boolean), so an
     * implementation cannot signal a failure while storing this flag through
     * ForecastableUnitException.
     */
    public void setIsHidden( boolean isHidden );

    /**
     * Returns the hidden flag set by setIsHidden(boolean). It is a separate member from
     * isInactive(), and its signature cannot throw a checked exception.
     */
    public boolean getIsHidden( );

    /**
     * This method returns the by variable values for this unit
     */
     public ByVariableValue[] getByVariableValues();
  
      /**
       * This method sets the by variable values for this unit
       * @param byValues The desired by-variable values
       */
      public void setByVariableValues( ByVariableValue[] byValues );
  
      /**
       * This method gets the dependent variable name for this unit
       */
       public String getDependentVariableName();

        /**
         * Gets the dependent variable represented by this forecastableUnit.
         *
         * @return dependentVariable the dependent variable represented by this forecastableUnit
         */
        public DependentVariable getDependentVariable() throws ForecastableUnitException;
    
        /**
         * Sets the dependent variable name within this forecastableUnit
         *
         * @param  name The name of the dependent variable
         * @param  setDiagnosticsDataSetName Flag passed along with the name
         */
        public void setDependentVariableName( String name, boolean setDiagnosticsDataSetName )
        throws ForecastingHierarchyException;
    
    
        /**
         * Sets the descriptive statistics to be used for this forecastable unit instance.
         *
         * @param value DescriptiveStatistics object
         */
        public void setDescriptiveStatistics( DescriptiveStatistics value );
    
    
        /**
         * Gets the descriptive statistics to be used for this forecastable unit instance.
         *
         * @return The descriptive statistics.
         * @throws ForecastableUnitException
         */
        public DescriptiveStatistics getDescriptiveStatistics( )
        throws ForecastableUnitException;

        /**
        * Gets the statistics of fit for this forecastable unit.
        *
        * @param targetForecastPeriodIdVal The target forecast period id value
        * @return The statistics of fit.
        * @throws ForecastableUnitException
        */
        public StatisticsOfFit getStatisticsOfFit( int targetForecastPeriodIdVal )
        throws ForecastableUnitException;

    
        /**
         * Returns its results as a Forecast object, as selectModel() and fitModels() do.
         * getDiagnoseStatement() returns the source code statement this method uses. Failures
         * reach the caller as ForecastableUnitException.
         */
        public Forecast diagnose( )
        throws ForecastableUnitException;

        /**
         * Returns the source code statement used by diagnose()
         *
         * @return sassourcecode
         * @throws ForecastableUnitException
         */
        public String getDiagnoseStatement( )
        throws ForecastableUnitException;

        /**
         * This method runs the code and returns the results
         *
         * The method getSelectModelStatement() can be called to obtain 
         * the source code used.
         *
         * @return Forecast object that encapsulates the results of this run.
         * @throws ForecastableUnitException
         */
        public Forecast selectModel( )
        throws ForecastableUnitException;
    
        /**
         * Returns the source code statement used by selectModel()
         *
         * @return sassourcecode
         * @throws ForecastableUnitException
         */
        public String getSelectModelStatement( )
        throws ForecastableUnitException;

        /**
         * This method runs the code and returns the results
         *
         * The method getFitModelsStatement() can be called to obtain 
         * the source code used.
         *
         * @return Forecast object that encapsulates the results of this run.
         * @throws ForecastableUnitException
         */
        public Forecast fitModels( ) throws ForecastableUnitException;
    
        /**
         * Returns the source code statement used by fitModels()
         *
         * @return A string representing a SAS Code fragment
         * @throws ForecastableUnitException
         */
        public String getFitModelsStatement( ) throws ForecastableUnitException;

        /**
         * Returns a Forecast object, as diagnose(), selectModel() and fitModels() do, and may
         * throw ForecastableUnitException instead of returning a result.
         */
        public Forecast forecast( ) 
        throws ForecastableUnitException;

        public String getForecastStatement( ) throws ForecastableUnitException;

        /**
         * The signature allows both a false result and a ForecastableUnitException, so callers
         * need to handle each case separately.
         */
        public boolean isAccessible() throws ForecastableUnitException;

        /**
         * Return a Map for use in a stored process parameter block.
         *
         * @return A Map containing key-value pairs for use in a stored process parameter block
         * @throws ForecastableUnitException
         */
        public Map getStoredProcessParameters() throws ForecastableUnitException;

        /**
         * Returns an array of Strings containing the names of all scenario analyses associated with this forecastable unit.
         *
         * @return A string array containing the names of all scenario analyses associated with this forecastable unit.
         * @throws ScenarioAnalysisException
         */
        public String[] getScenarioAnalysisNames() throws ScenarioAnalysisException;

        /**
         * Returns the named scenario analysis object associated with this
         * forecastable unit.
         *
         * @param name The name of the desired scenario analysis object
         * @return A ScenarioAnalysis object associated with the forecastable unit
         *            and corresponding to the desired name.
         * @throws ScenarioAnalysisException
         */
        public ScenarioAnalysis openScenarioAnalysis(String name) throws ScenarioAnalysisException;

        /**
         *
         * @param name The name of the ScenarioAnalysis to be created.
         * @return The newly created ScenarioAnalysis object
         */
        public ScenarioAnalysis createScenarioAnalysis(String name) throws ScenarioAnalysisException;

        /**
         *
         * @param name The name of the ScenarioAnalysis to be deleted.
         */
        public void deleteScenarioAnalysis(String name) throws ScenarioAnalysisException;

        /**
         * Returns the model components associated with this forecastable unit.
         *
         * @return Model components
         */
        public ModelComponentList getModelComponentList() throws ForecastableUnitException;

        /**
         * Returns an int indicating the lock/unlock status of the overrides table.
         *
         * @return An int indicating the lock/unlock status of the override table
         */
        public int getOverrideLockStatus();

        /**
         *
         * @param status The lock/unlock status of the overrides table.
         */
        public void setOverrideLockStatus(int status);

        /**
         * Returns a boolean indicating whether or not the ForecastableUnit is inactive.
         *
         * @return A boolean value indicating whether or not the ForecastableUnit is inactive.
         */
        public boolean isInactive() throws ForecastableUnitException;

        /**
         * Sets inactivity status for this forecastable unit.*/
        public void setInactive(boolean val) throws ForecastableUnitException;

        /**
         * Returns the impact of a given forecast override
         * @return 'ModelComponentList' - The impact of the forecast override.
         * @param forecastId - The forecastId of the override in question
         */
        public ModelComponentList getForecastImpact(String forecastId) throws ForecastableUnitException;
        
       /**
        * Return the automatic (normal) repository object associated with this unit
        *
        * @return Automatic unit model repository
        **/
        public ModelsRepository getAutomaticUnitModelRepository() throws ForecastableUnitException;
        
        /**
        * Returns the ModelsRepository object for this forecastable unit's permanent repository
        * 
        * @return Return the permanent repository object associated with this unit
        *
        **/
       public ModelsRepository getPermamentUnitModelRepository() throws ForecastableUnitException;
       
       /**
        * Returns the ModelsRepository object for this forecastable unit's temporary repository
        * 
        * @return Return the temporary repository object associated with this unit
        *
        **/
       public ModelsRepository getTemporaryUnitModelRepository() throws ForecastableUnitException;

        /**
         * Returns the name of the automatic(normal) repository for this forecastable unit
         *
         * @return The name of the automatic repository
         * @throws ForecastableUnitException
         */
        public String getAutomaticUnitModelRepositoryName() throws ForecastableUnitException;
       
        
        /**
         * Returns the name of the permanent repository for this forecastable unit
         *
         * @return The name of the permanent repository
         * @throws ForecastableUnitException
         */
        public String getPermamentUnitModelRepositoryName() throws ForecastableUnitException;

        /**
         * Returns the name of the temporary repository for this forecastable unit
         *
         * @return The name of the temporary repository
         * @throws ForecastableUnitException
         */
        public String getTemporaryUnitModelRepositoryName() throws ForecastableUnitException;
        
        /**
         * Returns nothing. Its only way to report failure is to throw ForecastableUnitException.
         */
        public void checkout() throws ForecastableUnitException;
        
        /**
         * Unlike checkout(), this returns a boolean result as well as possibly throwing, so
         * callers should check the returned value and not rely only on the absence of an
         * exception.
         */
        public boolean checkin() throws ForecastableUnitException;
        
        /**
         * Like checkout() and checkin(), this can throw ForecastableUnitException, so a query of
         * the checkout state can fail on its own.
         */
        public boolean isCheckedOut() throws ForecastableUnitException;
        
        /** 
         * Returns the forecast status of this unit.
         * 
         * @return Forecasting state value
         **/
        public int getForecastStatus() throws ForecastableUnitException;
}
