package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;

/** Stores and finds {@link JobEntity} rows. */
public interface JobRepository extends BaseRepository<JobEntity, String> {
}
