// Stand-in for the platform's authentication client (com.ralnoro.svcs.authentication.client): a
// refused authentication request.
package com.ralnoro.svcs.authentication.client;

public class AuthenticationException extends java.io.IOException
{
  private static final long serialVersionUID = 1L;

  public AuthenticationException(String message)
  {
    super(message);
  }

    // ---- members used by the forecasting parts
}
