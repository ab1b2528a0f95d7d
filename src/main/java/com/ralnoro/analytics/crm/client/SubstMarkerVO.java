package com.ralnoro.analytics.crm.client;

/**
 * Client value object of a substitution marker: where a substituted value starts (inclusive) and
 * ends (exclusive) in a substituted string.
 */
public class SubstMarkerVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    public int startInclusive;
    public int endExclusive;
}
