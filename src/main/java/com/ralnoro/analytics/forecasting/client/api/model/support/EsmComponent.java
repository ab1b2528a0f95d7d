/*
 * Base for each component of an Esm model, named by a type string such as DAMP. It holds
 * estimation bounds, an optional initial value (NaN when unset) and a no-estimate flag. The
 * constructor starts every component at the default bounds 0.001 to 0.999, and the setters reject
 * bounds beyond the extreme limits -1 and 2. toSas writes the initial value and the bounds as PARM
 * and REST statements, createComponent maps a type string to a subclass, and each subclass's addTo
 * attaches it to an Esm.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.models.Esm;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.RepositoryEntryGenerator;

import java.io.Serializable;

public abstract class EsmComponent implements Serializable {
	protected static final double EXTREME_UPPER_ESTIMATE_BOUND = 2.0;
	protected static final double EXTREME_LOWER_ESTIMATE_BOUND = -1.0;
	protected static final double DEFAULT_UPPER_ESTIMATE_BOUND = 0.999;
	protected static final double DEFAULT_LOWER_ESTIMATE_BOUND = 0.001;
	private static final double BOUND_FUZZ = 1.0e-6;
    /**
     * Tolerance used when deciding whether the bounds equal the default or the extreme pair; a
     * lower bound of 0.0010000000001 differs from 0.001 by 1e-13 and still counts as default.
     */
    private static final double EQUALITY_EPSILON = 1.0e-8;

	protected EsmComponent(String typeName) {
		_typeName  = typeName;
		_noEstimate = false;
		// NaN marks that no initial value is set, which is what isInitialValueSpecified tests.
		_initialValue = Double.NaN;
		setUpper(DEFAULT_UPPER_ESTIMATE_BOUND);
		setLower(DEFAULT_LOWER_ESTIMATE_BOUND);
	}
	public String getTypeName() {
		return _typeName;
	}
	public double getLower() {
		return _lower;
	}
	public void setLower(Double d) {
        // A null Double leaves the current bound unchanged.
        if( null != d ) {
        	setLower(d.doubleValue());
        }
    }
	public void setLower(double inLower) {
		// Only the extreme limit is checked; the lower bound is not compared with the upper one. A
		// NaN bound also gets through, since every comparison with NaN is false, and toSas then
		// leaves out the REST statement.
		if (inLower < EXTREME_LOWER_ESTIMATE_BOUND) {
			throw new IllegalArgumentException("Invalid lower bound: " + inLower + " Extreme limit is: " + EXTREME_LOWER_ESTIMATE_BOUND);
		}
		_lower = inLower;
	}
	public double getUpper() {
		return _upper;
	}
	public void setUpper(Double d) {
        if( null != d ) {
            setUpper(d.doubleValue());
        }
    }
	public void setUpper(double inUpper) {
		if (inUpper > EXTREME_UPPER_ESTIMATE_BOUND) {
			throw new IllegalArgumentException("Invalid upper bound: " + inUpper + " Extreme limit is: " + EXTREME_UPPER_ESTIMATE_BOUND);
		}
		_upper = inUpper;
	}
	public double getInitialValue() {
		return _initialValue;
	}
	/**
	 * Unset the initial value
	 */
	public void setNoInitialValue() {
	    _initialValue = Double.NaN;
	}
	/**
	 * Set the initialValue for this component
	 * @param d
	 */
	public void setInitialValue(Double d) {
        if( null != d ) {
            setInitialValue(d.doubleValue());
        }
    }
	public void setInitialValue(double inParameter) {
		_initialValue = inParameter;
	}
	public boolean getNoEstimate() {
		return _noEstimate;
	}
	public void setNoEstimate(Boolean b) {
        if( null != b ) {
        	setNoEstimate(b.booleanValue());
        }
    }
	public void setNoEstimate(boolean inNoEstimate) {
		_noEstimate = inNoEstimate;
	}
	public boolean equals(Object obj) {
		boolean ans;
		if (null == obj) {
			return false;
		}
		try {
			EsmComponent comp = (EsmComponent) obj;
			ans = comp.getNoEstimate() == this.getNoEstimate();
			ans = ans && comp.getLower() == this.getLower();
			// Initial values match when they are equal or both unset; the second test is needed
			// because NaN == NaN is false.
			ans = ans && (comp.getInitialValue() == this.getInitialValue() || (!comp.isInitialValueSpecified() && !this.isInitialValueSpecified()));
			ans = ans && comp.getUpper() == this.getUpper();
			ans = ans && comp.getTypeName().equals(this.getTypeName());
		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}
	public String toSas() {
		StringBuffer buf = new StringBuffer();
		// For example, type DAMP with initial value 0.5 produces a new line reading DAMPPARM =
		// 0.5.
		if( isInitialValueSpecified() ) {
			buf.append("\n\t");
			buf.append(_typeName);
        	buf.append("PARM = ");
        	buf.append(getInitialValue());
		}
		// The REST statement appears only when both bounds are numbers; each bound is passed
		// through RepositoryEntryGenerator.rounded with 6.
		if( this.weightsHaveValues() ) {
        	buf.append("\n\t");
			buf.append(_typeName);
        	buf.append("REST = ( ");
        	buf.append(RepositoryEntryGenerator.rounded(getLower(),6));
        	buf.append(", ");
        	buf.append(RepositoryEntryGenerator.rounded(getUpper(),6));
        	buf.append(" ) ");
		}
		return buf.toString();
	}
	public boolean isInitialValueSpecified() {
		return !Double.isNaN(getInitialValue());
	}
	private boolean weightsHaveValues() {
		boolean ans;
		if( Double.isNaN(this.getLower()) || Double.isNaN(this.getUpper()) ) {
			ans = false;
		} else {
			ans = true;
		}
		return ans;
	}

	/**
	 * createComponent() creates the component subclass matching the given
	 * component type string.
	 * @param componentTypeString one of LEVEL, TREND, SEASON or DAMPING (case insensitive)
	 */
	public static EsmComponent createComponent(String componentTypeString) {
		EsmComponent ans = null;
		// The checks are separate ifs, but the strings are distinct, so at most one matches. An
		// unknown string throws IllegalArgumentException, and a null string throws
		// NullPointerException at the first equalsIgnoreCase call.
		if( componentTypeString.equalsIgnoreCase("LEVEL") ) {
			ans = new EsmLevelComponent();
		}
		if( componentTypeString.equalsIgnoreCase("TREND") ) {
			ans = new EsmTrendComponent();
		}
		if( componentTypeString.equalsIgnoreCase("SEASON") ) {
			ans = new EsmSeasonComponent();
		}
		if( componentTypeString.equalsIgnoreCase("DAMPING") ) {
			ans = new EsmDampComponent();
		}
		if( null == ans ) {
			throw new IllegalArgumentException("Unsupported component type: " + componentTypeString );
		}
		return ans;
	}
	public abstract void addTo(Esm esm);
  	private String _typeName;
	private double _lower;
	private double _upper;
	private double _initialValue;
	private boolean _noEstimate;
	/**
	 * Because this throws, components cannot serve as keys in hash-based collections.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	public String toString() {
		return getClass() + " " + toSas(); 
	}

    /**
     * For example, bounds of 0.001 and 0.999 give true here and false for the extreme range. NaN
     * bounds make both range tests false, so areWeightsRestrictedToCustomRange then reports true.
     */
    public boolean areWeightsRestrictedToDefaultRange() {
        boolean ans ;
        if( Double.isNaN(this.getLower()) || Double.isNaN(this.getUpper()) ) {
            ans= false;
        } else {
            double low = Math.abs(DEFAULT_LOWER_ESTIMATE_BOUND - this.getLower());
            double upp = Math.abs(DEFAULT_UPPER_ESTIMATE_BOUND - this.getUpper());
            ans= low <= EQUALITY_EPSILON &&  upp <= EQUALITY_EPSILON;
        }
        return ans;
    }

    public boolean areWeightsRestrictedToExtremeRange() {
        boolean ans;
        if( Double.isNaN(this.getLower()) || Double.isNaN(this.getUpper()) ) {
            ans= false;
        } else {
            double low = Math.abs(EXTREME_LOWER_ESTIMATE_BOUND - this.getLower());
            double upp = Math.abs(EXTREME_UPPER_ESTIMATE_BOUND - this.getUpper());
            ans= low <= EQUALITY_EPSILON &&  upp <= EQUALITY_EPSILON;
        }
        return ans;
    }
    public boolean areWeightsRestrictedToCustomRange() {
        return !areWeightsRestrictedToDefaultRange() && !areWeightsRestrictedToExtremeRange();
    }
    /**
     * Set the Weights to the Extreme values.
     */
    public void setWeightsRestrictedToExtremeRange() {
        // Assigns the fields directly, bypassing the setter checks; both values sit exactly on the
        // allowed limits.
        _upper = EXTREME_UPPER_ESTIMATE_BOUND;
        _lower = EXTREME_LOWER_ESTIMATE_BOUND;
    }
    public void setWeightsRestrictedToDefaultRange() {
        _upper = DEFAULT_UPPER_ESTIMATE_BOUND;
        _lower = DEFAULT_LOWER_ESTIMATE_BOUND;
    }
    /**
     * Copies through the setters, so the source bounds are checked again against the extreme
     * limits, and a NaN initial value is copied as unset.
     */
    public void copyValuesFrom(EsmComponent sourceComponent) {
        this.setLower(sourceComponent.getLower());
        this.setUpper(sourceComponent.getUpper());
        this.setInitialValue(sourceComponent.getInitialValue());
        this.setNoEstimate(sourceComponent.getNoEstimate());
    }
    /**
     * An unset initial value counts as valid; a set one must lie within the bounds, inclusive.
     * With bounds 0.001 and 0.999, 0.5 passes and 1.0 fails.
     */
    public boolean isInitialValueValid() {
		return !isInitialValueSpecified() || 
			(this.getInitialValue() >= this.getLower() &&
			 this.getInitialValue() <= this.getUpper() );
	}
}
