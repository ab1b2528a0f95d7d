package com.ralnoro.analytics.crm.persistence.migration;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;

import java.util.List;

/**
 * A persistence manager that data objects of a previous release can be migrated into: it names the
 * objects, makes the new objects of an old one, knows the objects it holds and must hold, checks a
 * name and saves an object.
 */
public interface MigrationToNewPersistenceInterface<T>
{
    String getDataObjectName(T dataObject);

    String getDataObjectId(T dataObject);

    /** The objects of this release made from the old object (the other old objects given for reference). */
    List<T> createNewDataObjects(T oldDataObject, List<T> objectsFromPreviousRelease) throws ApplicationException;

    /** The objects that must exist whatever the migration brings. */
    List<T> getRequiredDataObjects() throws ApplicationException;

    List<T> getDataObjects(boolean refreshCache) throws ApplicationException;

    void validateName(String name) throws UserException;

    void saveDataObject(T dataObject) throws ApplicationException;

    String getBusinessContextName();
}
