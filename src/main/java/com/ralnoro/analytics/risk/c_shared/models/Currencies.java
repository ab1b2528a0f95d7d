/*
 * Declares a currency collection with a nested Currency object type that has a name, a code and a
 * displayable flag. Currencies can be fetched as code arrays, by name or as lists, and the set can
 * be narrowed with retainAll or removeAll. Keep and drop maps and a sublist flag expose that
 * filtering state, and save and reload write it or read it again.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;
import java.util.Map;

public interface Currencies {

    /**
     * Each currency is a RiskObject tagged with the OBJ_CURRENCY slist tag.
     */
    public static interface Currency extends RiskObject {
        
        public static final String OBJECT_TYPE = ObjectType.OBJ_CURRENCY.getSlistTag();
        
        public String getName();
        
        public String getCode();
        
        public boolean isDisplayable();
        
    } // end public interface Currency
    
    public String[] getCurrencyCodes() throws RiskException;
    
    public String[] getAllCurrencyCodes() throws RiskException;
    
    public Currency getCurrency(String name) throws RiskException;
    
    public List<Currency> getCurrenciesAsList() throws RiskException;
    
    public List<Currency> getDisplayableCurrenciesAsList() throws RiskException;
    
    /**
     * The array overloads act on the given ids, while the no-argument overloads below take no ids
     * at all.
     */
    public void retainAll(String[] ids) throws RiskException;
    
    public void retainAll() throws RiskException;
    
    public void removeAll(String[] ids) throws RiskException;
    
    public void removeAll() throws RiskException;
    
    public void save() throws RiskException;
        
    public boolean getUseCurrencySublist() throws RiskException;
	
    public void setUseCurrencySublist(boolean val) throws RiskException;
        
    public void reload() throws RiskException;
    
    public Map<String, Currency> getKeepCurrenciesMap();
    
    public Map<String, Currency> getDropCurrenciesMap();
    
} // end public interface Currencies
