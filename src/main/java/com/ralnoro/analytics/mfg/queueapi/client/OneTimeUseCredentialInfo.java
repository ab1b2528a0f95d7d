package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * A user id and password that the metadata server issued for one sign-on on a user's behalf.
 */
public class OneTimeUseCredentialInfo implements Serializable
{
	private static final long serialVersionUID = 16448L;

	private final String _id;

	private final String _pw;

	public OneTimeUseCredentialInfo(String id, String pw)
	{
		_id = id;
		_pw = pw;
	}

	public String getId()
	{
		return _id;
	}

	public String getPw()
	{
		return _pw;
	}
}
