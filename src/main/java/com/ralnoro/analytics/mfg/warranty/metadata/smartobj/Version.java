/*
 * Holds a version string and a build stamp as package-private statics, returns them through static
 * getters, and prints them under a banner from main.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

/**
 * Simple class to provide current version information
 */
public class Version
{
   static String version   = "4.2.0.0";
   static String buildDate = "20101123.1153"; // yyyyMMdd.HHmm
   public static void main(String[] args)
   {
      System.out.println("Copyright (c) 2010, Example Corp., Exampletown, 00000 USA.  All Rights Reserved.");
      System.out.println("Example Warranty Analysis Smart Object Jar");
      System.out.println("   Version:    " + version);
      System.out.println("   Build Date: " + buildDate);
   }
   /**
    * The fields aren't final, so code in this package can change what the getters return.
    */
   static public String getVersion()
   {
      return version;
   }
   static public String getBuildDate()
   {
      return buildDate;
   }
}
