package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.flow.client.FlowDetailsVO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.NoteVO;

import java.io.Serializable;
import java.util.List;

/**
 * Representation of just the Diagram information for the purpose of import/export but
 * using the VO objects that should be used across client/server boundaries
 * 
 * 
 */
public class DiagramDataVO implements Serializable{
	private static final long serialVersionUID = 1L;

	public FlowDetailsVO layout;
	/**
	 * Nodes use the import/export form, NodeLinkedDataVO, while groups, links and notes keep their
	 * plain flow types.
	 */
	public List<NodeLinkedDataVO> nodes;
	public List<NodeGroupVO> groups;
	public List<NodeLinkVO> links;
	public List<NoteVO> notes;
	public String annotations;
	
}
