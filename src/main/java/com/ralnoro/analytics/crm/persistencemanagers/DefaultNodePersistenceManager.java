package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.migration.MigrationFromOldToNewPersistenceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The subclass's definition type selects both the required default definitions and the
 * previous-release definitions to migrate.
 */
public abstract class DefaultNodePersistenceManager extends AggregateObjectPersistenceManager<NodeDefinitionDO> implements MigrationFromOldToNewPersistenceInterface<NodeDefinitionDO>
{
	abstract protected int getDefinitionType();
	
	public DefaultNodePersistenceManager(PersistenceSessionDO persistenceSessionDO , Boolean createBcMaps) throws ApplicationException 
	{
		super(persistenceSessionDO, createBcMaps);
	}

	@Override
	protected String getObjectString() 
	{
		return "CINodeDefinition";
	}

	@Override
	protected boolean isBCSpecific() 
	{
		return false;
	}

	@Override
	public List<NodeDefinitionDO>  getRequiredDataObjects() throws ApplicationException
	{
		return DefaultNodeDefinitions.getCopy(getDefinitionType());
	}

	
	@Override
	public String getDataObjectName(NodeDefinitionDO inDataObject) 
	{
		return inDataObject.getLabel();
	}
	
	

	public RetrievalResult<NodeDefinitionDO> getDataObjectsFromPreviousRelease() throws ApplicationException
	{
		return AllNodeDefinitionsManager.getNodeDefinitionsFromPreviousRelease(getLog(), getPersistenceSessionDO(), getDefinitionType(), true, false, "");

	}

	@Override
	public void validateName(String inName) throws UserException 
	{
		// Do nothing - names are not validated.
	}
	
	@Override
	public List<NodeDefinitionDO> createNewDataObjects(NodeDefinitionDO oldDataObject, List<NodeDefinitionDO> objectsFromPreviousRelease) throws ApplicationException 
	{
		ArrayList<NodeDefinitionDO> result = new ArrayList<NodeDefinitionDO> ();
		int oldType = oldDataObject.getNodeType();
		// Types 1 and 53 produce nothing themselves, but their previous-release permissions still
		// feed the upgrades for types 17 and 57.
		if((oldType==1)||(oldType==53))
		{
			//these node types are not migrated
			return result;
		}
		
		try
		{
			// Each migrated definition starts as a clone of the current default for its node type.
			// Label and other default fields therefore come from the defaults, not the old object.
			NodeDefinitionDO defaultDataObject = DefaultNodeDefinitions.getDefaultNodeDefinitionFromNodeType(oldDataObject.getNodeType());
			NodeDefinitionDO newDataObject = (NodeDefinitionDO) defaultDataObject.clone();
			
			// These types return before the name is set from the label.
			if(oldDataObject.getNodeType() == 201 || oldDataObject.getNodeType() == 2)
			{
				//these node types are taken over from the defaults as they are,
				//without the old tooltip or permission
				result.add(newDataObject);
				return result;
			}
			
			// For 17 and 57 the old permission is discarded. The default permission is only ever
			// raised, never lowered.
			if(oldDataObject.getNodeType()==17)
			{
				//raise the permission to at least that of node type 1
				upgradePermission(newDataObject, objectsFromPreviousRelease, 1);
			}
			else if(oldDataObject.getNodeType()==57)
			{
				//raise the permission to at least that of node type 53
				upgradePermission(newDataObject, objectsFromPreviousRelease, 53);
			}
			else
			{

				// For all other types the old permission replaces the default, even when it is
				// lower.
				newDataObject.setPermission(oldDataObject.getPermission());
			}
			newDataObject.setTooltip(oldDataObject.getTooltip());
			
			
			newDataObject.setName(newDataObject.getLabel());
			result.add(newDataObject);
			return result;
		}
		catch(CloneNotSupportedException ex)
		{
			throw new RuntimeException(ex);
		}
		
	}
	
	protected NodeDefinitionDO getNodeDOFromList(List<NodeDefinitionDO> nodeDOs, int nodeType)
	{
	    if(nodeDOs != null)
	    {
    		for(NodeDefinitionDO nodeDO : nodeDOs)
    		{
    		    // The first match wins. A null list or no match yields null.
    		    if(nodeDO.getNodeType() == nodeType)
    		    {
    		        return nodeDO;
    		    }
    		}
	    }
		return null;
	}
	
	/**
	 * Make sure that the node definition has at least the permission of the node definition for a
	 * different node type.
	 * if the nodes' permission is lower than the otherType's permission, bump it up
	 * @param nodeToUpdate
	 * @param objectsFromPreviousRelease
	 * @param otherNodeType
	 */
	protected void upgradePermission(NodeDefinitionDO nodeToUpdate, List<NodeDefinitionDO> objectsFromPreviousRelease, int otherNodeType)
	{
		NodeDefinitionDO otherNode = getNodeDOFromList(objectsFromPreviousRelease,otherNodeType);
		// A missing reference node counts as 0, which never lowers the target. For example, target
		// 2 with reference 5 becomes 5, while target 7 with reference 5 stays 7.
		int otherNodePermission = 0;
		if(otherNode != null)
		{
		    otherNodePermission = otherNode.getPermission();
		}
		if(nodeToUpdate.getPermission() < otherNodePermission)
		{
			nodeToUpdate.setPermission(otherNodePermission);
		}
	}
}
