/*
 * Extends enumerated types with an int database key, a lazily built string key made of a subclass
 * prefix plus the number, and a lenient equals. equals accepts a matching enum, a Number or
 * another DB enum with the same value, and a string matching the key, the description or the
 * number.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;

public abstract class EnumeratedDBDataType extends EnumeratedDataType implements Serializable {

    protected int _dbKeyValue;
    protected String _db_key;

    public EnumeratedDBDataType() {
        super();
    }

    public EnumeratedDBDataType(Object id, int db_enum) {
        super(id);
        _dbKeyValue = db_enum;
    }

    public EnumeratedDBDataType(Object id, int db_enum, String desc) {
        super(id, desc);
        _dbKeyValue = db_enum;
    }

    ///---------------------------------------------------------------------------------------------------------------------    
    // some DB routines...
    protected abstract String getDBKeyPrefix();

    
    /**
     * The key is built on the first call and cached, so a prefix that changes later is not
     * reflected. For example, prefix "CT" with value 3 gives "CT3".
     */
    public String getDBKey() {
        // initialised lazily
        if (_db_key == null) {
            _db_key = getDBKeyPrefix() + _dbKeyValue;
        }

        return _db_key;
    }

    public int getDBKeyValue() {
        return _dbKeyValue;
    }

    ///---------------------------------------------------------------------------------------------------------------------

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (super.equals(o)) {
            return true;
        }

        // A Number matches by intValue, so a Long or Double is truncated before the comparison.
        if (o instanceof Number) {
            if (((Number) o).intValue() == getDBKeyValue()) {
                return true;
            }
        }

        if (o instanceof EnumeratedDBDataType) {
            if (((EnumeratedDBDataType) o).getDBKeyValue() == getDBKeyValue()) {
                return true;
            }
        }

        // Any other object is compared through its trimmed string form, ignoring case, first
        // against the key and then against the description.
        String item = String.valueOf(o).trim();
        if (item.equalsIgnoreCase(getDBKey())) {
            return true;
        }

        if (item.equalsIgnoreCase(getDescription())) {
            return true;
        }

        // try the conversion to int
        try {
            // As a last resort, " 7 " trims to "7" and equals a value of 7. Text that is not a
            // number throws inside the try and yields false.
            int i = Integer.parseInt(item);
            if (i != getDBKeyValue()) {
                return false;
            }

            return true;
        } // end try
        catch (Exception e) {
            return false;
        }

    }
}
