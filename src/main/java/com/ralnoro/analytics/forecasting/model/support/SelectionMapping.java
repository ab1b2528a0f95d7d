/*
 * Base for key-value mappings: subclasses reach one backing map through protected add, remove and
 * get calls.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectionMapping implements Serializable {
	
	private Map _backingMap;
	
	public SelectionMapping() {
		// Overriding newMap changes the map type; it runs before subclass fields are initialised.
		_backingMap = newMap();
	}
	
    protected void addMapping(Object key, Object value) {
        _backingMap.put(key, value);
    }
    
    protected void removeMapping(Object key) {
    	_backingMap.remove(key);
    }
    
    protected Object getMapping(Object key) {
    	return _backingMap.get(key);
    }
    
    protected List getKeys() {
    	// Keys come back as a fixed-size copy, so later map changes don't show in it.
    	return Arrays.asList(_backingMap.keySet().toArray());
    }
    
    protected Collection getValues() {
    	return _backingMap.values();
    }
    
    protected Map newMap () {
    	return new HashMap ();
    }
    
    public void clear() {
        _backingMap.clear();
    }

}
