/*
 * Maps transformation method values through EnumerationMapper. ProjectVariableMetadataMapper uses
 * it for a variable's transformation method.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.TransformationMethodEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod;

import org.springframework.stereotype.Component;

@Component
public class TransformationMethodMapper extends
        EnumerationMapper<TransformationMethod, TransformationMethodEntity> {

    @Override
    public BaseEnum<TransformationMethod> newInstance() {
        return new TransformationMethod();
    }
}
