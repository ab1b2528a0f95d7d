// Stand-in for the platform's web themes (com.ralnoro.webapp.themes.ThemeException): the themes could
// not be read.
package com.ralnoro.webapp.themes;

public class ThemeException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ThemeException(String message)
  {
    super(message);
  }
}
