/*
 * Adds a settable prototype string and a settable return type to the base Function contract.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface Function_RISK32 extends Function
{
	
	public String getPrototype();
	public void   setPrototype(String prototype);
	
	public String getReturnType();
	public void   setReturnType(String type);
}
