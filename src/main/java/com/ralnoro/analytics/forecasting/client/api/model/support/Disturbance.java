/*
 * Describes the disturbance part of an ARIMA model component. It keeps an AR filter and an MA
 * filter in the inherited polynomial1 and polynomial2 slots, and also holds an optional mu, an
 * intercept switch, a variance and a constant starting value. getLabel builds text from these
 * parts. validate throws IllegalStateException when the AR and MA filters disagree about being
 * fully specified, or when an intercept has no mu. isFullySpecified and areParmSpecified report
 * how far the parameters are set.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.impl.models.support.ArimaModelComponent;

public class Disturbance extends ArimaModelComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * null means that mu is unset; getMu turns null into NaN, and setMu(double) turns NaN back
	 * into null.
	 */
	private Double _mu = null;
	private boolean _noIntercept;
	private double _constantValue;
	private double _noiseVarance = 0.0;

	public Disturbance() {
		// A new instance has no intercept, so validate and isFullySpecified do not ask for mu
		// until the intercept is switched on.
		_noIntercept = true;
	}
	
	public String getLabel(boolean full) {
		StringBuilder rightBuf = new StringBuilder();
		if (this.getArPolynomial() != null)
			rightBuf.append(this.getArPolynomial().getPolynomialLabel("P"));
		
		if (this.getDelayDifference() != null)
			rightBuf.append(this.getDelayDifference().getLabel());
		
		if (this.getMaPolynomial() != null)
			rightBuf.append(this.getMaPolynomial().getPolynomialLabel("Q"));
		
		if (this.isNoIntercept())
			rightBuf.append("NOINT ");
		// When none of the parts added visible text, for example with no filters or differencing
		// and an intercept on, the label falls back to CONST.
		if( rightBuf.toString().trim().length() == 0 ) {
			rightBuf.append("CONST ");
		}
		if (full) {
			// A null or empty symbol defaults to Y, and the transform's type index decides how
			// ForecastModel.getVarLabel writes the left-hand side.
			String ySymbol = (getSymbol() != null && getSymbol().length() > 0) ? getSymbol() : "Y";
			String varLabel = ForecastModel.getVarLabel(ySymbol,this.getTransform().getTransformTypeIndex());
			return varLabel + " = " + rightBuf.toString();
	    }
		return rightBuf.toString();
	}

	public TSFilter getArPolynomial() {
		return getPolynomial1();
	}

	public TSFilter getMaPolynomial() {
		return getPolynomial2();
	}
	
	public double getMu() {
		double ans;
		if (null == _mu) {
			ans = Double.NaN;
		} else {
			ans = _mu.doubleValue();
		}
		return ans;
	}

	public boolean isFullySpecified() {
		boolean ans = true;
		ans= super.isFullySpecified() && ans;
		// mu counts toward full specification only when an intercept is in use.
		if (!isNoIntercept()) {
			ans= ans && !Double.isNaN(getMu()); 
		}
		return ans;
	}

	public boolean isNoIntercept() {
		return _noIntercept;
	}
	public void setIsIntercept(boolean isIntercept) {
		setNoIntercept(!isIntercept);
	}
	/**
	 * @param noIntercept The noIntercept to set.
	 */
	public void setNoIntercept(boolean noIntercept) {
		_noIntercept = noIntercept;
	}

	/**
	 * @param noIntercept The noIntercept to set.
	 */
	public void setNoIntercept(Boolean noIntercept) {
	    if( null != noIntercept ) {
	        _noIntercept = noIntercept.booleanValue();
	    }
	}

	public void setMu(double  d ) {
		if( Double.isNaN(d) ) {
			_mu = null;
		} else {
			_mu = new Double(d);
		}
	}
	/**
	 * Unlike the double overload, this stores the Double as given, so passing null unsets mu.
	 */
	public void setMu(Double   d ) {
			_mu = d;
	}

	public void setArPolynomial(TSFilter ar) {
		setPolynomial1(ar);
	}
	public void setMaPolynomial(TSFilter ma) {
		setPolynomial2(ma);
	}


	public double getNoiseVarance() {
		return _noiseVarance;
	}
	public void setNoiseVarance(double noiseVarance) {
		_noiseVarance = noiseVarance;
	}

	/**
	 * This method sets the constant Value of the Disturbance.
	 * This is the starting value to use.
	 * 
	 * @param cv
	 */
	public void setConstantValue( double cv) {
		_constantValue = cv;
	}
	/**
	 * This method returns the constant Value of the disturbance
	 * This is the starting value to use.
	 */
	public double getConstantValue() {
		return _constantValue;
	}
	public boolean equals(Object obj) {
		// The inherited comparison runs first; an argument that is not a Disturbance falls into
		// the ClassCastException branch and gives false.
		boolean ans = super.equals(obj);
		try {
			Disturbance disturbance = (Disturbance)obj;
			ans= ans && disturbance.getConstantValue() == this.getConstantValue();
			ans= ans && disturbance.getNoiseVarance() == this.getNoiseVarance();
			ans= ans && (disturbance._mu == null ? _mu == null : disturbance._mu.equals(_mu));
			ans= ans && disturbance.isNoIntercept() == this.isNoIntercept();
		} catch (ClassCastException e ) {
			ans= false;
		}
		return ans;
	}
	public void validate() 
	{
		validateArPolynomial();
		validateMaPolynomial();
		
		// These lines dereference both filters, so validate requires the AR and MA filters to be
		// set, even though validateFilter accepts null.
		boolean arFullySpecified = getArPolynomial().isFullySpecified();
		boolean maFullySpecified = getMaPolynomial().isFullySpecified();
		
		boolean arEmpty = getArPolynomial().getNumPolynomials() == 0;
		boolean maEmpty = getMaPolynomial().getNumPolynomials() == 0;
		
		//If either arEmpty or maEmpty, this is valid. 
		if (arEmpty || maEmpty) {
		    
		}
		else if ( arFullySpecified != maFullySpecified ) 
		{
			//If we have AR but not MA -- this is an error
			if (arFullySpecified) 
				throw new IllegalStateException("Invalid model because AR parameters specified but MA parameters unspecified! ");
			
			//If we have MA but not AR -- this is an error 
			throw new IllegalStateException("Invalid model because MA parameters specified but AR parameters unspecified! ");
		}
	
		// For example, with a fully specified AR filter, an empty MA filter, the intercept on and
		// mu unset, the test below throws.
		if ( !isNoIntercept() ) 
		{
			//When we have AR/MA and no MU, this is invalid.
			boolean needMuForAr = !arEmpty && arFullySpecified;
			boolean needMuForMa = !maEmpty && maFullySpecified;
			
			if ( (needMuForAr || needMuForMa) && Double.isNaN(getMu()) ) 
			{
				throw new IllegalStateException("Invalid model because MU unspecified but either AR or MA parameters are specified! ");
			}
		}	
	}
	
	private void validateArPolynomial() {
		validateFilter(getArPolynomial());
	}
	private void validateMaPolynomial() {
		validateFilter(getMaPolynomial());
	}

	/**
	 * A null or empty filter passes; only a filter that holds polynomials must report isValid.
	 */
	private void validateFilter(TSFilter filter) {
		if( null != filter ) {
			if( filter.getPolynomials().size() > 0 ) {
				if( !filter.isValid() ) {
					throw new IllegalStateException("Invalid model because a filter is invalid! ");
				}
			}
		}
	}
	/**
	 * The first non-empty filter decides the result: if AR has polynomials, its answer is returned
	 * at once and MA and mu are never checked. The same holds for MA next. Only when both filters
	 * are null or empty can a set mu with an intercept give true.
	 */
	public boolean areParmSpecified() {
		TSFilter filter = this.getArPolynomial();
			if( null != filter && filter.getPolynomials().size() > 0 ) {
				if( filter.areParmSpecified() ) {
					return true;
				}
					return false;
				}
			filter = this.getMaPolynomial();
			if(   null != filter && filter.getPolynomials().size() > 0 ) {
				if( filter.areParmSpecified() ) {
					return true;
				}
				return false;
		}
		if ( !isNoIntercept() && !Double.isNaN(getMu())) {
		    return true;
		}
		return false;
	}
	/**
	 * Because this throws, an instance cannot be used as a key in a hash-based collection.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException();
	}
}
