/*
 * Wraps the send of one TestOutput as a Runnable: it stamps the host's name and address onto the
 * trace, marshals it to XML and inserts it under the header's correlation id.
 */
package com.ralnoro.rtdm.implementation.userlog;

import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.rtdm.implementation.HostInfo;

import org.apache.log4j.Logger;

/**
 * Runnable used to send user log messages asynchronously.
 * 
 * 
 */
public class UserLogSendTask implements Runnable
{

  private static final Logger _logger = Logger.getLogger(UserLogSendTask.class);

  private final HostInfo _hostInfo;

  private final TestOutput _trace;

  private final MessageBuilder _messageBuilder;

  private final UserLogSender _sender;

  public UserLogSendTask(HostInfo hostInfo, TestOutput trace, MessageBuilder messageBuilder,
                         UserLogSender sender)
  {
    _hostInfo = hostInfo;
    _trace = trace;
    _messageBuilder = messageBuilder;
    _sender = sender;
  }

  public void run()
  {
    // Every Throwable, errors included, is logged and swallowed here, so a failed send never
    // propagates out of run to the executor.
    try
    {
      // These setters change the caller's TestOutput object itself, not a copy.
      _trace.setServerName(_hostInfo.getHostName());
      _trace.setServerIP(_hostInfo.getHostAddress());
      String message = _messageBuilder.buildMessage(_trace);
      _sender.send(_trace.getHeader().getCorrelationId(), message);
    }
    catch (Throwable t)
    {
      _logger.error("Unable to send User Log Message.", t);
    }
  }
}
