package com.ralnoro.ci.services.common.persistence;

/**
 * The errors of the CI persistence services; their messages are in the bundle beside this class
 * (Errors.properties).
 */
public class Errors extends com.ralnoro.ci.services.common.error.Errors {

	private Errors(String key, Object... args) {
		super(key, args);
	}

	/** A service that the call needs is not there. */
	public static Errors serviceNotAvailable(String serviceName) {
		return new Errors("serviceNotAvailable", serviceName);
	}

	/** The call came with no security context (no user logged on). */
	public static Errors noSecurityContext() {
		return new Errors("noSecurityContext");
	}

	/** Nothing is stored under that name. */
	public static Errors notFound(String name) {
		return new Errors("notFound", name);
	}

	/** A call to a remote server failed. */
	public static Errors remoteException() {
		return new Errors("remoteException");
	}
}
