package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFormatEntity;

/** Stores and finds {@link ReportFormatEntity} rows. */
public interface ReportFormatRepository extends BaseRepository<ReportFormatEntity, String> {
}
