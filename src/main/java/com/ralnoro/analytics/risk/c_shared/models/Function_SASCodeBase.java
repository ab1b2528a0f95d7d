/*
 * Function backed by source text, with a flag saying whether it may be edited.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface Function_SASCodeBase extends Function
{
	public String  getSource();
	public void    setSource(String source); 
	
	public boolean isEditable();
}
