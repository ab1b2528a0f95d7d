package com.ralnoro.analytics.mfg.queue;

 /**
  This class provides version information about the queue core.
  */
 public class Version {

 	/**
 	 * Printed by main and returned by getVersion; buildDate is printed alongside it and returned
 	 * by getBuildDate.
 	 */
 	static String version = "4.3.0.0";
 	static String buildDate = "20120209.1523";

 	public static void main(String[] args) {
	    System.out.println("Copyright (c) 2012, Examplesoft Inc., Springfield, 00000 USA.  All Rights Reserved.");	
 		System.out.println("Examplesoft Warranty Analysis Queue Core Jar");
 		System.out.println("   Version:    " + version);
 		System.out.println("   Build Date: " + buildDate);
 	}

 	public static String getVersion() {
 		return version;
 	}

 	public static String getBuildDate() {
 		return buildDate;
 	}
 }
