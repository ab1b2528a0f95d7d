/*
 * Spring-WS endpoint that serves the three StatusInterface operations. Each handler unpacks the
 * request object, delegates to an injected StatusInterface and wraps the result in the matching
 * response object. Requests reach a handler by WS-Addressing action and by payload root element. A
 * StatusExceptionHolder from the delegate is not caught here, so it leaves the handler, where a
 * resolver such as StatusExceptionResolver can turn it into a fault.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetErrorReport;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetErrorReportResponse;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetStatusOfExecution;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.GetStatusOfExecutionResponse;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusInterface;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.impl.annotation.EndpointNotSecure;

import java.util.List;

import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@EndpointNotSecure
public class StatusInterfaceEndpoint
{
  /**
   * Delegate that does the actual work. It must be set through the setter before any request
   * arrives, or every handler fails with a NullPointerException.
   */
  private StatusInterface statusInterface;
  
  public void setStatusInterface(StatusInterface statusInterface)
  {
    this.statusInterface = statusInterface;
  }
  
  /**
   * The action and the root element name with its namespace both point here; the client proxy
   * sends this same action string.
   */
  @Action("status.webservices.ccs.crm.analytics.ralnoro.com/StatusInterface/getStatusOfExecution")
  @PayloadRoot(localPart="getStatusOfExecution", namespace="status.webservices.ccs.crm.analytics.ralnoro.com")
  public GetStatusOfExecutionResponse getStatusOfExecution(GetStatusOfExecution objElem)
    throws StatusExceptionHolder
  {
    GetStatusOfExecution obj = objElem;
    
    String tstid = obj.getTstid();
    String ts = obj.getTs();
    boolean disposeStatus = obj.isDisposeStatus();
    String executionTicket = obj.getExecutionTicket();
    // The list from the delegate is handed to the response without being inspected or copied here.
    List<String> ret = this.statusInterface.getStatusOfExecution(tstid, ts, disposeStatus, executionTicket);
    GetStatusOfExecutionResponse retArg = new ObjectFactory().createGetStatusOfExecutionResponse();
    
    retArg.setGetStatusOfExecutionReturn(ret);
    

    GetStatusOfExecutionResponse retArgElem = retArg;
    return retArgElem;
  }
  
  @Action("status.webservices.ccs.crm.analytics.ralnoro.com/StatusInterface/getErrorReport")
  @PayloadRoot(localPart="getErrorReport", namespace="status.webservices.ccs.crm.analytics.ralnoro.com")
  public GetErrorReportResponse getErrorReport(GetErrorReport objElem)
    throws StatusExceptionHolder
  {
    GetErrorReport obj = objElem;
    
    String tstid = obj.getTstid();
    String ts = obj.getTs();
    String executionTicket = obj.getExecutionTicket();
    String errorCode = obj.getErrorCode();
    // Same flow as getStatusOfExecution, with the error code passed in place of the dispose flag.
    List<String> ret = this.statusInterface.getErrorReport(tstid, ts, executionTicket, errorCode);
    GetErrorReportResponse retArg = new ObjectFactory().createGetErrorReportResponse();
    
    retArg.setGetErrorReportReturn(ret);
    

    GetErrorReportResponse retArgElem = retArg;
    return retArgElem;
  }
  
  @Action("status.webservices.ccs.crm.analytics.ralnoro.com/StatusInterface/testService")
  @PayloadRoot(localPart="testService", namespace="status.webservices.ccs.crm.analytics.ralnoro.com")
  public TestServiceResponse testService(TestService objElem)
    throws StatusExceptionHolder
  {
    // The request element carries no data and is never read; only its arrival selects this
    // handler.
    boolean ret = this.statusInterface.testService();
    TestServiceResponse retArg = new ObjectFactory().createTestServiceResponse();
    
    retArg.setTestServiceReturn(ret);
    

    TestServiceResponse retArgElem = retArg;
    return retArgElem;
  }
}
