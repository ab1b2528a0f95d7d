package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.export.client.ExportDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data of the nodes that export (export nodes and communications): their exports and the
 * nodes that refine what they export.
 */
public abstract class BaseExportNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;

    public BaseExportNodeDataDO() {
    }

    public BaseExportNodeDataDO(String nodeId) {
        super(nodeId);
    }

    /** The exports of the node. */
    public abstract List<ExportDO> getExportDOList();

    /** The nodes that refine the node's cursors (its configuration panel). */
    public abstract List<InputNodeDescriptorDO> getRefinementNodeList();

    /** The ids of the refinement nodes selected in the node's refinement list; empty when none is. */
    public List<String> getSelectedRefinementNodeIDList() {
        List<String> ids = new ArrayList<String>();
        List<InputNodeDescriptorDO> descriptors = getRefinementNodeList();
        if (descriptors != null) {
            for (InputNodeDescriptorDO descriptor : descriptors) {
                if (descriptor.getRefinementNodeList() != null) {
                    for (RefinementNodeDO refinementNode : descriptor.getRefinementNodeList()) {
                        if (refinementNode.isSelected()) {
                            ids.add(refinementNode.getNodeID());
                        }
                    }
                }
            }
        }
        return ids;
    }
}
