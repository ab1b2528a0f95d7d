package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FileInfo: a file's status, size and time. */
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

    /** A file's status. */
    public static class Status {
        private FileInfoStatusType value;
        private String message;
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public FileInfoStatusType getValue() { return value; }
        public void setValue(FileInfoStatusType value) { this.value = value; }
    }
}
