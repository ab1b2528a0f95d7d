package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FilerefMemberType: a member of a folder reference. */
public class FilerefMemberType {
    private String name;
    private java.util.Calendar modtime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public java.util.Calendar getModtime() { return modtime; }
    public void setModtime(java.util.Calendar modtime) { this.modtime = modtime; }
}
