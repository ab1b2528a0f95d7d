package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.InputStream;
import java.io.Reader;

import javax.swing.table.TableModel;

/**
 * Supplies results content for diagram nodes. Every lookup is keyed by node ID; ReportPFD creates
 * a new provider for each node it opens.
 */
public interface ResultsContentProvider {
    /**
     * Gets the actions to be provided for the view.
     * 
     * @return The actions.
     */
    public ToolResultAction[] getActions(String nodeId);

    public ComponentInfo getComponentInfo(String nodeId);

    /**
     * Gets all data items associated with the node.
     * 
     * @return Results data items.
     */
    public ToolResultData[] getData(String nodeId);

    /**
     * Gets a data item by name for the node.
     * 
     * @param name
     *            name of data item.
     * 
     * @return data item if found or <code>null</code> if not found.
     */
    public ToolResultData getData(String nodeId, String name);

    /**
     * Data models and table models are looked up by view name, not by file path.
     */
    public DataModel getDataModel(String nodeId, String viewName);

    public String[] getFolderContents(String nodeId, String path);

    /**
     * Gets an <code>InputStream</code> for reading data from the file.
     * 
     * @param path
     *            The relative path of the file.
     * 
     * @return An <code>InputStream</code> for retrieving bytes from the file or <code>null</code> if the file cannot be obtained.
     * 
     * @exception java.lang.Exception
     *                If an error occurs.
     */
    public InputStream getInputStream(String nodeId, String path) throws Exception;

    /**
     * Variant that takes a name in addition to the relative path.
     */
    public InputStream getInputStream(String nodeId, String path, String name) throws Exception;

    /**
     * Gets a <code>Reader</code> for reading character data from the file.
     * 
     * @param path
     *            The relative path of the file.
     * 
     * @return A <code>Reader</code> for retrieving character data from the file or <code>null</code> if the file cannot be obtained.
     * 
     * @exception java.lang.Exception
     *                If an error occurs.
     */
    public Reader getReader(String nodeId, String path) throws Exception;

    /**
     * Reader counterpart of the three-argument getInputStream.
     */
    public Reader getReader(String nodeId, String path, String name) throws Exception;

    public TableModel getTableModel(String nodeId, String viewName);

    /**
     * Gets a view by name for the node if it exists.
     * 
     * @param nodeId
     *            of Component
     * @param name
     *            Name of the view to retrieve.
     * 
     * @return The view if found. <code>null</code> if not found.
     */
    public ToolResultView getView(String nodeId, String name);

    /**
     * Get all associate viewers for the node.
     * 
     * @param nodeId
     *            of Component
     * @return The array of views. May be empty if node has no viewers.
     */
    public ToolResultView[] getViews(String nodeId);

    public void releaseResources();
}
