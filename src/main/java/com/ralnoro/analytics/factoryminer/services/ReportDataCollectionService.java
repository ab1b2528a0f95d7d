/*
 * Extends ServicesInterface for ReportDataCollection with two methods that work directly on
 * persistence entities instead of domain objects.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;

import java.util.List;

public interface ReportDataCollectionService extends ServicesInterface<ReportDataCollection>
{
  /**
   * Filters by a ModelEntity and an Integer; the parameter is named type, while the method name
   * says report id.
   */
  List<ReportDataCollectionEntity> findAllByModelEntityAndReportId(ModelEntity entity, Integer type) 
    throws FactoryMinerException;
  /**
   * Declares no checked exception and takes and returns an entity.
   */
  ReportDataCollectionEntity persistReportData(ReportDataCollectionEntity entity);
}
