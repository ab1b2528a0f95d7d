/*
 * Holds the mid-tier content service in a public field for callers.
 */
package com.ralnoro.analytics.ets.tsx.midtier.services;

public class MidtierServiceArray {
	
	public MidtierContentService content;

} // end class MidtierServiceArray
