/*
 * Builds an unlicensed-products error from a validation report's setinit map, or returns null when
 * every product is licensed. The error carries code 9998, and its message lists the product codes.
 */
package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.util.HashSet;
import java.util.Set;

public class TSXLicenseException extends TSXSessionException{
	private static final long serialVersionUID = 1L;
	public final String[] prodcodes;
	private TSXLicenseException(String[] prodcodes) {
		super("The following products are not licensed: " + ConversionUtility.join(prodcodes,0,prodcodes.length-1," "));
		setCode(9998);
		this.prodcodes = prodcodes;
	}
	
	public static TSXLicenseException checkValidationReport(ValidationReport report) {
		Set<String> unlicensed = new HashSet<String>();
		for (String name : report.setinit.keySet()) {
			// Values must be non-null Integers, and anything other than 1, such as 0 or 2, counts
			// as unlicensed.
			if (((Integer) report.setinit.get(name)) != 1)
				unlicensed.add(name);
		}
		return (unlicensed.isEmpty() ? null : new TSXLicenseException(unlicensed.toArray(new String[]{})));
	}
}
