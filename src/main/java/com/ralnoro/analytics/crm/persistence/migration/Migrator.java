/*
 * Turns a previous release's data objects into a manager's current ones and reports each outcome.
 * retrieveAndMigrateDataObjects reads the old objects and any retrieval problems, then hands the
 * objects to migrateDataObjects. That method snapshots the names the manager already holds, asks
 * for the new objects of each old one, validates each name and saves unless in a test run or the
 * name exists without force. The name list is shared across the run.
 */
package com.ralnoro.analytics.crm.persistence.migration;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

/**
 * Migrates the data objects of a previous release into a persistence manager: each old object
 * becomes the new objects that the manager makes of it; a new object whose name the manager holds
 * already is saved over it only when forced; in a test run nothing is saved. Each new object gives
 * one result.
 */
public class Migrator<T>
{
    private final Log _log;
    private final SID _sessionId;
    private final boolean _test;
    private final boolean _force;

    public Migrator(Log log, SID sessionId, boolean test, boolean force)
    {
        _log = log;
        _sessionId = sessionId;
        _test = test;
        _force = force;
    }

    /** Reads the old objects through the manager, then migrates them. */
    public List<MigrationResult> retrieveAndMigrateDataObjects(MigrationFromOldToNewPersistenceInterface<T> manager) throws ApplicationException
    {
        RetrievalResult<T> retrieved = manager.getDataObjectsFromPreviousRelease();
        List<MigrationResult> results = migrateDataObjects(retrieved.getRetrievedObjects(), manager);
        ProblemReport problems = retrieved.getProblemReport();
        if (null != problems && problems.hasProblems())
        {
            // Retrieval problems become one extra result at the front, with no names and false
            // flags, so callers see them before the per-object results.
            results.add(0, new MigrationResult(_force, _test, null, null, false, false, false, manager.getBusinessContextName(), problems));
        }
        return results;
    }

    public List<MigrationResult> migrateDataObjects(List<T> objectsFromPreviousRelease, MigrationToNewPersistenceInterface<T> manager) throws ApplicationException
    {
        List<MigrationResult> results = new ArrayList<MigrationResult>();
        // A null list yields an empty result list without querying the manager.
        if (null == objectsFromPreviousRelease) return results;
        List<String> existingNames = new ArrayList<String>();
        for (T existing : manager.getDataObjects(true))
        {
            existingNames.add(manager.getDataObjectName(existing));
        }
        String bcName = manager.getBusinessContextName();
        for (T oldObject : objectsFromPreviousRelease)
        {
            String oldName = manager.getDataObjectName(oldObject);
            for (T newObject : manager.createNewDataObjects(oldObject, objectsFromPreviousRelease))
            {
                String newName = manager.getDataObjectName(newObject);
                // Clashes are judged by name only; ids play no part.
                boolean preexisting = existingNames.contains(newName);
                boolean saved = false;
                boolean success = true;
                ProblemReport problemReport = new ProblemReport();
                try
                {
                    manager.validateName(newName);
                    // Save only outside a test run, and over an existing name only when forced:
                    // with test false and force false, a new name is saved but a clash is left
                    // unsaved and marked preexisting.
                    if (!_test && (!preexisting || _force))
                    {
                        manager.saveDataObject(newObject);
                        saved = true;
                        // Recording the name makes a second new object with the same name in this
                        // run count as preexisting, so without force it is not saved over the
                        // first.
                        if (!preexisting) existingNames.add(newName);
                    }
                }
                catch (ApplicationException e)
                {
                    success = false;
                    _log.error("Session " + _sessionId + ": could not migrate " + oldName + " to " + newName, e);
                    problemReport.addProblem(new MAProblem("appException", e.getMessage()));
                }
                _log.debug("Session " + _sessionId + ": migrated " + oldName + " (" + manager.getDataObjectId(oldObject) + ") to " + newName
                    + (saved ? ", saved" : ", not saved"));
                results.add(new MigrationResult(_force, _test, oldName, newName, success, preexisting, saved, bcName, problemReport));
            }
        }
        return results;
    }
}
