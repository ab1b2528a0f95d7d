package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;

/** Stores and finds {@link DatasourceEntity} rows. */
public interface DatasourceRepository extends BaseRepository<DatasourceEntity, String> {
}
