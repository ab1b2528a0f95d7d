package com.ralnoro.analytics.ets.tsx.analysis;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * The analysis manager can be utilised for COex programmatic interactions with a TSX Project.
 */
public interface AnalysisManager extends UpdatableElement {

    /**
     * The associated project for this Analysis Manager
     * 
     * @return the project
     * @throws AnalysisException
     *             if problems arise retrieving project
     */
    TSXProject getProject() throws AnalysisException;

    /**
     * Create a new Composite Single Series Analysis on the current project.
     * 
     * @param name
     *            of the composite analysis. If the name already exists then this method will replace that named
     *            analysis, if it already has been loaded into memory.
     * @return the composite analysis
     * @throws AnalysisException
     *             if problems arise during creation
     */
    CompositeSingleSeriesAnalysis createCompositeSingleSeriesAnalysis(String name) throws AnalysisException;

    /**
     * Retrieve the list of Composite Single Series Analyses persisted on the current project.
     * 
     * @return array of the names of the Composite Single Series Analyses on the current project.
     * @throws AnalysisException
     *             if problems accessing the project or analysis manager
     */
    String[] getCompositeSingleSeriesAnalysisNames() throws AnalysisException;

    /**
     * Retrieve the descriptors for each of the Composite Single Series Analyses persisted on the current project.
     * 
     * @return array of descriptors for the Composite Single Series Analyses persisted on the current project.
     * @throws AnalysisException
     *             if problems accessing the project or analysis manager
     */
    CompositeSingleSeriesAnalysisDescriptor[] getCompositeSingleSeriesAnalysisDescriptors() throws AnalysisException;

    /**
     * Return the named analysis if on the project, will return null if the name is not known.
     * 
     * @param name
     *            of the composite analysis to access
     * @return the composite analysis
     * @throws AnalysisException
     *             if problems arise loading or opening
     */
    CompositeSingleSeriesAnalysis openCompositeSingleSeriesAnalysis(String name) throws AnalysisException;

    /**
     * Create a new panel series analysis of the primary series
     * 
     * @param newAnalysisName
     *            name of the new Composite
     * @return the created analysis
     * @throws AnalysisException
     */
    CompositePanelSeriesAnalysis createCompositePanelSeriesAnalysis(String newAnalysisName) throws AnalysisException;

    /**
     * Retrieve the list of Composite Panel Series Analyses persisted on the current project.
     * 
     * @return array of the names of the Composite Panel Series Analyses on the current project.
     * @throws AnalysisException
     *             if problems accessing the project or analysis manager
     */
    String[] getCompositePanelSeriesAnalysisNames() throws AnalysisException;    
    
    /**
     * Retrieve the descriptors for each of the Composite Panel Series Analyses persisted on the current project.
     * 
     * @return array of descriptors for the Composite Panel Series Analyses persisted on the current project.
     * @throws AnalysisException
     *             if problems accessing the project or analysis manager
     */
    CompositePanelSeriesAnalysisDescriptor[] getCompositePanelSeriesAnalysisDescriptors() throws AnalysisException;
    
    
    /**
     * Return the named analysis if on the project, will return null if the name is not known.
     * 
     * @param name
     *            of the panel composite analysis to access
     * @return the composite analysis
     * @throws AnalysisException
     *             if problems arise loading or opening
     */
    CompositePanelSeriesAnalysis openCompositePanelSeriesAnalysis(String name) throws AnalysisException;

	/**
	 * Closes the named composite panel series analysis without saving it, like the analysis's own
	 * close(). Check in any checked-out child analyses first, or they may not be openable again.
	 */
	void closeCompositePanelSeriesAnalysis(String seriesAnalysisName) throws AnalysisException;

	/**
	 * Deletes the named composite panel series analysis from the project. After this,
	 * openCompositePanelSeriesAnalysis is documented to return null for a name it does not know.
	 */
	void deleteCompositePanelSeriesAnalysis(String seriesAnalysisName) throws AnalysisException;

	/**
	 * Closes the named composite single series analysis without saving it, like the analysis's own
	 * close(). Check in any checked-out child analyses first.
	 */
	void closeCompositeSingleSeriesAnalysis(String seriesAnalysisName) throws AnalysisException;

	/**
	 * Deletes the named composite single series analysis from the project. After this,
	 * openCompositeSingleSeriesAnalysis is documented to return null for that name.
	 */
	void deleteCompositeSingleSeriesAnalysis(String seriesAnalysisName) throws AnalysisException;

	/**
     * Save the manager and any referenced composite analyses back to the current project.  
     * Any saved underlying composite analyses are unchecked-out and versioned. 
     * @throws AnalysisException if problems encountered reading analyses
     */
    void save() throws AnalysisException;
    
    /**
     * Is the overall manager saved
     * @return true if saved, false if loaded out
     */
    boolean isSaved() throws AnalysisException;

    /**
     * Close and any saved underlying composite analyses are unchecked-out
     * @throws AnalysisException if problems encountered reading analyses
     */
    void close() throws AnalysisException;

	/**
	 * Generate the code of the managed analyses
	 * @param generateDatastep whether the data step code is generated
	 * @return code string of generated code
	 */
	String getCode(boolean generateDatastep) throws AnalysisException;
}
