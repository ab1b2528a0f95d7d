/*
 * Entry point that passes its arguments straight to the Swing application's main.
 */
package com.ralnoro.analytics.risk;

public class Main extends com.ralnoro.analytics.risk.c_swing.applications.Main
{
  public static void main(String[] args)
  {
    com.ralnoro.analytics.risk.c_swing.applications.Main.main(args);
  }
}
