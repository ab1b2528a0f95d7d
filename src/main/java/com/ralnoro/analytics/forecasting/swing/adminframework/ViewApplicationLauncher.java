/*
 * Starts any ViewApplication by calling its show(), with no other setup.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework;

import com.ralnoro.analytics.forecasting.swing.application.ViewApplication;

public class ViewApplicationLauncher {

  public static void launch(ViewApplication viewApp) {
    viewApp.show();
  }
}
