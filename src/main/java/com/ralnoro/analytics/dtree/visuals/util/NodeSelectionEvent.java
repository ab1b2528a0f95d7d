package com.ralnoro.analytics.dtree.visuals.util;

import java.util.EventObject;

/**
 * Event carrying the ID of a selected tree node; the ID is fixed at construction.
 */
public class NodeSelectionEvent extends EventObject
{
	protected int id;		/* Node id of the node that has been selected */

	/*
	 * Constructor NodeSelectionEvent
	 */
	public NodeSelectionEvent(Object source, int ID)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.id = ID;
	}

	/*
	 * Method to return the node id of the source of the event.
	 */
	public int getNodeID()
	{
		return id;
	}
}
