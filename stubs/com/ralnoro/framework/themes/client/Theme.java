// Stand-in for the platform's web themes (com.ralnoro.framework.themes.client.Theme): a named look of the web
// pages, with the style sheet that the pages link.
package com.ralnoro.framework.themes.client;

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

  // ---- members used by 111's theme switching
  private boolean rightToLeft;

  /** The same theme for right-to-left pages. */
  public Theme newRightToLeftTheme()
  {
    Theme rtl = new Theme(name);
    rtl.rightToLeft = true;
    return rtl;
  }

  public boolean isRightToLeft()
  {
    return rightToLeft;
  }

  /** Takes over what an earlier definition of the same theme held; a theme here holds only its name. */
  public void merge(Theme other)
  {
  }

  // ---- members used by the CRM core's theme helper: where the theme's files lie
  /** The path of the themes under the web application. */
  public String getURIPath()
  {
    return "themes";
  }

  /** The folder of the theme's elements of a type (IMAGE, STYLE ...), under the themes path. */
  public String getDirectory(String elementType)
  {
    return name + "/" + elementType.toLowerCase(java.util.Locale.ROOT);
  }

  /** The theme's image of that name: the file of that name in its image folder. */
  public Image getImage(String imageName)
  {
    return new Image(getURIPath() + "/" + getDirectory("IMAGE") + "/" + imageName);
  }

  /** The path of the theme's folder of an element type, under the web application. */
  public String getFullPath(String elementType)
  {
    return getURIPath() + "/" + getDirectory(elementType);
  }

  // ---- members used by the CRM core's template tags: the theme's page templates
  /** The theme's template of that name: the file of that name in its template folder. */
  public Template getTemplate(String templateName)
  {
    return new Template(templateName, getFullPath("TEMPLATE") + "/" + templateName);
  }
}
