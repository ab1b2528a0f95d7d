/* Stand-in for the platform's licence check; it always refuses. */
package com.ralnoro.util.setinit;

import java.io.IOException;
import java.net.URL;

/** Always refuses: no licence file is accepted. */
public final class Setinit {
    private Setinit() {
    }

    public static SetinitVerifierInterface getSetinitValidator(URL licence) throws IOException, ClassNotFoundException {
        return new SetinitVerifierInterface() {
            public ProductLease[] leaseProducts(LeasableProduct[] products, long duration) throws ProductSetinitException {
                throw new ProductNotLicensedException("The product is not licensed");
            }

            public boolean isExpired() {
                return false;
            }

            public int getWarningPeriod() {
                return 0;
            }

            public java.util.Date getProductExpirationDate(LeasableProduct product) {
                return null;
            }
        };
    }
}
