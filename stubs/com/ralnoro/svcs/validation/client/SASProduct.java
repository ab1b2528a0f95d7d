package com.ralnoro.svcs.validation.client;

import java.util.Date;

/** Stand-in for the platform's SASProduct: the licence of a product: this stand-in always refuses. */
public class SASProduct {
    /** The licence stand-in licenses nothing. */
    public boolean isLicensed() { return false; }
    public Date getExpireDate() { return null; }
    public int getWarning() { return 0; }
    public long getDaysTilExpiration() { return 0; }
}
