/*
 * Declares remote data specification calls, each keyed by a context name string. Creating or
 * opening a specification yields a DataSpecificationState, which save takes back in; descriptions,
 * stage data, hierarchy XML text and the working context are each read by a separate call. All ten
 * methods declare CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationStageData;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyXMLSource;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteDataSpecificationServiceInterface
{
  DataSpecificationState createDataSpecification(String contextName, String dataSpecificationName, String projectName, String reason) throws CheckedExceptionWrapper;
  void deleteDataSpecification(String contextName, String dataSpecificationName) throws CheckedExceptionWrapper;
  /**
   * Takes a project name along with the context and returns an array; the single-item form below
   * also takes a data specification name.
   */
  DataSpecificationDescription[] getDataSpecificationDescriptions(String contextName, String selectedProjectName) throws CheckedExceptionWrapper;
  DataSpecificationDescription getDataSpecificationDescription(String contextName, String selectedProjectName, String dataSpecName) throws CheckedExceptionWrapper;
  DataSpecificationState openDataSpecification(String contextName, String dataSpecName) throws CheckedExceptionWrapper;
  /**
   * Takes a DataSpecificationState, the same type that createDataSpecification and
   * openDataSpecification return, so a state from either can be passed back here.
   */
  void save(String contextName, DataSpecificationState dataSpecState) throws CheckedExceptionWrapper;
  String openHierarchyXML(String contextName, HierarchyXMLSource source) throws CheckedExceptionWrapper;
  DataSpecificationStageData loadStageData(String contextName) throws CheckedExceptionWrapper;
  DataSpecificationContext getWorkingContext(String contextName) throws CheckedExceptionWrapper;
  void close(String contextName) throws CheckedExceptionWrapper;
}
