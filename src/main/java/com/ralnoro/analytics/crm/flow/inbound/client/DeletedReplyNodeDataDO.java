package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * What a flow keeps of a deleted reply node (its node id, surrogate key and publish state), so that
 * the node can be brought back.
 */
public class DeletedReplyNodeDataDO extends DeletedNodeDataDO {
	private static final long serialVersionUID = 1L;

	public DeletedReplyNodeDataDO(ReplyNodeDataDO deleted) throws ApplicationException {
		// A reply node has no occurrences of its own: the one occurrence.
		super(deleted, 1);
	}

	protected NodeDataDO getShellDummyNodeData() {
		return new ReplyNodeDataDO();
	}

	public boolean isTypeMatch(SurrogateKey testedObject) {
		return testedObject instanceof ReplyNodeDataDO;
	}
}
