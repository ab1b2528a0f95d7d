package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;

/** Stores and finds {@link ProfileTargetEntity} rows. */
public interface ProfileTargetRepository extends BaseRepository<ProfileTargetEntity, String> {
}
