package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface describes the API for operations on {@link FieldInfoTagDO} objects.
 */
public interface FieldInfoTagInterface {

	/**
	 * Returns a new {@link FieldInfoTagDO}.
	 * @param sid
	 * @return FieldInfoTagDO new
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	FieldInfoTagDO createFieldInfoTag(SID sid) throws RemoteException, ApplicationException;

	/**
	 * Returns all of the known FieldInfoTagDOs.
	 * @param sid
	 * @return list of {@link FieldInfoTagDO} collection.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	List getAllFieldInfoTags(SID sid) throws RemoteException, ApplicationException;

	/**
	 * Loads the {@link FieldInfoTagDO} object at version 'version', optionally locking it.
	 * @param sid
	 * @param version
	 * @param lock
	 * @return FieldInfoTagDO object
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	FieldInfoTagDO loadFieldInfoTag(SID sid, String version, boolean lock) throws RemoteException, ApplicationException;

	/**
	 * Releases the lock set on the {@link FieldInfoTagDO} at version 'version'.
	 * @param sid
	 * @param version
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	void releaseFieldInfoTag(SID sid, String version) throws RemoteException, ApplicationException;

	/**
	 * Deletes the {@link FieldInfoTagDO} at version 'version'.
	 * @param sid
	 * @param version
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	void deleteFieldInfoTag(SID sid, String version) throws RemoteException, ApplicationException;

	/**
	 * Save the {@link FieldInfoTagDO} under the supplied SID.
	 * @param sid
	 * @param fieldInfoTagDO
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	void saveFieldInfoTag(SID sid, FieldInfoTagDO fieldInfoTagDO) throws RemoteException, ApplicationException;

	/** The tags stored by the previous release, with the problems met reading them. */
	com.ralnoro.analytics.crm.persistence.client.RetrievalResult<FieldInfoTagDO> getFieldInfoTagsFromPreviousRelease(SID sid)
			throws RemoteException, ApplicationException;

	/** Migrates the previous release's tags (nothing is saved in test mode). */
	List<com.ralnoro.analytics.crm.persistence.client.MigrationResult> migrateFieldInfoTags(SID sid, List<FieldInfoTagDO> oldTags,
			boolean test, boolean force) throws RemoteException, ApplicationException;
}
