package com.ralnoro.apps.session;

/**
 * Records exceptions for session recovery services
 */

public class PersistentStoreAccessException extends PersistenceException
{
  static final long serialVersionUID = -5352314831045593220L;

  /**
   * Constructors without a reason leave UNKNOWN (0). The codes are not contiguous: BAD_PARAM is 8,
   * not 5.
   */
  private int reason = 0;
  /**
   * Host and port stay null unless the five-argument constructor is used.
   */
  private String _host;
	private String _port;

  /**
   * The persistent store login or authentication failed
   */
  public final static int AUTHENTICATION_FAILURE = 1;
  /**
   * A lookup failed
   */
  public final static int LOOKUP_FAILURE = 2;
  /**
   * A server error occurred
   */
  public final static int SERVER_ERROR = 3;
  /**
   * The server machine could not be reached
   */
  public final static int NETWORK_ERROR = 4;
  /**
   * The configuration contained bad parameters
   */
  public final static int BAD_PARAM = 8;
  /**
   * The failure reason is unknown
   */
  public final static int UNKNOWN = 0;
  /**
   * PersistentStoreAccessException constructor
   * @param message
   */
  public PersistentStoreAccessException(String message)
  {
    super(message);
  }

  /**
   * PersistentStoreAccessException constructor
   * @param message
   * @param cause
   */
  public PersistentStoreAccessException(String message, Throwable cause)
  {
    super(message, cause);
  }
  /**
   * PersistentStoreAccessException constructor
   * @param message
    * @param cause
   * @param reason
   */
  public PersistentStoreAccessException(String message, Throwable cause, int reason)
  {
    super(message, cause);
    this.reason = reason;
  }
  /**
   * PersistentStoreAccessException constructor
   * @param message
    * @param cause
   * @param reason
   * @param host
   * @param port
   */
  public PersistentStoreAccessException(String message, Throwable cause, int reason, String host, String port)
  {
    // Delegating sets message, cause and reason before host and port are stored.
    this(message, cause, reason);
    _host = host;
    _port = port;
  }
  /**
   * @param cause
   */
  public PersistentStoreAccessException(Throwable cause)
  {
    super(cause);
  }
   /**
   * @return int constant - general failure reason
   */
  public int getFailureReason()
  {
    return this.reason;
  }
	/**
	 * @return host on which the exception occurred
	 */
	public String getHost() { return _host; }
	/**
	 * @return port on which exception occurred
	 */
	public String getPort() { return _port; }

}
