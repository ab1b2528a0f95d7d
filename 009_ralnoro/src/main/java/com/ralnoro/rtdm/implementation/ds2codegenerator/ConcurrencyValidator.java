/*
 * Checks the paths leading into each concurrent WAIT node for data dependencies that concurrent
 * execution would break, and throws RTDMException at the first conflict it finds. For every
 * concurrent WAIT node, validate builds a reversed tree of NodeListEntry objects by following
 * transitions upstream from that node, and it stops at other concurrent WAIT nodes. For each
 * upstream end of that tree, the path is trimmed to begin at its first concurrent node. The path
 * is then walked back from the WAIT node, and each node's outputs are compared with the inputs
 * already gathered from the nodes downstream of it. Inputs and outputs are read per node type for
 * code, assignment, activity call and subflow call nodes, and every other type has none.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.CaseInsensitiveSet;
import com.ralnoro.analytics.ph.common.MetadataUtils;
import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SchedulableNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Enforce WAIT node concurrency semantics on the paths leading into each
 * concurrent WAIT node.
 * 
 * <ul>
 * <li>Outputs of a concurrent node must not be used as inputs by any
 * downstream node on the path.</li>
 * <li>Outputs of a non-concurrent node must not be used as inputs by any
 * downstream concurrent node on the path.</li>
 * </ul>
 */
public class ConcurrencyValidator
{
    //==========================================================================
    //The members
    //==========================================================================

    private final FlowDefinition _flow;
    /**
     * All forwarding nodes of the flow are fetched once in the constructor, and findSourceNodes
     * scans the whole collection on every upstream step.
     */
    private final Collection<ForwardingNodeType> _flowForwardingNodes;

    //==========================================================================
    //NodeListEntry class
    //==========================================================================

    private static class NodeListEntry 
    {
        /**
         * One node occurrence in the reversed tree rooted at a WAIT node. _child points one step
         * downstream toward the WAIT node and is null at the root, while _parents holds the
         * upstream sources. The same flow node gets a separate entry for each route that reaches
         * it.
         */
        private final ForwardingNodeType _node;
        private final NodeListEntry _child;
        private final List<NodeListEntry> _parents = new ArrayList<>();

        private NodeListEntry(ForwardingNodeType node, NodeListEntry next) 
        {
            _node = node;
            _child = next;
            
            // Linking happens in the constructor, so creating an entry with a non-null child
            // always registers the entry as one of that child's parents.
            if(null != _child)
                _child._parents.add(this);
        }
        
        public static NodeListEntry createFirst(ForwardingNodeType node) 
        { return new NodeListEntry(node, null); }
        
        /**
         * Returns the new upstream entry rather than this one, so the caller can keep recursing
         * from the parent.
         */
        public NodeListEntry addParent(ForwardingNodeType parentNode) 
        { return new NodeListEntry(parentNode, this); }
        
        /**
         * Collects the entries that have no parents, which are the upstream ends of every route.
         * If there are no sources at all, the list holds only this entry.
         */
        public List<NodeListEntry> getLeafParentEntries() {
            
            List<NodeListEntry> retVal = new ArrayList<>();
            getLeafParentEntries(this, retVal);
            
            return retVal;
        }
        
        /**
         * Walks downstream from this entry toward the WAIT node and returns the first entry whose
         * node is a concurrent schedulable node, or null if the route has none. Nodes upstream of
         * that entry are therefore left out of the check.
         */
        public NodeListEntry getFirstConcurrentEntry() {
            
            for(NodeListEntry curEntry = this; null != curEntry; curEntry = curEntry._child) {
                if(curEntry._node instanceof SchedulableNodeType) {
                    SchedulableNodeType schedulableNode = (SchedulableNodeType)curEntry._node;
                    
                    if(schedulableNode.isConcurrent()) {
                        return curEntry;
                    }
                }
            }
            
            return null;
        }
        
