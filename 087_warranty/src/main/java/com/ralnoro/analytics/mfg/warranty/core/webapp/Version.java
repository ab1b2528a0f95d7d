package com.ralnoro.analytics.mfg.warranty.core.webapp;

/**
 * Holds the fixed version and build stamp that main prints and the getters return.
 */
public class Version {
	
		static String version     = "4.3.0.0";
		static String buildDate   = "20141020.1707";
		
		public static void main( String[] args ) {
		  System.out.println("Copyright (c) 2014, Example Corp., Example City, 00000 USA.  All Rights Reserved.");
		  System.out.println("Example Warranty Analysis WebApp Jar");
		  System.out.println("   Version:    "+version);
		  System.out.println("   Build Date: "+buildDate);
		}
	  
		
		public static String getVersion(){
			return version;
		}
		
		public static String getBuildDate(){
			return buildDate;
		}
}
