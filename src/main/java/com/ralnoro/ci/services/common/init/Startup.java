/*
 * Holds a static startup user context, null until assigned, and a package-visible flag; only the
 * user has a public getter.
 */
package com.ralnoro.ci.services.common.init;

import com.ralnoro.services.user.UserContextInterface;

public class Startup {

  static UserContextInterface startupUser = null;

  static boolean initializersRun = false;

  public static UserContextInterface getStartupUser() {
    return startupUser;
  }  
}
