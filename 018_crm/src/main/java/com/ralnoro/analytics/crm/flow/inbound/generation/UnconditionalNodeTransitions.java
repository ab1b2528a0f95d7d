/*
 * Builds a chain of unconditional transitions: from() starts it with a head node, and each to()
 * adds a transition with rule true from the most recently added forwarding node to the given node.
 * That node then becomes the new link source, unless it is a reply node. A node already in the
 * chain is ignored, so it gets no second transition.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper to create list of transitions between nodes.
 */
public class UnconditionalNodeTransitions
{
    private final List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();

    private UnconditionalNodeTransitions(final ForwardingNodeType headNode) {
        nodes.add(headNode);
    }

    public static UnconditionalNodeTransitions from(final ForwardingNodeType headNode) {
        return new UnconditionalNodeTransitions(headNode);
    }

    /**
     * A node that is neither a reply node nor a ForwardingNodeType fails the cast below; after a
     * reply node, a further to() links from the node before it.
     */
    public UnconditionalNodeTransitions to(final FlowNodeType node) {
        // Check if node already exists in the list
        if(nodes.contains(node)) {
            return this;
        }
        createTransitionWithPreviousNode(node);
        if(! (node instanceof ReplyNodeType)) {
            nodes.add((ForwardingNodeType)node);
        }
        return this;
    }

    private void createTransitionWithPreviousNode(final FlowNodeType latestNode)
    {
        // The constructor always adds the head, so the list is not empty when this is called from
        // to().
        if(nodes.isEmpty()) {
            return;
        }
        final ObjectFactory factory = new ObjectFactory();
        final RunTimeHelper helper = new RunTimeHelper();
        final ForwardingNodeType previousNode = nodes.get(nodes.size() - 1);
        final List<TransitionType> transitions = previousNode.getTransitions();
        final TransitionType transition = factory.createTransitionType();
        transition.setName( helper.getTransitionName( latestNode.getName() ) );
        transition.setRule("true");
        transition.setDestinationNodeName( latestNode.getName());
        transitions.add(transition);
    }
}