        /**
         * Lists the nodes from this entry down to the root, upstream first, so getLast is the WAIT
         * node. Example: entries C1 -> N -> C2 -> W give the deque [C1, N, C2, W].
         */
        public Deque<ForwardingNodeType> getPathViaChildren() {

            Deque<ForwardingNodeType> retVal = new LinkedList<>();

            for(NodeListEntry curEntry = this; null != curEntry; curEntry = curEntry._child) {
                retVal.addLast(curEntry._node);
                
                if(null == curEntry._child) {
                    return retVal;
                }
            }
            
            throw new RDMAssertionException("Unterminated Node List");
        }

        /**
         * This is a depth-first walk, so a node reached by several routes yields one leaf per
         * route.
         */
        private static void getLeafParentEntries(NodeListEntry entry, List<NodeListEntry> leafEntries) {
            
            if(entry._parents.isEmpty()) {
                leafEntries.add(entry);
                
                return;
            }

            for(NodeListEntry curParent : entry._parents) {
                getLeafParentEntries(curParent, leafEntries);
            }
        }
    }
    
    //==========================================================================
    //Constructor
    //==========================================================================

    public ConcurrencyValidator(FlowDefinition flow) 
    { 
        _flow = flow; 
        _flowForwardingNodes = MetadataUtils.getForwardingNodes(_flow);
    }
    
    //==========================================================================
    //Implement public method
    //==========================================================================

    public void validate() 
    {
        // Returns one list per concurrent WAIT node, each holding the trimmed start entries of its
        // routes. Routes with no concurrent node have already been dropped.
        List<List<NodeListEntry>> pathsPerConcurrentWaitNode = constructAllConcurrentPaths();
        
        for(List<NodeListEntry> curPaths : pathsPerConcurrentWaitNode) {
            for(NodeListEntry curEntry : curPaths) {
                validateForSequentialExecution(curEntry);
            }
        }
    }

    private void validateForSequentialExecution(NodeListEntry leafParentEntry)
	{
        Deque<ForwardingNodeType> path = leafParentEntry.getPathViaChildren();
        // The cast holds because every path ends at a root entry, and constructAllConcurrentPaths
        // creates root entries only for concurrent WAIT nodes.
        ConcurrentWaitNodeType waitNode = (ConcurrentWaitNodeType)path.getLast();
        // allInputNames gathers the inputs of every node already visited, which are the nodes
        // downstream of curNode. concurrentInputNames gathers only the inputs of the concurrent
        // ones.
        CaseInsensitiveSet allInputNames = new CaseInsensitiveSet();
        CaseInsensitiveSet concurrentInputNames = new CaseInsensitiveSet();
        ForwardingNodeType curNode = null;
        
        // Walk the path backwards from the WAIT node, collecting inputs of downstream nodes
        while(null != (curNode = path.pollLast())) {
            boolean isConcurrent = isConcurrent(curNode);
            CaseInsensitiveSet outputs = getOutputs(curNode);
            
            // A concurrent node may not feed any node downstream on the path. Example: for [C1, N,
            // C2, W], if C1 writes x and N reads x, the intersection is {x} and the exception
            // names C1.
            if(isConcurrent) {
                outputs.retainAll(allInputNames);
                
                if(!outputs.isEmpty()) {
                    throw new RTDMException("Concurrent node \"" + curNode.getName() + "\": " +
                                                 "outputs " + outputs.toString() + 
                                                 " are used as inputs to one or more downstream nodes.");                    
                }
            } else {
                // A non-concurrent node may feed later non-concurrent nodes but no downstream
                // concurrent node. Example: for [C1, N, C2, W], if N writes z and C2 reads z, this
                // throws for N.
                outputs.retainAll(concurrentInputNames);
                
                if(!outputs.isEmpty()) {
                    throw new RTDMException("Non-concurrent node \"" + curNode.getName() + "\": " +
                                                 "outputs " + outputs.toString() + 
                                                 " are used as inputs to one or more downstream concurrent nodes.");                    
                }
            }

            // Inputs are added only after the node's own check, so a node that reads its own
            // output does not fail the test.
            accumulateInputs(curNode, allInputNames);

            if(isConcurrent) {
                accumulateInputs(curNode, concurrentInputNames);
            }
        }
    }
    
