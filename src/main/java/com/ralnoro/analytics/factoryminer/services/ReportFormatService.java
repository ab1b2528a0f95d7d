/*
 * Binds EnumService to ReportFormat and ReportFormatEntity, with no added members.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFormatEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ReportFormat;

public interface ReportFormatService extends EnumService<ReportFormat, ReportFormatEntity>
{
}
