/*
 * Maps report type values through EnumerationMapper, which needs from this class only a new
 * ReportType to fill.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportTypeEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.ReportType;

import org.springframework.stereotype.Component;

@Component
public class ReportTypeMapper extends
        EnumerationMapper<ReportType, ReportTypeEntity> {

    @Override
    public BaseEnum<ReportType> newInstance() {
        return new ReportType();
    }
}
