// Stand-in for the platform's web themes (com.ralnoro.webapp.themes.ThemeInstanceException): a theme
// of that name cannot be made.
package com.ralnoro.webapp.themes;

public class ThemeInstanceException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ThemeInstanceException(String message)
  {
    super(message);
  }
}
