/*
 * Immutable serializable wrapper for an id string; equals and hashCode follow the string, and the
 * static toString maps a null SID to null.
 */
package com.ralnoro.analytics.crm.security.client;

import java.io.Serializable;

public final class SID implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private final String _sid;

	public SID(String sid)
	{
		_sid = sid;
	}
	
	public String asString()
	{
		return _sid;
	}
	
	public int hashCode()
	{
		return _sid.hashCode();
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof SID)
		{
			return _sid.equals(((SID) obj)._sid);
		}
		
		return false;
	}
	
	public static String toString(SID sid)
	{
		return sid != null? sid.asString() : null;
	}
}
