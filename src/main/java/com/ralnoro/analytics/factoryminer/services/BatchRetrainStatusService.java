package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;

/**
 * An application service interface for Batch Retrain Status enumeration
 *
 */
public interface BatchRetrainStatusService extends EnumService<BatchRetrainStatus, BatchRetrainStatusEntity> {

}
