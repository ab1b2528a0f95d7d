/*
 * Declares how a simulation document is read, either from a stream or file into a root NodeInfo or
 * straight into a SimModel, and how NodeInfo and ContainerInfo data become a tree graph model, its
 * nodes under a given parent, and compound blocks. Implementers inherit the persistence tag and
 * attribute constants.
 */
package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import java.io.File;
import java.io.InputStream;

public interface SimModelReader extends PersistenceConstants {

    public NodeInfo inputDoc(InputStream in);

    public NodeInfo inputDoc(File docFile);

    public SimModel loadSimModel(File docFile);

    public DefaultTreeGraphModel createTreeGraphModel(NodeInfo rootInfo);

    public TreeGraphNode createTreeGraphNode(NodeInfo node, DefaultTreeGraphModel model, TreeGraphNode parent);

    public CompoundBlock createCompoundBlock(ContainerInfo containerInfo);

    /**
     * Batch mode (no user in front of the run) is kept in the simulation context.
     */
    public default void setBatchMode(boolean isBatchMode) {
        com.ralnoro.analytics.simulation.SimContext.setBatchMode(isBatchMode);
    }

    public void setUIDEnabled(boolean isUIDEnabled);
    public boolean isUIDEnabled();
}
