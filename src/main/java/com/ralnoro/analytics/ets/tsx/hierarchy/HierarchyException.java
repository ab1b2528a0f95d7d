package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The HierarchyException is a application specifiy exception that can
 * be thrown by operations in this or other packages. 
 *
 */
public class HierarchyException extends TSXException
{
    /**
     * Fixed so serialized instances stay readable between builds as long as the serialized fields
     * do not change.
     */
    private static final long serialVersionUID = 1L;
    
    public HierarchyException ( String errstr, Throwable cause )
    {
        super ( errstr, cause );
    }

    public HierarchyException ( String errstr )
    {
        super ( errstr );
    }

    /**
     * The error id and parameters are passed to TSXException unchanged.
     */
    public HierarchyException ( String errstr, int errid, String [] parms, Throwable cause )
    {
        super ( errstr, errid, parms, cause );
    }

    public HierarchyException ( String errstr, int errid, String [] parms )
    {
        super ( errstr, errid, parms );
    }


}
