package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * Static class provides version information (jar and build) for the current client jar.  This
 * class can be run with java com.ralnoro.analytics.mfg.queueapi.client.Version, which prints a
 * copyright line, the product name, the version and the build date.
 *
 */
public class Version
{
      /**
       * The field is package-private and not final, so code in this package can reassign it, and
       * main and getVersion then report the new value.
       */
      static String version = "4.3.0.0";                                                                                                                                                               
      static String buildDate = "20130306.1414";                                                                                                                                                  
      /**
       * Any arguments are ignored; four lines go to standard output, and both value labels are 15
       * characters wide so the version and build date start in the same column.
       */
      public static void main(String args[]) {                                                                                                                                                         
          System.out.println("Copyright (c) 2013, Example Vendor Inc., Springfield, 00000 USA.  All Rights Reserved.");                                              
          System.out.println("Example Warranty Analysis Queue Client Jar");                                                                                                     
          System.out.println("   Version:    " + version);                                                                                                                                             
          System.out.println("   Build Date: " + buildDate);                                                                                                                                 
      }                                                                                                                                                                                                
      /**                                                                                                                                                                                               
       * Build version                                                                                                                                                                                  
       * @return The version                                                                                                                                                                         
       */                                                                                                                                                                                    
      public static String getVersion() {                                                                                                                                                       
          return version;                                                                                                                                                                      
      }                                                                                                                                                                                       
      /**
       * Returns the stored string as is; nothing parses it into a date or checks its form.
       */
      public static String getBuildDate() {                                                                                                                                                             
          return buildDate;                                                                                                                                                                   
      }                                                                                                                                                                                               
}
