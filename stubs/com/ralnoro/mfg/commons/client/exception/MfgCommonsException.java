// Stand-in for the manufacturing solutions' common client (com.ralnoro.mfg.commons.client.exception.MfgCommonsException).
package com.ralnoro.mfg.commons.client.exception;

public class MfgCommonsException extends Exception
{
  public MfgCommonsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
