package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.ProgressBarDisposedListener;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.InputStream;
import java.io.Reader;

import javax.swing.table.TableModel;

/**
 * <code>ResultsContentProvider</code> is an interface that provides the
 * content of results to the results views.
 *
 */
public interface ResultsContentProvider {

    /**
     * @param key
     * @return Array of tool result actions for the given node.
     */
    public ToolResultAction[] getActions(String key);

    /**
     * @param key
     * @return Array of tool result data for the given node.
     */
    public ToolResultData[] getData(String key);

    /**
     * @param key
     * @param name
     * @return Tool result data for the given node and data name.
     */
    public ToolResultData getData(String key, String name);

    /**
     * @param key
     * @param name
     * @return Data model for the given node and data name.
     */
    public DataModel getDataModel(String key, String name);

    /**
     * Return the file names of files contained in a folder.
     *
     * @param key The hidden tag associated with folder.
     * @param name The name of the folder.
     * @return The names of the files contained in folder.
     */
    public String[] getFolderContents(String key, String name);

    public InputStream getInputStream(String key, String name) throws Exception;
    public InputStream getInputStream(String key, String name, String encoding) throws Exception;
    public java.io.Reader getReader(String key, String name) throws Exception;
    public java.io.Reader getReader(String key, String name, String encoding) throws Exception;
    public java.io.Reader getReader(String key, String name, int localeLCID) throws Exception;

    public TableModel getTableModel(String key, String name);
    public ToolResultView getView(String key, String name);
    public ToolResultView[] getViews(String name);
    public void releaseResources();

    /**
     * @param action The action to add to the ContentProvider.
     */
    public void addAction(ToolResultAction action);

    /**
     * Return the file names of files contained in a folder. you can specify 1 or more file extensions,
     * which is the way it finds the files.
     *
     *@param key The folder key.
     *@param fileExtensions A comma delimited string of extensions
     *@return a String[] of file names that have one of the extensions.
     */
    public String[] getFolderContentsWithFileExtensions(String key, String fileExtensions);
    public java.io.Reader getReaderWhenFileNameContainsExtension(String key, String encoding, String name)
            throws Exception;
    public InputStream getInputStreamWhenFileNameContainsExtension(String key, String encoding, String name)
            throws Exception;

    /**
     * Determines if there are views for a tool.
     *
     * @param toolName The name of the tool
     * @return true if views are defined for the tool, false otherwise.
     */
    public boolean hasViews(String toolName);

    /**
     * Get the path of the folder where a report is stored
     * @param key The folder key
     * @param name The report name
     * @return The path of the report folder.
     */
    public String getReportFolderPath(String key, String name);
    
    public void setProgressBarDisposeListener(ProgressBarDisposedListener disposer);

}
