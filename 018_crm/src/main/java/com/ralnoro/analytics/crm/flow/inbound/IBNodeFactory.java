package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CINodeFactory;

/**
 * Node factory that creates and instantiate an IBNode or one of its
 * children.
 */
public class IBNodeFactory extends CINodeFactory
{
    /**
     * Creates an IBNode
     *
     * @param nodeDefID
     * @param ibFlow
     *
     * @return
     * @throws ApplicationException
     */
    public IBNode  createIBNode( String nodeDefID , IBFlow ibFlow ) throws ApplicationException{
        // The cast requires the definition to resolve to an IBNode subclass; any other node class
        // fails here with a ClassCastException.
        return ( IBNode  ) super.createCINode( nodeDefID , ibFlow );
    }

    /**
     * Creates an IBNode
     *
     * @param nodeType
     * @param ibFlow
     *
     * @return
     * @throws ApplicationException
     */
    public IBNode  createIBNode( int nodeType , IBFlow ibFlow ) throws ApplicationException{
        // As above, the node type must map to an IBNode subclass or the cast fails.
        return ( IBNode  ) super.createCINode( nodeType , ibFlow );
    }

    /**
     * Creates an IBNode, using the node ID for both the node ID and the
     * node definition ID arguments
     *
     * @param nodeDefinitionID
     * @param nodeType
     * @param ibFlow
     * @param nodeID
     *
     * @return
     * @throws ApplicationException
     */
    public IBNode  createIBANode(
        String nodeDefinitionID , int nodeType ,
        IBFlow ibFlow,
        String nodeID
        )
      throws ApplicationException
    {
        // The last two arguments are the same value, so the created node's ID always equals its
        // definition ID.
        return ( IBNode  ) super.createCINode(
            nodeDefinitionID ,
            nodeType ,
            ibFlow,
            nodeID, nodeID);
    }

    /**
     * Creates an IBNode
     *
     * @param nodeDefinitionID
     * @param nodeType
     * @param ibFlow
     * @param nodeID
     * @param nodeDefID
     * @param commCode
     *
     * @return
     * @throws ApplicationException
     */
    public IBNode  createIBNode(
        String nodeDefinitionID,
        int nodeType,
        IBFlow ibFlow,
        String nodeID,
        String nodeDefID,
        String commCode
        )
        throws ApplicationException
    {
        // Unlike the five-argument variant, this one forwards commCode to the base factory.
        return  ( IBNode  ) super.createCINode(
              nodeDefinitionID ,
              nodeType,
              ibFlow,
              nodeID,
              nodeDefID,
              commCode
              );
    }

    /**
     * Creates an IBNode
     *
     * @param nodeDefinitionID
     * @param nodeType
     * @param ibFlow
     * @param nodeID
     * @param nodeDefID
     * @return
     * @throws ApplicationException
     */
    public IBNode  createIBNode(
        String nodeDefinitionID,
        int nodeType,
        IBFlow ibFlow,
        String nodeID,
        String nodeDefID
        ) throws ApplicationException
    {
        return  ( IBNode  ) super.createCINode(
              nodeDefinitionID ,
              nodeType,
              ibFlow,
              nodeID,
              nodeDefID
              );
    }


    //------------------------------------------------------------------------
    // Protected methods
    //------------------------------------------------------------------------

    /**
     * Creates an IBNode
     *
     * @param nodeDefinitionID
     * @param nodeType
     * @param baseNodeName The name to base the node name on
     * @param ibFlow
     * @param nodeID
     * @param nodeDefID
     * @return
     * @throws ApplicationException
     */
    protected IBNode  createIBNode(
        String nodeDefinitionID,
        int nodeType,
        String baseNodeName,
        IBFlow ibFlow,
        String nodeID,
        String nodeDefID
        ) throws ApplicationException
    {
        // Protected so that subclasses can pass a base name for the generated node name.
        return  ( IBNode  ) super.createCINode(
              nodeDefinitionID ,
              nodeType,
              baseNodeName,
              ibFlow,
              nodeID,
              nodeDefID
              );
    }
}
