package com.ralnoro.analytics.tminer.visuals;

/**
 * The base interface for views of models used by the Text Miner PlugIn.
 */
public interface TMViewer extends TMModelListener {
    /**
     * This method checks the selected items of the table.
     * 
     * @return boolean
     */
    public boolean preCheck(final int minRows, final int maxRows);

    /**
     * This method checks the selected items of the table for the Find similar
     * feature.
     * 
     * @return boolean
     */
    public boolean preCheckFindSimilar(final int minRows, final int maxRows);

    /**
     * Return the TMModel associated with this viewer
     */
    public TMModel getTMModel();

    /**
     * Get a TMViewerSelection object containing the current selection(s)
     */
    public TMViewerSelection getTMViewerSelection();

    /**
     * Get the saved selection.
     */
    public TMViewerSelection getSelection();

    /**
     * Create the selection
     */
    public void setSelection();

    /**
     * Reset whatever the GUI needs for any teps included but not performed in
     * resetview() method
     * 
     * @throws Exception
     */
    public void resetGUI() throws Exception;

    /**
     * Reset the viewer to display meaningful data.
     * 
     */
    public void resetview() throws Exception;

    /**
     * Clear the current selection.
     */
    public void clearSelection();

    /**
     * Throws an Exception with a localized message naming the operation when the view has nothing
     * to act on.
     */
    public void containsRow(String operation) throws Exception;

    /**
     * Methods for viewer event listening.
     */
    public void addTMViewerListener(TMViewerListener l);

    /**
     * Counterpart of addTMViewerListener; a removed listener no longer receives reset events.
     */
    public void removeTMViewerListener(TMViewerListener l);

    /**
     * Set the column widths.
     */
    public void setColumnWidths();

    /**
     * Set the column positions.
     */
    public void setColumnPositions();
    
    /**
    * Print this view.
    */
    public void printView(); 
}
