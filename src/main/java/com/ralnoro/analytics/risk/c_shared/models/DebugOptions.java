/*
 * Declares debug options held as a Map, with save and reset, and verifyValue, which returns a
 * String for a ds and value.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Map;

public interface DebugOptions {

    public void save() throws RiskException;
    
    public void reset() throws RiskException;
    
    public String verifyValue(String ds, Object val) throws RiskException;
    
    public Map getDebugOptions();
    
} // end public interface DebugOptions
