package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.List;

/**
 * Interface to be implemented by classes that have nodes to be copied and pasted.
 * 
 */
public interface CINodeCopyPaste {

    /**
     * @param selectedNodeIDs
     * @param pasteNodeDescs descriptor to paste nodes on the canvas
     * @return list of copy paste descriptor
     * @throws ApplicationException
     */
    List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> selectedNodeIDs, List<CINodeClipboardEntry> pasteNodeDescs) throws ApplicationException;

    /**
     * @param selectedNodeIDs
     * @param pasteNodeDescs descriptor to paste node on the canvas
     * @return node copy paste descriptor
     * @throws ApplicationException
     */
    CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> selectedNodeIDs, List<CINodeClipboardEntry> pasteNodeDescs) throws ApplicationException;

    /**
     * Validates a cell list before copy-paste
     * 
     * @param cellID list of cell ID to be validated
     * @return node copy description
     * @throws ApplicationException
     */
    NodeCopyDescription validateCopyable(List<CINodeID> cellID) throws ApplicationException;
}
