/*
 * Base for exponential smoothing weights: each instance carries a type name, lower and upper
 * bounds on the estimated weight, an optional initial value (NaN means none) and a no-estimate
 * flag. The bound setters reject values past the extreme range, and toSas renders the initial
 * value and bounds as keyword lines prefixed by the type name. createComponent builds the subclass
 * for a type string, and each subclass places itself into an Esm through addTo.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.codegenerator.RepositoryEntryGenerator;

import java.io.Serializable;

/**
 * A Holder for ESM model components. These are:
 * Level
 * Trend
 * Season
 * Damping
 */
public abstract class EsmComponent implements Serializable {

  private String _typeName;

  private double _lower;

  private double _upper;

  private double _initialValue;

  private boolean _noEstimate;

  /**
   * Outermost bounds a weight may take; setUpper and setLower throw beyond them.
   */
  protected static final double EXTREME_UPPER_ESTIMATE_BOUND = 2;

  protected static final double EXTREME_LOWER_ESTIMATE_BOUND = -1;

  /**
   * Bounds that every new component starts with.
   */
  protected static final double DEFAULT_UPPER_ESTIMATE_BOUND = .999;

  protected static final double DEFAULT_LOWER_ESTIMATE_BOUND = .001;

  private static final double BOUND_FUZZ = .000001;

  /**
   * Tolerance for deciding whether the current bounds match the default or the extreme range.
   */
  private static final double EQUALITY_EPSILON = 1e-08;

  /**
   * Components are initialized to have default lower and upper bounds of 0.001 and 0.999 resp.
   */
  protected EsmComponent(String type) {
    super();
    _typeName = type;
    _noEstimate = false;
    _initialValue = Double.NaN;
    // Both setters run here, so the defaults pass the same extreme-range checks as caller values.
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
    if (null != d) {
      setLower(d.doubleValue());
    }
  }

  /**
   * Only the extreme lower limit is checked: -1 is accepted, while -1.5 throws
   * InvalidSmoothingWeightLowerBound.
   */
  public void setLower(double inLower) {
    if (inLower < EXTREME_LOWER_ESTIMATE_BOUND) {
      throw new InvalidSmoothingWeightLowerBound(inLower, this);
    }
    this._lower = inLower;
  }

  public double getUpper() {
    return _upper;
  }

  public void setUpper(Double d) {
    if (null != d) {
      setUpper(d.doubleValue());
    }
  }

  /**
   * Likewise, 2 is accepted, while 2.5 throws InvalidSmoothingWeightUpperBound.
   */
  public void setUpper(double inUpper) {
    if (inUpper > EXTREME_UPPER_ESTIMATE_BOUND) {
      throw new InvalidSmoothingWeightUpperBound(inUpper, this);
    }
    this._upper = inUpper;
  }

  public double getInitialValue() {
    return _initialValue;
  }

  public void setNoInitialValue() {
    _initialValue = Double.NaN;
  }

  public void setInitialValue(Double d) {
    if (null != d) {
      this.setInitialValue(d.doubleValue());
    }
  }

  public void setInitialValue(double inParameter) {
    this._initialValue = inParameter;
  }

  public boolean getNoEstimate() {
    return _noEstimate;
  }

  public void setNoEstimate(Boolean b) {
    if (null != b) {
      setNoEstimate(b.booleanValue());
    }
  }

  public void setNoEstimate(boolean inNoEstimate) {
    this._noEstimate = inNoEstimate;
  }

  /**
   * The second clause is needed because NaN never equals NaN, so two components without initial
   * values would otherwise differ. A null argument casts to null and fails the first test.
   */
  public boolean equals(Object obj) {
    boolean ans;
    try {
      EsmComponent comp = (EsmComponent) obj;
      ans = comp != null && comp.getNoEstimate() == getNoEstimate();
      ans = ans && (comp.getLower() == getLower());
      ans = ans && ((comp.getInitialValue() == getInitialValue())
          || (!comp.isInitialValueSpecified() && !isInitialValueSpecified()));
      ans = ans && (comp.getUpper() == getUpper());
      ans = ans && (comp.getTypeName().equals(getTypeName()));
    } catch (ClassCastException e) {
      ans = false;
    }
    return ans;
  }

