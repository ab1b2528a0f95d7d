/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.Document (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class Document
{
    public <T> T getPublicType() { return null; }
    public void setPublicType(java.lang.String a0) { }
}
