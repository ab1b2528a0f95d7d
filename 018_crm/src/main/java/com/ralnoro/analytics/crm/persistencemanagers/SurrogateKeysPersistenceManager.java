/*
 * Keeps a single surrogate keys object in the foundation repository, stored as a Group metadata
 * object of public type CISurrogateKey in a fixed Environment folder. loadObject fetches it by a
 * fixed ID. When it does not exist yet, loadObject creates an empty one, saves it and reads it
 * back, so the first caller gets a stored instance.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.SurrogateKeysDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

public class SurrogateKeysPersistenceManager extends MAPersistenceManager
{
	public SurrogateKeysPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
	}

	@Override
	protected String getPublicType()
	{
		return "CISurrogateKey";
	}

	@Override
	protected String getMetadataObjectType()
	{
		return "Group";
	}

	@Override
	protected String getConciseFilterOMRTemplate()
	{
		// Concise queries fetch only each group's notes and trees.
		return "<Templates><Group><Notes/><Trees/></Group></Templates>";
	}

	@Override
	protected String getFolderNameFromObject(BaseDO notUsed)
	{
		return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Environment";
	}

	@Override
	protected RepositoryInterface getRepository()
	{
		return getFoundationRepository();
	}

	protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException,
			RemoteException
	{
		// The object is written as a generic definition tagged with this manager's public type,
		// whatever subclass of BaseDO is passed in.
		return new MALWDefinitionIO(getPublicType(), baseDO, id, name, description, newOMRfi);
	}

	public SurrogateKeysDO loadObject() throws ApplicationException
	{
		SurrogateKeysDO surrogateKeys = (SurrogateKeysDO)loadObjectByID("Marketing Automation Surrogate Keys", false);
		if (surrogateKeys == null)
		{
			surrogateKeys = new SurrogateKeysDO();
			saveObject(surrogateKeys);
			// The reload returns the object as the repository now holds it, rather than the
			// freshly constructed instance that was just saved.
			surrogateKeys = (SurrogateKeysDO)loadObjectByID("Marketing Automation Surrogate Keys", false);
		}

		return surrogateKeys;
	}
}
