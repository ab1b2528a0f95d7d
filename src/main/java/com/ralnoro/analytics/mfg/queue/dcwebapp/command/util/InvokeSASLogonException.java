package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

/** 
 * A simple sub-category of RuntimeException, used to indicate to the work
 * processing logic that a SAS logon should be invoked
 */
public class InvokeSASLogonException extends RuntimeException
{
  /**
   * Fixed value keeps the serialized form stable while the class stays unchanged.
   */
  private static final long serialVersionUID = 16448L;
}
