/*
 * Keeps a license-validity flag current by combining a shared cache with a slower lookup through a
 * DAO. initialize runs one check at once, then schedules the same check on a single background
 * thread at a fixed rate, with the first run one interval later. Each check reads the cached
 * status and asks the DAO for a new one only when the cached one is missing, invalid or stale. It
 * writes any new status back to the cache and copies its validity into a flag. isLicenseValid just
 * returns that flag, so callers never wait on a lookup, and shutdown stops the scheduler.
 */
package com.ralnoro.rtdm.implementation.license;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/*
 * The license status is kept in the shared cache and re-checked periodically by a scheduler. A fresh
 * lookup is made only when the cached status is missing, invalid or older than the age threshold.
 */

public class CachingLicenseChecker implements LicenseChecker {
    private static final Logger _logger = Logger.getLogger(CachingLicenseChecker.class);
    private final Cache _cache;
    private final LicenseDAO _dao;
    private final long _licenseCheckIntervalSeconds;
    /**
     * Maximum age of a cached status before a fresh lookup. The default is 24*60*60 = 86,400
     * seconds, which isActualCheckNeeded multiplies by 1000 to give the 86,400,000 ms that isStale
     * expects.
     */
    private long _licenseCheckAgeThresholdSeconds = 24 * 60 * 60L;
    private ScheduledExecutorService _licenseCheckScheduler = null;
    /**
     * Result of the last check that found a status. It stays false until one is found, so the
     * license reads as invalid before initialize or when no status is ever obtained.
     */
    private boolean _isValid = false;

    public CachingLicenseChecker(Cache cache, LicenseDAO dao, long licenseCheckIntervalSeconds) {
        super();
        _cache = cache;
        _dao = dao;
        _licenseCheckIntervalSeconds = licenseCheckIntervalSeconds;
    }

    public CachingLicenseChecker(Engine engine, LicenseDAO dao, long licenseCheckIntervalSeconds) {
        this(engine.getRTDMObjectFactory().getCache(), dao, licenseCheckIntervalSeconds);
    }

    /**
     * Both failure paths only log. A failed DAO lookup falls back to the cached status, and if
     * that is null the flag keeps its previous value rather than being reset.
     */
    private void updateStatus() {
        try {
            if (_logger.isTraceEnabled()) {
                _logger.trace("License Check: Checking cached SAS Decision Services license status.");
            }

            LicenseStatus status = _cache.getLicenseStatus();

            if (isActualCheckNeeded(status)) {
                try {
                    LicenseStatus newStatus = _dao.getLicenseStatus();

                    if (_logger.isTraceEnabled()) {
                        _logger.trace("License Check: New status retrieved " + newStatus.toString());
                    }

                    // The new status is cached before it is used, so later checks against the same
                    // cache see it and can skip the lookup until it goes stale.
                    _cache.putLicenseStatus(newStatus);
                    status = newStatus;
                } catch (Throwable t) {
                    _logger.error("Unable to load SETINIT", t);
                }
            }

            if (status != null) {
                _isValid = status.isValid();

                // Warning is only possible for a valid status, since isInWarning returns false
                // otherwise. The date logged is the product expiry, not the overall one.
                if (status.isInWarning()) {
                    _logger.warn("License will expire on:" + new Date(status.getProductExpiryDateMillis()));
                }
            }
        } catch (Throwable t) {
            _logger.error("License check failure.", t);
        }
    }

    /**
     * Tests run in the order null, invalid, stale. An invalid status is re-fetched whatever its
     * age, so an expired license is looked up again on every scheduled run until a valid one is
     * cached.
     */
    private boolean isActualCheckNeeded(LicenseStatus priorStatus) {
        if (null == priorStatus) {
            _logger.trace("License status not found in cache - actual check required.");
            return true;
        }

        if (!priorStatus.isValid()) {
            _logger.trace("Cached license status not valid - actual check required.");
            return true;
        }

        if (priorStatus.isStale(_licenseCheckAgeThresholdSeconds * 1000)) {
            if (_logger.isTraceEnabled()) {
                _logger.trace("License status age greater than " + _licenseCheckAgeThresholdSeconds
                        + "s - actual check required.");
            }
            return true;
        }

        if (_logger.isTraceEnabled()) {
            _logger.trace("License status age not greater than " + _licenseCheckAgeThresholdSeconds
                    + "s - skipping actual check.");
        }

        return false;
    }

    public long getLicenseCheckAgeThresholdSeconds() {
        return _licenseCheckAgeThresholdSeconds;
    }

    public void setLicenseCheckAgeThresholdSeconds(long licenseCheckAgeThresholdSeconds) {
        _licenseCheckAgeThresholdSeconds = licenseCheckAgeThresholdSeconds;
    }

    @Override
    public void initialize() throws RTDMException {
        updateStatus();
        // The immediate check finishes before scheduling begins, and the first scheduled run waits
        // one full interval after that.
        scheduleLicenseCheck();
    }

    private void scheduleLicenseCheck() throws RTDMException {

        Runnable licenseChecker = new Runnable() {
            @Override
            public void run() {
                updateStatus();
            }
        };

        // A single thread with scheduleAtFixedRate means runs never overlap; a run longer than the
        // interval delays the next instead of running beside it. Catching Throwable in
        // updateStatus matters here, because an exception escaping a periodic task cancels all its
        // later runs.
        _licenseCheckScheduler = Executors.newSingleThreadScheduledExecutor();

        _licenseCheckScheduler.scheduleAtFixedRate(licenseChecker, _licenseCheckIntervalSeconds,
                _licenseCheckIntervalSeconds, TimeUnit.SECONDS);

        _logger.info("License check scheduled to run every " + _licenseCheckIntervalSeconds + " seconds.");
    }

    @Override
    public boolean isLicenseValid() {
        return _isValid;
    }

    @Override
    public void shutdown() {
        _logger.info("License Check Scheduler shutting down.");
        if (_licenseCheckScheduler != null) {
            // shutdown lets a run already in progress finish but starts no new ones. Clearing the
            // field makes a repeated call skip this block.
            _licenseCheckScheduler.shutdown();
            _licenseCheckScheduler = null;
        }
        _logger.info("License Check Scheduler shutdown complete.");
    }

    /**
     * Reads the cache directly, so the result can differ from isLicenseValid if the cache was
     * written after the last check.
     */
    public LicenseStatus getCachedStatus() {
        return _cache.getLicenseStatus();
    }

}
