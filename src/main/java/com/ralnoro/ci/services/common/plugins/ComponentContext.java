package com.ralnoro.ci.services.common.plugins;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that a plug-in's caller hands to the components that the current thread runs (the
 * session id under "SID", for one): one map a thread.
 */
public class ComponentContext {

	private static final ThreadLocal<Map<String, Object>> ACTIVE = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	private ComponentContext() {
	}

	/** The context of the current thread. */
	public static Map<String, Object> getActive() {
		return ACTIVE.get();
	}

	/** Drops the current thread's context. */
	public static void clear() {
		ACTIVE.remove();
	}
}
