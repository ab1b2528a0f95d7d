// Stand-in for the platform's web themes (com.ralnoro.framework.themes.client.Template): a named page template of a
// theme and the file that holds it.
package com.ralnoro.framework.themes.client;

import java.io.Serializable;

public class Template implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final String internalFile;

  public Template(String name, String internalFile)
  {
    this.name = name;
    this.internalFile = internalFile;
  }

  public String getName()
  {
    return name;
  }

  /** The path of the template's file (under the web application, unless it starts with http). */
  public String getInternalFile()
  {
    return internalFile;
  }
}
