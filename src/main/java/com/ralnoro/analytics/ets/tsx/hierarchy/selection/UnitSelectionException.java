/*
 * Defines a TSXException subtype whose three constructors pass a message to the superclass, with
 * either a cause or an error id and its parameter strings.
 */
package com.ralnoro.analytics.ets.tsx.hierarchy.selection;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

public class UnitSelectionException extends TSXException
{
    public UnitSelectionException ( String errstr, Throwable cause )
    {
        super ( errstr, cause );
    }

    public UnitSelectionException ( String errstr )
    {
        super ( errstr );
    }
  
    public UnitSelectionException ( String errstr, int errid, String [] parms )
    {
        super ( errstr, errid, parms );
    }
}
