package com.ralnoro.rtdm;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;
import com.ralnoro.rtdm.batch.BatchStatus;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.List;

/**
 * Administrative operations on the engine.
 *
 */
public interface EngineAdmin {

  /**
   * Synchronizes cached artifacts with the repository.
   */
  void synchronizeCache() throws RTDMException;

   /**
   * Synchronizes cached data in the specified table(s) caching metadata.
   *
   */
  void synchronizeDataCache(SyncDataCache syncData) throws RTDMException;

  /**
  * Refresh JDBC connections.
  *
  */
  void refreshJDBCConnections(RefreshJDBCConnections inputData) throws RTDMException;
 
  /**
   * Are user log entries generated?
   * @return true if user log entries are generated
   */
  boolean isUserLogOn();
  
  /**
   * Turns the generation of user log entries on or off.
   */
  void setUserLogOn(boolean isUserLogOn);
  
  /**
   * Return whether statistics collection is enabled.
   *
   * @return true if statistics collection is enabled
   */
  boolean isStatisticsCollectionEnabled();

  /**
   * Enable statistics collection.
   */
  void enableStatisticsCollection();

  /**
   * Disable statistics collection.
   */
  void disableStatisticsCollection();

  /**
   * Returns the system statistics.
   *
   * @return SystemStatistics
   */
  SystemStatistics getSystemStatistics();

  /**
   * Runs batch job.
   *
   * @param jobId
   * @param monitorURL
   * @param eventName
   * @param inLibrary
   * @param inTable
   * @param outLibrary
   * @param outTable
   * @param statsLibrary
   * @param statsTable
   * @param recordingOptions
   * @param threadingOptions
   * @param timeZoneOptions
   * @param timeZoneColumnOrId
   * @throws RTDMException
   */
  void batchRun(long jobId,
                String monitorURL,
                String eventName,
                String inLibrary,
                String inTable,
                String outLibrary,
                String outTable,
                String statsLibrary,
                String statsTable,
                BatchRecordingType recordingOptions,
                BatchThreadingType threadingOptions,
                BatchTimeZoneOverride timeZoneOptions,
                String timeZoneColumnOrId) throws RTDMException;

  /**
   * Gets the batch job status
   * @param jobId
   * @return BatchStatus for the specified job id
   */
  BatchStatus getBatchStatus(long jobId);

  /**
   * Returns the list of the names of the active flows.
   *
   * @return List<String> The names of the active flows
   */
  List<String> getActiveFlowNames();


  /**
   * Returns the list of the event names of the active flows.
   *
   * @return List<String> The event names of the active flows
   */
  List<String> getActiveEventNames();

  /**
   * Returns the event definition for the specified event name.
   *
   * @return EventDefinition The event definition of the active flow for the event
   */
  EventDefinition getActiveEvent(String eventName);

}
