/*
 * Implements the persistence engine as a no-op: inserts are dropped, search and remove return an
 * empty list, and count returns zero, with each call only logged at trace level.
 * PersistenceManager creates one when no manager has been set up, and isNullPersistenceEngine
 * checks for this type.
 */
package com.ralnoro.ci.services.staging.persistence;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Null Persistence Engine. Used if no other persistence engine has been
 * set up.
 * 
 *
 */
public class NullPersistenceEngine implements PersistenceEngine {

    /** The log for this service */
    private static final Logger log = Logger.getLogger(NullPersistenceEngine.class);

    /**
     * Constructor
     */
    public NullPersistenceEngine() {
        log.info("Null persistence engine created.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(List<String> keys, StagedTreatment treatment) {
        log.trace("<-> insert()");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<StagedTreatment> search(Date effectiveDate, List<String> keys) {
        log.trace("<-> search()");
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<StagedTreatment> remove(List<String> keys, boolean retrieveTreatments) {
        log.trace("<-> remove()");
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long count(List<String> keys) {
        log.trace("<-> count()");
        // Zero matches the empty lists returned by search and remove.
        return 0L;
    }
}
