/*
 * Holds one channel's code, name and minimum and maximum usage, with both usage values at -1 until
 * set.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Input Data Object used to store and retrieve channel information
 */
public class ChannelConstraintsDO
				extends BaseDO
{
	private static final long serialVersionUID = 1L;

	private String _channelCode;
	private String _channelName;

	private double _minUsage;
	private double _maxUsage;

	public ChannelConstraintsDO()
	{
		_minUsage = -1;
		_maxUsage = -1;
	}

	/**
	 * Copies only the usage limits from oRef; the code and name stay as they are.
	 */
	public void updateConstraints(ChannelConstraintsDO oRef)
	{
		setMinUsage(oRef.getMinUsage());
		setMaxUsage(oRef.getMaxUsage());
	}

	public String getChannelCode()
	{
		return _channelCode;
	}

	public void setChannelCode(String channelCd)
	{
		_channelCode = channelCd;
	}

	public String getChannelName()
	{
		return _channelName;
	}

	public void setChannelName(String channelName)
	{
		_channelName = channelName;
	}

	public double getMinUsage()
	{
		return _minUsage;
	}

	public void setMinUsage(double minUsage)
	{
		_minUsage = minUsage;
	}

	public double getMaxUsage()
	{
		return _maxUsage;
	}

	public void setMaxUsage(double maxUsage)
	{
		_maxUsage = maxUsage;
	}

	/**
	 * Matches on channel name and exact usage values, without comparing the code. This object's
	 * name must not be null, since equals is called on it.
	 */
	public boolean isEqual(ChannelConstraintsDO channelConstraints)
	{
		if (channelConstraints == null) return false;
		if (this.getChannelName().equals(channelConstraints.getChannelName()) && this.getMaxUsage() == channelConstraints.getMaxUsage() && this.getMinUsage() == channelConstraints.getMinUsage())
			return true;
		else return false;
	}
}
