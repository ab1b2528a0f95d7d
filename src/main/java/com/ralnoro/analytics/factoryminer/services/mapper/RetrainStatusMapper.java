/*
 * Maps retrain status values through EnumerationMapper, which needs from this class only a new
 * RetrainStatus to fill.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;

import org.springframework.stereotype.Component;

@Component
public class RetrainStatusMapper extends
        EnumerationMapper<RetrainStatus, RetrainStatusEntity> {

    @Override
    public BaseEnum<RetrainStatus> newInstance() {
        return new RetrainStatus();
    }
}
