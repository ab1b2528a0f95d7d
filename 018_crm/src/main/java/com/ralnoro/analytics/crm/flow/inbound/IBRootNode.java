package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * A class that represents the root node in a IBFlow.
 */
public class IBRootNode extends IBNode
{
    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param ibFlow
     *              the flow containing the node
     * @param nodeID
     *              the id of the node
     */
    public IBRootNode( IBFlow ibFlow , String nodeID )
      throws ApplicationException
    {
        // The node type is always 1004, whatever the caller passes.
        super( 1004, ibFlow, nodeID );

    }

    /**
     * Returns null instead of the incoming report, so callers that chain reports must handle null.
     */
    @Override
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData , boolean async , boolean logExceptions , ProblemReport problemReport  )
      throws ApplicationException
    {
        // the root node is not validated for execution here.
        return null;
    }

    /**
     * Performs no checks for the root node.
     *
     * @param problemReport
     * @return returns the given problem report unchanged.
     * @throws ApplicationException
     */
    @Override
    public ProblemReport sanityCheck( ProblemReport problemReport )
      throws ApplicationException
    {
        return problemReport;
    }
}
