/*
 * Builds a chain of unconditional transitions: from sets a head node, and each to call adds a
 * transition with rule "true" from the last forwarding node in the chain to the given node.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.List;

public class UnconditionalNodeTransitions {
        /**
         * Holds the head first, then each forwarding node passed to to in call order; the last
         * element is the source of the next transition.
         */
        private final List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
        
        private UnconditionalNodeTransitions(ForwardingNodeType headNode) {
                nodes.add(headNode);
        }
        
        /**
         * A null head gives null, so a chained to call on the result throws a
         * NullPointerException.
         */
        public static UnconditionalNodeTransitions from(ForwardingNodeType headNode) {
                if (headNode != null)
                        return new UnconditionalNodeTransitions(headNode);
        
                return null;
        }
        
        /**
         * A node already in the chain is ignored, so no second transition is made to it. A reply
         * node is linked to but never added, so it is never the source of a later transition.
         */
        public UnconditionalNodeTransitions to(FlowNodeType node) {
                if (nodes.contains(node)) {
                        return this;
                }

                createTransitionWithPreviousNode(node);
                if (!(node instanceof ReplyNodeType))
                        nodes.add((ForwardingNodeType) node);
                return this;
        }
        
    	public FlowNodeType getHeadNode() {
    		if(nodes.size()>0) 
    			return nodes.get(0);
    		return null;
    	}
    	
    	/**
    	 * Feeds the other chain's nodes through to in order, starting with its head, so that head
    	 * is linked from this chain's last node.
    	 */
    	public void add(UnconditionalNodeTransitions additionalTransitions) {
    		for(final ForwardingNodeType node : additionalTransitions.nodes) {
    			to(node);
    		}
    	}
    	    	
        /**
         * Each transition is named by RunTimeHelper from the destination name and points at that
         * destination by name.
         */
        private void createTransitionWithPreviousNode(FlowNodeType latestNode) {
                if (nodes.isEmpty())
                        return;
        
                final ObjectFactory factory = new ObjectFactory();
                final RunTimeHelper helper = new RunTimeHelper();
                final ForwardingNodeType previousNode = nodes.get(nodes.size()-1);
                final List<TransitionType> transitions = previousNode.getTransitions();
                final TransitionType transition = factory.createTransitionType();
                transition.setName(helper.getTransitionName(latestNode.getName()));
                transition.setRule("true");
                transition.setDestinationNodeName(latestNode.getName());
                transitions.add(transition);
        }
}
