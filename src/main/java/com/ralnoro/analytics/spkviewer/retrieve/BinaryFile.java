/*
 * Holds an input stream together with a file name, a separator string and an integer
 * transformation flag. It uses plain getters and setters with no checks, and the stream is only
 * stored here, never opened or closed.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.io.InputStream;

public class BinaryFile {
  private InputStream _stream;
  private String _separator;
  private String _filename;
  private int _transformationFlag;
  
  public InputStream getInputStream() {
    return _stream;
  }
  
  public void setInputStream(InputStream stream) {
    _stream = stream;
  }
  
  public void setFileName(String filename) {
    _filename = filename;
  }
  
  public String getFileName() {
    return _filename;
  }
  
  public void setTransformationFlag(int f) {
    _transformationFlag =f;
  }
  
  public void setSeparator(String s) {
    _separator = s;
  }
  
  public int getTransformationFlag() {
    return _transformationFlag;
  }
  
  public String getSeparator() {
    return _separator;
  }

}
