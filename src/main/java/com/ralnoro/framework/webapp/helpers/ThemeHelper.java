/*
 * Resolves a request's theme and renders theme-based markup and paths. getTheme prefers a Theme
 * already on the request; otherwise it asks the injected service for the name from getThemeName,
 * which caches that name on the request. The image helpers look images up in a Theme and build img
 * tags or file paths. getThemePath builds URLs to an element's directory. setThemeService must be
 * called before any uncached lookup.
 */
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.themes.client.Image;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.themes.client.ThemeServiceInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ThemeHelper
{
  private static final Logger logger = 
    Logger.getLogger(ThemeHelper.class);
  private static ThemeServiceInterface themeService;

  public static void setThemeService(ThemeServiceInterface t)
  {
    themeService = t;
  }

  private ThemeHelper()
  {
  }

  /**
   * Throws when no service is set; an unknown name falls back to the "default" theme, which may
   * also come back null. The resolved Theme is not stored on the request.
   */
  public static Theme getTheme(HttpServletRequest request)
    throws ThemeException
  {
    Theme theme = 
      (Theme)request.getAttribute("sas.framework.themeobject");
    if (null != theme) {
      return theme;
    }

    if (null == themeService)
    {
      throw new ThemeException("Theme Service is unavailable or cannot be found.");
    }

    String thisTheme = getThemeName(request);
    theme = themeService.getTheme(thisTheme);

    if (null == theme)
    {
      theme = themeService.getTheme("default");
    }

    return theme;
  }

  public static String getThemeName(HttpServletRequest request)
  {
    String theme = (String)request.getAttribute("sas.framework.Theme");

    if (null != theme) {
      return theme;
    }
    // Needs a preference resolver in the servlet context; the found or default name is cached on
    // the request so later calls skip this lookup.
    PreferenceResolverInterface pri = FrameworkHelper.getPreferenceResolver(request);
    theme = pri.getStringPreference("Default.Theme");

    if (null == theme)
    {
      logger.warn("Unable to retrieve theme preference for user '" + UserHelper.getUserId(request) + "'.");

      theme = "default";
    }

    request.setAttribute("sas.framework.Theme", theme);
    return theme;
  }

  public static String getImageFromTheme(HttpServletRequest request, Theme theme, String imageName)
    throws ThemeException
  {
    return getImageFromTheme(request, theme, imageName, null);
  }

  public static String getImageFromTheme(HttpServletRequest request, Theme theme, String imageName, String imageDivID) throws ThemeException
  {
    return getImageFromTheme(request, theme, imageName, imageDivID, null);
  }

  public static String getImageFromTheme(HttpServletRequest request, Theme theme, String imageName, String imageDivID, String onClick) throws ThemeException
  {
    return getImageFromTheme(request, theme, imageName, imageDivID, onClick, null);
  }

  /**
   * Each optional attribute is added only when non-null. With a bundle name, the alt key is
   * translated in the user's locale, and a missing key makes getString throw
   * MissingResourceException; without a bundle name, the raw key is emitted.
   */
  public static String getImageFromTheme(HttpServletRequest request, Theme theme, String imageName, String imageDivID, String onClick, String resourceBundle) throws ThemeException
  {
    Image image = getImageFile(theme, imageName);
    StringBuffer img = new StringBuffer();
    img.append("<img src=\"").append(image.getFile()).append("\" border=\"0\"");
    String str = image.getAltTextKey();
    if (null != str) {
      if (null != resourceBundle) {
        Locale loc = FrameworkHelper.getUserLocale(request);
        ResourceBundle bundle = ResourceBundle.getBundle(resourceBundle, loc);
        str = bundle.getString(str);
      }
      img.append(" alt=\"").
        append(str).
        append("\"");
    }
    str = image.getDescription();
    if (null != str) {
      img.append(" title=\"").
        append(str).
        append("\"");
    }
    str = image.getHeight();
    if (null != str) {
      img.append(" height=\"").
        append(str).
        append("\"");
    }
    str = image.getWidth();
    if (null != str) {
      img.append(" width=\"").
        append(str).
        append("\"");
    }
    if (null != imageDivID) {
      img.append(" id=\"").
        append(imageDivID).
        append("\"");
    }
    if (null != onClick) {
      img.append(" onClick=\"").
        append(onClick).
        append("\"");
    }
    img.append(">");
    return img.toString();
  }

  /**
   * A null name gives IllegalArgumentException, while an image missing from the theme gives
   * ThemeException.
   */
  public static Image getImageFile(Theme theme, String imageName) throws ThemeException
  {
    if (null == imageName) {
      throw new IllegalArgumentException("Cannot retrieve image name 'null'.");
    }

    Image image = theme.getImage(imageName);
    if (null == image) {
      throw new ThemeException("Cannot locate image: " + imageName + " for theme: " + theme.getName());
    }

    return image;
  }

  public static String getImagePath(Theme theme, String imageName) throws ThemeException
  {
    Image image = getImageFile(theme, imageName);
    return image.getFile();
  }

  /**
   * Caches only the form without a trailing slash, per element type, under
   * "com.ralnoro.framework.themes." plus the type.
   */
  public static String getThemePath(String elementType, HttpServletRequest request) throws ThemeException
  {
    String element = "com.ralnoro.framework.themes." + elementType;

    String path = (String)request.getAttribute(element);

    if (null == path) {
      path = getThemePath(elementType, false, request);
      request.setAttribute(element, path);
    }
    return path;
  }

  public static String getThemePath(String elementType, boolean trailingSeparator, HttpServletRequest request) throws ThemeException
  {
    Theme theme = getTheme(request);
    StringBuffer sb = new StringBuffer();

    // Counts as absolute only when longer than five characters and starting with http: or https:,
    // ignoring case; so "themes" with context /app becomes /app/themes/<directory>.
    String uriPath = theme.getURIPath();
    // Relative theme paths are resolved against the web application context.
    if ((uriPath.length() <= 5) || (
      (!uriPath.substring(0, 5).equalsIgnoreCase("http:")) && 
      (!uriPath.substring(0, 6).equalsIgnoreCase("https:"))))
    {
      sb.append(request.getContextPath()).append("/");
    }
    sb.append(uriPath).append("/").append(theme.getDirectory(elementType));
    // The last character is read once before any change, so at most one adjustment applies: a
    // slash is added when trailingSeparator is true, otherwise one trailing slash is dropped, e.g.
    // /app/themes/css/ becomes /app/themes/css.
    String lastChar = sb.substring(sb.length() - 1);
    if ((trailingSeparator) && (!"/".equals(lastChar))) {
      sb.append("/");
    }
    if ((!trailingSeparator) && ("/".equals(lastChar))) {
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  /**
   * Unlike getImagePath, this resolves the request's theme itself and reports a null name as
   * ThemeException.
   */
  public static String getThemeImageFile(HttpServletRequest request, String imageName) throws ThemeException
  {
    if (null == imageName) {
      throw new ThemeException("Cannot retrieve image name 'null'.");
    }
    Theme theme = getTheme(request);

    Image image = theme.getImage(imageName);
    if (null == image) {
      throw new ThemeException("Cannot locate image: " + imageName);
    }
    return image.getFile();
  }
}
