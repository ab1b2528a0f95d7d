package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * Several data objects stored as one: a campaign's or flow's objects (the campaign first when there
 * is one, then the flow, then its nodes and their data), saved and loaded as one DAV document.
 */
public class PersistenceDO extends BaseDO
{
	private static final long serialVersionUID = 1L;

	private List _doListToPersist;

	public PersistenceDO()
	{
		super();
	}

	public PersistenceDO(List doListToPersist)
	{
		super();
		_doListToPersist = doListToPersist;
	}

	/** The stored objects, in the order in which they were given; the list itself, not a copy. */
	public List getDoListToPersist()
	{
		return _doListToPersist;
	}

	public void setDoListToPersist(List doListToPersist)
	{
		_doListToPersist = doListToPersist;
	}
}
