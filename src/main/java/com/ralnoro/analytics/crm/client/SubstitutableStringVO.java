package com.ralnoro.analytics.crm.client;

import java.util.Set;

/**
 * Client value object of a string with substitution variables: the raw value, its variables, the
 * markers of the substituted values and the substituted string.
 */
public class SubstitutableStringVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    public String rawValue;
    public Set<SubstVariableVO> substitutionVars;
    public Set<SubstMarkerVO> markers;
    public String substitutedString;
}