  /**
   * For a LEVEL component with initial value 0.5 and bounds set, this yields a "LEVELPARM = 0.5"
   * line and a "LEVELREST = ( lower, upper ) " line, with each bound passed through
   * RepositoryEntryGenerator.rounded with 6.
   */
  public String toSas() {
    StringBuffer buf = new StringBuffer();
    if (isInitialValueSpecified()) {
      buf.append("\n\t");
      buf.append(_typeName);
      buf.append("PARM = ");
      buf.append(getInitialValue());
    }
    if (weightsHaveValues()) {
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

  /**
   * Return true if both upper and lower bounds have non-Nan values.
   */
  private boolean weightsHaveValues() {
    boolean ans;
    if (!Double.isNaN(getLower()) && !Double.isNaN(getUpper())) {
      ans = true;
    } else {
      ans = false;
    }
    return ans;
  }

  /**
   * Matching ignores case, so "level" or "Damping" work; any other string throws
   * InvalidEsmComponentRequest, and a null string throws NullPointerException.
   */
  public static EsmComponent createComponent(String componentTypeString) {
    EsmComponent ans = null;
    if (componentTypeString.equalsIgnoreCase("LEVEL")) {
      ans = new EsmLevelComponent();
    }
    if (componentTypeString.equalsIgnoreCase("TREND")) {
      ans = new EsmTrendComponent();
    }
    if (componentTypeString.equalsIgnoreCase("SEASON")) {
      ans = new EsmSeasonComponent();
    }
    if (componentTypeString.equalsIgnoreCase("DAMPING")) {
      ans = new EsmDampComponent();
    }
    if (null == ans) {
      throw new InvalidEsmComponentRequest("Unsupported component type: " + componentTypeString);
    }
    return ans;
  }

  public abstract void addTo(Esm esm);

  public int hashCode() {
    throw new UnsupportedOperationException();
  }

  public String toString() {
    return getClass() + " " + toSas();
  }

  /**
   * Bounds within 1e-08 of 0.001 and 0.999 count as the default; for example, a lower bound of
   * 0.0010000001 still matches.
   */
  public boolean areWeightsRestrictedToDefaultRange() {
    boolean ans ;
    if (!Double.isNaN(getLower()) && !Double.isNaN(getUpper())) {
      double low = Math.abs(DEFAULT_LOWER_ESTIMATE_BOUND - getLower());
      double upp = Math.abs(DEFAULT_UPPER_ESTIMATE_BOUND - getUpper());
      ans = low <= EQUALITY_EPSILON && upp <= EQUALITY_EPSILON;
    } else {
      ans = false; // NO, nan is not "in range".
    }
    return ans;
  }

  public boolean areWeightsRestrictedToExtremeRange() {
    boolean ans ;
    if (!Double.isNaN(getLower()) && !Double.isNaN(getUpper())) {
      double low = Math.abs(EXTREME_LOWER_ESTIMATE_BOUND - getLower());
      double upp = Math.abs(EXTREME_UPPER_ESTIMATE_BOUND - getUpper());
      ans = low <= EQUALITY_EPSILON && upp <= EQUALITY_EPSILON;
    } else {
      ans = false; // NO, nan is not "in range".
    }
    return ans;
  }

  /**
   * Also true when a bound is NaN, since neither range test accepts NaN.
   */
  public boolean areWeightsRestrictedToCustomRange() {
    return !areWeightsRestrictedToDefaultRange() && !areWeightsRestrictedToExtremeRange();
  }

  /**
   * Assigns the fields directly, skipping the setter checks; the values are the extreme limits
   * themselves.
   */
  public void setWeightsRestrictedToExtremeRange() {
    _upper = EXTREME_UPPER_ESTIMATE_BOUND;
    _lower = EXTREME_LOWER_ESTIMATE_BOUND;
  }

  public void setWeightsRestrictedToDefaultRange() {
    _upper = DEFAULT_UPPER_ESTIMATE_BOUND;
    _lower = DEFAULT_LOWER_ESTIMATE_BOUND;
  }

  /**
   * Goes through the setters, so the bounds are checked again; a NaN initial value is copied as it
   * is, which leaves this component unspecified too.
   */
  public void copyValuesFrom(EsmComponent sourceComponent) {
    setLower(sourceComponent.getLower());
    setUpper(sourceComponent.getUpper());
    setInitialValue(sourceComponent.getInitialValue());
    setNoEstimate(sourceComponent.getNoEstimate());
  }

  /*
   * Return true if the initial value is valid, i.e.: Not specified or specified and within the bounds.
   */
  public boolean isInitialValueValid() {
     // Both bounds are inclusive: with 0.001 and 0.999, an initial value of 0.999 is valid and 1.0
     // is not.
     return !isInitialValueSpecified() ? true : getInitialValue() >= getLower() && getInitialValue() <= getUpper();
  }
}
