/*
 * Maps variable type entities to and from the VariableType domain value. The enumeration base
 * mapper does the conversion, and this class only supplies a fresh VariableType to fill.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.VariableType;

import org.springframework.stereotype.Component;

@Component
public class VariableTypeMapper extends EnumerationMapper<VariableType, VariableTypeEntity> {

    public VariableTypeMapper() {
    }

    @Override
    public BaseEnum<VariableType> newInstance() {
        return new VariableType();
    }

}
