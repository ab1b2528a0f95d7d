package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationEntity;

/** Stores and finds {@link RegistrationEntity} rows. */
public interface RegistrationRepository extends BaseRepository<RegistrationEntity, String> {
}
