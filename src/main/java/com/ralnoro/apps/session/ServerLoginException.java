package com.ralnoro.apps.session;

/**
 * Login failure on the server side. All constructors only pass their arguments to
 * PlatformException.
 */
public class ServerLoginException extends PlatformException
{
    /** The serialVersionUID is used as the version identifier for Java Serialization. */
    static final long serialVersionUID = -8540922412963593228L;

    /**
     * Creates a new ServerLoginException with no message and no root cause.
     */
    public ServerLoginException()
    {
        super();
    }

    /**
     * Creates a new ServerLoginException with the specified message and no root cause.
     * @param message A message explaining this exception.
     */
    public ServerLoginException(final String message)
    {
        super(message);
    }

    /**
     * Creates a new ServerLoginException with the specified message and root cause.
     * @param message A message explaining this exception.
     * @param cause The root cause.
     */
    public ServerLoginException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Creates a new ServerLoginException with the specified root cause.
     * @param cause The root cause.
     */
    public ServerLoginException(final Throwable cause)
    {
        super(cause);
    }
}
