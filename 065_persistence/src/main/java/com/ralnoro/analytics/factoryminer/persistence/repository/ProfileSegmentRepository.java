package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;

/** Stores and finds {@link ProfileSegmentEntity} rows. */
public interface ProfileSegmentRepository extends BaseRepository<ProfileSegmentEntity, String> {
}
