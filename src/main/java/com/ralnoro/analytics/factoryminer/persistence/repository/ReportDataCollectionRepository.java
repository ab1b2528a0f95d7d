package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;

/** Stores and finds {@link ReportDataCollectionEntity} rows. */
public interface ReportDataCollectionRepository extends BaseRepository<ReportDataCollectionEntity, String> {
}
