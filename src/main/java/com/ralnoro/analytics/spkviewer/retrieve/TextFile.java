/*
 * Text view of a BinaryFile: getReader returns the Reader given to setReader, or else decodes the
 * inherited input stream using Encoding.getEncoding().
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class TextFile extends BinaryFile 
{
    private Reader _reader;
    
    public TextFile() 
    {
    
    }
 
    public void setReader(Reader reader) 
    {
        _reader = reader;
    }
    
    public Reader getReader() 
    {
        Reader r = null;
        
        try 
        {
            r = _reader == null ? new InputStreamReader(getInputStream(), Encoding.getEncoding()) : _reader;
        }
        catch (UnsupportedEncodingException ex) 
        {
            // If that encoding name is unsupported, the trace is printed and null is returned.
            ex.printStackTrace();
        }
        
        return r;
    }
}
