package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

/**
 * One diagram tool row. Only the tooltip and the permission can change after construction; setName
 * does nothing.
 */
public class ToolsItem implements ElementInterface 
{
	private NodeInterface _node;
    
	private String _id;
    private String _name;
    private String _tooltip;
    private String _iconPath;

    private boolean _inbound;
    private boolean _custom;
    private int _permission;
    private String _businessContext;
    private String _modifiedBy;
    private Date _dateModified;
    private Object _process;

    private SubjectDO _subjectIn;
    private SubjectDO _subjectOut;
    
    public ToolsItem(NodeInterface node, String id, String name, String tooltip, boolean inbound, boolean custom, 
    		int permission, String businessContext, String modifiedBy, Date dateModified, Object process, 
    		String iconPath, SubjectDO subjectIn, SubjectDO subjectOut) 
    {
    	_node = node;
    	_id = id;
        _name = name;
        _tooltip = tooltip;
        _inbound = inbound;
        _custom = custom;
        _permission = permission;
        _businessContext = businessContext;
        _modifiedBy = modifiedBy;
        _dateModified = dateModified;
        _process = process;
        _iconPath = iconPath;
        _subjectIn = subjectIn;
        _subjectOut = subjectOut;
    }
    
    public ToolsItem(NodeInterface node, boolean inbound, boolean custom)
    {
        // A new custom tool starts with no id, so getId returns "0", and with permission 2, the
        // all-users entry.
        this(node, null, null, null, inbound, custom, 2, null, null, null, null, null, null, null);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getProcess()
     */
    public Object getProcess()
    {
        return _process;
    }
    
    /* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getPropertyTabs()
	 */
	public List getPropertyTabs() 
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
	 */
	public Icon getIcon(int iconSize) 
	{
		return null;
	}
	
	/**
	 * Get the iconPath.
	 * 
	 * @return String - iconPath of Diagram Tool
	 */
	public String getIconPath() 
	{
		return _iconPath;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getNode()
	 */
	public NodeInterface getNode() 
	{
		return _node;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getName()
	 */
	public String getName() 
	{
		return _name;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#setName(java.lang.String)
	 */
	public void setName(String string) 
	{
		//Name not allowed to be set, no operation.
	}
	
	/** 
	 * @return String - tooltip of Diagram Tool
	 */
	public String getTooltip() 
	{
		return _tooltip;
	}

	/**
	 * Stored as given, with no check; null and empty strings are accepted.
	 */
	public void setTooltip(String tooltip)
	{
		_tooltip = tooltip;
	}
	
	/**
	 * Get the permission.
	 * 
	 * @return int - permission
	 */
	public int getPermission()
	{
	    return _permission;
	}
	
	/**
	 * Get the businessContext for this diagram.
	 * 
	 * @return String - businessContext for this diagram
	 */
	public String getBusinessContext() 
	{
		return _businessContext;
	}
	
	/** 
	 * @return String - the name of the last person to modify this diagramItem
	 */
	public String getModifiedBy() 
	{
		return _modifiedBy;
	}
	
	/** 
	 * @return Date - the date the diagramItem was last modified
	 */
	public Date getDateModified() 
	{
		return _dateModified;
	}
    
    /**
     * Get the custom qualification in subject.
     * 
     * @return SubjectDO - custom qualification in subject
     */
    public SubjectDO getSubjectIn()
    {
        return _subjectIn;
    }
    
    /**
     * Get the custom qualification out subject.
     * 
     * @return SubjectDO - custom qualification out subject
     */
    public SubjectDO getSubjectOut()
    {
        return _subjectOut;
    }
	
	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#delete()
	 */
	public void delete() 
	{
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#persist()
	 */
	public void persist() 
	{
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getMetadataObject()
	 */
	public Root getMetadataObject() 
	{
		return null;
	}
	
	/**
	 * Whether or not the tool is an inbound tool
	 *
	 * @return boolean
	 */
	public boolean getInbound()
	{
		// True when the definition type is 4; ToolsNode shows such tools as Decision and all
		// others as Select.
		return _inbound;
	}
	
	/**
	 * Whether or not the tool is a custom tool
	 *
	 * @return boolean
	 */
	public boolean getCustom()
	{
		// True for node type 100 and for the placeholder items behind the New actions; only custom
		// tools may be deleted or duplicated.
		return _custom;
	}
    
    /**
     * Get the id.
     * 
     * @return String - id
     */
    public String getId()
    {
        // "0" when no id is set
        return _id==null?"0":_id;
    }

    /**
     * No range check. The dialog passes 0 to 2; ToolsNode never builds items with permission 3,
     * because that value hides a tool.
     */
    public void setPermission( int value )
    {
        _permission = value;
    }
}
