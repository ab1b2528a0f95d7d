package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;

/** Stores and finds {@link JobTicketEntity} rows. */
public interface JobTicketRepository extends BaseRepository<JobTicketEntity, String> {
}
