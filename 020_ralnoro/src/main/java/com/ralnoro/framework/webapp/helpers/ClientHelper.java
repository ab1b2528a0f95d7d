/*
 * Maps a request's client information to a coarse BrowserType: Internet Explorer splits at major
 * version 6 and Firefox at major version 4, while any other browser, or a null request, gives
 * UNKNOWN.
 */
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.themes.client.BrowserType;
import com.ralnoro.servlet.util.ClientInfo;

import javax.servlet.http.HttpServletRequest;

public class ClientHelper
{
  public static BrowserType getBrowserType(HttpServletRequest request)
  {
    BrowserType retval = BrowserType.UNKNOWN;
    if (null != request)
    {
      ClientInfo ci = new ClientInfo(request);
      if (ci.isInternetExplorer())
      {
        int majorVersion = getMajorVersion(ci);
        if (majorVersion <= 6)
          retval = BrowserType.IE6;
        else
          retval = BrowserType.IE7;
      }
      else if (ci.isFirefox()) {
        int majorVersion = getMajorVersion(ci);
        if (majorVersion < 4)
          retval = BrowserType.FF15;
        else if (majorVersion >= 4)
          retval = BrowserType.FF5;
      }
      else
      {
        retval = BrowserType.UNKNOWN;
      }
    }
    return retval;
  }

  /**
   * Takes the digits before the first dot, so "7.0.1" gives 7 and "11" gives 11; an empty version
   * gives -1, which callers treat as IE6 or FF15, and a non-numeric prefix makes parseInt throw
   * NumberFormatException.
   */
  private static int getMajorVersion(ClientInfo ci) {
    String version = ci.getBrowserVersion();
    int majorVersion = -1;
    if (version.length() > 0) {
      String major = version;
      int dotIndex = version.indexOf(".");
      if (dotIndex > 0) {
        major = version.substring(0, dotIndex);
      }
      majorVersion = Integer.parseInt(major);
    }
    return majorVersion;
  }
}
