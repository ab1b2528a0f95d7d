/*
 * Keeps per-request view data as request attributes: the page title, a title add-on, the content
 * file to include, and a Messages container. The container is created on first access and removed
 * when it is saved empty.
 */
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.webapp.util.Messages;

import javax.servlet.http.HttpServletRequest;

public class VisualsHelper
{
  private VisualsHelper()
  {
  }

  public static void setPageTitle(String title, HttpServletRequest request)
  {
    if (null != title)
      request.setAttribute("com.ralnoro.web.title", title);
  }

  public static void setTitleAddOn(String addon, HttpServletRequest request)
  {
    if (null != addon)
      request.setAttribute("sas.framework.AppTitle", addon);
  }

  public static Messages getMessages(HttpServletRequest request)
  {
    Messages messages = 
      (Messages)request.getAttribute("com.ralnoro.framework.webapp.util.MESSAGES");

    if (null == messages) {
      messages = new Messages();
      request.setAttribute("com.ralnoro.framework.webapp.util.MESSAGES", 
        messages);
    }
    return messages;
  }

  /**
   * Null or empty messages, with no errors, warnings or infos, remove the attribute, so it exists
   * only while there is something to report.
   */
  public static void saveMessages(HttpServletRequest request, Messages messages)
  {
    if ((null == messages) || (
      (0 == messages.getErrorCount()) && 
      (0 == messages.getWarningCount()) && 
      (0 == messages.getInfoCount())))
    {
      request.removeAttribute("com.ralnoro.framework.webapp.util.MESSAGES");
    }
    else request.setAttribute("com.ralnoro.framework.webapp.util.MESSAGES", 
        messages);
  }

  /**
   * The first call wins and later calls leave the stored file unchanged. A leading slash is added,
   * so "body.jsp" is stored as "/body.jsp"; null content throws NullPointerException in
   * addSeparator.
   */
  public static void setContent(String content, HttpServletRequest request)
  {
    if (null == request.getAttribute("com.ralnoro.web.content_file"))
      request.setAttribute("com.ralnoro.web.content_file", addSeparator(content));
  }

  public static String getContent(HttpServletRequest request)
  {
    return (String)request.getAttribute("com.ralnoro.web.content_file");
  }

  private static String addSeparator(String fileName)
  {
    if (!fileName.startsWith("/")) {
      fileName = "/" + fileName;
    }
    return fileName;
  }
}
