package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CINodeCopyPaste;

import java.util.Map;

/**
 * Copy and paste support for inbound nodes.
 * 
 */
public interface IBNodeCopyPaste extends CINodeCopyPaste {
	
	/**
	 * update a pasted new node with the oldNodeDesc descriptor.
	 * 
	 * @param oldNodeDesc
	 * 		clipboard entry of the copied node
	 * @param deltaX
	 * 		horizontal offset of the pasted node
	 * @param deltaY
	 * 		vertical offset of the pasted node
	 * @param oldToNewIdHashtable
	 * 		old node id to new node id
	 * @param v10NameToNodeName
	 * 		v10 node name to new node name
	 * @param problemReport
	 * 		report that collects the problems found
	 * @return the ProblemReport with the list of "problems"
	 */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry oldNodeDesc,
			int deltaX, int deltaY, 
			Map<CINodeID, CINodeID> oldToNewIdHashtable,
			Map<String, String> v10NameToNodeName,
			ProblemReport problemReport)
		throws ApplicationException;
}
