package com.ralnoro.analytics.crm.persistence.migration;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;

/**
 * A persistence manager that also reads the data objects that the previous release kept in its own
 * persistence, so that they can be migrated.
 */
public interface MigrationFromOldToNewPersistenceInterface<T> extends MigrationToNewPersistenceInterface<T>
{
    RetrievalResult<T> getDataObjectsFromPreviousRelease() throws ApplicationException;
}
