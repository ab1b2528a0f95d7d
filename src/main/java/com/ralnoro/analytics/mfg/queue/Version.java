/*
 * Holds fixed version and build-date strings, printing them under a banner when run as a program
 * and returning them through static getters.
 */
package com.ralnoro.analytics.mfg.queue;

public class Version {
	/**
	 * Being non-final and package-private, this can be reassigned by same-package code, which
	 * changes what main and the getters report.
	 */
	static String version = "4.3.0.0"; 
	static String buildDate = "20130607.1122";
	
	public static void main(String args[]){
		System.out.println("Copyright (c) 2013, Example Corp., Springfield, XX, 00000-0000 USA.  All Rights Reserved.");
		System.out.println("Example Corp. Warranty Analysis Queue Core Jar");
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	}
	
	public static String getVersion(){
		return version;
	}

	public static String getBuildDate(){
		return buildDate;
	}
}
