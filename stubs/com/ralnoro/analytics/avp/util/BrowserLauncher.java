/*
 * Stand-in for the platform desktop-application framework's browser launcher
 * (com.ralnoro.analytics.avp.util.BrowserLauncher): opens a URL in the desktop's browser. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.io.IOException;

public class BrowserLauncher
{
    public static void openURL(String url) throws IOException { FileUtil.open(url); }
}
