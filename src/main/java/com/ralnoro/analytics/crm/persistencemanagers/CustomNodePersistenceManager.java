/*
 * Base for custom node definition persistence. It fixes the metadata object string and CI object
 * type, names each object by its label, and during migration turns each old definition into
 * exactly one new one. Subclasses choose the definition type and supply their own cache key, class
 * map and listener.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomNodePersistenceManager extends AggregateObjectPersistenceManager<CustomNodeDefinitionDO> 
{
	abstract protected int getDefinitionType();
	
	public CustomNodePersistenceManager(PersistenceSessionDO persistenceSessionDO , Boolean createBcMaps) throws ApplicationException 
	{
		super(persistenceSessionDO, createBcMaps);
	}

	@Override
	protected String getObjectString() 
	{
		return "CINodeDefinition";
	}

	@Override
	public String getDataObjectName(CustomNodeDefinitionDO inDataObject) 
	{
		return inDataObject.getLabel();
	}

	@Override
	protected long getCiObjectType() 
	{
		return 170007L;
	}

	@Override
	public List<CustomNodeDefinitionDO> createNewDataObjects(	CustomNodeDefinitionDO inOldDataObject, 
																List<CustomNodeDefinitionDO> inDataObjectsFromPreviousRelease) 
																throws ApplicationException 
	{
		CustomNodeDefinitionDO newDataObject;
		try
		{
			// Works on a clone so the name can be reset without calling setName on the old object.
			// For example, a label "Score" becomes the name "Score".
			newDataObject = (CustomNodeDefinitionDO) inOldDataObject.clone();
			newDataObject.setName(newDataObject.getLabel());
			List<CustomNodeDefinitionDO> result = new ArrayList<CustomNodeDefinitionDO> ();
			result.add(newDataObject);
			return result;
		}
		catch(CloneNotSupportedException ex)
		{
			// A clone failure is rethrown unchecked, because the method declares only
			// ApplicationException.
			throw new RuntimeException(ex);
		}
	}

}
