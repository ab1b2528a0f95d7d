package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ComponentOrderEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ComponentOrderingId;

/** Stores and finds {@link ComponentOrderEntity} rows. */
public interface ComponentOrderingRepository extends BaseRepository<ComponentOrderEntity, ComponentOrderingId> {
}
