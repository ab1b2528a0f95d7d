/*
 * Declares the remote calls for field info groups and field info tags. Each kind has a create,
 * list, load, delete, release and save call, and every call takes the caller's SID first and may
 * throw RemoteException or ApplicationException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface to the custom details service: the field info groups and the field info tags.
 */
public interface CustomDetailsInterface
{
	FieldInfoGroupDO createFieldInfo(SID sid) throws RemoteException, ApplicationException;

	/**
	 * Returns a raw List, so the element type is unchecked and callers must cast each entry.
	 */
	List getAllFieldInfoGroupConcise(SID sid) throws RemoteException, ApplicationException;

	FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean readOnly) throws RemoteException, ApplicationException;

	void deleteFieldInfoGroup(SID sid, String id) throws RemoteException, ApplicationException;

	/**
	 * Takes only the id, so it acts on a group the service already holds.
	 */
	void releaseFieldInfoGroup(SID sid, String id) throws RemoteException, ApplicationException;

	void saveFieldInfoGroup(SID sid, FieldInfoGroupDO fieldInfoGroup) throws RemoteException, ApplicationException;

	FieldInfoTagDO createFieldInfoTag(SID sid) throws RemoteException, ApplicationException;

	/**
	 * Also a raw List, so callers cast each entry.
	 */
	List getAllFieldInfoTags(SID sid) throws RemoteException, ApplicationException;

	FieldInfoTagDO loadFieldInfoTag(SID sid, String id, boolean readOnly) throws RemoteException, ApplicationException;

	void deleteFieldInfoTag(SID sid, String id) throws RemoteException, ApplicationException;

	void releaseFieldInfoTag(SID sid, String id) throws RemoteException, ApplicationException;

	void saveFieldInfoTag(SID sid, FieldInfoTagDO fieldInfoTag) throws RemoteException, ApplicationException;
}
