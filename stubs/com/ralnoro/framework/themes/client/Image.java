// Stand-in for the platform's web themes (com.ralnoro.framework.themes.client.Image): an image of a theme, its
// file and the texts and size that the page shows it with (none here).
package com.ralnoro.framework.themes.client;

import java.io.Serializable;

public class Image implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String file;

  public Image(String file)
  {
    this.file = file;
  }

  public String getFile()
  {
    return file;
  }

  public String getAltTextKey()
  {
    return null;
  }

  public String getDescription()
  {
    return null;
  }

  public String getHeight()
  {
    return null;
  }

  public String getWidth()
  {
    return null;
  }
}
