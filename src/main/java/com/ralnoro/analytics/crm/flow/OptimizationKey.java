/*
 * Pairs a campaign key with a communication key, storing both as given.
 */
package com.ralnoro.analytics.crm.flow;

public class OptimizationKey {

    private String _campKey = null;
    private String _commKey = null;

    public OptimizationKey(String campKey, String commKey) {
        _campKey = campKey;
        _commKey = commKey;
    }
}
