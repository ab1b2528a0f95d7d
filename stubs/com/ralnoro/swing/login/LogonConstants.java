// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.LogonConstants): the library's
// images; no art ships here.
package com.ralnoro.swing.login;

import java.net.URL;

public interface LogonConstants
{
  URL COMMON_LOGON_SPLASH_WIDE = null;
}
