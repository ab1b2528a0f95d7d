/*
 * Holds class-renaming rules loaded from a properties file, used to rewrite class references in
 * stored XML. Keys ending in "*" become package rules and all other keys become exact class rules.
 * commonPrefix is the longest prefix shared by all keys, and it lets the scanner find candidate
 * names before doing a lookup.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MutationRules {

    public final String commonPrefix;

    private final Map<String, String> classRules;
    private final Map<String, String> packageRules;

    public MutationRules() {
        this.commonPrefix = null;
        this.classRules = Collections.emptyMap();
        this.packageRules = Collections.emptyMap();
    }

    /**
     * Package keys, and their values when these also end in "*", are shortened with
     * ConversionUtility.clipTail at '.', and the prefix is computed from the shortened keys. With
     * no properties the maps stay empty, and isEmpty then stops the fallback prefix from ever
     * being used for scanning.
     */
    public MutationRules(InputStream is) throws FileNotFoundException {
        Properties properties = PropertiesUtility.loadFileProperties(is, null, true);
        String prefix = null;
        String name;
        String value;
        this.classRules = new HashMap<String, String>();
        this.packageRules = new HashMap<String, String>();
        for (Object key : properties.keySet()) {
            name = key.toString();
            value = properties.getProperty(name);
            if (name.endsWith("*")) { //$NON-NLS-1$
                name = ConversionUtility.clipTail(name, '.');
                if (value.endsWith("*")) { //$NON-NLS-1$
                    value = ConversionUtility.clipTail(value, '.');
                }
                this.packageRules.put(name, value);
            } else {
                this.classRules.put(name, value);
            }
            prefix = prefix == null ? name : this.maxPrefix(prefix, name);
        }
        this.commonPrefix = (prefix == null) ? "com.ralnoro.analytics.forecasting." : prefix; //$NON-NLS-1$
    }

    public boolean isEmpty() {
        return this.classRules.isEmpty() && this.packageRules.isEmpty();
    }

    /**
     * Compares character by character: "com.a.X" and "com.b.Y" give "com.", and when one string
     * starts the other, the shorter one is returned.
     */
    private String maxPrefix(String first, String second) {
        char[] ac = first.toCharArray();
        char[] bc = second.toCharArray();
        int limit = Math.min(ac.length, bc.length);
        int i;
        for (i = 0; i < limit; i++) {
            if (ac[i] != bc[i]) {
                return new String(ac, 0, i);
            }
        }
        return new String(ac, 0, limit);
    }

    /**
     * Exact class rules take precedence over package rules. A package rule keeps the class part,
     * so mapping "a.b" to "c.d" turns "a.b.Foo" into "c.d" + ".Foo". Null means no rule applies.
     */
    public String getMutatedClassName(String originalName) {
        String mutated = this.classRules.get(originalName);
        if (mutated != null) {
            return mutated;
        }
        String pkg = this.getPackageName(originalName);
        mutated = this.packageRules.get(pkg);
        if (mutated != null) {
            return mutated + originalName.substring(pkg.length());
        }
        return null;
    }

    /**
     * The package ends at the last dot before the first uppercase letter, so "a.b.Outer.Inner"
     * gives "a.b". A name with no dot before its first uppercase letter gives the empty string.
     */
    private String getPackageName(String className) {
        int mark;
        char[] chars;
        mark = 0;
        chars = className.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '.') {
                mark = i;
            } else if (Character.isUpperCase(chars[i])) {
                return new String(chars, 0, mark);
            }
        }
        return new String(chars, 0, mark);
    }
}
