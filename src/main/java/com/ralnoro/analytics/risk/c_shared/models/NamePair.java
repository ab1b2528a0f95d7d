/*
 * Holds a name together with the name it maps to, plus static helpers that search, test and
 * flatten arrays of such pairs. Searches through getNamePair ignore case and treat a null search
 * field as matching anything, while equals compares case-sensitively. hashCode mixes both fields,
 * so a pair used as a hash key must not have its fields changed.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;

public class NamePair implements Serializable {
    /**
     * Both fields are public and also settable through setters; either may be null, as the
     * no-argument constructor leaves them.
     */
    public String _name;
    public String _mappedToName;

    public NamePair() {
    }

    public NamePair(String name, String mappedToName) {
        _name = name;
        _mappedToName = mappedToName;
    }

    /**
     * A self-mapped pair prints as just its name, so new NamePair("A") gives "A".
     */
    public NamePair(String name) {
        _name = name;
        _mappedToName = _name; //default to self;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getMappedToName() {
        return _mappedToName;
    }

    public void setMappedToName(String mappedToName) {
        _mappedToName = mappedToName;
    }

    /**
     * With ("A","B") this yields "A=B". A null name yields an empty string whatever the mapping,
     * and ("A", null) yields "A=null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        if (_name != null) {
            sb.append(_name);

            if (!_name.equals(_mappedToName)) {
                sb.append("="); //$NON-NLS-1$
                sb.append(_mappedToName);
            }

        }

        return sb.toString();
    }

    /**
     * A null field on this object is skipped rather than compared, so new NamePair() equals every
     * NamePair; non-null fields must match o's exactly, case included.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof NamePair)) {
            return false;
        }

        NamePair np = (NamePair)o;
        String name = this.getName();
        String mappedToName = this.getMappedToName();

        if (name != null) {
            if (!name.equals(np.getName())) {
                return false;
            }

        }

        if (mappedToName != null) {
            if (!mappedToName.equals(np.getMappedToName())) {
                return false;
            }

        }

        return true;
    }

    public int hashCode() {
        int h = (_name != null) ? _name.hashCode() : 0;
        return 31 * h + ((_mappedToName != null) ? _mappedToName.hashCode() : 0);
    }

    /**
     * namPair must be non-null; its null fields act as wildcards in the case-insensitive search.
     */
    public static boolean contatins(NamePair[] namePairs, NamePair namPair) {
        return getNamePair(namePairs, namPair.getName(),
                           namPair.getMappedToName(), 0) != null;
    }
    public static boolean containsName(NamePair[] namePair, String name) {
        return getNamePair(namePair, name) != null;
    }

    public static boolean containsMapping(NamePair[] namePair, String mappedToName) {
        return getNamePair(namePair, null, mappedToName, 0) != null;
    }

    public static NamePair getNamePair(NamePair[] namePair, String name) {
        return getNamePair(namePair, name, 0);
    }

    public static NamePair getNamePair(NamePair[] namePair, String name, int start) {
        return getNamePair(namePair, name, null, start);
    }

    /**
     * Scans from start to the end and returns the first element whose non-null criteria match,
     * ignoring case; a null array, or a start at or past the length, gives null.
     */
    public static NamePair getNamePair(NamePair[] namePair, String name, String mappedToName, int start) {
        //return first match
        int i;
        if (namePair == null) {
            return null;
        }
        for (i = start; i < namePair.length; i++) {
            if ((name == null || name.equalsIgnoreCase(namePair[i].getName())) &&
                (mappedToName == null || mappedToName.equalsIgnoreCase(namePair[i].getMappedToName()))) {
                return namePair[i];
            }
        }
        return null;
    }

    /**
     * A null or empty array yields null rather than an empty array; getMappedToNames behaves the
     * same way.
     */
    public static String[] getNames(NamePair[] namePair) {
        int length = (namePair != null) ? namePair.length : 0;

        if (length == 0) return null;

        String names[] = new String[length];

        for (int i = 0; i < length; i++) {
            names[i] = namePair[i].getName();
        }

        return names;
    }
    public static String[] getMappedToNames(NamePair[] namePair) {
        int length = (namePair != null) ? namePair.length : 0;

        if (length == 0) return null;

        String mappedTonames[] = new String[length];

        for (int i = 0; i < length; i++) {
            mappedTonames[i] = namePair[i].getMappedToName();
        }

        return mappedTonames;
    }
}
