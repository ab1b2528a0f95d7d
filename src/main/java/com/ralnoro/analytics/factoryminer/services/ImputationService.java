package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;

/**
 * An application service interface for Imputation enumeration
 *
 */
public interface ImputationService extends EnumService<Imputation, ImputationEntity> {

}
