package com.ralnoro.analytics.ets.tsx.analysis;

import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Aggregation of multiple analysis in relation to a series which results in a final run for the panel series
 */
public interface CompositePanelSeriesAnalysis extends UpdatableElement {

	/**
	 * Get the name of this Analysis 
	 * @return get the name of this analysis
	 * @throws AnalysisException
	 */
    public String getName() throws AnalysisException;
   
    /**
     * Set the name of this Analysis 
     * @param name of the analysis
     * @throws AnalysisException if problems are encountered duing reading/writing
     */
    public void setName(String name) throws AnalysisException;
	
	
    /**
     * Get a runtime descriptor of the based toolkit analysis. 
     * @return get a descriptor
     */
    public CompositePanelSeriesAnalysisDescriptor getDescriptor()  throws AnalysisException;
    
    /**
     * Get the description of this descriptor
     * @return the description
     */
	public String getDescription() throws AnalysisException;
	/**
	 * Set the description
	 * @param description of the analysis
	 */
	public void setDescription(String description) throws AnalysisException;


    /**
     * Get the manager for this analysis type via which analyses are created
     * 
     * @return the manager
     */
    public AnalysisManager getAnalysisManager() throws AnalysisException;
    
    
    /**
     * Open a named panel series by reference.  Note: What ever has been checked out should be checked back in prior to close/upload otherwise the 
     * series may not be able to be opened again and will not be able to be updated by another user
     * 
     * @return the opened series for update
     * @param name
     *            of the series instance to open
     */
    public PanelSeriesAnalysis openPanelSeriesAnalysis(String name) throws AnalysisException;

    /**
     * Close this analysis (and all underlying analyses, without saving).  Any analyses checked-out should be checked back in first
     * 
     * @throws AnalysisException
     *             if problems are encountered
     */
    public void close() throws AnalysisException;

    /**
     * Save the analysis back to the analysis. Any analyses checked-out should be checked back in first
     * 
     * @throws AnalysisException
     *             if problems are encountered
     */
    public void save() throws AnalysisException;

    /**
     * Open the analysis (and all underlying dependent analyses for edit). Any analyses not checked-out are checked out while this series is opened
     * 
     * @throws AnalysisException
     *             if problems are encountered
     */
    public void open() throws AnalysisException;
    
    /**
     * Has this analyses been saved back to it's persistent store
     * @return true if saved, false if opened/edit state in memory
     */
    public boolean isSaved() throws AnalysisException;

    /**
     * Get an array of this series analyis' child individual/panel series names
     * @return array (perhaps empty) of names of child analyses
     */
    public String[] getPanelSeriesAnalysesNames() throws AnalysisException;    
    
    /**
     * Creates an empty panel series analysis in context to this panel series to all underlying panels
     * of a series.  It will be checked out automatically.
     * 
     * @param newAnalysisName name of the new individual series
     * @return analysis
     * @throws AnalysisException
     */
    public PanelSeriesAnalysis createPanelSeriesAnalysis(String newAnalysisName)  throws AnalysisException; 
    
    /**
     * Deletes the named Panel Series Analysis (with all underlying Individual Series Analyses)
     * @param seriesAnalysisName name of the analysis
     */
    void deletePanelSeriesAnalysis(String seriesAnalysisName) throws AnalysisException;
    
    /**
     * Set the BY Unit Selection - indicate which units will be supplied to the generated data step
     * 
     * @param units BY variable values to initiate a data step.
     * @throws AnalysisException
     */
    @Deprecated
    void setUnits(Unit[] units) throws AnalysisException;
    
    
    /**
     * Set the BY Unit Selection - indicate which units will be supplied to the generated data step
     * 
     * @param units
     * @throws AnalysisException
     */
    void setUnitSelection(UnitSelection units) throws AnalysisException;
    
    /**
     * Get the BY Unit Selection associated the this panel series data step analysis BY variable
     * 
     * @return the units defined
     */
    @Deprecated
    Unit[] getUnits() throws AnalysisException;
    
    /**
     * Get the BY Unit Selection associated the this panel series data step analysis BY variable
     * 
     * @return the unit selection
     */
    UnitSelection getUnitSelection() throws AnalysisException;

	/**
	 * Generate the code of this analysis
	 * @param isDatastep whether the data step code is generated
	 * @return code string of generated code
	 */
	String getCode(boolean isDatastep) throws AnalysisException;
    

}
