package com.ralnoro.ci.services.common.session;

/** The address of the client whose request the current thread serves. */
public class UniqueClientIPHolder {

	private static final ThreadLocal<String> HOLDER = new ThreadLocal<String>();

	private UniqueClientIPHolder() {
	}

	public static String get() {
		return HOLDER.get();
	}

	public static void set(String clientIP) {
		HOLDER.set(clientIP);
	}

	public static void clear() {
		HOLDER.remove();
	}
}
