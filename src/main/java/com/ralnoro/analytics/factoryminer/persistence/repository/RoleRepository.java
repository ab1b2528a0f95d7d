package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RoleEntity;

/** Stores and finds {@link RoleEntity} rows. */
public interface RoleRepository extends BaseRepository<RoleEntity, String> {
}
