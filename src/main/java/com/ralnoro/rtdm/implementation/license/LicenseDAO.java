package com.ralnoro.rtdm.implementation.license;

/**
 * Looks the licence status up where the licence is kept.
 */
public interface LicenseDAO {
    LicenseStatus getLicenseStatus();
}
