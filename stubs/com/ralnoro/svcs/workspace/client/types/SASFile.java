/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.SASFile (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class SASFile
{
    private String fileName;
    private java.math.BigInteger size;
    private java.util.Calendar modificationTime;
    private TypeCategoriesType typeCategory;
    public SASFile() { }
    /** A file of the server's folder: its name, size, time of change and category. */
    public SASFile(String fileName, long size, long modified, TypeCategoriesType typeCategory)
    {
        this.fileName = fileName;
        this.size = java.math.BigInteger.valueOf(size);
        this.modificationTime = java.util.Calendar.getInstance();
        this.modificationTime.setTimeInMillis(modified);
        this.typeCategory = typeCategory;
    }
    public <T> T getEngine() { return null; }
    @SuppressWarnings("unchecked")
    public <T> T getFileName() { return (T) fileName; }
    public java.util.Calendar getModificationTime() { return modificationTime; }
    public java.math.BigInteger getSize() { return size; }
    public TypeCategoriesType getTypeCategory() { return typeCategory; }
    public <T> T getTypeName() { return null; }
}
