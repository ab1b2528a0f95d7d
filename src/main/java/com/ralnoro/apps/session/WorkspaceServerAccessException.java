package com.ralnoro.apps.session;

/**
 * Thrown when a workspace server is not available to the SessionFactory.
 */

public class WorkspaceServerAccessException extends PlatformException {
  /**
   * Fixed so serialized instances stay compatible while the class shape is unchanged.
   */
  static final long serialVersionUID =  -8727209020329856530L;

  /**
   * Constructs a new <code>WorkspaceServerAccessException</code> that includes the current stack trace.
   */
  public WorkspaceServerAccessException () { super(); }

  /**
   * Constructs a new <code>WorkspaceServerAccessException</code> with the specified detail message.
   * @param	message		the detail message of this throwable.
   */
  public WorkspaceServerAccessException (String message) { super(message); }

  /**
   * Constructs a new <code>WorkspaceServerAccessException</code> with the specified detail message and cause.
   * @param	message		the detail message of this throwable.
   * @param	cause		the cause of this throwable.
   */
  public WorkspaceServerAccessException (String message, Throwable cause) {
    // Keeps both the message and the cause, so the originating failure remains reachable.
    super(message, cause);
  }

  /**
   * Constructs a new <code>WorkspaceServerAccessException</code> with the specified cause.
   * @param	cause		the cause of this throwable.
   */
  public WorkspaceServerAccessException (Throwable cause) { super(cause); }

}
