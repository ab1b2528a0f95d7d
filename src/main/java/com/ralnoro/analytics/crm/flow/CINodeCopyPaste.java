package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.List;
import java.util.Map;

/**
 *
 * This interface is used for internal preparation for Node copy and paste.
 *
 */
public interface CINodeCopyPaste {

    /**
     * Create a multi copy descriptor.
     *
     * @param nodeIDs
     *            a List of ciNodeID representing nodes to be copied
     * @param upstreamCopiesList
     *            a List of CINodeClipboardEntry representing a copy of the
     *            upstream nodes of the nodeIDs
     * @throws ApplicationException
     */
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(
            List<CINodeID> nodeIDs,
            List<CINodeClipboardEntry> upstreamCopiesList)
            throws ApplicationException;

    /**
     * Create a single node descriptor.
     *
     * @param nodeIDs
     *            the node IDs to process.
     * @param upstreamCopiesList
     *            the List of upstreamCopies. One or more may be precedents of
     *            this one.
     *
     * @return A CINodeClipboardEntry
     * @throws ApplicationException
     */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(
            List<CINodeID> nodeIDs,
            List<CINodeClipboardEntry> upstreamCopiesList)
            throws ApplicationException;

    /**
     * updateFromOldNodeDescriptor()
     *
     * Update parameters in a NodeDataDO based upon the semantics of the paste.
     *
     * @param ciCopyPasteDescriptor
     *            The CINodeClipboardEntry to check and configure
     * @param xOffSet
     *            required for transforming existing X-coordinate information
     * @param yOffSet
     *            required for transforming existing y-coordinate information
     * @param convertOldIDToNewIDMap
     *            used for converting references of old to new nodeIDs
     * @param copiedProblemReport
     *            The ProblemReport associated with the CINodeClipboardEntry
     */
    public ProblemReport updateFromOldNodeDescriptor(
            CINodeClipboardEntry ciCopyPasteDescriptor, int xOffSet,
            int yOffSet, Map<CINodeID, CINodeID> convertOldIDToNewIDMap,
            ProblemReport copiedProblemReport) throws ApplicationException;

    /**
     * Validate a list of nodes being copied.
     *
     * @param nodeIDList
     *            a List of nodes to validate
     */
    public NodeCopyDescription validateCopyable(List<CINodeID> nodeIDList)
            throws ApplicationException;
}
