// Stand-in for the platform's web themes (com.ralnoro.framework.themes.client.ThemeException): a theme that
// cannot be read or found.
package com.ralnoro.framework.themes.client;

public class ThemeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public ThemeException(String message)
  {
    super(message);
  }

  public ThemeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
