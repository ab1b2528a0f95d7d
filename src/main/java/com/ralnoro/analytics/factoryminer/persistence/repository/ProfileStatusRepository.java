package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileStatusEntity;

/** Stores and finds {@link ProfileStatusEntity} rows. */
public interface ProfileStatusRepository extends BaseRepository<ProfileStatusEntity, String> {
}
