package com.ralnoro.analytics.mo.server;

import com.ralnoro.iom.SASIOMDefs.GenericError;

/**
 * Reads a file's text through a workspace connection supplied by the caller; GenericError from the
 * IOM calls reaches the caller.
 */
public interface IIOMFileReader {

    /**
     * Returns the content of the filename passed in as a parameter.
     * 
     * @param fileURI the unique identifier for the file to read
     * @param workspaceConnection the workspace connection used to read the file
     * @return the String representation of the file contents
     * @throws GenericError
     */
    public String getFileContent(String fileURI, WorkspaceConnection workspaceConnection) throws GenericError;

}
