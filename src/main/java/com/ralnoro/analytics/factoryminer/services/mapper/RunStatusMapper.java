/*
 * Maps run status values through EnumerationMapper, which needs from this class only a new
 * RunStatus to fill.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatus;

import org.springframework.stereotype.Component;

@Component
public class RunStatusMapper extends
        EnumerationMapper<RunStatus, RunStatusEntity> {

    @Override
    public BaseEnum<RunStatus> newInstance() {
        return new RunStatus();
    }
}
