package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation;
import com.ralnoro.risk.common.dimensions.types.RiskDimValuationRecType;

/**
 * A quadratic approximation used for quadratic portfolio valuation.
 */
public class IRiskDimQuadraticApproximation implements RiskDimQuadraticApproximation {

	/** The list of impacted variable names */
	protected String[] _names;
	/** The array of risk factor values for the impacted variables */
	protected double[] _rfValues;
	/** The array of deltas (1st derivative) for the impacted variables */
	protected double[] _deltas;
	/** The 2-dimensional array of gammas (2nd derivative) for the impaceted variables */
	protected double[][] _gammas;
	/** The base value of the approximation */
	protected double _baseValue;
	
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation#getVariableNames()
	 */
	public String[] getVariableNames() {
		return _names;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation#getBaseValue()
	 */
	public double getBaseValue() {
		return _baseValue;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation#getRFValue(java.lang.String)
	 */
	public double getRFValue(final String name) {
		// The name is matched ignoring case and must be one of the stored names. The values arrays
		// must be parallel to _names.
		return _rfValues[indexOf(name)];
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation#getDelta(java.lang.String)
	 */
	public double getDelta(final String name) {
		return _deltas[indexOf(name)];
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation#getGamma(java.lang.String, java.lang.String)
	 */
	public double getGamma(final String name1, final String name2) {
		// Rows and columns of _gammas both follow the order of _names. For example, gamma for
		// ("A","B") reads _gammas[indexOf("A")][indexOf("B")].
		return _gammas[indexOf(name1)][indexOf(name2)];
	}

	/**
	 * Returns the index of the data for a specific variable name.
	 * 
	 * @param name - the variable name to locate
	 * @return the index in the _names/_deltas/_rfValues arrays for the value, or -1 if not found.
	 */
	private int indexOf(final String name) {
		// This is a linear scan where the first case-insensitive match wins. _names must be set
		// before any lookup.
		for (int i=0; i < _names.length; i++) {
			if (_names[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimQuadraticApproximation#getValuationRecord()
	 */
	public RiskDimValuationRecType getValuationRecord() {
		return RiskDimValuationRecType.QUADRATIC;
	}

}
