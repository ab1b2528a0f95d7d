package com.ralnoro.analytics.ets.tsx.remote.client;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;

/**
 * Transmission service that can be implemented locally or remotely.
 * 
 * When implemented remotely, the remote service interface provides the gateway
 * to applications that use the service.
 * 
 */
public interface MidtierServiceInterface {

  /** Returns a new session identifier. */
  String newSession(String userName, UserContext userContext);

  /** Closes a session and removes cached resources and locks aquired incidental
   * to normal session use. 
   * 
   * @param sessionId
   */
  void closeSession(String sessionId);
  
  /** Returns user information known to midtier. 
   * 
   * @param sessionId
   */
  UserContext getUserContext(String sessionId);

  /**
   * Acquires server I/O and connectivity information for remote application
   * use.
   * 
   * 
   * @param sessionId
   *          representing the unique user session
   */
  ConfigurableOptions getConfiguration(String sessionId);

  /**
   * Gets the validation report for a given session and application.
   * 
   */
  ValidationReport getValidationReport(String sessionId, String applicationName);

  /**
   * This is the counterpart of getValidationReport and is keyed by the same session and
   * application name.
   */
  void postValidationReport(String sessionId, String applicationName, ValidationReport report);
  
  /**
   * Like every call except newSession, this needs a session identifier that newSession has already
   * returned.
   */
  void setPooledServersEnabled(String sessionId, boolean enabled);

}
