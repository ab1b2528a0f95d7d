package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;

/** Stores and finds {@link ChampionVariableEntity} rows. */
public interface ChampionVariableRepository extends BaseRepository<ChampionVariableEntity, String> {
}
