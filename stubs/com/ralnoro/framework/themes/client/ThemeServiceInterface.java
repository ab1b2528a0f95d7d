// Stand-in for the platform's web themes (com.ralnoro.framework.themes.client.ThemeServiceInterface): the
// service that knows the themes of the web applications.
package com.ralnoro.framework.themes.client;

import java.util.List;

public interface ThemeServiceInterface
{
  List getThemeNames() throws ThemeException;

  Theme getTheme(String name) throws ThemeException;
}
