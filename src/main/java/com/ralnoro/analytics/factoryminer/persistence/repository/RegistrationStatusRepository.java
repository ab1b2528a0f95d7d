package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;

/** Stores and finds {@link RegistrationStatusEntity} rows. */
public interface RegistrationStatusRepository extends BaseRepository<RegistrationStatusEntity, String> {
}
