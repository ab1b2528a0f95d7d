/*
 * Marks objects that expose a name; AppUtilShared.sort orders such objects by it, ignoring case.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

public interface Descriptor
{
	
	public String getName();
	
}
