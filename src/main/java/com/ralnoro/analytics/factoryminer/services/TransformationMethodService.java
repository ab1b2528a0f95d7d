package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.TransformationMethodEntity;
import com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod;

/**
 * Interface for the transformation method enumerator service
 */
public interface TransformationMethodService extends EnumService<TransformationMethod, TransformationMethodEntity> {

}
