package com.ralnoro.ci.services.common.communication;

import java.io.Serializable;

/**
 * The key of a party of the asynchronous communication service (a launcher, a campaign group run),
 * which progress and results are sent to.
 */
public class AsyncKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The cluster node (mid tier) that owns the key. */
	private String clusterNodeID;

	public AsyncKey() {
	}

	public AsyncKey(String clusterNodeID) {
		this.clusterNodeID = clusterNodeID;
	}

	public String getClusterNodeID() {
		return clusterNodeID;
	}
}
