/*
 * Reads build metadata from a build.config properties resource in this class's package. It is
 * loaded once through the class loader and cached in a static Properties, and each getter looks up
 * one fixed key, returning null when the key is absent.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.io.InputStream;
import java.util.Properties;

public class BuildInfo {

	static private String CONFIGLOCATION;

	public static String getMNFVersion()
	{
		return getProperty("MNF_VERSION");
	}

	public static String getIFABBuildTime()
	{
		return getProperty("IFABSBUILDTIME");
	}

	public static String getSDSEnv()
	{
		return getProperty("SDSENV");
	}

	public static String getCVSBranch()
	{
		return getProperty("CVSBRANCH");
	}

	public static String getProjectDir()
	{
		return getProperty("PROJECT_DIR");
	}

	public static String getBuildDate()
	{
		return getProperty("DSTAMP");
	}
	
	public static String getBuildTime()
	{
		return getProperty("TSTAMP");
	}

	private static Properties _properties = null;
	private static String getProperty(String key)
	{
		getConfigContents();
		if (_properties != null)
			return _properties.getProperty(key);
		
		return "";

	}

	/**
	 * Synchronized so concurrent first calls load once. If the resource is missing or unreadable,
	 * the error is printed and an empty Properties is still cached, so loading is never retried.
	 */
	public static synchronized Properties getConfigContents()
	{
		if (_properties!=null)
			return _properties;

		String cPackage = BuildInfo.class.getName();
		int offset = cPackage.lastIndexOf(".");
		String pkg = cPackage.substring(0,offset+1);
		CONFIGLOCATION = pkg.replace('.','/');
		// Keeps the trailing separator, e.g. com.ralnoro.analytics.risk.c_shared.util.BuildInfo gives
		// com/ralnoro/analytics/risk/c_shared/util/build.config.
		String fullFile = CONFIGLOCATION + "build.config";
		// Class-loader resource names are relative to the classpath root with no leading slash,
		// hence the slash-separated package path.
		InputStream is = BuildInfo.class.getClassLoader().getResourceAsStream(fullFile);
		_properties = new Properties();
		try
		{
			_properties.load(is);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try {is.close();} catch(Exception w) {}
		}
		return _properties;
	}
}
