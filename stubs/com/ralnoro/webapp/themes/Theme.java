// Stand-in for the platform's web themes (com.ralnoro.webapp.themes.Theme): a named look of the web
// pages, with the style sheet that the pages link.
package com.ralnoro.webapp.themes;

import java.io.Serializable;

public class Theme implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;

  public Theme(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  /** The style sheet of the theme, under the web application's themes folder. */
  public String getStyleSheet()
  {
    return "themes/" + name + "/theme.css";
  }
}
