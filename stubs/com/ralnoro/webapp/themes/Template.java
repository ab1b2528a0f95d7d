// Stand-in for the platform's web themes (com.ralnoro.webapp.themes.Template): a template file of a theme, by its
// URL.
package com.ralnoro.webapp.themes;

import java.io.Serializable;

public class Template implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String file;

  public Template(String file)
  {
    this.file = file;
  }

  /** The URL of the template file. */
  public String getFile()
  {
    return file;
  }
}
