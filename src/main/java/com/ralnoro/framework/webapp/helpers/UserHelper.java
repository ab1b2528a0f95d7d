/*
 * Reads the current user's name or id through the user resolver registered in the servlet context,
 * returning null when no resolver is registered.
 */
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.commons.resolvers.UserResolverInterface;

import javax.servlet.http.HttpServletRequest;

public class UserHelper
{
  public static String getUserName(HttpServletRequest request)
  {
    UserResolverInterface uri = FrameworkHelper.getUserResolver(request);

    if (null == uri) {
      return null;
    }
    return uri.getUserName();
  }

  public static String getUserId(HttpServletRequest request)
  {
    UserResolverInterface uri = FrameworkHelper.getUserResolver(request);
    if (null == uri) {
      return null;
    }
    return uri.getUserId();
  }
}
