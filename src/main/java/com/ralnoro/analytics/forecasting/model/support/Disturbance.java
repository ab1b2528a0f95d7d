/*
 * Holds an ARIMA disturbance: AR and MA filters kept in the parent's first and second polynomial
 * slots, an optional mean mu, an intercept flag, a constant and a noise variance. Mu is stored as
 * a nullable Double so that "unset" is null, and getMu turns null into NaN for callers.
 * isFullySpecified, validate and areParmSpecified read the two filters and mu together to judge
 * the settings. validate reports problems by throwing InvalidDisturbance rather than returning a
 * result.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

public class Disturbance extends ArimaModelComponent {

  private Double _mu = null;

  private boolean _noIntercept;

  private double _constantValue;

  private double _noiseVarance = 0.0;
  
  public Disturbance() {
    super();
    // A new disturbance has no intercept, so mu is not required until setIsIntercept(true) or
    // setNoIntercept(false) is called.
    _noIntercept = true;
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
  
  /**
   * Mu only matters when an intercept is modelled; without one, the parent's answer stands.
   */
  public boolean isFullySpecified() {
    boolean ans = true;
    ans = super.isFullySpecified() && ans;
    if (!isNoIntercept()) {
      ans = ans && !Double.isNaN(getMu());
    }
    return ans;
  }

  public boolean isNoIntercept() {
    return _noIntercept;
  }
  
  public void setIsIntercept(boolean isIntercept) {
    setNoIntercept(!isIntercept);
  }
  
  public void setNoIntercept(boolean noIntercept) {
    _noIntercept = noIntercept;
  }

  /**
   * A null Boolean leaves the flag unchanged.
   */
  public void setNoIntercept(Boolean noIntercept) {
    if (null != noIntercept) {
      _noIntercept = noIntercept.booleanValue();
    }
  }

  /**
   * NaN is stored as null, so getMu and equals treat NaN and unset alike.
   */
  public void setMu(double d) {
    if (Double.isNaN(d)) {
      _mu = null;
    } else {
      _mu = new Double(d);
    }
  }

  public void setMu(Double d) {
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
  
  public void setConstantValue(double cv) {
    _constantValue = cv;
  }

  public double getConstantValue() {
    return _constantValue;
  }

  /**
   * Compares the parent's state first, then the constant, the noise variance, mu (two nulls count
   * as equal) and the intercept flag; a non-Disturbance argument fails the cast and yields false.
   */
  public boolean equals(Object obj) {
    boolean ans = super.equals(obj);
    try {
      Disturbance disturbance = (Disturbance) obj;
      ans = ans && disturbance.getConstantValue() == getConstantValue();
      ans = ans && disturbance.getNoiseVarance() == getNoiseVarance();
      ans = ans && (disturbance._mu == null ? _mu == null : disturbance._mu.equals(_mu));
      ans = ans && disturbance.isNoIntercept() == isNoIntercept();
    } catch (ClassCastException e) {
      ans = false;
    }
    return ans;
  }

  /**
   * The polynomial checks run first; both filters are then dereferenced, so each must be non-null
   * here.
   */
  public void validate() {
    validateArPolynomial();
    validateMaPolynomial();
    boolean arFullySpecified = getArPolynomial().isFullySpecified();
    boolean maFullySpecified = getMaPolynomial().isFullySpecified();
    boolean arEmpty = getArPolynomial().getNumPolynomials()==0;
    boolean maEmpty = getMaPolynomial().getNumPolynomials()==0;
    // A mismatch only counts when both filters have polynomials: a fully specified AR with an
    // empty MA passes, but a fully specified AR with a non-empty, unspecified MA throws.
    if (!arEmpty && !maEmpty && arFullySpecified != maFullySpecified) {
      if (arFullySpecified) {
        throw new InvalidDisturbance("Invalid model because AR parameters specified but MA parameters unspecified! ");
      } else {
        throw new InvalidDisturbance("Invalid model because MA parameters specified but AR parameters unspecified! ");
      }
    }

    // If intercept is unspecified, then mu=0 and is irrelevant. But if either the AR or MA portion of the model
    // specifies initial parameters, then MU is required as a baseline for them. So balk.
    if (!isNoIntercept()) {
      // Only a non-empty, fully specified filter needs mu; an empty or partly specified one does
      // not.
      boolean needMuForAr = (!arEmpty && arFullySpecified);
      boolean needMuForMa = (!maEmpty && maFullySpecified);
      if (needMuForAr || needMuForMa) {
        if (Double.isNaN(getMu())) {
          throw new InvalidDisturbance("Invalid model because MU unspecified but either AR or MA parameters are specified! ");
        }
      }
    }
  }

  private  void validateArPolynomial() {
    validateFilter(getArPolynomial());
  }

  private  void validateMaPolynomial() {
    validateFilter(getMaPolynomial());
  }

  private  void validateFilter(TSFilter filter) {
    if ((null != filter) && (filter.getPolynomials().size() > 0)) {
      filter.isValid();
    }
  }

  
  /**
   * The first non-empty filter decides: if AR has polynomials, its answer is returned and MA and
   * mu are not consulted. Mu counts only when neither filter has polynomials and an intercept is
   * on.
   */
  public boolean areParmSpecified() {
    TSFilter filter;
    filter = getArPolynomial();
    if (filter != null && filter.getPolynomials().size() > 0) {
      if (filter.areParmSpecified()) {
        return true;
      } else {
        return false;
      }
    }
    filter = getMaPolynomial();
    if (filter != null && filter.getPolynomials().size() > 0) {
      if (filter.areParmSpecified()) {
        return true;
      } else {
        return false;
      }
    }
    if (!isNoIntercept() && !Double.isNaN(getMu()))
      return true;
    
    return false;
  }
  
  /**
   * Hashing is not supported; calling this throws UnsupportedOperationException.
   */
  public int hashCode() {
    throw new UnsupportedOperationException();
  }
}
