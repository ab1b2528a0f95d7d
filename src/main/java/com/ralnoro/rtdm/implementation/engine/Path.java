package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.rtdm.implementation.RTDMExecutor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class for paths of nodes. Provides node management and
 * code to execute nodes.
 *
 * <br><b>Note:</b> Subclasses must provide the start node.
 *
 */
public abstract class Path extends NodePathBase {
	private static final long serialVersionUID = 8175209056945555111L;
	/**
     * Lookup for nodes in this set.
     */
    protected final Map<String,Node> _nodes = new HashMap<String,Node>();

    /**
     * Create appropriate node for generic flow node definition.
     *
     * @param fnMetadata generic flow node parsed from client data
     * @return created Node instance
     * @throws RDMAssertionException on unknown node type.
     */
    protected Node createNode( FlowInitializationContext ic, FlowNodeType fnMetadata )
        throws RTDMException
    {
        if( fnMetadata instanceof ActivityMethodCallNodeType ) {
            return new ActivityNode(ic, this, (ActivityMethodCallNodeType)fnMetadata);
        } else if( fnMetadata instanceof SubFlowCallNodeType ) {
            return new SubflowNode(ic,this,(SubFlowCallNodeType)fnMetadata);
        } else if( fnMetadata instanceof AssignmentNodeType ) {
            return new AssignmentNode(ic, this, (AssignmentNodeType) fnMetadata);
        } else if( fnMetadata instanceof CodeNodeType ) {
            return new CodeNode(ic, this, (CodeNodeType)fnMetadata);
        } else if( fnMetadata instanceof ConcurrentWaitNodeType ) {
            return new ConcurrentWaitNode(ic, this, (ConcurrentWaitNodeType)fnMetadata);
        } else if( fnMetadata instanceof ReplyNodeType ) {
            return new ReplyNode(ic, this, (ReplyNodeType)fnMetadata);
        } else {
            // Any node metadata class not listed above is rejected here.
            throw new RDMAssertionException("Unknown node type:" + fnMetadata.getClass().getName());
        }
    }

    /**
     * Create Path instance based on a set of FlowNodeType objects parsed from the client.
     *
     * @param ic initialization context of the flow
     * @param name name of this path
     * @param displayName display name of this path
     * @param nodes set of node metadata
     * @throws RTDMException on error creating instance
     */
    protected Path( FlowInitializationContext ic, String name, String displayName,
    				Collection<? extends FlowNodeType> nodes)
        throws RTDMException
    {
        super(name, displayName);
        for( FlowNodeType nodeMeta : nodes ) {
        	Node node = createNode(ic, nodeMeta);
        	_nodes.put(node.getName(), node);
        }
    }

    /**
     * Get a node by name from the internal _nodes map.
     * @param name name of node to get
     * @return found node or null if it does not exist in the map
     */
    public Node getNode(String name)
    {
    	return( _nodes.get(name));    	
    }

    /**
     * Gets the starting node executed at the beginning of flow or fault
     * path execution.  Derived classes must implement the method.
     * @return the starting node, <code>null</code> if no nodes to start execution with.
     */
    protected abstract Node getStartNode();

	/**
	 * Walks up the chain of flow and event contexts, alternating between the two types, until a
	 * context has no parent. Each context goes on its own tab-indented line.
	 */
	private void appendContext(StringBuilder sb, FlowExecutionContext context) {
		sb.append("\t");
		sb.append(context.toString());
		sb.append("\n");
		if( context.getParentContext() != null ) {
			appendContext(sb, context.getParentContext());
		}
	}

	private void appendContext(StringBuilder sb, EventExecutionContext context) {
		sb.append("\t");
		sb.append(context.toString());
		sb.append("\n");
		if( context.getParentContext() != null ) {
			appendContext(sb, context.getParentContext());
		}
	}

	private String buildContextString(String oldContextString, FlowExecutionContext context) {
		StringBuilder sb = new StringBuilder(oldContextString);
		appendContext(sb, context);
		return sb.toString();
	}

    /**
     * Run this path according to the context.
     *
     * @param context path execution context
     * @throws RTDMException on error during execution
     */
    @Override
    public void execute(FlowExecutionContext context )
        throws RTDMException
    {
        Logger contextLogger = context.getLogger();
    	RTDMExecutor executor = context.getExecutor();
        Node node = getStartNode();
        // A path with no start node is an error, not an empty run.
        if( node == null ) {
        	throw new RDMAssertionException("No start node in flow/fault path: " + getDecoratedName());
        }

        // On a fault, try the node's fault path first, then this path's;
        // each fault path is run at most once.
        try {
        	while( node != null ) {
        		executor.execute(context, node);
        		node = node.getNextNode(context);
        	}
        } catch( RuntimeException e ) {
        	RuntimeException exception = e;
            String contextString = "";
            // Context chain text is added only for RTDMException. Other runtime exceptions are
            // logged with an empty context string.
            if (exception instanceof RTDMException) {
                contextString = ((RTDMException)exception).getContextString();
            	contextString = buildContextString(contextString, context);     
            }
            contextLogger.warn("Execution faulted: " + contextString, exception);        	
        	// node is still the node that was running when the exception was thrown, and it is
        	// never null here.
        	FaultPath faultPath = node.getFaultPathFromException(exception);
        	if( faultPath == null ) {
        		faultPath = getFaultPathFromException(exception);
        	}
        	Map<String,FaultPath> usedFaultPaths = new HashMap<String,FaultPath>();
        	// A fault path already tried ends the loop, which prevents endless cycling between
        	// fault paths. After the first attempt, only this path's fault lookup is used, not the
        	// node's.
        	while( faultPath != null && !usedFaultPaths.containsValue(faultPath) ) {
        		usedFaultPaths.put(faultPath.getName(), faultPath);
        		try {
        			executor.execute( context, faultPath, exception );
        			// A fault path that completes absorbs the exception, and the path ends
        			// normally.
        			return;
        		} catch( RuntimeException nextException ) {
        			exception = nextException;
        			faultPath = getFaultPathFromException(exception);        			
        		}
        	}
        	// The last exception is rethrown, either the original or the one from the last fault
        	// path that failed.
        	throw exception;
        }
    }
}
