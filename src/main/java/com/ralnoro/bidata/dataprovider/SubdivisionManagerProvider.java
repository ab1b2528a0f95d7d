package com.ralnoro.bidata.dataprovider;

import com.ralnoro.bicommon.shared.geomap.ISubdivisionManager;

/**
 * Holds the application's subdivision manager (the geographic regions). The provider that the
 * application makes is the one that getInstance answers; none has been made, null.
 */
public class SubdivisionManagerProvider
{
	private static SubdivisionManagerProvider _instance;

	private ISubdivisionManager _subdivisionManager;

	public SubdivisionManagerProvider()
	{
		_instance = this;
	}

	public static SubdivisionManagerProvider getInstance()
	{
		return _instance;
	}

	public ISubdivisionManager getSubdivisionManager()
	{
		return _subdivisionManager;
	}

	public void setSubdivisionManager(ISubdivisionManager subdivisionManager)
	{
		_subdivisionManager = subdivisionManager;
	}
}
