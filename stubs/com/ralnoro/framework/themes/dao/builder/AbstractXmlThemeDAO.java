// Stand-in for the platform's web themes (com.ralnoro.framework.themes.dao.builder.AbstractXmlThemeDAO): the
// base of the theme stores that read theme definitions from XML.
package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.themes.client.Theme;

public abstract class AbstractXmlThemeDAO
{
  public abstract void reload();

  public abstract Theme getTheme(String name);
}
