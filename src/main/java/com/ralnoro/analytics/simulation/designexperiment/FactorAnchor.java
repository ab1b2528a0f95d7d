/*
 * Binds a factor name to a one-argument setter on an owner object and pushes values through it by
 * reflection. Each anchor gets a sequential ID and carries previous and next links, which
 * FactorAnchorMap keeps as a ring of anchors sharing one factor name. The link setters are
 * package-private, so only classes in this package can change them.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import com.ralnoro.analytics.simulation.SimException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FactorAnchor extends ValueAnchor
{
	/**
	 * Static counter shared by all anchors, so IDs run "1", "2", "3" in order of construction.
	 */
	private static int COUNT = 0;

	private String _id;
	private FactorAnchor _previousPeer;
	private FactorAnchor _nextPeer;

	public FactorAnchor(String factorName, Object owner, Method setter)
	{
		super(factorName, owner, setter);

		COUNT++;
		setID(String.valueOf(COUNT));
	}

	public Method getSetter()
	{
		return getMethod();
	}

	/**
	 * Any reflection failure, including one thrown by the setter, is rethrown as SimException
	 * carrying the underlying message and cause.
	 */
	public void pushFactorValue(Object value)
	{
		try {
			getMethod().invoke(getOwner(), value);
		} catch (Exception e) {
			Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
			throw new SimException(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
		}
	}

	private void setID(String id)
	{
		_id = id;
	}

	public String getID()
	{
		return _id;
	}

	void setNextPeer(FactorAnchor peer)
	{
		_nextPeer = peer;
	}

	public FactorAnchor getNextPeer()
	{
		return _nextPeer;
	}

	void setPreviousPeer(FactorAnchor peer)
	{
		_previousPeer = peer;
	}

	public FactorAnchor getPreviousPeer()
	{
		return _previousPeer;
	}

	/**
	 * False when both links are null or point back to this anchor, as for a lone anchor in a
	 * FactorAnchorMap ring.
	 */
	public boolean hasPeers()
	{
		return ((_nextPeer != this && _nextPeer != null) || (_previousPeer != this && _previousPeer != null));
	}
}
