package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;
import java.util.Date;

/**
 * A reset of the mid tier's metadata cache: what caused it (the event code, such as
 * "SystemStartup" or "ManualRefresh") and when it happened.
 */
public class CacheResetEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _eventCode;
	private final Date _eventDate;

	public CacheResetEvent(String eventCode, Date eventDate)
	{
		_eventCode = eventCode;
		_eventDate = eventDate;
	}

	public String getEventCode()
	{
		return _eventCode;
	}

	public Date getEventDate()
	{
		return _eventDate;
	}

	/**
	 * The event code in words: "ManualRefresh" gives "Manual refresh".
	 */
	public String getDescription()
	{
		if (_eventCode == null)
			return "";
		String words = _eventCode.replaceAll("([a-z0-9])([A-Z])", "$1 $2");
		return words.substring(0, 1) + words.substring(1).toLowerCase();
	}
}
