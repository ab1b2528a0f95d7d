package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

/**
 * A service interface responsible for performing cleanup of jobs table.
 * It will delete entries from jobs table which are older than the specified # of days.
 *
 */
public interface JobCleanupService {

    /**
     * Wipe out entries from jobs table for jobs older than retentionDays days
     *
     * @param retentionDays
     * @throws FactoryMinerException
     */
    public void cleanupJobs(Integer retentionDays) throws FactoryMinerException;
}
