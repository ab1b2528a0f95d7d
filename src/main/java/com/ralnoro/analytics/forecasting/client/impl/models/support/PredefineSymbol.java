package com.ralnoro.analytics.forecasting.client.impl.models.support;

import java.util.List;

/**
 * Predefined inputs keep their name with an underscore on each side.
 */
public abstract class PredefineSymbol extends AbstractInput {
    
    /**
     * @param name Name of the predefine variable.
     */
    public PredefineSymbol(String name) {
        super(name);
    }
    
    public PredefineSymbol() {
    }
    
    protected void setSymbol(String symbolName) {
        super.setSymbol(symbolName);
    }
    
    public boolean isPredefined() {
        return true;
    }
    
    /**
     * @return Returns the predefine name WITHOUT the underbars.
     */
    public String toString() {
        // Strips the first and last character; for example, "_LINEAR_" gives "LINEAR". The asserts
        // only run when assertions are enabled.
        String rawSymbol = super.toString();
        // A null name throws NullPointerException here, and a name shorter than two characters
        // makes substring throw.
        int rawLength = rawSymbol.length();
        // There is no way to build a predefine that does not have underbars.
        assert rawLength > 2;
        String leadingUnderbar = rawSymbol.substring(0,1);
        assert "_".equals(leadingUnderbar);
        String trailingUnderbar = rawSymbol.substring(rawLength-1,rawLength);
        assert "_".equals(trailingUnderbar);
        
        String predef = rawSymbol.substring(1, rawLength -1);
        return predef;
    }
    
    public String getPredefinedSymbol() {
        return toString();
    }
    
    protected abstract List getValidPredefineList(); 
    
    /**
     * The array form is a new copy, so changes to it do not reach the list.
     */
    protected static String[] getPredefinesAsArray(List predefineList) {
        return (String[]) predefineList.toArray(new String[predefineList.size()]);
    }
}
