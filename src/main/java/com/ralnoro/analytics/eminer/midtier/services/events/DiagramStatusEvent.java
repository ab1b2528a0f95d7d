package com.ralnoro.analytics.eminer.midtier.services.events;

import java.io.Serializable;

/**
 * A run event of a diagram or of one of its nodes (RUN, COMPLETE, FAIL, ERROR …), as the
 * server's status messages give it; a node's event also names the process and the grid job.
 */
public class DiagramStatusEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _id;
	private final String _pid;
	private final String _gridId;
	private final String _status;

	/** A node's event. */
	public DiagramStatusEvent(String nodeId, String pid, String gridId, String event) {
		_id = nodeId;
		_pid = pid;
		_gridId = gridId;
		_status = event;
	}

	/** The diagram's event. */
	public DiagramStatusEvent(String diagramId, String event) {
		this(diagramId, null, null, event);
	}

	/** @return the node's id, or the diagram's (empty where the message gave none) */
	public String getId() {
		return _id;
	}

	/** @return the event */
	public String getStatus() {
		return _status;
	}

	public String toString() {
		return _id + ":" + _status + (_pid == null ? "" : " pid=" + _pid) + (_gridId == null ? "" : " grid=" + _gridId);
	}
}
