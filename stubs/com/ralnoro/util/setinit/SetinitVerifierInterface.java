/* Stand-in for the platform's licence check; it always refuses. */
package com.ralnoro.util.setinit;

public interface SetinitVerifierInterface {
    ProductLease[] leaseProducts(LeasableProduct[] products, long duration) throws ProductSetinitException;

    boolean isExpired();

    int getWarningPeriod();

    java.util.Date getProductExpirationDate(LeasableProduct product);
}
