/*
 * Persists response definitions as definition objects of public type CIResponseDefinition, all
 * kept in one fixed configuration folder whatever the object. Deleting a response first strips its
 * GUID from every reply definition and every communication definition that references it. Each
 * changed definition is saved through its own persistence manager. Only then is the deletion
 * handed to the base class.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;

import java.rmi.RemoteException;
import java.util.List;

public class ResponsePersistenceManager extends DefinitionPersistenceManager
{

	public ResponsePersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
	}

	protected String getPublicType()
	{
		return "CIResponseDefinition";
	}

	protected String getFolderNameFromObject(BaseDO notUsed)
	{
		return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Response Definitions";
	}

	/**
	 * Reply definitions are handled before communication definitions. If a referencing definition
	 * cannot be loaded, the deletion stops with OBJECT_DOES_NOT_EXIST before the response itself
	 * is removed.
	 */
	public void deleteObject(String responseGUID) throws ApplicationException
	{
		try
		{
			MALWDefinitionIOInterface mi = (MALWDefinitionIOInterface)getMIFromGUID(responseGUID);

			// Unlink this response object from reply definitions that reference
			// it.
			ReplyDefinitionPersistenceManager replyDefPersistor = new ReplyDefinitionPersistenceManager(getPersistenceSessionDO());
			// The referencing definitions are found from the response's own metadata object, so
			// the GUID passed in must resolve through getMIFromGUID.
			List<MALWDefinitionIOInterface> replyDefMIs = mi.getMIsForReplyDefinitionsReferencingThisResponse();
			for (MALWDefinitionIOInterface replyDefMI : replyDefMIs)
			{
				ReplyDefinitionDO replyDefDO = (ReplyDefinitionDO)loadObjectByID(replyDefMI.getId(), false);
				if (replyDefDO == null) throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
				replyDefDO.removeFromResponseList(responseGUID);
				replyDefPersistor.saveObject(replyDefDO);
			}

			// Unlink this response object from communication definitions that
			// reference it.
			CommunicationDefinitionPersistenceManager commDefPersistor = new CommunicationDefinitionPersistenceManager(getPersistenceSessionDO());
			List<MALWDefinitionIOInterface> commDefMIs = mi.getMIsForCommDefinitionsReferencingThisResponse();
			for (MALWDefinitionIOInterface commDefMI : commDefMIs)
			{
				CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)loadObjectByID(commDefMI.getId(), false);
				if (commDefDO == null) throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
				commDefDO.removeFromResponseList(responseGUID);
				commDefPersistor.saveObject(commDefDO);
			}

			// Runs only after both loops finish, so the response is deleted only once every loaded
			// reference to it has been removed and saved.
			super.deleteObject(responseGUID);
			return;
		}
		catch (RemoteException re)
		{
			// Remote repository failures reach callers as ApplicationException.
			throw new ApplicationException(re);
		}
	}
}
