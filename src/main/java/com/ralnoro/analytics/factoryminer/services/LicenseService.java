package com.ralnoro.analytics.factoryminer.services;

import java.util.Date;

/**
 * An application service interface for retrieving license information.
 *
 */
public interface LicenseService {

    /**
     * Enum describing the various states the license can be in.
     */
    public enum LicenseStatus {

        /**
         * No license was found.
         */
        UNLICENSED,

        /**
         * Site license has expired.
         */
        EXPIRED_SITE,

        /**
         * Site license is valid, but this product license has expired.
         */
        EXPIRED_PRODUCT,

        /**
         * License is valid, but some attributes are problematic.
         */
        WARNING,

        /**
         * Site and product licenses are valid.
         */
        VALID
    }

    /**
     * The current status of the license.
     *
     * @return
     */
    public LicenseStatus getLicenseStatus();

    /**
     * Returns the expiration date of the license.
     *
     * @return
     */
    public Date getLicenseExpirationDate();

    /** The application name corresponding to PRODNUM */
    public static final String APPLICATION_NAME = "Factory Miner Services API";

    /** PRODNUM of the product */
    public static final String PRODNUM = "981";
}
