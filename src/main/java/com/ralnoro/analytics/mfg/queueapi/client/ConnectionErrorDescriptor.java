/*
 * Records one connection error as a serializable value: when it happened, its message, a class
 * name and a context string. All four are fixed by the constructor and exposed through getters.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Date;

public class ConnectionErrorDescriptor implements Serializable
{
  private static final long serialVersionUID = 0x4040L;  
  
  private Date _dt;
  private String _message;
  private String _className;
  private String _context;
  
  public ConnectionErrorDescriptor(Date dt,
                                   String message,
                                   String className,
                                   String context)
  {
    super();
    // The Date is kept by reference, so later changes to the caller's Date also show through
    // getDateTime.
    _dt = dt;
    _message = message;
    _className = className;
    _context = context;
  }
  
  public Date getDateTime()
  {
    return _dt;
  }

  public String getMessage()
  {
    return _message;
  }

  public String getClassName()
  {
    return _className;
  }

  public String getContext()
  {
    return _context;
  }  
}
