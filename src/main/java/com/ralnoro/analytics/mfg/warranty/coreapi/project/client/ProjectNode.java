package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.text.MessageFormat;

/**
 * A node in a project.
 */
public abstract class ProjectNode extends BaseDTO
{
    private static final long serialVersionUID = 16448L;

    private static final String TO_STRING_FORMAT = "[nodeType={0} nodeId={1} projectId={2} parentId={3} name={4} status={5}]"; //$NON-NLS-1$

    private ID _nodeId;
    private ID _projectId;
    private String _name;
    private ID _parentId;

    
    /**
     * Create a Project Node.
     * @param nodeId the node id.
     * @param projectId the project id.
     * @param name the name.
     * @param parentId the parent node id.
     */
    protected ProjectNode( ID nodeId, ID projectId, String name, ID parentId )
    {
        // Values are stored as given, with no null checks. A null node id changes how hashCode and
        // equals behave.
        _nodeId = nodeId;
        _projectId = projectId;
        _name = name;
        _parentId = parentId;
    }
    
    
    /**
     * Clone a project node. 
     */
    public Object clone()
    {
        try
        {
            final ProjectNode clone = (ProjectNode)super.clone();
            return clone;
        }
        catch( CloneNotSupportedException e )
        {
            // Reaching this is treated as impossible, so it is thrown as an Error rather than
            // handled.
            throw new Error( "Assertion failure" ); //$NON-NLS-1$
        }
    }

    
    /**
     * Get the node id.
     * @return the node id.
     */
    public ID getNodeId()
    {
        return _nodeId;
    }

    /**
     * Set the node id.
     * @param id the node id.
     */
    public void setNodeId( ID id )
    {
        _nodeId = id;
    }
    
    /**
     * Set the parent node id.
     * @param parent the parent node id.
     */
    public void setParentNodeId( ID parent )
    {
        _parentId = parent;
    }
    
    
    /**
     * Gets the project id.
     * @return the project id.
     */
    public ID getProjectId()
    {
        return _projectId;
    }

    /**
     * Get the node type.
     * @return the node type.
     */
    public abstract ProjectNodeType getNodeType();

    
    
    /**
     * Get the node name.
     * @return the node name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Set the name.
     * @param name the name.
     */
    public void setName( String name )
    {
        _name = name;
    }
    
    
    /**
     * Get the parent node id.
     * @return the parent node id.
     */
    public ID getParentId()
    {
        return _parentId;
    }
    
    
    /**
     * Get the status of the node.
     * @return the status.
     */
    public abstract ProjectNodeStatus getStatus();
    
    
    /**
     * To String.
     * @return readable string.
     */
    public String toString()
    {//                                                         0            1          2         3       4         5
    	// The array order must match the {0}..{5} indexes in TO_STRING_FORMAT. Node type and
    	// status come from the subclass.
    	return MessageFormat.format( TO_STRING_FORMAT, new Object[] { getNodeType(), _nodeId, _projectId, _parentId, _name, getStatus() } );
    }
    
    
    
    /**
     * Get the hash code based on the id.
     * @return hash code.
     */
    public int hashCode()
    {
        // This must agree with equals. Nodes with a null id all hash to 0 and fall back to BaseDTO
        // equality.
        return _nodeId != null ? _nodeId.hashCode() : 0;
    }
    
    
    
    /**
     * Equals when ids are equals.
     */
    public boolean equals( Object obj )
    {
        // Any ProjectNode subclass qualifies, so nodes of different subtypes with the same id are
        // equal.
        if( obj instanceof ProjectNode )
        {
            if( _nodeId != null )
            {
                // With a non-null id, only the node id counts. Name, parent and status are
                // ignored.
                return _nodeId.equals( ((ProjectNode)obj)._nodeId );
            }
            else 
            {
                // Without an id, equality is decided by BaseDTO.
                return super.equals( obj );
            }
        }
        else
        {
            return false;
        }
    }
}
