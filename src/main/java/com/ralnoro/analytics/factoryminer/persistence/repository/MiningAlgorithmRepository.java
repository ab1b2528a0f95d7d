package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;

/** Stores and finds {@link MiningAlgorithmEntity} rows. */
public interface MiningAlgorithmRepository extends BaseRepository<MiningAlgorithmEntity, String> {
}
