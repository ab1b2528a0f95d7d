package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.Map;

/**
 * Copy/paste for MA nodes. The update step receives the new width and height and the old-to-new
 * node ID map, and returns the problem report.
 */
public interface MANodeCopyPaste extends CINodeCopyPaste {
	
	/**
	 * This function retrieves a modified node descriptor based on the original node descriptor that was used in copy/cut operation.
	 * */
	public ProblemReport updateFromOldNodeDescriptor(final CINodeClipboardEntry copiedNode, 
			final int width, 
			final int height,
			final Map<CINodeID, CINodeID> oldToNewNodeID,
			ProblemReport report) throws ApplicationException;

}
