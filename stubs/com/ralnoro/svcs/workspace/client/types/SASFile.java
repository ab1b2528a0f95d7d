/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.SASFile (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class SASFile
{
    public <T> T getEngine() { return null; }
    public <T> T getFileName() { return null; }
    public java.util.Calendar getModificationTime() { return null; }
    public java.math.BigInteger getSize() { return null; }
    public TypeCategoriesType getTypeCategory() { return null; }
    public <T> T getTypeName() { return null; }
}
