package com.ralnoro.rtdm.implementation.userlog;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.HostInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.bind.JAXBException;

/**
 * The engine's user log: while it is on, the trace of each event is written to the user log
 * table of the user log resource, by a thread of its own, so that the event's response does not
 * wait for the table. The on/off setting is kept in the engine's cache, shared by the engines of
 * the cluster; a setting never made counts as off.
 */
public class UserLogImpl implements UserLog
{
  private final HostInfo _hostInfo = new HostInfo();

  private final String _userLogResourceName;

  private final String _schema;

  private final Engine _engine;

  private MessageBuilder _messageBuilder;

  private UserLogSender _sender;

  private ExecutorService _executor;

  public UserLogImpl(String userLogResourceName, String schema, Engine engine)
  {
    _userLogResourceName = userLogResourceName;
    _schema = schema;
    _engine = engine;
  }

  public boolean isUserLogOn()
  {
    return Boolean.TRUE.equals(_engine.getRTDMObjectFactory().getCache().isUserLogOn());
  }

  public void setUserLogOn(boolean userLogOn)
  {
    _engine.getRTDMObjectFactory().getCache().setUserLogOn(userLogOn);
  }

  public void initialize() throws RTDMException
  {
    try
    {
      _messageBuilder = new MessageBuilder();
    }
    catch (JAXBException e)
    {
      throw new RTDMException("Could not create the User Log message builder.", e);
    }
    _sender = new UserLogSender(_userLogResourceName, _schema, _engine);
    _executor = Executors.newSingleThreadExecutor();
    _logger.info("User Log initialized for resource " + _userLogResourceName);
  }

  /**
   * Messages already handed over are still sent; new ones are refused.
   */
  public void shutdown()
  {
    if (_executor != null)
    {
      _executor.shutdown();
    }
  }

  public void send(TestOutput testOutput) throws RTDMException
  {
    _executor.execute(new UserLogSendTask(_hostInfo, testOutput, _messageBuilder, _sender));
  }
}
