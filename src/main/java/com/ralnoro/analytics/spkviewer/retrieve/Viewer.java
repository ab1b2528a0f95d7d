/*
 * Plain holder that pairs a file name, an input stream and an integer viewer type, each set and
 * read through its own accessor pair.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.io.InputStream;

public class Viewer 
{
    private String _filename;
    /**
     * The stream is stored as given and is never opened, read or closed in this class.
     */
    private InputStream _stream;
    private int   _viewerType;
    
    public Viewer() 
    {
       
    }

    public InputStream getInputStream() 
    {
        return _stream;
    }

    public void setInputStream(InputStream stream) 
    {
        _stream = stream;
    }

    public void setFileName(String filename) 
    {
        _filename = filename;
    }

    public String getFileName() 
    {
        return _filename;
    }

    public int getViewerType() 
    {
        return _viewerType;
    }

    public void setViewerType(int v) 
    {
        _viewerType = v;
    }
}
