package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileMetadataEntity;

/** Stores and finds {@link ProfileMetadataEntity} rows. */
public interface ProfileMetadataRepository extends BaseRepository<ProfileMetadataEntity, String> {
}
