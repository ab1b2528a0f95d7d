package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.risk.common.RiskException;

import flex.messaging.MessageException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.flex.core.ExceptionTranslator;

/**
 * <p>
 * Consumes an exception and translates it to a resolved exception type that the Flex client knows how to handle.
 * </p>
 * 
 */
public class FlexExceptionTranslator implements ExceptionTranslator
{
  private Logger log = Logger.getLogger(FlexExceptionTranslator.class);

  /**
   * Returns whether this translator can convert the given exception type.
   * 
   * @param type the exception type
   */
  public boolean handles(Class<?> type)
  {
    // Claims every exception type, so all service failures reach the client through translate.
    return true;
  }

  /**
   * Translates a given exception into a MessageException.
   * 
   * @param t the exception
   * @return the translated MessageException
   */
  public MessageException translate(Throwable t)
  {
    // Log the stacktrace on the server so users can send the stack to support.
    // Specifically, we are wrapping this code in a try/catch so that even if an exception is
    // thrown
    // while we are logging the stacktrace, the client will still receive the MessageException.
    try
    {
      log.error("ServiceException: An exception was thrown during the processing of the service request.");
      FlexMessageLogWriter fl = new FlexMessageLogWriter(log);
      fl.writeComplexObject(t, "\nServiceException ", "FlexException");
    }
    catch (Throwable t1)
    {
    }

    // The client reads the "type" entry of the extended data to tell failures apart.
    MessageException e = null;

    // A RiskException passes on its own extended data plus "type", which overrides any "type" key
    // already there. Other exceptions send only their class name as "type".
    if (t instanceof RiskException)
    {
      RiskException re = (RiskException) t;

      e = new MessageException(re.getMessage());
      Map m = new HashMap();
      Map extendedData = re.getExtendedData();
      if (extendedData != null)
        m.putAll(extendedData);
      m.put("type", re.getType());
      e.setExtendedData(m);
    }
    else
    {
      e = new MessageException(t.getMessage());
      Map extendedData = new HashMap();
      extendedData.put("type", t.getClass().getName());
      e.setExtendedData(extendedData);
    }

    return e;
  }
}
