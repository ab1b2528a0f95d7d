package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.MasterTemplatePropertyEntity;

/** Stores and finds {@link MasterTemplatePropertyEntity} rows. */
public interface MasterTemplatePropertyRepository extends BaseRepository<MasterTemplatePropertyEntity, String> {
}
