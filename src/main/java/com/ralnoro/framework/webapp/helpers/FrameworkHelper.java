/*
 * Static helpers for web-app code. They read and write request attributes for help topics, meta
 * refresh and locale, build query strings and URLs, and fetch resolvers and configuration stored
 * as ServletContext attributes. setConfigurationService must be called before settings or
 * configuration are looked up without a cached context attribute. The static compName is shared by
 * all callers.
 */
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.commons.resolvers.LocaleResolverInterface;
import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.commons.resolvers.UserResolverInterface;
import com.ralnoro.framework.config.ApplicationConfiguration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.config.UrlGeneratorInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.util.ResponseUtils;

public class FrameworkHelper
{
  private static final String EQUALS = "=";
  private static final String AMPERSAND = "&";
  private static final Logger logger = Logger.getLogger(FrameworkHelper.class);
  private static ConfigurationServiceInterface configService;
  /**
   * Last name recorded by getApplicationSettings(ServletContext), possibly the placeholder "this
   * application"; it is reused when settings are requested without a context.
   */
  private static String compName;

  public static void setConfigurationService(ConfigurationServiceInterface c)
  {
    configService = c;
  }

  private FrameworkHelper()
  {
  }

  public static boolean isPortlet(HttpServletRequest request)
  {
    // Any value of the parameter, even an empty one, marks the request as a portlet request.
    return null != request.getParameter("sasportal_portletid");
  }

  public static boolean isIncluded(HttpServletRequest request)
  {
    return isPortlet(request);
  }

  public static boolean isMobile(HttpServletRequest request)
  {
    return null != request.getAttribute("mobile.device.request");
  }

  /**
   * Because isIncluded delegates to isPortlet, this is true exactly when the portlet parameter is
   * present.
   */
  public static boolean isAbsolute(HttpServletRequest request)
  {
    if (!isPortlet(request)) {
      if (!isIncluded(request)) {
        return false;
      }

    }

    return true;
  }

  public static void setHelpTopic(String topic, HttpServletRequest request)
  {
    if (null != topic)
      request.setAttribute("sas.framework.helpTopic", topic.trim());
  }

  public static void disableAutoLogoff(HttpServletRequest request)
  {
    request.setAttribute("sas.framework.meta_refresh", Boolean.FALSE);
  }

  public static void setMetaRefreshInterval(HttpServletRequest request, int interval)
  {
    request.setAttribute("sas.framework.meta_refresh_int", Integer.valueOf(interval));
  }

  public static void setMetaRefreshUrl(HttpServletRequest request, String url)
  {
    request.setAttribute("sas.framework.meta_refresh_url", url);
  }

  /**
   * Joins the map's entries in iteration order into a query string, skipping keys in invalidList.
   * Values are URL-encoded, but keys are not. A String[] repeats the key for each element, and
   * other values go through String.valueOf, so null becomes "null". Example: {a="x", b=["1","2"]}
   * gives a=x&b=1&b=2.
   */
  public static String appendParms(Map map, List invalidList)
  {
    StringBuffer sb = new StringBuffer();
    Iterator it = map.keySet().iterator();
    while (it.hasNext()) {
      String key = (String)it.next();

      if ((null == invalidList) || (!invalidList.contains(key))) {
        if (sb.length() > 0) {
          sb.append("&");
        }
        sb.append(key).append("=");
        Object value = map.get(key);

        if ((value instanceof String)) {
          sb.append(ResponseUtils.encodeURL((String)value));
        }
        else if ((value instanceof String[])) {
          String[] values = (String[])value;
          for (int i = 0; i < values.length; i++) {
            if (0 != i)
              sb.append("&").append(key).append("=");
            sb.append(ResponseUtils.encodeURL(values[i]));
          }

        }
        else {
          sb.append(ResponseUtils.encodeURL(String.valueOf(value)));
        }
      }
    }
    return sb.toString();
  }

  public static void saveAttribute(String key, HttpServletRequest request)
  {
    saveAttribute(key, null, request);
  }

  /**
   * With a null attribute, the request attribute of the same key is copied into the session. If
   * that is also null, setAttribute with null removes the session entry.
   */
  public static void saveAttribute(String key, Object attribute, HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    if (null == attribute) {
      attribute = request.getAttribute(key);
    }
    session.removeAttribute(key);
    session.setAttribute(key, attribute);
  }

  public static void setLocale(HttpServletRequest request, Locale locale)
  {
    request.setAttribute("sas.framework.Locale", locale);
  }

  public static String getApplicationKey(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    return context.getInitParameter("application-name");
  }

  public static PreferenceResolverInterface getPreferenceResolver(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    return (PreferenceResolverInterface)context.getAttribute("sas_preference_resolver");
  }

