package com.ralnoro.risk.common.config;

import com.ralnoro.risk.common.RiskSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's licence checker (outside code): no licence server can be had here,
 * so it validates no product code; every product counts as not licensed.
 */
public class SasLicenseChecker {

    /** The codes, of those asked about, that the licence holds: none. */
    public List<String> validateProductCodes(RiskSession session, List<String> productCodes) {
        return new ArrayList<String>();
    }
}
