/*
 * Pairs a path with arbitrary data in a serializable holder that is filled and read through plain
 * accessors. Serializing an instance fails if data holds a non-serializable object.
 */
package com.ralnoro.analytics.modelmanager.metadata;

public class TransferredFileWrapper implements java.io.Serializable
{
    public TransferredFileWrapper() { }
    private java.lang.String path;
    private java.lang.Object data;
    public java.lang.Object getData()
    {
        return data;
    }
    public void setData(java.lang.Object data)
    {
        this.data = data;
    }
    public java.lang.String getPath()
    {
        return path;
    }
    public void setPath(java.lang.String path)
    {
        this.path = path;
    }
}
