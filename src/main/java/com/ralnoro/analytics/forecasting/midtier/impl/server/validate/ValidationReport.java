/*
 * Holds the outcome of one server validation: flags and failure counts filled in by
 * ServerValidator, plus the licence and macro version values it read. isLicensed and isCompatible
 * summarize the counters, and the generate methods rebuild exceptions from the stored maps. The
 * macro thresholds are read from ServerValidator.MACRO_VERSION_MAP, so both classes judge versions
 * by the same table.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.validate;

import com.ralnoro.analytics.forecasting.client.api.ForecastingLicenseException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ValidationReport {

    public int versionFailures = 0;
    public int licenseFailures = 0;

    public boolean hpfCompatible;
    public boolean initialized;

    public Map<String, Integer> setinit;

    public Map<String, Long> macroVersion;

    public boolean isLicensed() {
        return licenseFailures == 0;
    }

    public boolean isCompatible() {
        // versionFailures already includes the HPF and initialization failures, and the flags are
        // also checked directly.
        return hpfCompatible && initialized && versionFailures == 0;
    }

    public ForecastingLicenseException[] generateLicenseExceptions() {
        Set<ForecastingLicenseException> set = new HashSet<ForecastingLicenseException>();
        // Rebuilt from the stored values rather than the counter. For setinit {base=1, ets=0}, one
        // exception is created, for ets.
        for (String name: setinit.keySet()) {
            if (setinit.get(name) != 1) {
                set.add(new ForecastingLicenseException(name));
            }
        }
        return set.toArray(new ForecastingLicenseException[0]);
    }
    
    public ForecastingVersionException[] generateVersionExceptions() {
        Set<ForecastingVersionException> set = new HashSet<ForecastingVersionException>();
        if (!hpfCompatible) {
            set.add(ForecastingVersionException.hpfCompatibilityFailure());
        }
        if (!initialized) {
            set.add(ForecastingVersionException.initFailure());
        }
        // For prerecov stored as 104 against an expected 105, this adds macroFailure("prerecov",
        // "105").
        for (String name: macroVersion.keySet()) {
            long expected = ServerValidator.MACRO_VERSION_MAP.get(name);
            if (macroVersion.get(name) < expected) {
                set.add(ForecastingVersionException.macroFailure(name, Long.toString(expected)));
            }
        }
        return set.toArray(new ForecastingVersionException[0]);
    }
    
}
