/*
 * Instantiates ServicesInterface with the entity type ReportDataCollectionEntity itself rather
 * than a domain type.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;

import java.util.List;

public interface ResultsDataCollectionService extends ServicesInterface<ReportDataCollectionEntity>
{
  /**
   * Compare findAllByModelEntityAndReportId in ReportDataCollectionService, which takes an Integer
   * and declares FactoryMinerException. This method takes a String and declares no checked
   * exception.
   */
  public List<ReportDataCollectionEntity> findAllByModelAndReportId(ModelEntity model, String id);
}
