package com.ralnoro.analytics.forecasting.model.support;

import java.util.List;

/**
 * A symbol whose name is surrounded by underbars, such as _NONE_.
 * Also, it provides a concrete for subclass to fill in the valid predefine list.
 * 
 */
public abstract class PredefineSymbol extends AbstractInput {
	
	public PredefineSymbol(String name) {
		super (name);
	}
	
	public PredefineSymbol() {
		super();
	}
	
	protected void setSymbol(String symbolName) {
		super.setSymbol(symbolName);
	}
	
    public String toString() {
        // Example: "_NONE_" becomes "NONE". The asserts run only when assertions are enabled;
        // otherwise the first and last characters are dropped unchecked.
        String rawSymbol = super.toString();
        int rawLength = rawSymbol.length();
        assert (rawLength > 2);
        //Strip the surrounding underbars.
        final String leadingUnderbar = rawSymbol.substring(0, 1);
        assert ("_".equals(leadingUnderbar));
        final String trailingUnderbar = rawSymbol.substring(rawLength - 1, rawLength);
        assert ("_".equals(trailingUnderbar));
        
        final String predef = rawSymbol.substring(1, rawLength - 1);
        return predef;
    }
    
    /**
     * @return The symbol as the value of the variable (minus its underbars).
     * For example, if this object has _NONE_ as its symbol, then 
     * return "NONE".
     */
    public String getPredefinedSymbol() {
        return this.toString();
    }

    public boolean isPredefined() {
        return true;
    }

	protected abstract List getValidPredefineList ();
	
	protected static String [] getPredefinesAsArray(List predefineList) {
		// Every element of the list must be a String, or toArray throws ArrayStoreException.
		String [] ans = (String[]) predefineList.toArray(new String [predefineList.size()]);
		return ans;
	}
	
}
