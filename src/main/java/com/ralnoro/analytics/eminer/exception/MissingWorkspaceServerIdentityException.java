package com.ralnoro.analytics.eminer.exception;

/**
 * The workspace server has no identity (stored credentials) for the user.
 */
public class MissingWorkspaceServerIdentityException extends PlatformException {

    private static final long serialVersionUID = 1L;

    public MissingWorkspaceServerIdentityException() {
        super();
    }

    public MissingWorkspaceServerIdentityException(String message) {
        super(message);
    }

    public MissingWorkspaceServerIdentityException(Throwable cause) {
        super(cause);
    }

    public MissingWorkspaceServerIdentityException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The mid tier's report of the missing identity: the server and the domains it looked in.
     */
    public MissingWorkspaceServerIdentityException(com.ralnoro.analytics.eminer.midtier.client.exception.MissingIdentityException e) {
        super("No identity for the workspace server " + e.getServerName() + " in the domains " + e.getDomains());
    }
}
