// Stand-in for the platform portal's remote portlet helpers
// (com.ralnoro.portal.portlet.remote.RemotePortletToolkitUtil): tells a log-off request of the portal
// (parameter action=logoff) from the others.
package com.ralnoro.portal.portlet.remote;

import javax.servlet.http.HttpServletRequest;

public final class RemotePortletToolkitUtil
{
  private RemotePortletToolkitUtil()
  {
  }

  public static boolean isLogoffRequest(HttpServletRequest request)
  {
    return "logoff".equalsIgnoreCase(request.getParameter("action"));
  }
}
