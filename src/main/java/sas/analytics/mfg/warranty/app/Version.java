package sas.analytics.mfg.warranty.app;

/**
 * Used to display the Version of this library
 */

public class Version
{
   /**
    * Not final, so code in this package can reassign it; main and getVersion report whatever value
    * it holds when called.
    */
   static String version = "4.2.0.0";
   static String buildDate = "20101123.1156";
   /**
    * Everything here is static, so instances carry no state of their own.
    */
   public Version(){}

   /**
    * Prints the version of this library
    */
   public static void main(String[] args)
   {
      System.out.println("Copyright (c) 2010, Example Analytics Inc., "
                           + "Springfield, 00000 USA.  All Rights Reserved.");
      System.out.println("Example Analytics Warranty Analysis app Jar");
      System.out.println( "   Version:    " + version);
      System.out.println( "   Build Date: " + buildDate);
   }

   /**
    * get current library version 
    */
   public static String getVersion(){
	   return version;
   }
 
   /**
    * get library build date
    */
   public static String getBuildDate(){
	   return buildDate;
   }
}
