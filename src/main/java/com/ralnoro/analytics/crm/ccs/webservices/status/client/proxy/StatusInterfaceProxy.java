/*
 * Client-side StatusInterface that turns each of its three calls into a web service request, sent
 * through a ProxyHelperNew to the URL given at construction. Each method builds a request object
 * from ObjectFactory and copies its arguments into it. It then passes the request to the helper
 * with a fixed action string, casts the reply to the matching response type and returns that
 * reply's payload. A fault carrying a StatusException is rethrown as a StatusExceptionHolder, and
 * any other failure surfaces as a RuntimeException.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status.client.proxy;

import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetErrorReport;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetErrorReportResponse;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetStatusOfExecution;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetStatusOfExecutionResponse;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusException;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusInterface;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;

import java.io.Serializable;
import java.util.List;

public class StatusInterfaceProxy
  implements Serializable, StatusInterface
{
  private static final long serialVersionUID = 1L;
  /**
   * Endpoint address that every call is sent to; it is set once in the constructor and never
   * changed afterwards.
   */
  private String url;
  /**
   * One helper instance is created per proxy and shared by all three operations.
   */
  private ProxyHelperNew helper;
  
  public StatusInterfaceProxy(String url)
  {
    this.url = url;
    this.helper = new ProxyHelperNew();
  }
  
  @Override
  public List<String> getStatusOfExecution(String tstid, String ts, boolean disposeStatus, String executionTicket)
    throws StatusExceptionHolder
  {
    // Matches the @Action value that StatusInterfaceEndpoint declares for getStatusOfExecution.
    String action = "status.webservices.ccs.crm.analytics.ralnoro.com/StatusInterface/getStatusOfExecution";
    

    GetStatusOfExecution requestDoc = new ObjectFactory().createGetStatusOfExecution();
    

    GetStatusOfExecution request = requestDoc;
    
    request.setTstid(tstid);
    request.setTs(ts);
    request.setDisposeStatus(disposeStatus);
    request.setExecutionTicket(executionTicket);
    try
    {
      // The fourth argument selects the marshaller by name. The last argument lists four client
      // packages separated by colons, the form a JAXB context path takes, so request, response and
      // fault types from any of those packages can be handled.
      Object responseDoc = this.helper.call(this.url, action, requestDoc, "jaxbMarshaller", "com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
      // A reply of any other type throws a ClassCastException here, which the RuntimeException
      // handler below rewraps.
      GetStatusOfExecutionResponse responseDocType = (GetStatusOfExecutionResponse)responseDoc;
      GetStatusOfExecutionResponse response = responseDocType;
      List<String> result = response.getGetStatusOfExecutionReturn();
      return result;
    }
    catch (ProxyHelperException phe)
    {
      // The fault is whatever object the helper attached to the exception; only a StatusException
      // is passed on as the service error this method declares.
      Object fault = phe.getFault();
      if ((fault instanceof StatusException))
      {
        StatusException exDoc = (StatusException)fault;
        
        StatusException ex = exDoc;
        // The holder wraps the fault data so it can be thrown as the StatusExceptionHolder in the
        // throws clause.
        StatusExceptionHolder e = new StatusExceptionHolder();
        e.setStatusException(ex);
        throw e;
      }
      // This is thrown from a catch clause, so the RuntimeException handler of the same try does
      // not catch it, and it propagates as is.
      throw new RuntimeException("Unknown Exception thrown: " + fault);
    }
    catch (RuntimeException e)
    {
      // Runtime failures from the call or the cast are rethrown as a new RuntimeException that
      // carries only the original message.
      throw new RuntimeException(e.getMessage());
    }
  }
  
  @Override
  public List<String> getErrorReport(String tstid, String ts, String executionTicket, String errorCode)
    throws StatusExceptionHolder
  {
    // Same call pattern as getStatusOfExecution, with the error code sent in place of the dispose
    // flag; the action matches the endpoint's getErrorReport mapping.
    String action = "status.webservices.ccs.crm.analytics.ralnoro.com/StatusInterface/getErrorReport";
    

    GetErrorReport requestDoc = new ObjectFactory().createGetErrorReport();
    

    GetErrorReport request = requestDoc;
    
    request.setTstid(tstid);
    request.setTs(ts);
    request.setExecutionTicket(executionTicket);
    request.setErrorCode(errorCode);
    try
    {
      Object responseDoc = this.helper.call(this.url, action, requestDoc, "jaxbMarshaller", "com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
      GetErrorReportResponse responseDocType = (GetErrorReportResponse)responseDoc;
      GetErrorReportResponse response = responseDocType;
      List<String> result = response.getGetErrorReportReturn();
      return result;
    }
    catch (ProxyHelperException phe)
    {
      Object fault = phe.getFault();
      if ((fault instanceof StatusException))
      {
        StatusException exDoc = (StatusException)fault;
        
        StatusException ex = exDoc;
        StatusExceptionHolder e = new StatusExceptionHolder();
        e.setStatusException(ex);
        throw e;
      }
      throw new RuntimeException("Unknown Exception thrown: " + fault);
    }
    catch (RuntimeException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
  
  @Override
  public boolean testService()
    throws StatusExceptionHolder
  {
    String action = "status.webservices.ccs.crm.analytics.ralnoro.com/StatusInterface/testService";
    

    // The request has no fields to fill, so it is sent as created, and the boolean in the reply is
    // returned unchanged.
    TestService requestDoc = new ObjectFactory().createTestService();
    try
    {
      Object responseDoc = this.helper.call(this.url, action, requestDoc, "jaxbMarshaller", "com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
      TestServiceResponse responseDocType = (TestServiceResponse)responseDoc;
      TestServiceResponse response = responseDocType;
      boolean result = response.isTestServiceReturn();
      return result;
    }
    catch (ProxyHelperException phe)
    {
      Object fault = phe.getFault();
      if ((fault instanceof StatusException))
      {
        StatusException exDoc = (StatusException)fault;
        
        StatusException ex = exDoc;
        StatusExceptionHolder e = new StatusExceptionHolder();
        e.setStatusException(ex);
        throw e;
      }
      throw new RuntimeException("Unknown Exception thrown: " + fault);
    }
    catch (RuntimeException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
}
