// Stand-in for the platform's models library (com.ralnoro.models.FileLocation, outside code that cannot be had here): the
// location of a file or folder, and whether it is a folder.
package com.ralnoro.models;

public class FileLocation implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String fileLocation;
    private boolean directory;

    public String getFileLocation() { return fileLocation; }
    public void setFileLocation(String fileLocation) { this.fileLocation = fileLocation; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }
}
