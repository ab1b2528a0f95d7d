/*
 * Holds how a SAS library is reached through metadata, along with its access flags, and turns that
 * into a libname statement for code submission. A fresh instance has every flag false and a port
 * of zero.
 */
package com.ralnoro.analytics.forecasting;

import java.io.Serializable;

public class LibraryDescription implements Serializable
{
  private String name;
  private String filePath;
  private String metadataID;
  private String metadataHost;
  private int metadataPort;
  private boolean preassigned;
  private boolean readable;
  private boolean writable;

  public LibraryDescription()
  {
    super();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getFilePath()
  {
    return filePath;
  }

  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  public String getMetadataID()
  {
    return metadataID;
  }

  public void setMetadataID(String metadataID)
  {
    this.metadataID = metadataID;
  }

  public String getMetadataHost()
  {
    return metadataHost;
  }

  public void setMetadataHost(String metadataHost)
  {
    this.metadataHost = metadataHost;
  }

  public int getMetadataPort()
  {
    return metadataPort;
  }

  public void setMetadataPort(int metadataPort)
  {
    this.metadataPort = metadataPort;
  }

  public boolean isPreassigned()
  {
    return preassigned;
  }

  public void setPreassigned(boolean preassigned)
  {
    this.preassigned = preassigned;
  }

  public boolean isReadable()
  {
     return readable;
  }

  public void setReadable(boolean readable)
  {
     this.readable = readable;
  }

  public boolean isWritable()
  {
     return writable;
  }

  public void setWritable(boolean writable)
  {
     this.writable = writable;
  }

  /**
   * Returns null when the library is preassigned or not readable, so callers must skip it; a new
   * instance yields null until setReadable(true) is called. Otherwise it emits the name, metadata
   * ID, host, port and bridge protocol over several lines, and adds access=readonly when the
   * library is not writable. Unset strings are appended as the text null.
   */
  public String generateAssignmentStatement()
  {
    if ((!preassigned) && isReadable())
    {
      StringBuffer sb = new StringBuffer();

      // Issue the libname statement
      sb.append("libname ");
      sb.append(name);
      sb.append("\n  meta libid=");
      sb.append(metadataID);
      sb.append("\n  host=");
      sb.append(metadataHost);
      sb.append(" port=");
      sb.append(metadataPort);
      sb.append("\n  protocol=bridge");
      if (!isWritable())
        sb.append("\n  access=readonly");
      sb.append(";\n");

      return sb.toString();
    }
    else
      return null;
  }
}
