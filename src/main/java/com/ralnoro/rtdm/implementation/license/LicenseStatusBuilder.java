package com.ralnoro.rtdm.implementation.license;

import com.ralnoro.util.setinit.LeasableProduct;
import com.ralnoro.util.setinit.ProductSetinitException;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.util.Date;
import java.util.List;

/**
 * Turns the licence verifiers read from the metadata server into one licence status; which of
 * several verifiers wins is left to the subclass.
 */
public abstract class LicenseStatusBuilder {

    public abstract LicenseStatus createLicenseStatusFromVerifiers(List<SetinitVerifierInterface> list,
            String productName);

    /**
     * The status of one verifier for the product: the product is not found when the verifier
     * knows no expiry date for it; an expired verifier has expired now.
     */
    protected LicenseStatus createLicenseStatusFromVerifier(SetinitVerifierInterface verifier, String productName)
            throws ProductSetinitException {
        Date productExpiry = verifier.getProductExpirationDate(new LeasableProduct(productName));
        boolean productNotFound = productExpiry == null;
        long expiryMillis = verifier.isExpired() ? System.currentTimeMillis() - 1 : Long.MAX_VALUE;
        LicenseStatus status = new LicenseStatus(expiryMillis, verifier.getWarningPeriod(), productNotFound);
        if (!productNotFound) {
            status.setProductExpiryDateMillis(productExpiry.getTime());
        }
        return status;
    }
}
