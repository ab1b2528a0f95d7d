package com.ralnoro.analytics.crm.util;

import java.util.TreeMap;

/**
 * A sorted map that creates and stores an initial value for keys that are missing.
 */
public class AutoInitMap<K, V> extends TreeMap<K, V>
{

    private static final long serialVersionUID = 1L;
    /**
     * 
     * @param key -- hashkey
     * @return initialized map value
     */
    @Override
    public V get( final Object key )
    {
        // A stored null also counts as missing, so every get stores the key, and with the default
        // initialValue that adds a null entry.
        V rv = super.get( key );
        if ( null == rv )
        {
            rv = this.initialValue();
            this.put( (K) key, rv );
        }
        return rv;

    }
    /**
     * Override this to provide initial value for a subclass
     * @return initial value of map value
     */
    public V initialValue()
    {
        // Default for keys not yet present; override to return a fresh value per call.
        return null;
    }
}
