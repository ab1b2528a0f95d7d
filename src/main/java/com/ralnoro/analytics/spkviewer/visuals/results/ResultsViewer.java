package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 * <code>ResultsViewer</code> is an interface to implement when creating a
 * viewing environment for results.
 *
 */
public interface ResultsViewer {

    public void display(ResultsContentProvider cp, String name);

    void display(ToolResultView trv);

    Object getUserObject(String key);

    void setUserObject(String key, Object value);
    
    public void writeXML(String fileName);

    /**
     * Retrieves the various persistent graphs associated with a report. The results
     * are returned in a text buffer.
     *
     * @param reportName The name of the report
     * @return A <code>StringBuffer</code> containing the various persistent graphs.
     */
    public StringBuffer getPersistentGraphs(String reportName) throws Exception;
}
