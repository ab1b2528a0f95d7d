/*
 * Maps report format values through EnumerationMapper. The entity-to-domain conversion is extended
 * so that it also copies the media type.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFormatEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.ReportFormat;

import org.springframework.stereotype.Component;

@Component
public class ReportFormatMapper extends
        EnumerationMapper<ReportFormat, ReportFormatEntity> {

    @Override
    public BaseEnum<ReportFormat> newInstance() {
        return new ReportFormat();
    }

    @Override
    public ReportFormat domain(ReportFormatEntity entity) {
        return domain(entity, true);
    }
    @Override
    public ReportFormat domain(ReportFormatEntity entity, boolean deepCopy) {
        // The inherited conversion fills the common enumeration fields first. The media type is
        // then added, so this override relies on the super call staying in place.
        ReportFormat domain = super.domain(entity, deepCopy);
        domain.setMediaType(entity.getMediaType());
        return domain;
    }
}
