/*
 * Declares a named, dated forecasting hierarchy that holds a tree of ForecastableUnit nodes under
 * one root and belongs to a DataSpecification. It exposes the hierarchy levels, a reconciliation
 * order and an override processor. Its update methods for notes, unit preferences and overrides
 * may each fail with ForecastingHierarchyException.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;

import java.util.ArrayList;
import java.util.Date;

public interface ForecastingHierarchy {
  public abstract String getName();


  public abstract void setName(String name);


  public abstract String getDescription();


  public abstract void setDescription(String description);


  public abstract Date getModificationDate();


  public abstract void setModificationDate(Date modificationDate);


  public abstract void updateNotes() throws ForecastingHierarchyException;


  public abstract void updateUnitPreferences() throws ForecastingHierarchyException;


  @Deprecated
  public abstract void updateExceptionNames() throws ForecastingHierarchyException;


  public abstract void updateOverrides() throws ForecastingHierarchyException;


  /**
   * The three toList forms take no filter, one filter or an array of filters, and they return a
   * raw ArrayList, so elements need a cast.
   */
  public abstract ArrayList toList() throws ForecastingHierarchyException;


  public abstract ArrayList toList(HierarchyFilter filter) throws ForecastingHierarchyException;


  public abstract ArrayList toList(HierarchyFilter[] filters) throws ForecastingHierarchyException;


  public abstract ForecastableUnit getTreeRoot() throws ForecastingHierarchyException;


  public abstract void setTreeRoot(ForecastableUnit root) throws ForecastingHierarchyException;


  public abstract DataSpecification getCreator();


  public abstract void setCreator(DataSpecification dataSpecification);


  public abstract HierarchyLevel[] getHierarchyLevels() throws ForecastingHierarchyException;


  public abstract HierarchyLevel getHierarchyLevel(String name) throws ForecastingHierarchyException;


  /**
   * Unlike getHierarchyLevels, returns levels without declaring an exception.
   */
  public abstract HierarchyLevel[] getReconciliationOrder();


  public abstract OverrideProcessor getOverrideProcessor() throws ForecastingHierarchyException;


  public abstract void resetOverrideProcessor() throws ForecastingHierarchyException;


  /**
   * Turns model selection list names into unit-key filters, and the returned array fits
   * toList(HierarchyFilter[]).
   */
  public abstract HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames(String[] names)
      throws ForecastingHierarchyException;
}
