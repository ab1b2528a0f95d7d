package com.ralnoro.analytics.tminer.visuals;

/**
 * Interface to define the shared state and behaviour across all text miner table models.
 */
public interface TMModel {

    // Various table models supported by the text miner data viewer.

    // Term information for given document.
    public static final int TERMS = 1;

    // Document information for given terms.
    public static final int DOCUMENTS = 2;

    // Cluster information for clustering or topic model.
    public static final int CLUSTERS = 3;

    // All available information mined for the given document.
    public static final int ALL = 4;

    // Miscellaneous information - not associated with any other model.
    public static final int NONE = 5;

    // Concept information obtained from topic model.
    public static final int CONCEPTS = 6;

    // h-cluster information obtained from clustering node.
    public static final int HCLUSTERS = 7;

    // Terms containing text information for given expression
    // filter set. Applicable for concept.
    public static final int TERMSWHERE = 8;

    // Term information obtained from XML for topic and resource models.
    public static final int XMLMODEL = 9;

    // Documents obtained from find viewer.
    public static final int FIND = 10;

    // Documents obtained from repeat find viewer.
    public static final int REPEAT_FIND = 11;

    // Co-occurrence matrix information obtained from c-link nodes.
    public static final int CLINKS = 12;

    // Node information obtained from c-cluster nodes.
    public static final int CNODES = 13;

    // Adjacency matrix information obtained from h-link nodes.
    public static final int HLINKS = 14;

    // Node information obtained from h-cluster node data.
    public static final int HNODES = 15;

    //Model for nodeviewer in data flow node related to filter viewer
    public static final int FILTER_DOCUMENT = 16;

    /**
     * Unlocks the model to perform display and/or modify data in the tables.
     */
    public void unLock();

    /**
     * Check if a particular action needs lock on the model or not.
     * 
     * @param actionType Action.
     * @return True/False.
     */
    public boolean needsLockOnModel(TMAction actionType);

    /**
     * Check if the table model is of this particular type.
     * 
     * @param modelType Model type `model'.
     * @return True if the model is of the given type.
     */
    public boolean checkModelType(int modelType);

    /**
     * Filter the system with selection from filter expression.
     * 
     * @see com.ralnoro.analytics.tminer.visuals.TMViewerSelection
     * @param point Selection point.
     * @throws Exception
     */
    public void filter(TMViewerSelection point) throws Exception;

    /**
     * Filter the system with the given expression.
     * 
     * @param expression Expression to be filtered in the `where' clause.
     * @throws Exception
     */
    public void filter(String expression) throws Exception;

    /**
     * Find all terms and information related to a `term' in documents.
     * 
     * @see com.ralnoro.analytics.tminer.visuals.TMViewerSelection
     * @param point Selection point.
     * @param findColumn Find column.
     * @throws Exception
     */
    public void findSimilar(TMViewerSelection point, int findColumn)
        throws Exception;

    /**
     * Find all terms and information related to a `term' in documents.
     * 
     * @param term Term to be filtered.
     * @throws Exception
     */
    public void findSimilar(String term) throws Exception;

    /**
     * Reset the selections to its default selection.
     * 
     * @throws Exception
     */
    public void showAll() throws Exception;

    /**
     * Undo/Goto/Return to the previous state/view.
     *
     * @throws Exception.
     */
    public void undo() throws Exception;

    /**
     * Computes SVD on a particular model.
     * 
     * @param dsName Name of the dataset for which the SVD information is needed.
     * @throws Exception
     */
    public void computeSVD(String dsName) throws Exception;

    /**
     * Rolls up terms to concepts for given dataset.
     * 
     * @param dsName Name of the dataset for which the rollup needs to be performed.
     * @throws Exception
     */
    public void rollUpTerms(String dsName) throws Exception;

    /**
     * Returns a matrix containing SVD dimensions.
     * 
     * @return SVD dimensions.
     * @throws Exception
     */
    public Object[][] getSvdDim() throws Exception;

