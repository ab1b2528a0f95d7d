/*
 * A probe class that prints once when it is initialized and again each time execute runs.
 */
package com.ralnoro.analytics.app.mds.plugins;

public class TestLoader {
  static {
    System.out.println("TestLoader ... I'm Loaded");
  }

  public static void execute() {
    System.out.println("Execution ...");
  }
}
