/*
 * Reports whether a product is licensed by asking the injected license checker once per product
 * and caching the yes or no answer in a map that every instance shares. setLicenseChecker must be
 * called before any check, or the check throws IllegalStateException. ensureProductIsLicensed
 * calls isProductLicensed and turns a negative answer into a ScenarioException.
 */
package com.ralnoro.analytics.riskhp.mid.license;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.risk.common.config.SasLicenseChecker;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * @exclude
 */
public class DefaultSasProductLicenseDesk implements SasProductLicenseDesk {
    private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
    private Logger log = Logger.getLogger(DefaultSasProductLicenseDesk.class);

    private SasLicenseChecker _licenseChecker;
    /**
     * Because the map is static, cached answers are shared across all instances and are never
     * evicted; every access locks on the map itself.
     */
    private static Map<SasProduct, Boolean> _cachedAnswers = new HashMap<SasProduct, Boolean>();

    public boolean isProductLicensed(SasProduct prod) throws Exception { 
        if (prod == null) {
            log.error("Null input for checking of a license.");
            throw new IllegalArgumentException("Null input for checking of a license.");
        }

        if (_licenseChecker == null) {
            log.error("License checking configuration not set up correctly.");
            throw new IllegalStateException("License checking configuration not set up correctly.");
        }

        synchronized(_cachedAnswers) {
            Boolean answer = _cachedAnswers.get(prod);

            if (answer != null) {
                return answer;
            }
        }

        // No lock is held during the checker call, so two threads may both query the same uncached
        // product, and the later put overwrites the earlier one.
        List<String> prodnums = new ArrayList<String>(1);
        String prodnum = prod.getProdNumValue();
        prodnums.add(prodnum);

        prodnums = _licenseChecker.validateProductCodes(RiskSessionHolder.getSession(), prodnums);

        // The checker returns the codes it accepts, so sending one code and getting back an empty
        // list yields false, which is cached too.
        boolean answer = prodnums.contains(prodnum);

        synchronized(_cachedAnswers) {
            _cachedAnswers.put(prod, answer);
        }

        return answer;
    }

    public void ensureProductIsLicensed(SasProduct prod) throws Exception {

        boolean licensed = isProductLicensed(prod);

        if (!licensed) {
            String msg = rb.getString("scenario.exception.no.license.fmt.txt");
            // The product's toString text becomes argument {0} of the localized message pattern.
            Object[] args = new String[]{prod.toString()};
            throw new ScenarioException(19, MessageFormat.format(msg, args));
        }
    }

    //IoC
    public void setLicenseChecker(SasLicenseChecker checker) {
        _licenseChecker = checker;
    }
}
