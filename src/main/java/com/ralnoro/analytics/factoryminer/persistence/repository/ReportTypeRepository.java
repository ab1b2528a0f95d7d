package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportTypeEntity;

/** Stores and finds {@link ReportTypeEntity} rows. */
public interface ReportTypeRepository extends BaseRepository<ReportTypeEntity, String> {
}
