package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;

/** Stores and finds {@link VariableTypeEntity} rows. */
public interface VariableTypeRepository extends BaseRepository<VariableTypeEntity, String> {
}
