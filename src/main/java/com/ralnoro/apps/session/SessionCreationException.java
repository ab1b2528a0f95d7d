package com.ralnoro.apps.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.BadHostLoginServiceException;
import com.ralnoro.services.security.ConnectRefusedLoginServiceException;
import com.ralnoro.services.security.CredentialLoginServiceException;
import com.ralnoro.services.security.LoginServiceException;
import com.ralnoro.services.security.NetworkLoginServiceException;

/**
 * The SessionCreationException class is a PlatformException that contains information that allows
 * the client of the SessionFactory to interrogate the cause of the exception. The
 * SessionCreationException is for informational purposes only and does not advise the client on how
 * to handle the cause.
 * 
 */
public class SessionCreationException extends PlatformException {

  /**
   * Code indicating the cause of this exception is not known.
   */
  public static final int UNKNOWN = 0;
  /**
   * Code identifying that the login credentials were deemed invalid.
   */
  public static final int BAD_CREDENTIALS = 1;
  /**
   * Code identifying that the exception was triggered because of an invalid host name.
   */
  public static final int BAD_HOST = 2;
  /**
   * Code identifying that the connection to the server was refused.
   */
  public static final int CONNECTION_REFUSED = 3;
  /**
   * Code identifying that some sort of network exception was caught.
   */
  public static final int NETWORK_ERROR = 4;
  /**
   * Code identifying that the exception was thrown by the LoginService.
   */
  public static final int LOGIN_SERVICE = 5;
  /**
   * Code identifying that the exception was thrown by a service.
   */
  public static final int SERVICES = 6;
  /**
   * Code identifying that the login server is still coming up or going down.
   */
  public static final int SERVER_SHUTTING_DOWN = 99;
  /**
   * The serialVersionUID is used as the version identifier for Java Serialization.
   */
  private static final long serialVersionUID = -7950579931240223874L;
  /**
   * Field _id
   */
  private int _id = UNKNOWN;

  /**
   * Creates a new SessionCreationException with the given root cause, deriving the code from its type.
   */
  public SessionCreationException(final Throwable t) {
    // The cause's type selects the code. A cause matching none of the types leaves UNKNOWN.
    super(t);
    // This test heads the chain below, so a credential failure keeps its own code.
    if (t instanceof CredentialLoginServiceException)
    {
      _id = BAD_CREDENTIALS;
    }
    // In this chain the first match wins, so subtypes must be tested before LoginServiceException
    // and ServiceException.
    else
    if (t instanceof ConnectRefusedLoginServiceException)
    {
      _id = CONNECTION_REFUSED;
    }
    else    
    if (t instanceof NetworkLoginServiceException)
    {
      _id = NETWORK_ERROR;
    }
    else            
    if (t instanceof BadHostLoginServiceException)
    {
      _id = BAD_HOST;
    }
    else    
    if (t instanceof LoginServiceException)
    {
      _id = LOGIN_SERVICE;
    }
    else    
    if (t instanceof ServiceException)
    {
      _id = SERVICES;
    }
  }

  /**
   * Creates a new SessionCreationException with the given code, no message and no root cause.
   */
  public SessionCreationException(final int id) {
    // Used for codes that have no matching exception type, such as SERVER_SHUTTING_DOWN.
    super();
    _id = id;
  }


  /**
   * Returns the localized message for this exception's code.
   * @return
   */
  public java.lang.String getLocalizedMessage() {
  	// Known codes map to fixed resource messages and ignore any message from the cause.
  	switch (_id)
  	{
  		case BAD_CREDENTIALS:
  			return RB.getStringResource("exceptions.login.badcredentials.txt");
  		case BAD_HOST:
  			return RB.getStringResource("exceptions.login.badhost.txt");
  		case CONNECTION_REFUSED:
  			return RB.getStringResource("exceptions.login.connectrefused.txt");
  		case NETWORK_ERROR:
  			return RB.getStringResource("exceptions.login.network.txt");
  		case LOGIN_SERVICE:
  			return RB.getStringResource("exceptions.login.loginservice.txt");
  		case SERVICES:
  			return RB.getStringResource("exceptions.login.services.txt");
  		case SERVER_SHUTTING_DOWN:
  			return RB.getStringResource("exceptions.login.shuttingdown.txt");
  		default:
  			// UNKNOWN and unlisted codes fall back to the PlatformException message.
  			return super.getLocalizedMessage();
  	}
  }

  /**
   * Returns the code identifying the cause of this exception.
   * @return
   */
  public int getId() {
    return _id;
  }

}
