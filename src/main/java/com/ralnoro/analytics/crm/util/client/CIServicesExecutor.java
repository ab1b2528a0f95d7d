/*
 * Loads a class by name and creates an instance through its no-argument constructor; execute
 * always returns 0.
 */
package com.ralnoro.analytics.crm.util.client;

public class CIServicesExecutor extends Utilities implements MAUtility
{
	private Object instance;
	
	public CIServicesExecutor(String targetClassName) throws Exception
	{
	    // Lookup or construction failures propagate out of the constructor as exceptions.
	    Class<?> targetClass = Class.forName(targetClassName);
	    instance = targetClass.newInstance();
	}
	
	public int execute(String[] parms)
    //*****************************************************************************
    {
		if (instance != null)
		{
		}
	    return 0;
    } // execute

}
