/*
 * Marshals a TestOutput into an unformatted XML string, using one JAXBContext for the whole jaxb
 * package that is built when the builder is constructed.
 */
package com.ralnoro.rtdm.implementation.userlog;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Converts User Log Message objects to string.
 * 
 * 
 */
public class MessageBuilder
{
  private static final String JAXB_CONTEXT_PATH = "com.ralnoro.analytics.ph.common.jaxb";

  private final JAXBContext _jc;

  private static final String encoding = "US-ASCII";

  public MessageBuilder() throws JAXBException
  {
    _jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH);
  }

  protected Marshaller getMarshaller() throws JAXBException
  {
    // A new Marshaller is made on each call so that callers never share one; JAXB lets a context
    // be shared across threads, but not a marshaller.
    Marshaller retVal = _jc.createMarshaller();
    retVal.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
    retVal.setProperty(Marshaller.JAXB_ENCODING, encoding);
    return retVal;
  }

  public String buildMessage(TestOutput testOutput) throws RTDMException
  {
    StringWriter sw = new StringWriter();
    try
    {
      Marshaller marshaller = getMarshaller();
      marshaller.marshal(testOutput, sw);
      return sw.toString();
    }
    catch (JAXBException e)
    {
      // Any JAXB failure surfaces as RTDMException, so callers only have to handle that one type.
      throw new RTDMException("Could not marshall user log data to string.");
    }
  }
}
