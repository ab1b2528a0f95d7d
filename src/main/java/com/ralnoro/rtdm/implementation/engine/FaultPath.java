/*
 * Builds a fault path from its metadata and finds where it starts. The nodes of all six kinds are
 * gathered and given to the base Path under the path's name, which also serves as its display
 * name. The start is the first gathered node that no transition of the path names as a
 * destination.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The nodes that run when a flow faults. The path starts at its one node that no transition of
 * the path leads to.
 */
public class FaultPath extends Path
{
    private static final long serialVersionUID = 1L;

    private final String _startNodeName;

    public FaultPath(FlowInitializationContext ic, FaultPathDefinitionType metadata) throws RTDMException
    {
        super(ic, metadata.getName(), metadata.getName(), nodesOf(metadata));
        // Every transition destination is collected first, so a node reached by any transition
        // cannot be the start; with A to B and B to C, only A remains.
        Set<String> destinations = new HashSet<String>();
        for (FlowNodeType node : nodesOf(metadata)) {
            if (node instanceof ForwardingNodeType) {
                for (TransitionType transition : ((ForwardingNodeType) node).getTransitions()) {
                    destinations.add(transition.getDestinationNodeName());
                }
            }
        }
        // Nodes are tried in the order nodesOf returns them, activity calls first and subflow
        // calls last, so where several nodes have no incoming transition the first wins. Where
        // every node is a destination, the name stays null.
        String startNodeName = null;
        for (FlowNodeType node : nodesOf(metadata)) {
            if (!destinations.contains(node.getName())) {
                startNodeName = node.getName();
                break;
            }
        }
        _startNodeName = startNodeName;
    }

    private static List<FlowNodeType> nodesOf(FaultPathDefinitionType metadata)
    {
        List<FlowNodeType> nodes = new ArrayList<FlowNodeType>();
        nodes.addAll(metadata.getActivityMethodCallNodes());
        nodes.addAll(metadata.getCodeNodes());
        nodes.addAll(metadata.getAssignmentNodes());
        nodes.addAll(metadata.getConcurrentWaitNodes());
        nodes.addAll(metadata.getReplyNodes());
        nodes.addAll(metadata.getSubFlowCallNodes());
        return nodes;
    }

    @Override
    protected Node getStartNode()
    {
        // A null start name yields no start node instead of a lookup by null.
        return _startNodeName == null ? null : getNode(_startNodeName);
    }

    @Override
    public String toString()
    {
        return "Fault path: " + getDecoratedName();
    }
}