    private List<List<NodeListEntry>> constructAllConcurrentPaths() 
    {
        // Root entries are created for all WAIT nodes first, and then each tree is expanded on its
        // own.
        List<NodeListEntry> waitNodeEntries = new ArrayList<>();

        for(ConcurrentWaitNodeType curNode : _flow.getConcurrentWaitNodes()) {
            waitNodeEntries.add(NodeListEntry.createFirst(curNode));
        }

        for(NodeListEntry curEntry : waitNodeEntries) {
            constructSourceNodeSequences(curEntry);
        }
        
        List<List<NodeListEntry>> retVal = new ArrayList<>();
        
        for(NodeListEntry curWaitNodeEntry : waitNodeEntries) {
            List<NodeListEntry> leafParentEntries = curWaitNodeEntry.getLeafParentEntries();
            List<NodeListEntry> firstConcurrentParentEntries = new ArrayList<>();
            
            for(NodeListEntry curLeafParent : leafParentEntries) {
                // Each leaf is trimmed to its first concurrent entry, and leaves whose route has
                // no concurrent node are dropped, so a WAIT node can end up with an empty list.
                // Several leaves can share one first concurrent entry, which then appears more
                // than once and is validated once per occurrence.
                NodeListEntry firstConcurrentParent = curLeafParent.getFirstConcurrentEntry();

                if(null != firstConcurrentParent) {
                    firstConcurrentParentEntries.add(firstConcurrentParent);
                }
            }
            
            retVal.add(firstConcurrentParentEntries);
        }
        
        return retVal;
    }

    /**
     * Recursively adds every upstream source as a parent. A concurrent WAIT node ends the path,
     * and the other sources of this entry are still expanded.
     */
    private void constructSourceNodeSequences(NodeListEntry entry) 
    {
        // Recursion continues until a node has no sources other than concurrent WAIT nodes.
        for(ForwardingNodeType curSource : findSourceNodes(entry._node)) {
            if(curSource instanceof ConcurrentWaitNodeType)
                continue;
            
            NodeListEntry newEntry = entry.addParent(curSource);
            constructSourceNodeSequences(newEntry);
        }
    }
        
    private Collection<ForwardingNodeType> findSourceNodes(ForwardingNodeType targetNode)
    {
        Collection<ForwardingNodeType> retVal = new ArrayList<>();
        
        for(ForwardingNodeType curNode : _flowForwardingNodes) {
            for(TransitionType curTransition : curNode.getTransitions()) {
                // A node counts as a source once per transition that names the target, so two
                // transitions to the same target add it twice.
                if(Utilities.nameEquals(targetNode.getName(), curTransition.getDestinationNodeName())) {
                    retVal.add(curNode);
                }
            }
        }
        
        return retVal;
    }

    /**
     * Only schedulable nodes can be concurrent, and every other node type counts as
     * non-concurrent.
     */
    private boolean isConcurrent(ForwardingNodeType node) 
    {
        if(node instanceof SchedulableNodeType) {
            SchedulableNodeType schedulableNode = (SchedulableNodeType)node;

            return schedulableNode.isConcurrent();
        }
            
        return false;
    }
    
    /**
     * Node types other than these four add no inputs.
     */
    private void accumulateInputs(ForwardingNodeType node, CaseInsensitiveSet outValues) 
    {
        if(node instanceof CodeNodeType) {
            accumulateInputs((CodeNodeType)node, outValues);
        } else if(node instanceof AssignmentNodeType) {
            accumulateInputs((AssignmentNodeType)node, outValues);
        } else if(node instanceof ActivityMethodCallNodeType) {
            accumulateInputs((ActivityMethodCallNodeType)node, outValues);
        } else if(node instanceof SubFlowCallNodeType) {
            accumulateInputs((SubFlowCallNodeType)node, outValues);
        }
    }
    
