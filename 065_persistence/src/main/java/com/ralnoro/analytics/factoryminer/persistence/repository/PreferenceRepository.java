package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;

/** Stores and finds {@link PreferenceEntity} rows. */
public interface PreferenceRepository extends BaseRepository<PreferenceEntity, String> {
}
