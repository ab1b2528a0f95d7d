/*
 * Enumerates the kinds of method programs as constants. Each has an ID name, a single-letter kind
 * code and a database enum value, and reads its description from a resource bundle under a prefix
 * derived from the class. The constructor adds each instance to a shared list unless an equal one
 * is already there. getValues, getSelectableValues and lookup all read that list. Equality accepts
 * the base class match, the alias "PRICING" for PRICE, or a case-insensitive match on the kind
 * letter.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class MethodProgramType extends EnumeratedDBDataType 
implements Serializable {

    /**
     * Incremented once per construction; the constants below take ordinals 0 through 10 in
     * declaration order.
     */
    public static int nextOrdinal = 0;
    private static ResourceBundle RB = ResourceManager.getResourceBundle(MethodProgramType.class);
    private static String RBKEY = ResourceManager.getResourcePrefix(MethodProgramType.class);
    
    /**
     * Declared above the constants so it already exists when their constructors run.
     */
    private final static List _TYPES = new ArrayList();

    public final static MethodProgramType UNKNOWN = new MethodProgramType("UNKNOWN", "N", 1);
    public final static MethodProgramType INPUT = new MethodProgramType("INPUT", "I", 2);
    public final static MethodProgramType PRICE = new MethodProgramType("PRICE", "P", 3);
    public final static MethodProgramType TRANS = new MethodProgramType("TRANS", "T", 5);
    public final static MethodProgramType PROJECT = new MethodProgramType("PROJECT", "J", 8);
    public final static MethodProgramType SCORE = new MethodProgramType("SCORE", "S", 11);
    public final static MethodProgramType MITIGATE = new MethodProgramType("MITIGATE", "M", 12);
    public final static MethodProgramType POSTVAR = new MethodProgramType("POSTVAR", "V", 9);
    public final static MethodProgramType POSTPRICE = new MethodProgramType("POSTPRICE", "R", 10);
    public final static MethodProgramType ALLOCATION = new MethodProgramType("ALLOCATION", "A", 13);
    public final static MethodProgramType TRADE = new MethodProgramType("TRADE", "Z", 14);

    private String _kind;            // single-letter kind code, e.g. "I", "P" or "M"

    private final int ordinal = nextOrdinal++;

    protected MethodProgramType(String type, String kind, int db_enum) {
        super(type, db_enum, RB.getString(RBKEY + type));
        _kind = kind;
        // contains relies on equals below, so an instance whose kind letter matches an existing
        // entry is not added.
        if (!_TYPES.contains(this)) {
            _TYPES.add(this);
        }
    }

    final public String getName() {
        return (String)super.getID();
    }

    final public String getKind() {
        return _kind;
    }

    final public String getDescription() {
        return _description;
    }

    final public void setDescription(String description) {
        // A non-blank current description is kept, trimmed; the argument is used only when the
        // current one is null or blank. For example, " Price " stays "Price", while "  " is
        // replaced.
        _description = (_description != null) ? _description.trim() : "";
        _description = (_description.length() == 0) ? description : _description;
    }

    final public String toString() {
        // For example, PRICE prints as "PRICE: P = " followed by its description.
        return (_description == null) ? (String)getID() : getID() + ": " + _kind + " = " + _description;
    }

    protected String getDBKeyPrefix() {
        return "A";
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof String) {
            String str = (String) o;
            // "PRICING", in any case, is rewritten to PRICE's name before the base class check.
            if (str.equalsIgnoreCase("PRICING")) {
                o = PRICE.getName();
            }
        }

        final boolean b = super.equals(o);
        if (b) {
            return b;
        }
        // Objects that are neither String nor MethodProgramType leave this empty, and an empty
        // string never matches the one-letter kinds used here.
        String kind = "";
        if (o instanceof String) {
            kind = (String)o;
        } else if (o instanceof MethodProgramType) {
            kind = ((MethodProgramType)o).getKind();
        }
        if (kind.equalsIgnoreCase(getKind())) {
            return true;
        }
        return false;
    }

    public static MethodProgramType[] getValues() {
        synchronized (_TYPES) {
            return (MethodProgramType[]) _TYPES.toArray(new MethodProgramType[_TYPES.size()]);
        }
    }
    
    public static MethodProgramType[] getSelectableValues(){
        synchronized (_TYPES) {
            List selectableTypes = new ArrayList();
        	for (int i=0; i<_TYPES.size(); i++){
                // Because equals matches kind letters, any type with kind "N" is left out along
                // with UNKNOWN.
                if (!_TYPES.get(i).equals(UNKNOWN)){
                    selectableTypes.add(_TYPES.get(i));                    
                }
            }
            return (MethodProgramType[]) selectableTypes.toArray(new MethodProgramType[selectableTypes.size()]);
        }        
    }    

    /**
     * Scans in registration order without taking the list's lock. Unlike lookup in
     * MarketDataSourceType, it throws IndexOutOfBoundsException carrying the argument's text
     * instead of returning null.
     */
    public static MethodProgramType lookup(Object obj) {
        for (int i = 0; i < _TYPES.size(); i++) {
            MethodProgramType type = (MethodProgramType)_TYPES.get(i);
            if (type.equals(obj)) {
                return type;
            }
        }
        throw new IndexOutOfBoundsException(String.valueOf(obj));
    }
}
