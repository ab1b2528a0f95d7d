/*
 * Carries an HTTP status and an optional payload from an adapter back to its caller; both can be
 * changed after construction.
 */
package com.ralnoro.analytics.crm.webservices.integration.adapters;

import org.springframework.http.HttpStatus;

public class AdapterResponse
{
  private Object _value = null;
  /**
   * Default status when none is given, so the no-argument constructor yields BAD_REQUEST with a
   * null value.
   */
  private HttpStatus _status = HttpStatus.BAD_REQUEST;
  
  public AdapterResponse()
  {
  }
  
  public AdapterResponse(HttpStatus status)
  {
    _status = status;
  }
  
  public AdapterResponse(HttpStatus status, Object value)
  {
    _value = value;
    _status = status;
  }
  
  public void setStatus(HttpStatus status)
  {
    _status = status;
  }
  
  public HttpStatus getStatus()
  {
    return _status;
  }

  public void setValue(Object value)
  {
    _value = value;
  }
  
  public Object getValue()
  {
    return _value;
  }
}
