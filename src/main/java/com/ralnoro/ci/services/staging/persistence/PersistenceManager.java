package com.ralnoro.ci.services.staging.persistence;

import org.apache.log4j.Logger;

/**
 * The PersistenceManager which handles storage of {@link StagedTreatment}
 * objects.
 * 
 *
 */
public class PersistenceManager {

    /** The log for the service */
    private static final Logger log = Logger.getLogger(PersistenceManager.class);

    /** Our lazy instantiated persistence manager */
    private static PersistenceManager persistenceManager = null;

    /** Our persistence engine */
    private PersistenceEngine persistenceEngine = null;

    /**
     * Retrieve the persistence manager
     * 
     * @return the persistence manager; one using a {@link NullPersistenceEngine} is created if none has been initialized.
     */
    public static PersistenceManager getPersistenceManager() {
        // Falls back to a NullPersistenceEngine only when no manager was ever constructed. A
        // manager built with the no-arg constructor is returned even while its engine is still
        // null.
        if (persistenceManager == null) {
            log.warn("Using NullPersistenceEngine for staging. No data will be preserved.");
            persistenceManager = new PersistenceManager(new NullPersistenceEngine());
        }
        // The most recently constructed manager is returned, since each constructor assigns itself
        // as the shared instance.
        return persistenceManager;
    }

    /**
     * @return <code>true</code> if we're using a null persistence engine, <code>false</code> otherwise.
     */
    public static boolean isNullPersistenceEngine() {
        // Creates nothing. True when no manager exists, when its engine is unset, or when the
        // engine is a NullPersistenceEngine.
        return persistenceManager == null || persistenceManager.persistenceEngine == null
                || persistenceManager.persistenceEngine instanceof NullPersistenceEngine;
    }

    /**
     * Constructor
     */
    public PersistenceManager() {
        // Indicate that we're the persistence manager in the mean time
        persistenceManager = this;
    }

    /**
     * @param persistenceEngine = the persistence Engine
     */
    public PersistenceManager(PersistenceEngine persistenceEngine) {
        // Indicate that we're the persistence manager in the mean time
        persistenceManager = this;
        this.persistenceEngine = persistenceEngine;
    }

    /**
     * @return the persistenceEngine
     */
    public PersistenceEngine getPersistenceEngine() {
        return persistenceEngine;
    }

    /**
     * @param persistenceEngine the persistenceEngine to set
     */
    public void setPersistenceEngine(PersistenceEngine persistenceEngine) {
        // The change reaches every caller sharing this manager.
        this.persistenceEngine = persistenceEngine;
    }

}
