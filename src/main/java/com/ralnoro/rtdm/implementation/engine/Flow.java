/*
 * Builds the Java-run form of a flow from its definition and its event. The nodes of all six kinds
 * go to the base Path, and the start node is kept apart from them. Each fault path listed on the
 * start node is built once in the constructor and stored by name for getFaultPath. The flow and
 * event metadata stay available through the FlowExecutionInterface getters.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A flow that the engine runs in Java: its start node takes the event's values and the mapped
 * global variables into the process variables, then the nodes run along the transitions whose
 * rules hold.
 */
public class Flow extends Path implements FlowExecutionInterface
{
    private static final long serialVersionUID = 1L;

    private final FlowDefinition _flowMetadata;
    private final EventDefinition _eventMetadata;
    private final StartNode _startNode;
    /**
     * Filled only in the constructor and keyed by fault path name; a later fault path with a
     * duplicate name replaces the earlier one.
     */
    private final Map<String, FaultPath> _faultPaths = new HashMap<String, FaultPath>();

    /** The flow's first node: it sets the process variables from the event and the globals. */
    private final class StartNode extends ForwardingNode
    {
        private static final long serialVersionUID = 1L;

        StartNode(FlowInitializationContext ic, StartNodeType metadata)
        {
            // Flow.this is the parent, so the start node's transitions are resolved among this
            // flow's nodes.
            super(ic, Flow.this, metadata);
        }

        @Override
        public void execute(FlowExecutionContext context) throws RTDMException
        {
            // The global variable mappings and the request mappings are read from the flow's
            // metadata on each run and passed in this order.
            context.setProcessVariableValuesFromEventAndGlobals(_flowMetadata.getGlobalVariableMappings(),
                    _flowMetadata.getRequestMappings());
        }

        @Override
        public String toString()
        {
            return super.toString() + ", type=start node";
        }
    }

    public Flow(FlowInitializationContext ic, FlowDefinition flowMetadata, EventDefinition eventMetadata) throws RTDMException
    {
        super(ic, flowMetadata.getName(), flowMetadata.getDisplayName(), nodesOf(flowMetadata));
        _flowMetadata = flowMetadata;
        _eventMetadata = eventMetadata;
        // A flow without a start node keeps a null start node, and getStartNode then returns null.
        _startNode = flowMetadata.getStartNode() == null ? null : new StartNode(ic, flowMetadata.getStartNode());
        if (flowMetadata.getStartNode() != null)
        {
            // Fault paths are defined on the start node, so without one the map stays empty and
            // getFaultPath returns null for every name.
            for (FaultPathDefinitionType faultPath : flowMetadata.getStartNode().getFaultPaths())
            {
                _faultPaths.put(faultPath.getName(), new FaultPath(ic, faultPath));
            }
        }
    }

    private static List<FlowNodeType> nodesOf(FlowDefinition metadata)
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
        return _startNode;
    }

    /** The flow's fault path of the given name, or null. */
    public FaultPath getFaultPath(String name)
    {
        return _faultPaths.get(name);
    }

    @Override
    public FlowDefinition getFlowMetadata()
    {
        return _flowMetadata;
    }

    @Override
    public EventDefinition getEventMetadata()
    {
        return _eventMetadata;
    }

    @Override
    public String getEventName()
    {
        return _flowMetadata.getEventName();
    }

    @Override
    public boolean isDS2Flow()
    {
        // Always false here, because this flow's nodes are run by the engine in Java.
        return false;
    }

    @Override
    public String toString()
    {
        return "Flow: " + getDecoratedName();
    }
}
