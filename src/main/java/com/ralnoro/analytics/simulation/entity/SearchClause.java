/*
 * Holds the terms of an entity search: an entity type, an attribute term, a holder object, an
 * optional id and an open map of extra user terms. Terms can be set through the typed setters or
 * generically through addTerm, removeTerm and getTerm, keyed by the TERM_ constants. Any other key
 * goes to the user-term map. ResourceSearchClause overrides those three methods to catch its own
 * keys first and hands everything else back here.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.HashMap;
import java.util.Map;

public class SearchClause {
    
    public SearchClause() {        
    }    
    
    /**
     * The holder term is left null.
     */
    public SearchClause(String entityTypeTerm, String attributeTerm) {
        this(entityTypeTerm, attributeTerm, null);
    }

    public SearchClause(String entityTypeTerm, String attributeTerm, Object holderTerm) {
        setEntityTypeTerm(entityTypeTerm);
        setAttributeTerm(attributeTerm);
        setHolderTerm(holderTerm);
    }    
    
    public void setId(Object id) {
        _id = id;
    }
    
    public Object getId() {
        return _id;
    }
    
    public void setAttributeTerm(String termValue) {
        _attributeTerm = termValue;
    }
    
    public String getAttributeTerm() {
        return _attributeTerm;
    }
    
    /**
     * Trims the name and turns blank input into null: " Pump " becomes "Pump", and "   " becomes
     * null.
     */
    public void setEntityTypeTerm(String typeName) {
        if (typeName != null) {
            _entityTypeTerm = typeName.trim();
            if (_entityTypeTerm.length() == 0) {
                _entityTypeTerm = null;
            }
        } else {
            _entityTypeTerm = null;
        }
    }

    public String getEntityTypeTerm() {
        return _entityTypeTerm;
    }
    
    public void setHolderTerm(Object holder) {
        _holderTerm = holder;
    }
    
    public Object getHolderTerm() {
        return _holderTerm;
    }
    
    public void addTerm(Object key, Object term) {
        if (TERM_ATTRIBUTE.equals(key)) {
            // A null term throws NullPointerException for the attribute and entity-type keys. A
            // holder term is stored as given, null included.
            setAttributeTerm(term.toString());
        } else if (TERM_ENTITY_TYPE.equals(key)) {
            setEntityTypeTerm(term.toString());
        } else if (TERM_HOLDER.equals(key)) {
            setHolderTerm(term);
        } else {
            // The map starts non-null, but setUserTerms can replace it with null, so it is
            // recreated on demand.
            if (_userTerms == null) {
                _userTerms = new HashMap<Object, Object>();
            }
            _userTerms.put(key, term);
        }
    }
    
    public void removeTerm(Object key) {
        if (TERM_ATTRIBUTE.equals(key)) {
            setAttributeTerm(null);
        } else if (TERM_ENTITY_TYPE.equals(key)) {
            setEntityTypeTerm(null);
        } else if (TERM_HOLDER.equals(key)) {
            setHolderTerm(null);
        } else if (_userTerms != null) {
            _userTerms.remove(key);
        }
    }
    
    public Object getTerm(Object key) {
        Object result;
        if (TERM_ATTRIBUTE.equals(key)) {
            result = getAttributeTerm();
        } else if (TERM_ENTITY_TYPE.equals(key)) {
            result = getEntityTypeTerm();
        } else if (TERM_HOLDER.equals(key)) {
            result = getHolderTerm();
        } else {
            // A null map simply yields null for unknown keys.
            result = _userTerms == null ? null : _userTerms.get(key);
        }
        return result;
    }
    
    /**
     * Keeps the given map itself, so later addTerm and removeTerm calls change the caller's map.
     */
    public void setUserTerms(Map<Object, Object> userTerms) {
        _userTerms = userTerms;
    }
    
    public Map<Object, Object> getUserTerms() {
        return _userTerms;
    }
    
    public String getDescription() {
        // Null terms print as "null", for example "Pump:null:null".
        return getEntityTypeTerm() + ":" + getAttributeTerm() + ":" + getHolderTerm();
    }
    
    private Object _id;
    private String _entityTypeTerm;
    private String _attributeTerm;
    private Object _holderTerm;
    private Map<Object, Object> _userTerms = new HashMap<Object, Object>();
    
    public static final String TERM_ATTRIBUTE ="Attributes";// attr search term key 
    public static final String TERM_ENTITY_TYPE = "EntityType";// entity type search term key 
    public static final String TERM_HOLDER = "Holder";// holder search term key 
}
