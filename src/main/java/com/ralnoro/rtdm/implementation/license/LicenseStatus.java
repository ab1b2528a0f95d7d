/*
 * Snapshot of one license lookup: the overall expiry, the product's own expiry, a warning window
 * in days and whether the product was found, stamped with the time it was built. Validity, warning
 * and staleness are computed against the current clock on every call, so the same object gives
 * different answers as time passes. The class is Serializable.
 */
package com.ralnoro.rtdm.implementation.license;

import java.io.Serializable;
import java.util.Date;

public class LicenseStatus implements Serializable {
    private static final long serialVersionUID = 7719151434583291097L;

    private static final long MILLIS_IN_A_DAY = 1000L * 60 * 60 * 24;

    /**
     * Set at construction, not at caching time; isStale measures age from this value.
     */
    private final long _asOfDateMillis;
    private final long _expiryDateMillis;
    /**
     * Length of the warning window in days, converted to milliseconds in isInWarning.
     */
    private final int _warningPeriod;

    private final boolean _productNotFound;
    private long _productExpiryDateMillis;

    public LicenseStatus(long expiryDateMillis, int warningPeriod, boolean productNotFound) {
        super();
        _asOfDateMillis = System.currentTimeMillis();
        _expiryDateMillis = expiryDateMillis;
        _warningPeriod = warningPeriod;
        _productNotFound = productNotFound;
        // Product expiry defaults to the overall expiry, so until setProductExpiryDateMillis is
        // called both date checks in isValid use the same value.
        _productExpiryDateMillis = _expiryDateMillis;
    }

    public void setProductExpiryDateMillis(long productExpiryDateMillis) {
        _productExpiryDateMillis = productExpiryDateMillis;
    }

    /**
     * Valid only when neither expiry is in the past and the product was found. Because the
     * comparisons are strict, an expiry equal to the current millisecond still counts as valid.
     */
    public boolean isValid() {
        if ((_expiryDateMillis < System.currentTimeMillis()))
            return false;
        if (_productNotFound)
            return false;
        if (_productExpiryDateMillis < System.currentTimeMillis())
            return false;
        return true;
    }

    public boolean isInWarning() {
        long current = System.currentTimeMillis();
        if (isValid()) {
            // Warning starts once the current time passes either expiry minus the window. Example:
            // a 30-day window is 30 * 86,400,000 = 2,592,000,000 ms, so with product expiry at T
            // the status warns from T - 2,592,000,000 until T. The int period is widened to long
            // before multiplying.
            return ((current > (_productExpiryDateMillis - (_warningPeriod * MILLIS_IN_A_DAY))) || (current > (_expiryDateMillis - (_warningPeriod * MILLIS_IN_A_DAY))));
        } else {
            return false;
        }
    }

    public boolean isStale(long licenseCheckAgeThresholdMillis) {
        // With the checker's default of 86,400,000 ms, a status built at time A becomes stale from
        // A + 86,400,001 onward.
        return System.currentTimeMillis() > (_asOfDateMillis + licenseCheckAgeThresholdMillis);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LicenseStatus(");
        sb.append("asOfDateMillis=");
        sb.append(_asOfDateMillis);
        sb.append("(");
        sb.append(new Date(_asOfDateMillis));
        sb.append(")");

        sb.append(", expiryDateMillis=");
        sb.append(_expiryDateMillis);
        sb.append("(");
        sb.append(new Date(_expiryDateMillis));
        sb.append(")");

        sb.append(", warningPeriod=");
        sb.append(_warningPeriod);

        sb.append(", productNotFound=");
        sb.append(_productNotFound);

        if (!_productNotFound) {
            sb.append(", productExpiryDateMillis=");
            sb.append(_productExpiryDateMillis);
            sb.append("(");
            sb.append(new Date(_productExpiryDateMillis));
            sb.append(")");
        }

        sb.append(")");

        return sb.toString();
    }

    public long getAsOfDateMillis() {
        return _asOfDateMillis;
    }

    public long getExpiryDateMillis() {
        return _expiryDateMillis;
    }

    public int getWarningPeriod() {
        return _warningPeriod;
    }

    public boolean isProductNotFound() {
        return _productNotFound;
    }

    public long getProductExpiryDateMillis() {
        return _productExpiryDateMillis;
    }

}
