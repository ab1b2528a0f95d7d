package com.ralnoro.analytics.risk.c_shared.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>ResourceContext</code> stores the client ID context for filtered
 * resources and notifies the listeners that the context has changed.
 */
public class ResourceContext {

	public static final String CONTEXT_CHANGED = "CONTEXT CHANGED";

	private static final Enum _contexts;
	private static final Map _altIDs;
	private static ResourceContext _instance;

	static {
		Enum contexts = new Enum("MARKET;INSURANCE;CREDIT;TBD");
		_contexts = contexts;
	
		_altIDs = new HashMap();
		_altIDs.put("ALIAS2", "INSURANCE");
		_altIDs.put("ALIAS3", "CREDIT");
		_altIDs.put("ALIAS4", "TBD");
	
		// Created last because the constructor calls setContext, which needs _contexts already
		// set.
		_instance = new ResourceContext();
	}

	private String _context;
	private PropertyChangeSupport _support;

	/**
	 * Get the resource context's instance.
	 * 
	 * @return the resource context's instance.
	 */
	public static ResourceContext getInstance() {
		return _instance;
	}

	/**
	 * Constructor.
	 */
	private ResourceContext() {
		_support = new PropertyChangeSupport(this);
		// -1 relies on the fallback to valueOf(0). No listener exists yet, so the first change
		// event reaches nobody.
		setContext(-1);
	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return _context;
	}

	/**
	 * Get the current context.
	 * 
	 * @return the resource context or -1 for undefined.
	 */
	public int getContext() {
		return _contexts.contains(_context) ? _contexts.valueOf(_context) : -1;
	}

	/**
	 * Set the current context.
	 * 
	 * @param context
	 *            the resource context.
	 */
	public void setContext(int context) {
		String c = _context;
		// Any value for which _contexts.contains is false falls back to valueOf(0). Listeners hear
		// only a change of name, ignoring case.
		_context = _contexts.contains(context) ? _contexts.valueOf(context)
				: _contexts.valueOf(0);

		// Refresh all context items.
		if (c == null || !c.equalsIgnoreCase(_context))
			_support.firePropertyChange(CONTEXT_CHANGED, c, _context);
	}

	/**
	 * Set the current context.
	 * 
	 * @param context
	 *            the resource context.
	 */
	public void setContext(String context) {
		// Trimmed and upper-cased, so aliases match in any case, e.g. alias3 selects CREDIT. Null
		// uses context 0's name; a name still unknown after the alias lookup falls back to 0.
		context = context == null ? _contexts.valueOf(0) : context.trim();
		context = context.toUpperCase();

		// Get context from alias.
		if (!_contexts.contains(context))
			context = (String) _altIDs.get(context);

		int value = _contexts.contains(context) ? _contexts.valueOf(context)
				: 0;

		setContext(value);
	}

	/**
	 * Add a property change listener.
	 * 
	 * @param l
	 *            to be notified when property changes.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		_support.addPropertyChangeListener(l);
	}

	/**
	 * Remove a property change listener.
	 * 
	 * @param l
	 *            to be notified when property changes.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		_support.removePropertyChangeListener(l);
	}
}
