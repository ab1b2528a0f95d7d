/*
 * Holds an object given at construction together with three independent long timestamps: setup,
 * structure change and attribute change. Each timestamp starts at 0 and is set and read through
 * plain accessors with no checks.
 */
package com.ralnoro.analytics.simulation.app;

public class SimTimeStamps 
{
	private Object _stampedObj;
	private long _setupTime;
	private long _attributeChangeTime;
	private long _structureChangeTime;
	
	public SimTimeStamps(Object stampedObj)
	{
		_stampedObj = stampedObj;
	}
	
	public Object getStampedObj ()
	{
		return _stampedObj;
	}
	
	public void setSetupTime (long time)
	{
		_setupTime = time;
	}
	
	public long getSetupTime ()
	{
		return _setupTime;
	}

	public void setStructureChangeTime (long time)
	{
		_structureChangeTime = time;
	}
	
	public long getStrunctureChangeTime ()
	{
		return _structureChangeTime;
	}
	
	public void setAttributeChangeTime (long time)
	{
		_attributeChangeTime = time;
	}
	
	public long getAttributeChangeTime ()
	{
		return _attributeChangeTime;
	}
}
