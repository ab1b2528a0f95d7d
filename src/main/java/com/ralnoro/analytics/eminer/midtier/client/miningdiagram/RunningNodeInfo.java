/*
 * JAXB-bound status entry for one node of a running diagram: an id, a grid id and a status,
 * written in that order.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the runningNodeInfo complex type: a node of a running diagram and its run status.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runningNodeInfo", propOrder = {"id", "gridId", "status"})
public class RunningNodeInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String gridId;
	// The status is free text; no set of allowed values is checked here, so any String, null
	// included, is stored and marshalled as given.
	protected String status;

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		this.id = value;
	}

	public String getGridId()
	{
		return gridId;
	}

	public void setGridId(String value)
	{
		this.gridId = value;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String value)
	{
		this.status = value;
	}
}
