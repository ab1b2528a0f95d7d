/*
 * Holds a name, a MIME type and an InputStream, all set once in the constructor with no setters.
 * Nothing here reads or closes the stream, so that is left to whoever receives it.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import java.io.InputStream;

public class Result {
  private String name;
  private String mimeType;
  private InputStream stream;

  public Result( String name, String mimeType, InputStream stream ) {
    this.name = name;
    this.mimeType = mimeType;
    this.stream = stream;
  }

  public String getMimeType() {
    return this.mimeType;
  }

  public String getName() {
    return this.name;
  }

  public InputStream getStream() {
    return this.stream;
  }
}
