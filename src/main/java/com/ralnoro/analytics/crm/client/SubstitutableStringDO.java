package com.ralnoro.analytics.crm.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A string whose substitution variables (their names, such as %USERITEM%) are replaced by their
 * values. The markers give the spans of the substituted values in the substituted string.
 */
public class SubstitutableStringDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _rawValue = "";
    private Map<String, SubstVariableDO> _substitutionVars = new HashMap<String, SubstVariableDO>();
    private String _substitutedString;
    private Set<SubstMarkerDO> _markers;

    public SubstitutableStringDO() {
    }

    public SubstitutableStringDO(String rawValue) {
        setRawValue(rawValue);
    }

    public String getRawValue() { return _rawValue; }

    /** The string that createSubstitutedString made (null before it ran). */
    public String getSubstitutedString() { return _substitutedString; }

    public void setRawValue(String rawValue) {
        _rawValue = rawValue;
        _substitutedString = null;
        _markers = null;
    }

    public Map<String, SubstVariableDO> getSubstitutionVars() { return _substitutionVars; }

    public void setSubstitutionVars(Map<String, SubstVariableDO> substitutionVars) {
        _substitutionVars = substitutionVars;
        _substitutedString = null;
        _markers = null;
    }

    public Set<SubstMarkerDO> getMarkers() { return _markers; }

    /**
     * Replaces each variable name found in the raw value by the variable's value, from left to
     * right, and records a marker for each value put in.
     */
    public void createSubstitutedString() {
        StringBuilder out = new StringBuilder();
        Set<SubstMarkerDO> markers = new TreeSet<SubstMarkerDO>();
        String raw = _rawValue == null ? "" : _rawValue;
        int i = 0;
        while (i < raw.length()) {
            SubstVariableDO found = null;
            if (_substitutionVars != null) {
                for (SubstVariableDO var : _substitutionVars.values()) {
                    if (var != null && var.getName() != null && var.getName().length() > 0
                            && raw.startsWith(var.getName(), i)
                            && (found == null || var.getName().length() > found.getName().length())) {
                        found = var;
                    }
                }
            }
            if (found == null) {
                out.append(raw.charAt(i++));
            } else {
                String value = found.getValue() == null ? "" : found.getValue();
                markers.add(new SubstMarkerDO(out.length(), out.length() + value.length()));
                out.append(value);
                i += found.getName().length();
            }
        }
        _substitutedString = out.toString();
        _markers = markers;
    }

    public String toSubstitutedString() {
        if (_substitutedString == null) {
            createSubstitutedString();
        }
        return _substitutedString;
    }
}
