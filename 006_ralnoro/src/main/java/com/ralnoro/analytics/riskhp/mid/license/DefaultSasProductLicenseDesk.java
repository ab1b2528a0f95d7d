/*
 * Answers whether a SAS product is licensed by passing its product-number string to the injected
 * SasLicenseChecker along with the current risk session. The yes/no answer is then remembered per
 * product in a map shared by every instance. setLicenseChecker must be called before
 * isProductLicensed, which throws otherwise. ensureProductIsLicensed builds on that check and
 * turns a negative answer into an exception.
 */
package com.ralnoro.analytics.riskhp.mid.license;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.risk.common.config.SasLicenseChecker;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implement a licensing lookup for SAS products.
 * This uses the installed {@link com.ralnoro.risk.common.config.SasLicenseChecker} object to validate a product code
 * in the current risk session. Answers are cached per product.
 *
 */
public class DefaultSasProductLicenseDesk implements SasProductLicenseDesk
{
	private Logger log = Logger.getLogger(DefaultSasProductLicenseDesk.class);
	private SasLicenseChecker _licenseChecker;
	/**
	 * Static, so one cache serves all instances and all sessions; nothing here clears it, so a
	 * product's answer holds for the life of the class.
	 */
	private static Map<SasProduct, Boolean> _cachedAnswers = new HashMap<SasProduct, Boolean>(); 
	
	@Override
	public boolean isProductLicensed(SasProduct prod) throws Exception
	{
		if (prod == null)
		{
			String logMessage = "Null input for checking of a license.";
			log.error(logMessage);
			throw new IllegalArgumentException(logMessage);
		}
		if (_licenseChecker == null) 
		{
			String logMessage = "License checking configuration not set up correctly.";
			log.error(logMessage);
			throw new IllegalStateException(logMessage);
		}

		// Check the cached answers
		synchronized(_cachedAnswers)
		{
			Boolean answer = _cachedAnswers.get(prod);
			if (answer != null)
				return answer;
		}
		
		List<String> prodnums = new ArrayList<String>(1);
		String prodnum = prod.getProdNumValue();
		prodnums.add(prodnum);
		// A one-element list goes in, and the product counts as licensed only when its code comes
		// back in the returned list; for example, STRESS sends "PRODNUM968".
		prodnums = _licenseChecker.validateProductCodes(RiskSessionHolder.getSession(), prodnums);
		boolean answer = prodnums.contains(prodnum);

		// Cache the answer
		synchronized(_cachedAnswers)
		{
			_cachedAnswers.put(prod, answer);
		}
		
		return answer;
	}

	@Override
	public void ensureProductIsLicensed(SasProduct prod) throws Exception
	{
		boolean licensed = isProductLicensed(prod);
		if (!licensed)
		{
			// A null product has already failed with IllegalArgumentException inside
			// isProductLicensed before this point.
			throw new ScenarioException(19, "Product " + prod + " is not licensed!");
		}
	}

	public void setLicenseChecker(SasLicenseChecker checker)
	{
		_licenseChecker = checker;
	}
}
