/* Stand-in for the platform's licence check; it always refuses. */
package com.ralnoro.util.setinit;

public interface ProductLease {
    long getLeaseExpirationDuration();
}
