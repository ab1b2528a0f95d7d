/*
 * Holds a fixed version string and build stamp for the queue core jar, printing both under a
 * banner when run from the command line and returning each through a static getter.
 */
package com.ralnoro.analytics.mfg.queue;

public class Version {
   static String version = "4.3.0.0";
   static String buildDate = "20120517.1121";
   /**  Invoke this method to get the version number. */
   public static void main(String[] args)
   {
      System.out.println("Copyright (c) 2012, Example Corp., Sample City, 00000 USA.  All Rights Reserved.");
      System.out.println("SAS Warranty Analysis Queue Core Jar");
      System.out.println("   Version:    " + version);
      System.out.println("   Build Date: " + buildDate);
   }
   
   
   public static String getVersion()
   {
      return version;
   }
   
   
   public static String getBuildDate()
   {
      return buildDate;
   }
   
   
}
