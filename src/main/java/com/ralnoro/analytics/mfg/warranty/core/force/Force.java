/*
 * Prints one fixed line made of a prefix and a constant string, then exits.
 */
package com.ralnoro.analytics.mfg.warranty.core.force;

public class Force
{

	private static final String forceDate = "25 January 2010";

	public static void main (String[] args)
	{
		System.out.println("Haha - " + forceDate);

	} // main

} // class Force
