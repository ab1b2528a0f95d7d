package com.ralnoro.analytics.riskhp.mid;

/**
 * An exception that provides information on execution errors.
 * 
 * <p>
 * Used to indicate general error conditions with Hp Risk Connection.
 * 
 * 
 * @see HpRiskConnection
 * 
 */

@SuppressWarnings({
                   "nls"
})
public class HpRiskConnectionException extends Exception {

  // Fixed because the class is Serializable through Exception. Changing it makes instances
  // serialized under the old value fail to deserialize.
  private static final long serialVersionUID = 8181854186898010501L;

  // Stays null unless a log constructor or setLog sets it, so callers of getLog must handle null.
  private String[] _log;

  // Only ever set through setMessageKey. No constructor assigns it, so it is null until then.
  private String _messageKey;

  // Defaults to UNKNOWN, so every constructor except the error-code one leaves a non-null code. It
  // becomes null only if null is passed in explicitly.
  private HpRiskErrorCode _errorCode = HpRiskErrorCode.UNKNOWN;

  /**
   * Constructs a new <code>HpRiskConnectionException</code> with <code>null</code> as its detail message. The cause is
   * not initialized and may subsequently be initialized by a call to {@link #initCause}.
   */
  public HpRiskConnectionException() {
    // Message, cause and log are all null, and the error code stays UNKNOWN.
    super();
  }

  /**
   * Constructs a new <code>HpRiskConnectionException</code> for the specified execution error.
   * 
   * @param errorCode
   *          The error code
   */
  public HpRiskConnectionException(HpRiskErrorCode errorCode) {
    // No detail message or cause is set.
    super();
    // This is the only constructor that overrides the UNKNOWN default.
    _errorCode = errorCode;
  }

  /**
   * Constructs a new <code>HpRiskConnectionException</code> for the specified cause.
   * 
   * @param message
   *          the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
   * @param cause
   *          the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <code>null</code>
   *          value is permitted, and indicates that the cause is nonexistent or unknown.)
   */
  public HpRiskConnectionException(String message, Throwable cause) {
    // The error code stays UNKNOWN.
    super(message, cause);
  }

  /**
   * Constructs a new <code>HpRiskConnectionException</code> for the specified message.
   * 
   * @param message
   *          the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
   */
  public HpRiskConnectionException(String message) {
    // The error code stays UNKNOWN.
    super(message);
  }

  /**
   * Constructs a new <code>HpRiskConnectionException</code> for the specified cause.
   * 
   * @param cause
   *          the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <code>null</code>
   *          value is permitted, and indicates that the cause is nonexistent or unknown.)
   */
  public HpRiskConnectionException(Throwable cause) {
    // The error code stays UNKNOWN.
    super(cause);
  }

  /**
   * Constructs a new <code>HpRiskConnectionException</code> with the specified detail message and 
   * log lines.
   * 
   * @param message
   *          The detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
   * @param log
   *          The log message lines.
   */
  public HpRiskConnectionException(String message, String[] log) {
    // The error code stays UNKNOWN.
    super(message);
    // The array is stored by reference, not copied, so later changes by the caller show through
    // getLog.
    this._log = log;
  }

  /**
   * Constructs a new <code>HpRiskConnectionException</code> for the specified cause.
   * 
   * @param cause
   *          The cause (which is saved for later retrieval by the {@link #getCause()} method). (A <code>null</code>
   *          value is permitted, and indicates that the cause is nonexistent or unknown.)
   * @param log
   *          The log message lines.
   */
  public HpRiskConnectionException(Throwable cause, String[] log) {
    // The error code stays UNKNOWN.
    super(cause);
    // The array is stored by reference, not copied.
    this._log = log;
  }

  /**
   * Retrieves the log lines.
   * 
   * @return The log, may be null.
   */
  public String[] getLog() {
    // Returns the stored array itself, so changes made by the caller affect this exception.
    return _log;
  }

  /**
   * Sets the log lines.
   * 
   * @param log
   *          The log lines.
   */
  public void setLog(String[] log) {
    // Replaces any log given to a constructor. The array is kept by reference, and null is
    // accepted.
    this._log = log;
  }

  /**
   * Retrieves the message key.
   * 
   * @return The the message key.
   */
  public String getMessageKey() {
    // Null unless setMessageKey was called.
    return _messageKey;
  }

  /**
   * Sets the message key.
   * 
   * @param messageKey
   *          The message key.
   */
  public void setMessageKey(String messageKey) {
    // No constructor sets the key, so this setter is the only way to give it a value.
    _messageKey = messageKey;
  }

  /**
   * Retrieves the error code.
   * 
   * @return The the error code.
   */
  public HpRiskErrorCode getErrorCode() {
    // UNKNOWN unless a code was given to the constructor or through setErrorCode.
    return _errorCode;
  }

  /**
   * Sets the message error code.
   * 
   * @param errorCode
   *          The error code.
   */
  public void setErrorCode(HpRiskErrorCode errorCode) {
    // Accepts null, which replaces the UNKNOWN default with null.
    _errorCode = errorCode;
  }

}
