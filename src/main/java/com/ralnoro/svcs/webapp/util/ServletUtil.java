package com.ralnoro.svcs.webapp.util;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.util.JavaScriptUtils;

public class ServletUtil {
  
  private final static Logger logger = Logger.getLogger(ServletUtil.class);

  /** Do Not Localize. */
  private static final String TIMED_OUT = "TimedOut.do";
  private static final String EQUALS = "=";
  private static final String AMPERSAND = "&";

  /**
   * Get URL for timed out page
   * 
   * @param request
   * 
   * @return URL to timed out page, or null if no application context is available
   */

  public static String getTimeoutUrl(HttpServletRequest request) {

    // get locale
    Locale userLocale = getUserLocale(request);

    // Get the application name
    HttpSession session = request.getSession();
    String appName = session.getServletContext().getInitParameter("application-name");

    /*
     * 
     * Assemble the URL params below
     * 
     */
    StringBuffer params = new StringBuffer();
    // Each existing parameter carries its own leading ampersand, so none is added after _sasapp.
    params.append("_locale").append(EQUALS).append(encode(userLocale.toString()));
    params.append(AMPERSAND);

    // A missing init parameter encodes to "", giving "_sasapp=".
    params.append("_sasapp").append(EQUALS).append(encode(appName));

    // The following code handles any pre-existing parameters.
    params.append(getExistingParameters(request.getParameterMap()));

    // Boolean.getBoolean reads a JVM system property, not a request parameter; it is true only
    // when that property equals "true", ignoring case.
    if (Boolean.getBoolean("sas.development.mode")) {
      String host = request.getServerName();
      int port = request.getServerPort();
      if (logger.isDebugEnabled()) {
        logger.debug("In development mode, adding host and port parameters to request: " + host + ", " + port);
      }
      // Needed here because the existing parameters may contribute nothing.
      params.append(AMPERSAND);
      params.append("d_host").append(EQUALS).append(encode(host)).append(AMPERSAND);
      params.append("d_port").append(EQUALS).append(encode(String.valueOf(port)));
    }

    // Use the UrlGenerator role to get the external URL to the timed out page
    ApplicationContext ac = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());
    // With no root web application context, no URL generator can be looked up.
    if (ac == null) {
      return null;
    } else {
      final UrlGeneratorInterface urlGenerator = ac.getBean(UrlGeneratorInterface.class);
      return urlGenerator.generateExternalUrl("Logon Manager 9.4", TIMED_OUT, params.toString());
    }
  }

  /**
   * Builds a JavaScript-escaped query string fragment from the request's
   * parameters, skipping the built-in locale and application parameters.
   * 
   * @param parameterMap
   * @return parameters, each prefixed with an ampersand
   */
  private static String getExistingParameters(final Map<String, String[]> parameterMap) {
    StringBuilder params = new StringBuilder();
    for (String key : parameterMap.keySet()) {
      // Completely skip any of the built-in parameters.
      if (key.equals("_locale") || key.equals("_sasapp")) {
        continue;
      }
      String[] values = parameterMap.get(key);
      // It is possible that the existing parameters Map is not well-formed.
      if (null == values) {
        continue;
      }
      // A multi-valued parameter yields one pair per value, e.g. {"a": ["1","2"]} gives
      // "&a=1&a=2".
      for (String value : values) {
        params.append(AMPERSAND + encode(key) +EQUALS+ encode(value));
      }
    }
    // Escaping runs on the URL-encoded string; an empty map yields "".
    return JavaScriptUtils.javaScriptEscape(params.toString());
  }

  /**
   * Extract the preferred locale
   * 
   * @param request
   *          Get locale from this request
   * @return Locale found in request
   */
  private static Locale getUserLocale(HttpServletRequest request) {
    // Get the user's locale from the framework
    Locale locale = FrameworkHelper.getUserLocale(request);

    // If it was not available get it from the request
    if (null == locale) {
      // Per the servlet API, this falls back to the server's default locale when the request has
      // no Accept-Language header.
      locale = request.getLocale();
    }

    return locale;
  }

  /**
   * URL-encode the value using UTF-8
   * 
   * @param value
   *          value to encode
   * @return encoded value, or an empty string for null
   */
  private static String encode(String value) {
    if (null == value) {
      return "";
    }

    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new IllegalStateException("Received UnsupportedEncodingException for 'UTF-8' "
          + "which is a required encoding per the java.nio.charset.CharSet class.", e);
    }
  }

}
