// Stand-in for the platform's web themes (com.ralnoro.webapp.themes.ThemesFactory): hands out the
// themes by name: "default" and any other name that the web application has a themes/NAME folder for.
package com.ralnoro.webapp.themes;

import com.ralnoro.services.user.UserContextInterface;

import javax.servlet.ServletContext;

public class ThemesFactory
{
  private final ServletContext servletContext;

  private ThemesFactory(ServletContext servletContext)
  {
    this.servletContext = servletContext;
  }

  public static ThemesFactory getInstance(UserContextInterface user, ServletContext servletContext)
  {
    return new ThemesFactory(servletContext);
  }

  public Theme getTheme(String name) throws ThemeInstanceException
  {
    if ("default".equals(name) || (servletContext != null && servletContext.getResourcePaths("/themes/" + name + "/") != null))
    {
      return new Theme(name);
    }
    throw new ThemeInstanceException("No theme " + name);
  }
}