  public static UrlGeneratorInterface getUrlGenerator(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    return (UrlGeneratorInterface)context.getAttribute("sas_url_generator");
  }

  /**
   * Falls back to the request's own locale, with an info log, when no locale resolver is
   * registered in the context.
   */
  public static Locale getUserLocale(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    LocaleResolverInterface lri = (LocaleResolverInterface)context.getAttribute("sas_locale_resolver");
    if (null == lri) {
      logger.info("Unable to find locale resolver interface, defaulting to request based locale.");
      return request.getLocale();
    }
    return lri.getUserLocale();
  }

  public static UserResolverInterface getUserResolver(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();

    return getUserResolver(context);
  }

  public static UserResolverInterface getUserResolver(ServletContext context)
  {
    return (UserResolverInterface)context.getAttribute("sas_user_resolver");
  }

  /**
   * A null request becomes a null context, which selects the context-free branch.
   */
  public static Properties getApplicationSettings(HttpServletRequest request)
  {
    if (null == request) {
      return getApplicationSettings((ServletContext)null);
    }
    return getApplicationSettings(request.getSession().getServletContext());
  }

  /**
   * Prefers settings cached in the context attribute; otherwise it asks configService by
   * application-name and logs an error when nothing is found. The result is not stored back, so
   * every call without the attribute queries the service again.
   */
  public static Properties getApplicationSettings(ServletContext context)
  {
    if (null != context) {
      Properties settings = 
        (Properties)context.getAttribute("_sas_ApplicationSettings");
      if (null == settings) {
        compName = context.getInitParameter("application-name");
        if (null != compName) {
          settings = configService.getSettings(compName);
        } else {
          compName = "this application";
        }
        if (null == settings) {
          logger.error("Missing configured application settings for " + compName + ".");
        }
      }
      return settings;
    }
    // Without a context, fall back to the last component name seen.
    if (null == compName) {
      // With no context and no recorded name, an empty Properties is returned instead of null.
      return new Properties();
    }
    return configService.getSettings(compName);
  }

  public static ApplicationConfiguration getApplicationConfiguration(HttpServletRequest request)
  {
    return getApplicationConfiguration(request.getSession().getServletContext());
  }

  /**
   * Same lookup as getApplicationSettings, but its local compName leaves the shared field alone;
   * context must not be null.
   */
  public static ApplicationConfiguration getApplicationConfiguration(ServletContext context)
  {
    ApplicationConfiguration config = 
      (ApplicationConfiguration)context.getAttribute("_sas_ApplicationConfiguration");
    if (null == config) {
      String compName = context.getInitParameter("application-name");

      if (null != compName) {
        config = configService.getConfiguration(compName);
      } else {
        compName = "this application";
      }
      if (null == config) {
        logger.error("Missing ApplicationConfiguration for " + compName + ".");
      }
    }
    return config;
  }

  public static String getBaseUrl(HttpServletRequest request)
  {
    String scheme = request.getScheme();
    String server = request.getServerName();
    int port = request.getServerPort();

    StringBuffer sb = new StringBuffer();
    sb.append(scheme);
    sb.append("://");
    sb.append(server);
    if ((-1 != port) && (80 != port)) {
      sb.append(":").append(port);
    }
    return sb.toString();
  }

  public static String getPath(HttpServletRequest request)
  {
    return request.getContextPath();
  }

  public static String getContextPath(HttpServletRequest request, boolean requiresBaseUrl)
  {
    StringBuffer sb = new StringBuffer();
    if ((isAbsolute(request)) || (requiresBaseUrl)) {
      sb.append(getBaseUrl(request));
    }
    sb.append(getPath(request));
    if (!getPath(request).endsWith("/")) {
      sb.append("/");
    }
    return sb.toString();
  }

  public static String getContextPath(HttpServletRequest request)
  {
    return getContextPath(request, false);
  }

  /**
   * Hands out help0, help1 and so on per request by appending to the list in the request
   * attribute, so getHelpIds returns every id issued so far, or null before the first call.
   */
  public static String getHelpId(HttpServletRequest request)
  {
    List helpids = 
      (List)request.getAttribute("sas.framework.taglib.HelpTag.ids");

    if (null == helpids) {
      helpids = new ArrayList();
    }

    String id = "help" + Integer.toString(helpids.size());
    helpids.add(id);
    // Needed on the first call, when the list was just created.
    request.setAttribute("sas.framework.taglib.HelpTag.ids", helpids);

    return id;
  }

  public static List getHelpIds(HttpServletRequest request)
  {
    return (List)request.getAttribute("sas.framework.taglib.HelpTag.ids");
  }
}
