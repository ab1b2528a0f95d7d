/*
 * Works as a fixed set of named view modes that are compared by name. Declaration order matters.
 * _list must be created before the four constants, because each constructor call registers itself
 * in it. The static block then freezes the list into _types and drops the list, so no new instance
 * can register later.
 */
package com.ralnoro.analytics.cmpfunceditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumeration of types of views
 *
 **/
public class FCmpDataModeTypes {

    private static FCmpDataModeTypes[] _types;
    private static List _list = new ArrayList();
    public static final FCmpDataModeTypes MODELS = new FCmpDataModeTypes("ETSModels");
    public static final FCmpDataModeTypes FUNCTIONS = new FCmpDataModeTypes("CmpFunctions");
    public static final FCmpDataModeTypes METHODS = new FCmpDataModeTypes("CmpMethods");
    public static final FCmpDataModeTypes ALL = new FCmpDataModeTypes("All");

    static {
        int size = _list.size();
        // _types holds the constants in declaration order: MODELS, FUNCTIONS, METHODS, ALL.
        _types = (FCmpDataModeTypes[]) _list.toArray(new FCmpDataModeTypes[size]);
        _list.clear();
        _list = null;
    }
    private String _type;

    /*
     * Creates a new FCmpDataModeTypes object
     */
    private FCmpDataModeTypes(String type) {
        _type = type;
        // contains goes through equals, so two instances with the same name are registered only
        // once.
        if (!_list.contains(this)) {
            _list.add(this);
        }
    }

    /*
     * Get an array of FCmpDataModeTypes
     */
    public static FCmpDataModeTypes[] getFCmpDataModeTypes() {
        return _types;
    }

    public String toString() {
        return _type;
    }

    /*
     * Compares two FCmpDataModeTypes
     */
    public boolean equals(Object o) {
        if (!(o instanceof FCmpDataModeTypes)) {
            return false;
        }

        // Two instances are equal when their names match exactly, including case.
        return this.toString().equals(o.toString());
    }

    /*
     *  Look up the FCmpDataModeTypes of a type name
     */

    public static FCmpDataModeTypes lookup( String type ) {
        FCmpDataModeTypes[] types = getFCmpDataModeTypes();
        for (int i = 0; i < types.length; i++ ) {
            // The match ignores case, so "cmpfunctions" returns FUNCTIONS, while "functions"
            // matches nothing.
            if ( types[i].toString().equalsIgnoreCase( type ) ){
                return types[i];
            }
        }
        // An unknown or null name ends up here, with the name as the exception message.
        throw new IllegalArgumentException( type );
    }  
}
