/*
 * Holds a name, an owner object and a reflected Method, which the protected constructor sets
 * together. Afterwards only the name can change. The getters hand back the stored references as
 * given, and nothing here invokes the method or checks that it fits the owner.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.lang.reflect.Method;

/**
* Each instance of this class keeps information
* about a value anchor.
*/
public class ValueAnchor {
/*-----------------------------------------------------------------------------
*                            CONSTRUCTORS
*----------------------------------------------------------------------------*/
    protected ValueAnchor(
                          String   name,
                          Object   owner,
                          Method   method)
    {
        _valueName = name;
        _owner = owner;
        _valueMethod = method;
    }

/*-----------------------------------------------------------------------------
*                             PUBLIC METHODS
 *----------------------------------------------------------------------------*/
    public void setName(String newName) {
        // The new name is stored as is, with no trimming or null check, so getName returns exactly
        // what was passed.
        _valueName = newName;
    }


    public String getName() {
        return _valueName;
    }


    public Object getOwner() {
        return _owner;
    }


    public Method getMethod() {
        return _valueMethod;
    }

/*-----------------------------------------------------------------------------
*                              PRIVATE DATA
 *----------------------------------------------------------------------------*/
    private String           _valueName;
    private Object           _owner;
    private java.lang.reflect.Method _valueMethod;

}
