/*
 * Contract for a user log that can be switched on or off, initialized, sent TestOutput records and
 * shut down.
 */
package com.ralnoro.rtdm.implementation.userlog;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;

import org.apache.log4j.Logger;

public interface UserLog
{

  Logger _logger = Logger.getLogger(UserLog.class);

  boolean isUserLogOn();

  void setUserLogOn(boolean userLogOn);

  void initialize() throws RTDMException;

  void shutdown();

  void send(TestOutput testOutput) throws RTDMException;

}
