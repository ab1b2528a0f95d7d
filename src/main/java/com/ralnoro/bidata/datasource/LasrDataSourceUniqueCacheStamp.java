package com.ralnoro.bidata.datasource;

import java.util.Arrays;

/**
 * What identifies the state of an in-memory table for the cached information of a data source:
 * the table's modification time and the authorization signature of the user. Two stamps are
 * equal when both are; an empty stamp (nothing set) equals only another empty stamp.
 */
public class LasrDataSourceUniqueCacheStamp
{
	private double _tableModificationTime = 0.0;
	private byte[] _authorizationSignature = null;

	public double getTableModificationTime()
	{
		return _tableModificationTime;
	}

	public void setTableModificationTime(double tableModificationTime)
	{
		_tableModificationTime = tableModificationTime;
	}

	public byte[] getAuthorizationSignature()
	{
		return _authorizationSignature;
	}

	public void setAuthorizationSignature(byte[] authorizationSignature)
	{
		_authorizationSignature = authorizationSignature;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof LasrDataSourceUniqueCacheStamp))
			return false;
		LasrDataSourceUniqueCacheStamp that = (LasrDataSourceUniqueCacheStamp) other;
		return Double.compare(_tableModificationTime, that._tableModificationTime) == 0
			&& Arrays.equals(_authorizationSignature, that._authorizationSignature);
	}

	@Override
	public int hashCode()
	{
		return 31 * Double.valueOf(_tableModificationTime).hashCode() + Arrays.hashCode(_authorizationSignature);
	}
}
