package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;

/** Stores and finds {@link GlobalFlowEntity} rows. */
public interface GlobalFlowRepository extends BaseRepository<GlobalFlowEntity, String> {
}
