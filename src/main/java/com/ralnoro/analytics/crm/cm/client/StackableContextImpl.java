/*
 * Keeps, per thread, one map per open begin(), innermost last; begin and end push and pop a map
 * before delegating to the parent, and terminate drops them all.
 */
package com.ralnoro.analytics.crm.cm.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link LocalContextImpl} that also keeps, per thread, a list of stacked values for each nesting
 * level.
 */
public class StackableContextImpl extends LocalContextImpl implements StackableContext {

	/** The stacked values of each open level of this thread, the innermost last. */
	private final ThreadLocal<List<Map<String, Object>>> levels = new ThreadLocal<List<Map<String, Object>>>();

	@Override
	public int begin() {
		List<Map<String, Object>> l = levels.get();
		if (null == l) {
			l = new ArrayList<Map<String, Object>>();
			levels.set(l);
		}
		// Each level starts with an empty map, so a nested level sees only outer values until it
		// puts its own.
		l.add(new HashMap<String, Object>());
		return super.begin();
	}

	@Override
	public int end() {
		List<Map<String, Object>> l = levels.get();
		if (null != l && !l.isEmpty()) {
			l.remove(l.size() - 1);
			if (l.isEmpty()) {
				// Removing the emptied list clears the thread-local once the outermost level ends.
				levels.remove();
			}
		}
		return super.end();
	}

	@Override
	public int terminate() {
		levels.remove();
		return super.terminate();
	}

	@Override
	public void putStackedObject(Enum<?> key, Object value) {
		List<Map<String, Object>> l = levels.get();
		if (null == l || l.isEmpty()) {
			throw new IllegalStateException("CodingException: no call to begin()");
		}
		l.get(l.size() - 1).put(key.name(), value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getStackedCastObject(Enum<?> key, T defaultValue) {
		List<Map<String, Object>> l = levels.get();
		if (null != l) {
			// Searches from the innermost level outward; a key present with a null value stops the
			// search and yields the default, so an inner null hides an outer 5.
			for (int i = l.size() - 1; i >= 0; i--) {
				if (l.get(i).containsKey(key.name())) {
					T rv = (T) l.get(i).get(key.name());
					return null == rv ? defaultValue : rv;
				}
			}
		}
		return defaultValue;
	}
}
