/*
 * Manages metadata generation definitions for a caller identified by a SID: a definition is
 * created, loaded and released by id, saved, listed or deleted. Every call can throw
 * RemoteException as well as ApplicationException, so callers must handle both.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface to the metadata generation definitions manager.
 */
public interface MetadataManagerInterface
{
	MetadataGenerateDO createMetadataGenerateDefinition(SID sid) throws RemoteException, ApplicationException;

	void saveMetadataGenerateDefinition(SID sid, MetadataGenerateDO definition) throws RemoteException, ApplicationException;

	void deleteMetadataGenerateDefinition(SID sid, String id) throws RemoteException, ApplicationException;

	MetadataGenerateDO loadMetadataGenerateDefinition(SID sid, String id) throws RemoteException, ApplicationException;

	/**
	 * The list is raw, so callers must cast its elements.
	 */
	List getMetadataGenerateDefinitions(SID sid) throws RemoteException, ApplicationException;

	void releaseMetadataGenerateDefinition(SID sid, String defId) throws RemoteException, ApplicationException;
}
