/*
 * Extends the generic search clause with three resource constraints: units, state and a seized
 * flag. addTerm, removeTerm and getTerm first check the key against the three TERM_RESOURCE keys
 * and pass any other key to SearchClause. Entity type, attribute, holder and user terms therefore
 * still work through the same calls.
 */
package com.ralnoro.analytics.simulation.entity;

public class ResourceSearchClause extends SearchClause {
    
    public ResourceSearchClause() {
    }

    /**
     * The two-argument super constructor leaves the holder term null.
     */
    public ResourceSearchClause(String typeName, String attributeConstaint, String unitConstraint) {
        super(typeName, attributeConstaint);
        setUnitConstraint(unitConstraint);
    }

    public void setUnitConstraint(String value) {
        _unitConstraint = value;
    }

    public String getUnitConstraint() {
        return _unitConstraint;
    }

    public void setStateConstraint(String value) {
        _stateConstraint = value;
    }

    public String getStateConstraint() {
        return _stateConstraint;
    }

    public void setSeizedConstraint(Boolean value) {
        _seizedConstraint = value;
    }

    public Boolean getSeizedConstraint() {
        return _seizedConstraint;
    }

    public void addTerm(Object key, Object term) {
        if (TERM_RESOURCE_UNITS.equals(key)) {
            // The term is stored as its string form, so a null term throws NullPointerException
            // here.
            setUnitConstraint(term.toString());
        } else if (TERM_RESOURCE_STATE.equals(key)) {
            setStateConstraint(term.toString());
        } else if (TERM_RESOURCE_SEIZED.equals(key)) {
            // The term is cast, so a value that is not a Boolean throws ClassCastException.
            setSeizedConstraint((Boolean)term);
        } else {
            super.addTerm(key, term);
        }
    }
    
    public void removeTerm(Object key) {
        if (TERM_RESOURCE_UNITS.equals(key)) {
            setUnitConstraint(null);
        } else if (TERM_RESOURCE_STATE.equals(key)) {
            setStateConstraint(null);
        } else if (TERM_RESOURCE_SEIZED.equals(key)) {
            setSeizedConstraint(null);
        } else {
            super.removeTerm(key);
        }
    }

    public Object getTerm(Object key) {
        Object result;
        if (TERM_RESOURCE_UNITS.equals(key)) {
            result = getUnitConstraint();
        } else if (TERM_RESOURCE_STATE.equals(key)) {
            result = getStateConstraint();
        } else if (TERM_RESOURCE_SEIZED.equals(key)) {
            result = getSeizedConstraint();
        } else {
            // Unknown keys fall through to SearchClause, which returns entity type, attribute,
            // holder or a user term.
            result = super.getTerm(key);
        }
        return result;
    }
    
    public String getDescription() {
        // The unit constraint takes the place the base class gives to the holder, and null parts
        // print as "null": type "Pump", no attribute and units "2" give "Pump:null:2".
        return getEntityTypeTerm() + ":" + getAttributeTerm() + ":" + getUnitConstraint();
    }
    
    private String _unitConstraint;
    private String _stateConstraint;
    /**
     * Null means no seized constraint is set.
     */
    private Boolean _seizedConstraint = null;

    public static final String TERM_RESOURCE_UNITS = "ResourceUnits";
    public static final String TERM_RESOURCE_STATE = "ResourceState";
    public static final String TERM_RESOURCE_SEIZED = "ResourceSeized";
}
