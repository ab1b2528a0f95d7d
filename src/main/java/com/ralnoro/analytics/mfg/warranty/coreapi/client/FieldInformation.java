package com.ralnoro.analytics.mfg.warranty.coreapi.client;

/**
 *	FieldInformation is implemented by classes that provide a label
 *  and the current value of a field as a string.
 */
public abstract interface FieldInformation
{

	public String getLabel();
	public String getCurrentValueString();
		
}
