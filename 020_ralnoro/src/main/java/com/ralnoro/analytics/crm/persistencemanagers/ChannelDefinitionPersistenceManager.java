package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.NodeDefinitionIO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Channel definitions are kept as node definitions of public type CINodeDefinition in the
 * foundation repository. They have no configurable folder and no locking.
 */
@Deprecated
public class ChannelDefinitionPersistenceManager extends DefinitionPersistenceManager
{

    public ChannelDefinitionPersistenceManager(PersistenceSessionDO inPersistenceSessionDO) throws ApplicationException
	{
		super(inPersistenceSessionDO);
	}

	@Override
	protected String getPublicType()
	{
		return "CINodeDefinition";
	}

	@Override
	protected RepositoryInterface getRepository() throws ApplicationException {
		return getFoundationRepository();
	}

    @Override
    protected boolean isFolderConfigurable()
    {
        return false;
    }

    @Override
    protected String getFolderNameFromObject(BaseDO notUsed)
    {
        return null;
    }

    @Override
    protected boolean supportsLocking()
    {
        return false;
    }

    /**
     * Saves an instance of ChannelDefinitionDO.
     */
    @Override
	public void saveObject(BaseDO inDataObject, String inId, String inName, String inDescription) throws ApplicationException {
    	super.saveObject(inDataObject, inId, inName, inDescription);
    }

	@Override
	protected MASmartObjectIOInterface createMI(BaseDO inDataObject, String inId, String inName, String inDescription, FolderInterface newOMRfi) throws ApplicationException,
			RemoteException {
		return new NodeDefinitionIO((ChannelDefinitionDO)inDataObject, inId, inName, inDescription, getRepository());
	}
	
	
	/**
	 * Creates a new list of the system supplied channel definitions and persists them.
	 *  
	 * @return a list of system supplied channel definition data objects that have been persisted.
	 * @throws ApplicationException
	 * @see DefaultNodeDefinitions
	 */
	public List<ChannelDefinitionDO> createDefaultChannelDefinitions() throws ApplicationException
	{
		try
		{
			// The same list that is persisted below is the one returned to the caller.
			List<ChannelDefinitionDO> channelList = DefaultNodeDefinitions.getCopyChannels();
			
			for (ChannelDefinitionDO channel : channelList)
			{
				//The channel ID is used as both the ID and the name.
				new NodeDefinitionIO(channel, channel.getId(), channel.getId(), "", getRepository());
			}
			
			return channelList;
		}
		catch (RemoteException re)
		{
			throw new ApplicationException(re);
		}
	}

	

	/**
	 * Adds a new channel definition to persistent storage.
	 * @param channelDefinitionDO a non-null instance of the new channel definition.  The definition will not be persisted
	 * if the collection of existing channel definitions contains one with the same channel code, name, or ID.  The name and channel code
	 * must be non-empty and the ID must be non-null.
	 * 
	 * @throws ApplicationException
	 * @see getConciseInfoList
	 */
	public void addChannelDefinition(ChannelDefinitionDO channelDefinitionDO ) throws ApplicationException
	{
		String newCode = channelDefinitionDO.getChannelCd();
		String newName = channelDefinitionDO.getName();
		String newID = channelDefinitionDO.getId();
		
		//check code and name nonNull
		if (newCode == null || newCode.length() == 0 || newName == null || newName.length() == 0 || newID == null)
		{
			// Code and name must be non-null and non-empty, but the ID only has to be non-null, so
			// an empty ID passes this check.
			throw new UserException("Channel code and name must be non-null");
		}
		
		try
		{
			List<ChannelDefinitionDO> channelDefinitionList = getConciseInfoList();
			
			// The override below always returns a list, possibly an empty one. An empty list lets
			// any new definition through.
			if (channelDefinitionList == null)
			{
				//we found nothing
				throw new ApplicationException("Unable to locate channel definitions");
			}
			
			//check if any channel definition has the same channel code or name or ID.  If so throw an
			//exception
			for (ChannelDefinitionDO existingDefinition : channelDefinitionList)
			{
				// A match on any one of code, name or ID rejects the definition, using
				// case-sensitive comparison. Only the first colliding definition found is
				// reported.
				if ( newCode.equals( existingDefinition.getChannelCd() ) || newName.equals( existingDefinition.getName() ) || newID.equals( existingDefinition.getId() ) )
				{
					//cannot create this new channel definition
					Serializable[] errArgs = new Serializable[] {
							newCode, 
							newName, 
							existingDefinition.getChannelCd(),
							existingDefinition.getName()
						};
					
					// The error arguments are the new code, the new name, then the colliding code
					// and name. The ID is never reported.
					throw new UserException(ErrorCode.CHANNEL_COLLISION, errArgs);
				}
			}
			
			//persist the new channel definition
			//the ID is used as both the ID and the name.
			new NodeDefinitionIO(channelDefinitionDO, newID, newID, "", getRepository());
		}
		catch (RemoteException re)
		{
			// The remote cause is attached to the exception rather than appended to the message.
			StringBuilder errMess = new StringBuilder();
			errMess.append("Remopte exception adding new channel ");
			errMess.append(newCode);
			errMess.append(" to ");
			errMess.append(newName);
			errMess.append(": ");
			throw new ApplicationException(errMess.toString(),  re);
		}
	}
	
	/**
	 * Removes all channel definitions from persistent storage.
	 * 
	 * @throws ApplicationException
	 */
	public void deleteAllChannelDefinitions() throws ApplicationException
	{
		try
		{
			// The raw-type double cast views the untyped list as MALWDefinitionIOInterface. An
			// element of another type fails with ClassCastException inside the loop.
			List<MALWDefinitionIOInterface> miList = (List<MALWDefinitionIOInterface>) (List) getMIList();
			for (MALWDefinitionIOInterface mi : miList)
			{
				BaseDO baseDO = mi.getConcise();
				// Only entries whose concise form is a channel definition are deleted. Other node
				// definitions returned by getMIList are left in place.
				if (baseDO instanceof ChannelDefinitionDO)
				{
					mi.delete();
				}
			}
		}
		catch (RemoteException re)
		{
			throw new ApplicationException(re);
		}
		catch (ServiceException se)
		{
			throw new ApplicationException(se);
		}
	}

	@Override
	public List getConciseInfoList() throws ApplicationException 
	{
		// Passes a null folder name and false for folder configurability, matching the overrides
		// above.
		List concises = MAOMRQueries.getConciseInfoList(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), getFolderNameFromObject(null), isFolderConfigurable());
		List<ChannelDefinitionDO>  ret = new ArrayList<ChannelDefinitionDO> ();
		for(BaseDO concise : (List<BaseDO>)concises)
		{
			// Concise objects of other classes are dropped, so callers may cast every element to
			// ChannelDefinitionDO. The result is never null.
			if(concise instanceof ChannelDefinitionDO)
			{
				ret.add((ChannelDefinitionDO)concise);
			}
		}
		return ret;
	}

}
