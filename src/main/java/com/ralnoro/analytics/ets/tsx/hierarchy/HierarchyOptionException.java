/*
 * Defines a TSXException subtype whose two constructors pass a message, and optionally a cause,
 * unchanged to the superclass.
 */
package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

public class HierarchyOptionException extends TSXException
{
    /**
     * Fixes the class version that Java serialization checks.
     */
    private static final long serialVersionUID = 1L;
    
    public HierarchyOptionException ( String errstr, Throwable cause )
    {
        super ( errstr, cause );
    }

    public HierarchyOptionException ( String errstr )
    {
        super ( errstr );
    }

}
