package com.ralnoro.rtdm.implementation.license;

import com.ralnoro.util.setinit.ProductSetinitException;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.util.List;

import org.apache.log4j.Logger;

public class SelectFirstValidLicenseStatusBuilder extends LicenseStatusBuilder {
    private static final Logger _logger = Logger.getLogger(SelectFirstValidLicenseStatusBuilder.class);

    /**
     * Returns the first status that is valid and not in warning. Otherwise it keeps the best
     * fallback. Returns null for an empty list or when every verifier throws.
     */
    @Override
    public LicenseStatus createLicenseStatusFromVerifiers(List<SetinitVerifierInterface> list,
            String productName) {
        LicenseStatus status = null;
        LicenseStatus savedStatus = null;
        for (SetinitVerifierInterface verifier : list) {
            try {
                status = createLicenseStatusFromVerifier(verifier, productName);

                if (status.isValid() && !status.isInWarning()) {
                    // Return the first good status
                    return status;
                }
                // Have a status that's not good, save it in case nothing good is found
                if (savedStatus == null) {
                    savedStatus = status;
                } else {
                    // Already have a status that's not good - keep the better of the two
                    if (!(status.isProductNotFound())) {
                        if (savedStatus.isProductNotFound()) {
                            savedStatus = status;
                        } else {
                            // Already have one with a product expiry date, keep the one that expires
                            // later
                            if (status.getProductExpiryDateMillis() > savedStatus.getProductExpiryDateMillis()) {
                                savedStatus = status;
                            }
                        }
                    } else if (savedStatus.isProductNotFound()) {
                        if (status.getExpiryDateMillis() > savedStatus.getExpiryDateMillis()) {
                            savedStatus = status;
                        }
                    }
                }
            } catch (ProductSetinitException e) {
                _logger.error("Error retrieving SETINIT", e);
            }
        }

        // No good status was found, so return one of the bad statuses if found.
        return savedStatus;
    }


}
