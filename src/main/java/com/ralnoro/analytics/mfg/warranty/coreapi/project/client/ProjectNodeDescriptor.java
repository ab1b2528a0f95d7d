package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.text.MessageFormat;

public final class ProjectNodeDescriptor extends BaseDTO
{
    private static final long serialVersionUID = 16448L;

    /**
     * Shared parent id whose value is the string "-1".
     */
    public static final ID ROOT_ID = new ID( String.valueOf( -1 ) );
    
    /**
     * Indexes {0}..{6} follow the array order in toString. Project, parent, seqNo and the flags
     * are not shown.
     */
    private static final String TO_STRING_FORMAT = "[nodeType={0},id={1},name={2},status={3},batchType={4},defId={5},defType={6}]"; //$NON-NLS-1$
    
    private ID _nodeId;
    private ID _projectId;
    private ID _parentId;
    private int _seqNo;
    private ProjectNodeType _nodeType;
    private String _name;
    private ProjectNodeStatus _status;
    
    private AnalysisBatchType _batchType;
    private ID _defId;
    private Object _defType;

    private boolean _subsetting;
    private boolean _subsetted;
    private boolean _hasFilterData;
    /**
     * This is not set by the constructor. It starts false and changes only through
     * setAutoUpdateEnabled.
     */
    private boolean _isAutoUpdateEnabled = false;

    
    /**
     * Create a Project Node Descriptor
     * @param nodeId the node id.
     * @param projectId the project id.
     * @param parentId the parent node id for this node.
     * @param seqNo the sequence number within the parent.
     * @param nodeType the node type
     * @param name the name
     * @param status the status of the node
     * @param batchType the batch type
     * @param defId the id of the definition for the node
     * @param defType the type of the definition for the node
     * @param subsetting if there is an active subsetting request on the node
     * @param subsetted if the node is subsetted
     * @param hasFilterData if there is filter data for this node
     */
    public ProjectNodeDescriptor( ID nodeId, ID projectId, ID parentId, 
    		int seqNo, ProjectNodeType nodeType, String name, ProjectNodeStatus status, 
    		AnalysisBatchType batchType, ID defId, Object defType, 
    		boolean subsetting, boolean subsetted, boolean hasFilterData )
    {
        _nodeId = nodeId;
        _projectId = projectId;
        _parentId = parentId;
        // Orders the node among its siblings and is what the SEQNO comparator sorts on.
        _seqNo = seqNo;
        _nodeType = nodeType;
        _name = name;
        _status = status;
        _batchType = batchType;
        _defId = defId;
        _defType = defType ;
        _subsetting = subsetting;
        _subsetted = subsetted;
        _hasFilterData = hasFilterData;
    }
    
    
    
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch( CloneNotSupportedException e )
        {
            throw new Error( "Assertion failure" ); //$NON-NLS-1$
        }
    }

    public ID getNodeId()
    {
        return _nodeId;
    }
    
    public ID getProjectId()
    {
        return _projectId;
    }
    
    public ID getParentId()
    {
        return _parentId;
    }

    public int getSeqNo()
    {
        return _seqNo;
    }

    public ProjectNodeType getNodeType()
    {
        return _nodeType;
    }


    public String getName()
    {
        return _name;
    }

    /**
     * Get the status
     * @return the status
     */
    public ProjectNodeStatus getStatus()
    {
        return _status;
    }
    
    
    
    public AnalysisBatchType getBatchType()
    {
    	return _batchType;
    }
    
    public ID getDefinitionId()
    {
    	return _defId;
    }
    
    public Object getDefinitionType()
    {
    	return _defType;
    }
    
    /**
     * Besides the auto update flag, the definition type is the only field that can change after
     * construction.
     */
    public void setDefinitiionType( Object defType )
    {
    	_defType = defType;
    }
    
    public boolean getSubsetting()
    {
    	return _subsetting;
    }
    
    
    public boolean isSubsetted()
    {
    	return _subsetted;
    }
    
    public boolean hasFilterData()
    {
    	return _hasFilterData;
    }

    /**
     * Whether auto update is enabled for this node.
     * @return true if auto update is enabled
     */
    public boolean getAutoUpdateEnabled()
    {
        return _isAutoUpdateEnabled;
    }

    public void setAutoUpdateEnabled( boolean flag )
    {
        _isAutoUpdateEnabled = flag;
    }

    
    public String toString()
    {
    	return MessageFormat.format( TO_STRING_FORMAT, new Object[] { 
            _nodeType, _nodeId, _name, _status, _batchType, _defId, _defType} );
    }
    
    
    public int hashCode()
    {
        // The node id must not be null. Here and in equals a null id throws NullPointerException,
        // unlike ProjectNode.
        return _nodeId.hashCode();
    }
    
    public boolean equals( Object obj )
    {
        if( obj instanceof ProjectNodeDescriptor )
        {
            // Equality is by node id alone; every other field is ignored.
            return _nodeId.equals( ((ProjectNodeDescriptor)obj)._nodeId );
        }
        else
        {
            return false;
        }
    }
}