    private void accumulateInputs(CodeNodeType node, CaseInsensitiveSet outValues) 
    {
        // The code node is parsed both here and in getOutputs, and each call rebuilds the tree
        // from the modified expression.
        CompiledTree compiledTree = constructParseTree(node);
        CaseInsensitiveSet inputNames = compiledTree.getInputNames();
        
        outValues.addAll(inputNames);
    }
    
    private void accumulateInputs(AssignmentNodeType node, CaseInsensitiveSet outValues) 
    {
        for(AssignmentNodeEntryType curAssignment : node.getAssignments()) {
            // Each assignment's expression is parsed separately, and the inputs of all of them are
            // merged into one set.
            CompiledTree compiledTree = RTDMCompiler.constructParseTree(curAssignment.getExpr());
            CaseInsensitiveSet inputNames = compiledTree.getInputNames();
            
            outValues.addAll(inputNames);
        }
    }
    
    private void accumulateInputs(ActivityMethodCallNodeType node, CaseInsensitiveSet outValues) 
    {
        for(ProcessVariableToActivityMethodVariableMapType curMapping : node.getInputParameterMappings()) {
            // The caller-side name of each input mapping is the process variable that the call
            // reads.
            outValues.add(curMapping.getCaller());
        }
    }
    
    private void accumulateInputs(SubFlowCallNodeType node, CaseInsensitiveSet outValues) 
    {
        for(ProcessVariableToEventVariableMapType curMapping : node.getRequestMappings()) {
            // Request mappings are the inputs of a subflow call, and reply mappings in getOutputs
            // are its outputs.
            outValues.add(curMapping.getCaller());
        }
    }

    private CaseInsensitiveSet getOutputs(ForwardingNodeType node) 
    {
        if(node instanceof CodeNodeType) {
            return getOutputs((CodeNodeType)node);
        } else if(node instanceof AssignmentNodeType) {
            return getOutputs((AssignmentNodeType)node);
        } else if(node instanceof ActivityMethodCallNodeType) {
            return getOutputs((ActivityMethodCallNodeType)node);
        } else if(node instanceof SubFlowCallNodeType) {
            return getOutputs((SubFlowCallNodeType)node);
        }
        
        // Other node types report no outputs, so they never fail either check.
        return CaseInsensitiveSet.EMPTY; 
    }
    
    private CaseInsensitiveSet getOutputs(CodeNodeType node)
    {
        CompiledTree compiledTree = constructParseTree(node);
        CaseInsensitiveSet retVal = compiledTree.getOutputNames();
        
        return retVal;
    }
    
    private CaseInsensitiveSet getOutputs(AssignmentNodeType node)
    {
        CaseInsensitiveSet retVal = new CaseInsensitiveSet();
        
        for(AssignmentNodeEntryType curAssignment : node.getAssignments()) {
            // The target process variable of each assignment is one of the node's outputs.
            retVal.add(curAssignment.getProcessVariableName());
        }
        
        return retVal;
    }

    private CaseInsensitiveSet getOutputs(ActivityMethodCallNodeType node)
    {
        CaseInsensitiveSet retVal = new CaseInsensitiveSet();
        
        // The caller-side name of each output mapping is the process variable that the call
        // writes.
        for(ProcessVariableToActivityMethodVariableMapType curMapping : node.getOutputParameterMappings()) {
            retVal.add(curMapping.getCaller());
        }
        
        return retVal;
    }

    private CaseInsensitiveSet getOutputs(SubFlowCallNodeType node)
    {
        CaseInsensitiveSet retVal = new CaseInsensitiveSet();

        for(ProcessVariableToEventVariableMapType curMapping : node.getReplyMappings()) {
            retVal.add(curMapping.getCaller());
        }
        
        return retVal;
    }

    private CompiledTree constructParseTree(CodeNodeType codeNode)
	{
        // The expression is passed through modifyExpressionForCodeNode before parsing, so both the
        // input names and the output names come from the modified text.
        String exp = RTDMCompiler.modifyExpressionForCodeNode(codeNode.getExpression());
        
        return RTDMCompiler.constructParseTree(exp);
    }
}
