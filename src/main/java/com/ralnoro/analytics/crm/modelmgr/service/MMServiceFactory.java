package com.ralnoro.analytics.crm.modelmgr.service;

/**
 * This class returns an instance of a Model Manager Services object.
 *
 */
public class MMServiceFactory
{	
	/**
	 * Get an instance of a ModelMgr service object controlled by a system property.<p>
	 * @return instance of MMService
	 */
	public static MMService getInstance()
	{
		MMService result = null;
		String prop =
		System.getProperty("ModelMgrServiceFactory", "ws");			
		// Any value other than "test", ignoring case, yields the web service implementation. This
		// includes the default "ws".
		if (prop.equalsIgnoreCase("test"))
		{
			result = new MMServiceTestImpl();
		}
		else
		{
			result = new MMServiceImpl();
		}		
		return result;

	}
}
