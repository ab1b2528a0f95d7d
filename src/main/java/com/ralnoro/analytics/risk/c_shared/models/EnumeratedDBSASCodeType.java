/*
 * Adds a SAS code string to a DB-keyed enumerated type and widens equals so that a String matching
 * that code also counts as equal.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.util.Strings;

public abstract class EnumeratedDBSASCodeType extends EnumeratedDBDataType {

    String _sasCode = null;

    public EnumeratedDBSASCodeType() {
        super();
    }

    public EnumeratedDBSASCodeType(Object id, int db_enum, String sasCode) {
        super(id, db_enum);
        _sasCode = sasCode;
    }

    public EnumeratedDBSASCodeType(Object id, int db_enum, String desc, String sasCode) {
        super(id, db_enum, desc);
        _sasCode = sasCode;
    }

    public String getSASTranslation() {
        return _sasCode;
    }

    public boolean equals(Object o) {
        boolean t = super.equals(o);

        if (t) {
            return true;
        }

        // Reached only after every parent check has failed; compares the String with the stored
        // code through Strings.equal, passing two true flags.
        if (o instanceof String) {
            return Strings.equal((String) o, _sasCode, true, true);
        }

        return false;
    }
}
