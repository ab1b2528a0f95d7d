/*
 * Wraps one MetadataGenerateDO as a console ElementInterface, so MetadataNode can keep it in its
 * list and its table model can read column values from it. The getters forward to the wrapped
 * definition. The tab, icon, node and metadata-object methods return null, and rename, delete and
 * persist do nothing.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.metadata;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public class MetadataItem implements ElementInterface
{	   	
	private NodeInterface _node;
	/**
	 * Read on every getter call, so changes to this definition object appear in later reads.
	 */
	private MetadataGenerateDO _definition;
	
	public MetadataItem(NodeInterface node, MetadataGenerateDO definition)
	{
		_node = node;
		_definition = definition;
	}
	
	public List getPropertyTabs()
	{	   
		return null;
	}
	public Icon getIcon(int size)
	{
		return null;
	}
	
	public NodeInterface getNode()
	{
		return null;
	}
	
	public String getName()
	{
		return _definition.getName() ;
	}

	public void setName(String name)
	{
	}

	public void delete()
	{
	}

	public void persist()
	{

	}

	public Root getMetadataObject()
	{
		return null;
	}
	
	public String getId()
	{
		return _definition.getId();
	}	
	
	public String getFolderName()
	{
		return _definition.getFolderName();
	}	
	
	public String getInfoMapName()
	{
		return _definition.getInfoMapName();
	}
	public ScheduleDO getSchedule()
	{
		return _definition.getSchedule();
	}
	
    public Date getDateUpdated() 
	{ 
    	return _definition.getDateModified(); 
    }

	public String getModifiedBy()
	{ 
		return _definition.getWhoModified(); 
	}
	
}
