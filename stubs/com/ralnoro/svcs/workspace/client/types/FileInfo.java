/*
 * Size and time are held twice, in fields set independently: a double filesize with a Calendar,
 * and a long size with a long modified. getDataLength always returns null, whatever else was set.
 */
package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FileInfo: a file's status, size and time; an entry of a directory. */
public class FileInfo {
    private Status status;
    private java.util.Calendar modifiedTime;
    private double filesize;

    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public java.util.Calendar getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(java.util.Calendar modifiedTime) { this.modifiedTime = modifiedTime; }
    public double getFilesize() { return filesize; }
    public void setFilesize(double filesize) { this.filesize = filesize; }

    private String name;
    private String path;
    private boolean directory;
    private long size;
    private long modified;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getModified() { return modified; }
    public void setModified(long modified) { this.modified = modified; }

    /** A file's status. */
    public static class Status {
        private FileInfoStatusType value;
        private String message;
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public FileInfoStatusType getValue() { return value; }
        public void setValue(FileInfoStatusType value) { this.value = value; }
    }
    private String physicalName;
    public String getPhysicalName() { return physicalName; }
    public void setPhysicalName(String physicalName) { this.physicalName = physicalName; }

    // ---- members used by the model-management parts
    public <T> T getDataLength() { return null; }
}
