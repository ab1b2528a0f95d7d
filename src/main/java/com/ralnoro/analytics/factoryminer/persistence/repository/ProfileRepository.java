package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;

/** Stores and finds {@link ProfileEntity} rows. */
public interface ProfileRepository extends BaseRepository<ProfileEntity, String> {
}
