package com.ralnoro.analytics.risk.erm.util;

import com.ralnoro.common.components.SpringComponentFacade;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.themes.client.ThemeServiceInterface;
import com.ralnoro.servlet.util.ComponentSessionManager;
import com.ralnoro.util.templates.FileUtil;
import com.ralnoro.util.templates.TemplateUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ThemeUtil
{
  /**
   * These lists are returned as-is by getThemeNames, so a caller that changes one changes it for
   * every later request.
   */
  private static List themeNamesWhenDevelopmentThemeResourcesAvailable = new ArrayList();
  private static List themeNamesWhenDevelopmentThemeResourcesNotAvailable;

  static
  {
    themeNamesWhenDevelopmentThemeResourcesAvailable.add("default");
    themeNamesWhenDevelopmentThemeResourcesAvailable.add("highcontrast");
    themeNamesWhenDevelopmentThemeResourcesAvailable.add("oatmeal");
    themeNamesWhenDevelopmentThemeResourcesAvailable.add("none");
    themeNamesWhenDevelopmentThemeResourcesNotAvailable = new ArrayList();
    themeNamesWhenDevelopmentThemeResourcesNotAvailable.add("default");
    themeNamesWhenDevelopmentThemeResourcesNotAvailable.add("highcontrast");
    themeNamesWhenDevelopmentThemeResourcesNotAvailable.add("oatmeal");
    themeNamesWhenDevelopmentThemeResourcesNotAvailable.add("none");
  }
  
  public static List getThemeNames(HttpServletRequest request)
  {
    if (isDevTestEnv(request) == false)
    {
      return getThemeNamesFromThemeService();
    }
    else 
    {
      // Obtain the samples root path.
      // This is something like "C:\path\to\Samples\". However, we cannot
      // guarantee
      // that the samples and theme resources projects reside side-by-side;
      // it
      // is possible (though likely very rare) that someone may have
      // modified
      // the theme source base directory template and context or renamed the
      // theme
      // resources project. (Just because the samples project contains a
      // resource
      // doesn't mean that the theme resources project does!). So, all we
      // can
      // do is test for the existence of the Source\content sub-directory,
      // which should be present in the theme resources project.
      String samplesRoot = request.getSession().getServletContext().getRealPath("/");
      String themeResourcesRoot = samplesRoot + "..\\ThemeResources\\Source\\content\\";
      // Whether the ThemeResources project exists decides which fixed list is returned. The two
      // lists currently hold the same names.
      if (new File(themeResourcesRoot).exists() == false)
      {
        return themeNamesWhenDevelopmentThemeResourcesNotAvailable;
      }
      else
      {
        return themeNamesWhenDevelopmentThemeResourcesAvailable;
      }
    }
  }

  /**
   * Obtain the specified theme. If no theme is specified by the request
   * parameter "themeName", the default theme (i.e., the previously-viewed
   * theme) is used. If the current environment is test/devel, this method
   * builds the fully-populated, temp theme. It
   * converts the theme to right-to-left, if necessary.
   * 
   * @param request the current HTTP servlet request
   * @return the referenced theme
   */
  public static Theme getTheme(HttpServletRequest request)
  {
    if (isDevTestEnv(request) == false)
    {
      String themeName = request.getParameter("themeName");
      if (themeName == null)
      {
        // With no parameter, the session's current theme is used. It falls back to "default"
        // outside dev/test.
        themeName = getCurrentTheme(request);
      }
      return getThemeFromThemeService(request, themeName);
    }
    else
    {
      String themeName = request.getParameter("themeName");
      if (themeName == null)
      {
        // In dev/test, the fallback with no current theme is "none", so null is returned.
        themeName = getCurrentTheme(request);
      }

      // This runs even for "none" so that switching to "none" still deletes the previous theme's
      // temp folder. The "none" check therefore has to stay after it.
      buildTempFullyPopulatedTheme(request, themeName);

      // If the "none" theme is to be used, return null (and
      // leverage the default theme).
      if (themeName.equals("none"))
      {
        // The "none" theme has no temp folder and no descriptor, because
        // buildTempFullyPopulatedTheme skips it.
        return null;
      }

      // If the themeResourcesBaseURL web application attribute
      // has not been set, set it, since themeResourcesBaseURL is needed
      // to construct the theme.
      String themeResourcesBaseURL = (String) request.getSession().getServletContext().getAttribute("themeResourcesBaseURL");
      if (themeResourcesBaseURL == null)
      {
        // The generated URL is used for this call only and is not stored back as a context
        // attribute.
        themeResourcesBaseURL = generateThemeResourcesBaseURL(request);
      }
      // For example, a base of ".../ThemeResources" and the theme "oatmeal" give
      // ".../ThemeResources/temp/themes/oatmeal".
      String tempThemeResourcesBaseURL = themeResourcesBaseURL + "/temp/themes/" + themeName;
      try
      {
        // The ThemeDAO reads the descriptor written by buildTempFullyPopulatedTheme. Content paths
        // resolve against the "/temp" base.
        ThemeDAO themeDAO = new ThemeDAO(new URL(tempThemeResourcesBaseURL + "/ComponentsThemes.xml"), themeResourcesBaseURL + "/temp", themeName);
        Theme theme = themeDAO.getTheme();
        String direction = (String) request.getSession().getAttribute("direction");
        // The direction match ignores case. A missing attribute means left-to-right.
        if ((direction != null) && (direction.equalsIgnoreCase("rtl")))
        {
          // Convert theme to rtl if necessary.
          theme = theme.newRightToLeftTheme();
        }
        return theme;
      }
      catch (MalformedURLException mue)
      {
        // Ignored; null is returned below.
      }
      catch (IOException ioe)
      {
        // Ignored; null is returned below.
      }
    }
    // This is reached only when building the URL or reading the descriptor fails.
    return null;
  }

  /**
   * Build the fully-populated, temp theme, which consists of a file-consolidated,
   * file-unaltered system theme.
   * @param request the current HTTP servlet request
   * @param themeName the name of the theme to build
   */
  public static void buildTempFullyPopulatedTheme(HttpServletRequest request, String themeName)
  {
    // The theme name is used as a directory name; refuse anything that
    // could leave the temp themes directory.
    if ((themeName != null) && ((themeName.indexOf("..") >= 0) || (themeName.indexOf('/') >= 0) || (themeName.indexOf('\\') >= 0)))
    {
      // A rejected name builds nothing and deletes nothing. A null name passes this check and is
      // stopped by the later null guards.
      return;
    }

    // Obtain the samples root path.
    // This is something like "C:\path\to\Samples\". However, 
    // we cannot guarantee that the samples and theme resources projects 
    // reside side-by-side; it is possible (though likely very rare) that 
    // someone may have modified the theme source base directory template 
    // and context or renamed the theme resources project. (Just because 
    // the samples project contains a resource doesn't mean that the theme 
    // resources project does!). So, all we can do is test for the existence 
    // of the Source\content sub-directory, which should be present in the 
    // theme resources project.
    String samplesRoot = request.getSession().getServletContext().getRealPath("/");
    String themeResourcesRoot = samplesRoot + "..\\ThemeResources\\Source\\content\\";
    String themeDescriptorsRoot = themeResourcesRoot + "..\\Templates\\Velocity\\ThemeDescriptors\\";
    if (new File(themeResourcesRoot).exists() == false)
    {
      // Without a ThemeResources project beside the webapp, both content and descriptors are taken
      // from inside the webapp root.
      themeResourcesRoot = samplesRoot;
      themeDescriptorsRoot = themeResourcesRoot + "temp\\Templates\\Velocity\\ThemeDescriptors\\";
    }
    String tempThemes = themeResourcesRoot + "temp\\themes\\";
    File tempThemesFolder = new File(tempThemes);
    // If the folder already exists, this does nothing.
    tempThemesFolder.mkdir();

    // If the previously viewed theme is no longer to be shown
    // (i.e., if a new theme has been specified, either
    // explicitly via the "themeName" request parameter or
    // implicitly via the default theme), delete the temp folder
    // for that theme.
    String previousThemeName = getCurrentTheme(request);
    // Leaving a theme deletes its temp folder, so only the theme being shown keeps files under
    // temp\themes.
    if ((previousThemeName != null) && (previousThemeName.equalsIgnoreCase("none") == false) && (previousThemeName.equalsIgnoreCase(themeName) == false))
    {
      String previousThemeTargetPath = tempThemes + previousThemeName + "\\";
      File previousThemeTargetPathFolder = new File(previousThemeTargetPath);
      FileUtil.deleteAny(previousThemeTargetPathFolder);
    }

    // If the theme has not yet been requested (i.e., it has not
    // yet been viewed or added), recreate all of its files,
    // regardless of whether or not the temp theme target base
    // directory already exists. We explicitly do this so that
    // the contents of the temp directory reflect the most up-to-
    // date versions of the seed and system theme source.
    if ((themeName != null) && (themeName.equalsIgnoreCase("none") == false) && ((themeName.equals(previousThemeName) == false) || (new File(tempThemes + themeName + "\\ComponentsThemes.xml").exists() == false)))
    {
      // Construct the full path to the temp folder for this
      // theme. If that folder already exists, delete it and
      // start anew.
      String themeTargetPath = tempThemes + themeName + "\\";
      File themeTargetPathFolder = new File(themeTargetPath);
      // An existing folder is deleted and recreated, so the copies always come from the current
      // source.
      FileUtil.deleteAny(themeTargetPathFolder);
      themeTargetPathFolder.mkdir();

      // Build the target images, templates, and styles base
      // folders.
      File imagesTargetFolder = new File(themeTargetPath + "images\\");
      imagesTargetFolder.mkdir();
      File templatesTargetFolder = new File(themeTargetPath + "templates\\");
      templatesTargetFolder.mkdir();
      File stylesTargetFolder = new File(themeTargetPath + "styles\\");
      stylesTargetFolder.mkdir();

      // Obtain the default theme content, which is stored in
      // the Source\content directory.
      String sourceDefaultThemeContentPath = themeResourcesRoot + "\\themes\\" + "default";
      String sourceThemeContentPath = themeResourcesRoot + "\\themes\\" + themeName;
      // Copy over the default theme's content. That content is
      // present for all system themes (the default theme itself
      // and all non-default system themes).
      FileUtil.copy(new File(sourceDefaultThemeContentPath + "\\images\\Components"), imagesTargetFolder);
      FileUtil.copy(new File(sourceDefaultThemeContentPath + "\\templates\\Components"), templatesTargetFolder);
      FileUtil.copy(new File(sourceDefaultThemeContentPath + "\\styles\\Components"), stylesTargetFolder);

      // If the theme is a non-default system theme, obtain its
      // (unique) additional content. Note that this has the 
      // potential side-effect of overwriting files of the same
      // name (which is generally a good thing---the additional 
      // files override duplicate files copied over from the 
      // default theme). The additional theme content
      // is stored in the Source\content directory. If a theme
      // has no unique content, it will not have an associated
      // directory.
      if (themeName.equals("default") == false)
      {
        // Copy over the current theme's content.
        FileUtil.copy(new File(sourceThemeContentPath + "\\images\\Components"), imagesTargetFolder);
        FileUtil.copy(new File(sourceThemeContentPath + "\\templates\\Components"), templatesTargetFolder);
        FileUtil.copy(new File(sourceThemeContentPath + "\\styles\\Components"), stylesTargetFolder);
      }

      // Use Velocity to merge the ComponentsThemes.vtl theme
      // descriptor template with the <theme>.themeDescriptor.
      // vctxt (where <theme> is the name of the theme). This
      // will result in individual themes---each individual
      // theme descriptor contains only the sub-elements for
      // the specific theme. The ComponentsThemes.vtl 
      // and <theme>.themeDescriptor.vctxt files
      // are stored in the Source\Templates\Velocity\
      // ThemeDescriptors directory. In other words, merge the
      // <theme>.themeDescriptor template with the
      // <theme>.themeDescriptor context.
      File sourceThemeTemplateFile = new File(themeDescriptorsRoot + "ComponentsThemes.vtl");
      File sourceThemeContextFile = new File(themeDescriptorsRoot + "contexts\\" + themeName + ".themeDescriptor.vctxt");
      File themeDescriptorFile = new File(themeTargetPath + "ComponentsThemes.xml");
      // This writes the ComponentsThemes.xml file that getTheme later loads through ThemeDAO.
      TemplateUtil.mergeTemplate(sourceThemeTemplateFile, new File[] { sourceThemeContextFile }, themeDescriptorFile);
    }
  }

  /**
   * Generate the web application's theme resources base URL, used to
   * locate the web application's theme resources
   * (i.e., the theme content and descriptor).
   * @param request the HTTP servlet request associated with the web application
   * @return the web application's theme resources base URL
   */
  private static String generateThemeResourcesBaseURL(HttpServletRequest request)
  {
    return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/ThemeResources";
  }

  public static List getThemeNamesFromThemeService()
  {
    try
    {
      ThemeServiceInterface service = SpringComponentFacade.getInstance().getThemeService();
      return service.getThemeNames();
    }
    catch (ThemeException te)
    {
      te.printStackTrace();
      // Returns an empty list on failure, so callers always receive a list.
      return new ArrayList();
    }
  }

  /**
   * Obtain the specified theme from the theme service. It
   * converts the theme to right-to-left, if necessary.
   * 
   * @param request the current HTTP servlet request
   * @param themeName the name of the theme to obtain
   * @return the referenced theme
   */
  public static Theme getThemeFromThemeService(HttpServletRequest request, String themeName)
  {
    Theme theme = null;
    
    {
      // If the current environment is not test/devel, then the deployed,
      // "production" version of the theme is used. 
      
      ThemeServiceInterface service = SpringComponentFacade.getInstance().getThemeService();
      theme = service.getTheme(themeName);
      
      // Convert theme to rtl if necessary.
      String direction = (String) request.getSession().getAttribute("direction");
      if ((direction != null) && (direction.equalsIgnoreCase("rtl")))
      {
        theme = theme.newRightToLeftTheme();
      }
    }
    
    return theme;
  }

  public static String getCurrentTheme(HttpServletRequest request)
  {
    Map csm = ComponentSessionManager.getSessionManager(request.getSession());
    // A missing session theme means no theme has been chosen yet. The name returned then depends
    // on the environment.
    Theme theme = (Theme) csm.get("SAMPLES_THEME_ATTRIBUTE");
    if (theme == null)
    {
      if (isDevTestEnv(request) == true)
      {
        return "none";
      }
      else
      {
        return "default";
      }
    }
    else
    {
      return theme.getName();
    }
  }
  
  public static boolean isDevTestEnv(HttpServletRequest request)
  {
	Map csm = ComponentSessionManager.getSessionManager(request.getSession());
	// Only a value identical to Boolean.TRUE counts. A missing key means not dev/test.
	return csm.get("devTestEnv") == Boolean.TRUE;	
  }
  
  public static String getImageLoc(HttpServletRequest request)
  {
    // For example, context path "/app" gives "/app/images/", and the root context "" gives
    // "/images/".
    String retVal = request.getContextPath() + "/images/";
  		
    return retVal;
  }

  public static String getStyleLoc(HttpServletRequest request)
  {
    String retVal = request.getContextPath() + "/styles/";
  		
    return retVal;
  }

  public static String getScriptLoc(HttpServletRequest request)
  {
    String retVal = request.getContextPath() + "/scripts/";
  		
    return retVal;
  }

}
