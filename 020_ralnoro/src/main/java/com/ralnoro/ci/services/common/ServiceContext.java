package com.ralnoro.ci.services.common;

/**
 * The context of the CI services for the work that the current thread does: made on the first
 * get(), dropped by clear() (the thread's work is done) and by terminate() (the services that the
 * program used are no longer needed).
 */
public class ServiceContext {

	private static final ThreadLocal<ServiceContext> CURRENT = new ThreadLocal<ServiceContext>();

	protected ServiceContext() {
	}

	/** The context of this thread, made if it has none. */
	public static ServiceContext get() {
		ServiceContext context = CURRENT.get();
		if (context == null) {
			context = new ServiceContext();
			CURRENT.set(context);
		}
		return context;
	}

	/** Forgets the context of this thread. */
	public static void clear() {
		CURRENT.remove();
	}

	/** Ends this context: it is no longer the thread's, and a later get() makes a new one. */
	public void terminate() {
		if (CURRENT.get() == this) {
			CURRENT.remove();
		}
	}
}
