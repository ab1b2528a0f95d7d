package com.ralnoro.rtdm.implementation.license;

import com.ralnoro.analytics.ph.RTDMException;

/**
 * Tells the engine whether its licence is valid. The engine manager asks it before it hands out an
 * engine for an event; initialize runs the first check, shutdown stops any further checks.
 */
public interface LicenseChecker {
    void initialize() throws RTDMException;

    boolean isLicenseValid();

    void shutdown();
}
