/*
 * Spring-WS exception resolver that turns a StatusExceptionHolder thrown by an endpoint into a
 * SOAP fault. The fault detail holds the wrapped StatusException, so a client can read the error
 * data back.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusException;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusExceptionHolder;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class StatusExceptionResolver extends SoapFaultDetailExceptionResolver
{
  /**
   * Returning true tells Spring-WS the exception is handled; returning false leaves it to other
   * resolvers.
   */
  protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex)
  {
    if ((ex instanceof StatusExceptionHolder))
    {
      StatusException exData = ((StatusExceptionHolder) ex).getStatusException();
      
      StatusException exDataDoc = exData;
      
      SoapFault fault = addFault(messageContext);
      SoapFaultDetail detail = fault.addFaultDetail();
      try
      {
        this.marshaller.marshal(exDataDoc, detail.getResult());
      }
      catch (IOException e)
      {
        // A marshalling failure is only printed. The method still returns true, so the fault added
        // above remains the response.
        e.printStackTrace();
      }
      return true;
    }
    return false;
  }
}
