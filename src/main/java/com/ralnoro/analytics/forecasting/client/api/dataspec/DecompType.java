package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * Decomposition options.  Enum
 */
public enum DecompType {
    
    /**
     * ADDITIVE
     */
    ADD(-1),
    
    /**
     * LOG ADDITIVE
     */
    LOGADD(1),
    
    /**
     * MULTIPLICATIVE
     */
    MULT(1),
    /**
     * Pseudo additive
     */
    PSEUDOADD(0),
    
    /**
     * Multiplicative or additive
     */
    MULTORADD(-1),
    
    /**
     * No decomposition
     */
    NONE(-1),
    
    /**
     * Prompt
     */
    PROMPT(-1);
    
    /**
     * Each constant carries -1, 0 or 1, and several share a value (LOGADD and MULT are both 1).
     * The value cannot identify a constant.
     */
    public int getValuesAllowed() {
    	return this._valuesAllowed;
    }
    
    /**
     * Private Constructor
     *  
     * @param valuesAllowed
     */
    private DecompType(int valuesAllowed) {
    	this._valuesAllowed = valuesAllowed;
    }

    private int _valuesAllowed;
}