    /**
     * Set the SVD dimensions for a given document.
     *
     * @param svdDimension SVD dimension.
     * @throws Exception
     */
    public void setSvdDim(String svdDimension) throws Exception;

    /**
     * Cluster documents.
     *
     * @param dsName Name of the dataset for which documents needs to be clustered.
     * @throws Exception
     */
    public void clusterDocs(String dsName) throws Exception;

    /**
     * List of all the available libraries in the system. This is needed for storing information.
     * 
     * @return Library names.
     * @throws Exception
     */
    public String[] getLibraries() throws Exception;

    /**
     * Save the given information to the dataset name provided.
     *
     * @param actionType Action `type'
     * @param dsName Dataset name.
     * @throws Exception
     */
    public void saveDs(TMAction actionType, String dsName) throws Exception;

    /**
     * Create a weighed matrix for document terms matrix.
     *
     * @param dsName Dataset name.
     * @throws Exception
     */
    public void reweightTerms(String dsName) throws Exception;

    /**
     * Link nodes for given dataset name.
     * 
     * @param dsName Dataset name.
     * @throws Exception
     */
    public void link(String dsName) throws Exception;

    /**
     * Link nodes for given dataset name.
     *
     * @param dsName Dataset name.
     * @throws Exception
     */
    public void link2(String dsName) throws Exception;

    /**
     * Expand the links obtained from h-cluster.
     *
     * @param dsName Dataset name.
     * @throws Exception
     */
    public void expandlinks(String dsName) throws Exception;

    /**
     * Find term for a given or selected `term' in the given column.
     *
     * @param t Term to be filtered.
     * @param point Selection point
     * @return Result of the search.
     */
    public int findTerm(String t, TMViewerSelection point) throws Exception;

    /**
     * Find term for a given or selected `term' in the given column.
     * 
     * @param point Selection Point.
     * @return Result of the search.
     */
    public int repeatFindTerm(TMViewerSelection point) throws Exception;

    /**
     * get the last (previous) Find Term - the one prior to current.
     *
     * @return String that is the previous Find Term or null.
     */
    public String getPreviousFindTerm();

    /**
     * Returns the most recent `repeat or regular' find column.
     * 
     * @return Find column.
     */
    public int getFindColumn();

    /**
     * Scan the given `term' in a particular `row' in given `column'.
     * 
     * @param row Row number.
     * @param column Column index.
     * @param t `Term' to be scanned.
     * @param point Selection point.
     * @return Result of the scan.
     */
    public int scanTermInColumn(
        int row,
        int column,
        Object t,
        TMViewerSelection point);

    /**
     * Display the clusters discovered by the clusters nodes.
     * 
     * @throws Exception
     */
    public void displayClusters() throws Exception;

    /**
     * Sort the given column.
     *
     * @param column Column to be sorted.
     * @throws Throwable
     */
    public void sort(int column) throws Throwable;

    /**
     * Fire the event when the model is refreshed.
     *
     * @param successful Refresh status
     */
    public void fireTMViewerRefreshed(boolean successful);

    /**
     * Adds a listener to the model table..
     *
     * @param listener listener.
     */
    public void addTMModelListener(TMModelListener listener);

    /**
     * Removes a listener to the model table..
     *
     * @param listener listener.
     */
    public void removeTMModelListener(TMModelListener listener);

    /**
     * Returns the current model type associated with the table model.
     *
     * @return model type.
     */
    public int getModelType();

    /**
     * Returns the number of rows in the table.
     *
     * @return row count.
     */
    public int getRowCount();

    /**
     * Returns the column number whose header label matches the given string.
     *
     * @param label Column header.
     * @return Column number.
     */
    public int findColumn(String label);

    /**
     * Returns the column header for a given column.
     *
     * @param col Column index.
     * @return Column header values.
     */
    public String getColumnLabel(int col);

    /**
     * Returns details about the embedded table model.
     *
     * @return TMXMLData instance.
     */
    public TMXMLData getTMXMLData();

}
