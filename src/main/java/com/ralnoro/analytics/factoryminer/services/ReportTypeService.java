/*
 * Binds EnumService to ReportType and ReportTypeEntity, with no added members.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportTypeEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ReportType;

public interface ReportTypeService extends EnumService<ReportType, ReportTypeEntity>
{
}
