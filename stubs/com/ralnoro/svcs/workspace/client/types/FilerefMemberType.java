/*
 * Plain holder: each getter returns what its setter stored, null until set.
 */
package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FilerefMemberType: a member of a folder reference. */
public class FilerefMemberType {
    private String name;
    private java.util.Calendar modtime;
    private java.math.BigInteger size;
    private String typename;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public java.math.BigInteger getSize() { return size; }
    public void setSize(java.math.BigInteger size) { this.size = size; }
    public String getTypename() { return typename; }
    public void setTypename(String typename) { this.typename = typename; }
    public java.util.Calendar getModtime() { return modtime; }
    public void setModtime(java.util.Calendar modtime) { this.modtime = modtime; }
}
