package com.ralnoro.analytics.ets.tsx.midtier.transport;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A hierarchal access setting for dotted paths.
 * 
 * <p>
 * Paths are matched case-insensitively; a lookup falls back to the closest
 * registered ancestor of the requested path.
 */
public class AccessLevelTree implements Serializable
{
    private static final long serialVersionUID = 1;
    
    private final HashMap<String, AccessLevel> perms;
    
    public AccessLevelTree()
    {
        perms = new HashMap<String, AccessLevel>();
    }
    
    public void add(AccessLevel access, String ... path)
    {
        // The key is upper-cased so that get, which upper-cases each segment the same way, matches
        // it regardless of case.
        String key = ConversionUtility.join(path, 0, path.length-1, ".").toUpperCase();
        perms.put(key, access);
    }
    
    /**
     * For ("a", "b", "c") the candidates are "A", "A.B" and "A.B.C", tried from "A.B.C" back to
     * "A". The first registered one wins. An empty path throws IllegalArgumentException, and no
     * match throws IllegalStateException.
     */
    public AccessLevel get(String ... path)
    {
        if ( path.length <= 0 ) throw new IllegalArgumentException("Zero-length paths are not supported");
        AccessLevel value = null;
        String[] hier = new String[path.length];
        for ( int i = 0; i < path.length; i++ )
        {
            String prefix = (i == 0 ? "" : hier[(i-1)]+".");
            // Each entry extends the previous one, so hier[i] is the full dotted prefix up to
            // segment i.
            hier[i] = prefix + path[i].toUpperCase();
        }
        // search from the most specific path towards the root
        for ( int i = (hier.length-1); (i >= 0) && (value == null); i-- )
            value = perms.get(hier[i]);
        if ( value == null ) throw new IllegalStateException("Unmatched path given for access search: "+hier[(hier.length-1)]);
        return value;
    }
}
