package com.ralnoro.analytics.forecasting.client.impl.models.support;

import java.io.Serializable;

/**
 * Base for the symbols a model component can take as its input; the is* flags default to false and
 * each subclass turns on its own.
 */
public abstract class AbstractInput implements Serializable {

    /**
     * Accessible from subclasses and from this package.
     */
    protected String _name;

    /**
     * Construtor.
     * 
     * @param name Input name.
     */
    public AbstractInput(String name) {
        this._name = name;
    }
    
    /**
     * Leaves _name null until a subclass sets it with setSymbol.
     */
    protected AbstractInput() {
    }
    
    /**
     * Default to false.
     * Override in the EventSymbol subclass.
     * 
     * @return Default is false.
     */
    public boolean isEvent() {
        return false;
    }
    
    /**
     * Default to false.
     * Override in the PredefineSymbol subclass.
     * 
     * @return Default is false.
     */
    public boolean isPredefined() {
        return false;
    }
    
    /**
     * Default to false.
     * Override in the InputSymbol subclass.
     * 
     * @return Default is false.
     */
    public boolean isIndependentVariable() {
        return false;
    }
    
    /**
     * Returns the raw name, which is null for an input built without one.
     */
    public String toString() {
        return _name;
    }
    
    /**
     * Default is null.
     * Override in the PredefineSymbol subclass.
     * @return The predefined symbol, or null.
     */
    public String getPredefinedSymbol() {
        return null;
    }
    
    /**
     * Protected so this is only accessible via subclasses and this package.
     * @param symbolName
     */
    protected void setSymbol(String symbolName) {
        _name = symbolName;
    }
}
