/*
 * Serializable holder pairing a NodeVO with public lists of its input and output IDs.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.flow.client.NodeVO;

import java.io.Serializable;
import java.util.List;

public class NodeLinkedDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<String> inputIds;
	public List<String> outputIds;
	public NodeVO nodeData;

}
