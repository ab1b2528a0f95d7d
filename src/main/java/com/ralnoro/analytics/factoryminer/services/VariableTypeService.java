package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;
import com.ralnoro.analytics.factoryminer.services.domain.VariableType;

/**
 * Interface for the variable type enumerator service
 */
public interface VariableTypeService extends EnumService<VariableType, VariableTypeEntity> {

}
