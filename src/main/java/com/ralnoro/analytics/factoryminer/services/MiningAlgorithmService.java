package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;

/**
 * A data service interface for Mining Algorithms.
 *
 */
public interface MiningAlgorithmService extends ServicesInterface<MiningAlgorithm> {

}
