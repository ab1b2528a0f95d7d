/*
 * Keeps query-building state (the surrogate mode, per-node surrogate support flags and flow
 * properties) in one static StackableContext that every caller of these static methods shares.
 * Callers bracket their work with begin, then end or terminate. begin also seeds the per-node map,
 * so until begin has run setNodeSupportsSurrogate stores nothing and getNodeSupportsSurrogate
 * returns null.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.cm.client.StackableContext;
import com.ralnoro.analytics.crm.cm.client.StackableContextImpl;

import java.util.HashMap;
import java.util.Map;

public class QueryBuilderContext {

	public static enum Mode {
		NO_SURROGATE, SURROGATE_LASR
	}
	private static enum Keys {
		MODE, NODE_SUPPORTS_SURROGATE, SURROGATE_SUPPORTED, FLOW_PROPS
	}

	@SuppressWarnings("deprecation")
	private static final StackableContext context = new StackableContextImpl();

	public static int begin() {
		int rv = context.begin();
		// The map is only created when absent, so a nested begin reuses the map already visible
		// rather than replacing it.
		if (context.getCastObject(Keys.NODE_SUPPORTS_SURROGATE, null) == null) {
			context.put(Keys.NODE_SUPPORTS_SURROGATE, new HashMap<String,Boolean>());
		}
		return rv;
	}

	public static int end() {
		return context.end();
	}

	public static int terminate() {
		return context.terminate();
	}

	/**
	 * With no mode stored this returns NO_SURROGATE, so isUsingSurrogate reports false.
	 */
	public static Mode getMode() {
		return context.getCastObject(Keys.MODE, Mode.NO_SURROGATE);
	}

	public static void setMode(Mode mode) {
		context.put(Keys.MODE, mode);
	}

	public static boolean isUsingSurrogate() {
		return getMode() != Mode.NO_SURROGATE;
	}

	/**
	 * True only when a surrogate mode is set and the stacked flag was set true; an unset flag
	 * counts as false.
	 */
	public static boolean isSurrogateSupported() {
		return isUsingSurrogate() && context.getStackedCastObject(Keys.SURROGATE_SUPPORTED, false);
	}

	public static void setSurrogateSupported(boolean supported) {
		context.putStackedObject(Keys.SURROGATE_SUPPORTED, supported);
	}

	public static void setNodeSupportsSurrogate(String nodeID, boolean supported) {
		Map<String, Boolean> map = context.getCastObject(Keys.NODE_SUPPORTS_SURROGATE, null);
		if (null != map) {
			map.put(nodeID, supported);
		}
	}

	public static Boolean getNodeSupportsSurrogate(String nodeID) {
		Map<String, Boolean> map = context.getCastObject(Keys.NODE_SUPPORTS_SURROGATE, null);
		return null == map ? null :  map.get(nodeID);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getFlowProperty(String key, T defaultValue) {
		T rv = defaultValue;
		Map<String, Object> values = context.getCastObject(Keys.FLOW_PROPS, null);
		if (null != values) {
			Object nxt = values.get(key);
			try {
				rv = null == nxt ? defaultValue : (T) nxt;
			} catch (ClassCastException cce) {
				int i = 1;
			}
		}
		return rv;
	}

	/**
	 * The property map is created on the first set, so later gets in the same context can see the
	 * value.
	 */
	public static void setFlowProperty(String key, Object value) {
		Map<String, Object> values = context.getCastObject(Keys.FLOW_PROPS, null);
		if (null == values) {
			values = new HashMap<String, Object>();
			context.put(Keys.FLOW_PROPS, values);
		}
		values.put(key, value);
	}
}
