package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.services.LicenseService;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SASSite;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LicenseServiceImpl implements LicenseService
{
    // Validation service queried to find out what the current license state is.
    @Autowired
    private SystemValidationServiceInterface systemValidation;

    /**
     * The checks run in order: an expired site first, then an unlicensed product, then the warning
     * window. An unlicensed product with an expire date counts as expired, and one without counts
     * as unlicensed. A missing product record yields VALID.
     */
    @Override
    public LicenseStatus getLicenseStatus()
    {
        SASSite siteInformation = systemValidation.getSiteInformation();

        // Site being expired takes precedence independent of other license states.
        if (siteInformation.isExpired())
        {
            return LicenseStatus.EXPIRED_SITE;
        }

        SASProduct productInformation = systemValidation.getProductInformation("981");
        if (null != productInformation)
        {
            if (!productInformation.isLicensed())
            {
                if (null != productInformation.getExpireDate())
                {
                    return LicenseStatus.EXPIRED_PRODUCT;
                }
                else
                {
                    return LicenseStatus.UNLICENSED;
                }
            }
            else
            {
                // Determine if there is a warning period and the days until expiration falls within that range.  If so
                // then service callers should be warned that the license is nearing expiration.
                int warning = productInformation.getWarning();
                long daysTilExpiration = productInformation.getDaysTilExpiration();
                // Warns only when fewer days remain than the warning period. Example: a warning of
                // 30 with 10 days left gives WARNING, while 30 days left gives VALID.
                if (warning > daysTilExpiration)
                {
                    return LicenseStatus.WARNING;
                }
            }
        }

        return LicenseStatus.VALID;
    }

    @Override
    public Date getLicenseExpirationDate()
    {
        // Returns null when there is no product record; otherwise returns the product's expire
        // date, which may itself be null.
        SASProduct productInformation = systemValidation.getProductInformation("981");
        if (null == productInformation)
        {
            return null;
        }
        return productInformation.getExpireDate();
    }
}
