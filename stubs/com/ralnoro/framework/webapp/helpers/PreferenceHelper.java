// Stand-in for the platform's web preference helper (com.ralnoro.framework.webapp.helpers.PreferenceHelper): the
// user's help setting, kept in the user's session under the setting's class name (off when none is kept).
package com.ralnoro.framework.webapp.helpers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.ralnoro.framework.personalization.HelpSetting;

public final class PreferenceHelper
{
  private PreferenceHelper()
  {
  }

  /** Whether the quick help is on for the user of the request. */
  public static boolean isQuickHelpOn(HttpServletRequest request)
  {
    HttpSession session = request.getSession(false);
    Object setting = session == null ? null : session.getAttribute(HelpSetting.class.getName());
    return setting instanceof HelpSetting && ((HelpSetting) setting).getKey().equals(HelpSetting.ON.getKey());
  }
}
