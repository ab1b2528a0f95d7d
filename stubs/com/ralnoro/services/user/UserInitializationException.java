// Stand-in for the platform's user service (com.ralnoro.services.user.UserInitializationException): a
// user that could not be signed on.
package com.ralnoro.services.user;

public class UserInitializationException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public UserInitializationException(String message)
  {
    super(message);
  }
}
