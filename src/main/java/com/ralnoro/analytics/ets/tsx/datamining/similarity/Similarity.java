package com.ralnoro.analytics.ets.tsx.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.code.similarity.SimilarityCodeGenerator;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * This class represents a similarity analysis.
 * 
 *
 */
public interface Similarity extends UpdatableElement {

    /**
     * Returns the name of this similarity analysis.
     * 
     * @return the name
     */
    String getName() throws SimilarityException;

    /**
     * Returns the description of this similarity analysis.
     * 
     * @return the description
     */
    String getDescription() throws SimilarityException;

    /**
     * Returns the similarity manager associated with this analysis.
     * 
     * @return the similarity manager
     */
    SimilarityManager getSimilarityManager() throws SimilarityException;

    /**
     * Returns the hierarchy level that this analysis corresponds to.
     * 
     * @return the hierarchy level
     */
    HierarchyLevel getHierarchyLevel() throws SimilarityException;

    /**
     * Returns the library where the data used to run this similarity analysis is stored.
     * 
     * @return the location of the libref
     */
    String getDataLibrary() throws SimilarityException;

    /**
     * Returns the location of the specified dataset.
     * 
     * @param dataset
     *            the dataset for which to retrieve the location
     * @return the location of the dataset
     */
    String getDataset( String dataset ) throws SimilarityException;

    /**
     * Returns the name of the library that will be used for the output dataset.
     * 
     * @return the library name
     */
    String getOutLibrary() throws SimilarityException;

    /**
     * Returns the name of the output dataset.
     * 
     * @return the output dataset name
     */
    String getOutDataset() throws SimilarityException;

    /**
     * Returns the name of the library that will be used for the outsum dataset.
     * 
     * @return the library name
     */
    String getOutsumLibrary() throws SimilarityException;

    /**
     * Returns the name of the outsum dataset.
     * 
     * @return the outsum dataset name
     */
    String getOutsumDataset() throws SimilarityException;

    /**
     * Sets the library that will be used for the output dataset.
     * 
     * @param outLibrary
     *            the library name
     */
    void setOutLibrary(String outLibrary) throws SimilarityException;

    /**
     * Sets the name of the output dataset.
     * 
     * @param outDataset
     *            the output dataset name
     */
    void setOutDataset(String outDataset) throws SimilarityException;

    /**
     * Sets the library that will be used for the outsum dataset.
     * 
     * @param outsumLibrary
     *            the library name
     */
    void setOutsumLibrary(String outsumLibrary) throws SimilarityException;

    /**
     * Sets the name of the outsum dataset.
     * 
     * @param outsumDataset
     *            the outsum dataset name
     */
    void setOutsumDataset(String outsumDataset) throws SimilarityException;

    /**
     * Sets the description of this similarity analysis.
     * 
     * @param description
     *            this analysis's description
     */
    void setDescription( String description ) throws SimilarityException;

    /**
     * Returns the names of the byvariables used for this analysis.
     * 
     * @return the analysis's byvariables
     */
    String[] getByVariables() throws SimilarityException;

    /**
     * Sets the analysis variable used for this similarity analysis.
     * 
     * @param analysisVariable
     *            the analysis variable to use for this analysis
     */
    void setAnalysisVariable( String analysisVariable ) throws SimilarityException;

    /**
     * Returns the name of the analysis variable used for this similarity analysis.
     * 
     * @return the analysis variable used
     */
    String getAnalysisVariable() throws SimilarityException;

    /**
     * Sets the input variables for this similarity analysis.
     * 
     * @param inputVariables
     *            the variables to use as input for this analysis
     */
    void setInputVariables( String[] inputVariables ) throws SimilarityException;

    /**
     * Returns the input variables used for this similarity analysis.
     * 
     * @return the input variables
     */
    String[] getInputVariables() throws SimilarityException;

    /**
     * Sets the target variables for this similarity analysis.
     * 
     * @param targetVariables
     *            the variables to use as target for this analysis
     */
    void setTargetVariables( String[] targetVariables ) throws SimilarityException;

    /**
     * Returns the target variables used for this similarity analysis.
     * 
     * @return the target variables
     */
    String[] getTargetVariables() throws SimilarityException;

    /**
     * Sets the measure used for this similarity analysis.
     * 
     * @param measure
     *            the measure to use for this analysis
     */
    void setMeasure( SimilarityCodeGenerator.Measure measure ) throws SimilarityException;

    /**
     * Returns the measure used for this similarity analysis.
     * 
     * @return the measure used
     */
    SimilarityCodeGenerator.Measure getMeasure();

    /**
     * Runs the similarity analysis.
     */
    void run() throws SimilarityException;

    /**
     * Ranks the units of this analysis against the given unit.
     * 
     * @param comparisonSimilarity
     *            the unit to compare against
     */
    void rankBy( Unit comparisonSimilarity, boolean highIsClose ) throws SimilarityException;

    /**
     * Returns the units of this analysis, ranked by the last rank operation. A rank
     * operation must be performed with this analysis before you can use this method.
     * 
     * @param fromRank
     *            the starting rank to return
     * @param toRank
     *            the ending rank to return
     * @return the ranked units
     * @throws SimilarityException
     *             if the analysis has not been run; no rank has been set; or fromRank &gt; toRank
     *             or fromRank &le; 0.
     */
    Unit[] getRankedUnits( int fromRank, int toRank ) throws SimilarityException;

    /**
     * Opens this analysis. SimilarityManager.openSimilarity returns a Similarity already opened.
     * Failures are reported as SimilarityException.
     */
    void open() throws SimilarityException;

    /**
     * Closes this analysis. SimilarityManager.closeSimilarity closes an analysis by name instead.
     */
    void close() throws SimilarityException;

    /**
     * Saves this analysis. Unlike getMeasure, every lifecycle method here declares
     * SimilarityException, so callers must handle it.
     */
    void save() throws SimilarityException;

    /**
     * Returns true once this analysis has been saved and false otherwise.
     * SimilarityManager.isSaved answers the same question for all managed analyses.
     */
    boolean isSaved() throws SimilarityException;

    /**
     * Returns code for this analysis. The header flag is passed by the caller. The manager's own
     * getCode names its flag explicit.
     */
    String getCode( boolean header ) throws SimilarityException;

}
