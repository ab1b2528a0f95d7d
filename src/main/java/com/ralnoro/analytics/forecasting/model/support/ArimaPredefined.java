/*
 * Predefined ARIMA input symbol limited to five names, each stored with a leading and trailing
 * underscore.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.util.Arrays;
import java.util.List;

public class ArimaPredefined extends PredefineSymbol {


	public static final String ARIMA_PREDEFINED_LINEAR="LINEAR";
	public static final String ARIMA_PREDEFINED_QUADRATIC="QUADRATIC";
	public static final String ARIMA_PREDEFINED_CUBIC="CUBIC";
	public static final String ARIMA_PREDEFINED_INVERSE="INVERSE";
	
	public static final String ARIMA_PREDEFINED_SEASONAL="SEASONAL";
	
	private static String[] _arimaPredefinedArray = {ARIMA_PREDEFINED_LINEAR,
    	ARIMA_PREDEFINED_QUADRATIC,
    	ARIMA_PREDEFINED_CUBIC,
    	ARIMA_PREDEFINED_INVERSE,
    	ARIMA_PREDEFINED_SEASONAL,
	};

	private static List _arimaPredefines = Arrays.asList(_arimaPredefinedArray);

	/**
	 * create an ARIMA predefined symbol object
	 * 
	 * @param predefinedNameWithoutUnderbar
	 *            name of the predefined symbol in string format ---- without
	 *            underbar
	 */
	public ArimaPredefined(String predefinedNameWithoutUnderbar) {

		// The check is a case-sensitive List.contains, so "LINEAR" becomes "_LINEAR_" while
		// "linear" or "_LINEAR_" throws InvalidPredefine; the list comes from the overridable
		// getValidPredefineList.
		if (getValidPredefineList().contains(predefinedNameWithoutUnderbar)) {
			setSymbol("_" + predefinedNameWithoutUnderbar
					+ "_");
		} else {

			throw new InvalidPredefine(predefinedNameWithoutUnderbar);
		}

	}

	public List getValidPredefineList() {
		return _arimaPredefines;
	}

	/**
	 * Returns the array itself; since Arrays.asList wraps that array, writing an element also
	 * changes the list the constructor checks.
	 */
	public static String[] getPredefines() {
		return _arimaPredefinedArray;
	}
}
