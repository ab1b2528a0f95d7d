package com.ralnoro.analytics.ets.tsx.analysis;

import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Aggregation of multiple analysis in relation to a series which results in a final run for said series
 */
public interface CompositeSingleSeriesAnalysis extends UpdatableElement {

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
    public CompositeSingleSeriesAnalysisDescriptor getDescriptor()  throws AnalysisException;
    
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
     * Open a named individual series by reference.  Note: What ever has been checked out should be checked back in prior to close/upload otherwise the 
     * series may not be able to be opened again and will not be able to be updated by another user
     * 
     * @return the opened series for update
     * @param name
     *            of the series instance to open
     */
    public SingleSeriesAnalysis openIndividualAnalysis(String name) throws AnalysisException;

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
    public String[] getIndividualAnalysisNames() throws AnalysisException;    
    
    /**
     * Creates an empty series analysis of a single series.  It will be checked out automatically.
     * 
     * @param newAnalysisName name of the new individual series
     * @return analysis
     * @throws AnalysisException
     */
    public SingleSeriesAnalysis createIndividualAnalysis(String newAnalysisName)  throws AnalysisException; 
    
    /**
     * Deletes the named Individual Series Analysis
     * @param name name of the analysis
     */
    void deleteIndividualAnalysis(String name) throws AnalysisException;
    
    
    /**
     * Set the target Series
     * @param unit
     */
    void setUnit(Unit unit) throws AnalysisException;
    

    /**
     * Get the target data set unit.
     * @return unit name of series in the project
     */
    Unit getUnit() throws AnalysisException;
    
    /**
     * REturns the code generated from the cached model please be aware this code may not accurately reflect any changed underlying
     * analysis.  There are no guarantees of consistency in this code.  Additionally opened underlying analyses will be checked in.
     * @param onlyDatastep if true only the datastep code is generated, if false then the full block of code is generated
     * @return code string of generated code
     * @throws AnalysisException
     */
	String getCode(boolean onlyDatastep) throws AnalysisException;
    
    
}
