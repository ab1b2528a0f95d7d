package com.ralnoro.analytics.forecasting.dataspec;

import java.util.ResourceBundle;

/** SeriesTransformations object represents a combination of
 * transformation instructions to be used to transform a series to
 * produce a final point forecast.
 *
 **/

public final class SeriesTransformations {
  /**
   * These defaults describe an identity transformation. The Box-Cox parameter is used in output
   * only when the type is BOXCOX.
   */
  private TransformType _type = TransformType.NONE;
  private double _boxCoxParm = 0.0;
  private int _dif = 0;
  private int _sdif = 0;

  /**
   * Create a default instance which does nothing
   **/

  public SeriesTransformations() {}

  /**
   * SeriesTransformations constructor
   * @param boxCoxParm double data type box cox coefficient
   * @param type TransformType data type transformation function to apply
   * @param dif int data type difference to apply
   * @param sdif int data type seasonal difference to apply
   **/

  public SeriesTransformations(TransformType type,
			       double boxCoxParm,
			       int dif,
			       int sdif) {
    // Values are stored as given, with no range check on dif or sdif.
    _type = type;
    _boxCoxParm = boxCoxParm;
    _dif = dif;
    _sdif = sdif;
  }

  /**
   * SeriesTransformations copy constructor
   * @param t SeriesTransformations to copy
   **/
	    
  public SeriesTransformations(SeriesTransformations t) {
    // The cast is needed because the getter returns Object.
    _type = (TransformType)t.getTransformationType();
    _boxCoxParm = t.getBoxCoxParm();
    _dif = t.getDif();
    _sdif = t.getSDif();
  }

  /**
   * Set the TransformType 
   * @param type TransformType
   **/

  public void setTransformationType(Object type) {
    if (type instanceof TransformType) {
      _type = (TransformType) type;
    } else {
      throw new ClassCastException();
    }
  }

  /**
   * Is object equivalent
   * @param transformations SeriesTransformations to test
   * @return Return whether two SeriesTransformations have the same
   * content or not
   **/

  public boolean equals(SeriesTransformations transformations) {
    if (!_type.equals(transformations.getTransformationType())) {
      return false;
    }
    // The parameter is compared even when the type is not BOXCOX. Two NONE instances with
    // different leftover parameters are therefore unequal, and a NaN parameter never matches.
    if (_boxCoxParm != transformations.getBoxCoxParm()) {
      return false;
    }
    if (_dif != transformations.getDif()) {
      return false;
    }
    if (_sdif != transformations.getSDif()) {
      return false;
    }
    return true;
  }

  /**
   * Get the transformation function requested
   * @return Return the TransformationType
   **/

  public Object getTransformationType() {
    return _type;
  }

  /**
   * Set the Box-Cox coefficient
   * @param boxCoxParm the Box-Cox coefficient
   **/

  public void setBoxCoxParm(double boxCoxParm) {
    _boxCoxParm = boxCoxParm;
  }
	
  /**
   * Get the Box-Cox coefficient
   * @return Returns the Box-Cox coefficient
   **/

  public double getBoxCoxParm() {
    return _boxCoxParm;
  }
		
  /**
   * Set the non-seasonal difference
   * @param dif 0 or an integer positive value
   **/

  public void setDif(int dif) {
    _dif = dif;
  }

  /**
   * Get the non-seasonal difference
   * @return Returns the non-seasonal difference
   * or 0 if none requested
   **/

  public int getDif() {
    return _dif;
  }

  /**
   * Set the seasonal difference
   * @param sdif 0 or an integer positive value
   **/

  public void setSDif(int sdif) {
    _sdif = sdif;
  }

  /**
   * Get the seasonal difference
   * @return Returns the seasonal difference
   * or 0 if none requested
   **/

  public int getSDif() {
    return _sdif;
  }

  /**
   * Returns one label per enum constant, in declaration order. Each key is rbkey + constant name +
   * ".txt"; with rbkey "tr." the LOG key is "tr.LOG.txt". A missing key throws
   * MissingResourceException.
   */
  public static String[] getLabels(ResourceBundle rb, String rbkey) {
    TransformType[] types = TransformType.values();
    int n = types.length;
    String[] labels = new String[n];
    for (int i = 0; i < n; i++) {
      labels[i] = rb.getString(rbkey + types[i].toString() + ".txt");
    }
    return labels;
  }

  /**
   * Matches on the constant name, so only TransformType.BOXCOX passes. Null yields false.
   */
  public static boolean isBoxCox (Object t) {
    return ((t instanceof TransformType) && t.toString().equals("BOXCOX"));
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("\nSeriesTransformations: type=");
    sb.append(_type.toString());
    sb.append("; BoxCoxParm=");
    sb.append(_boxCoxParm);
    sb.append("; dif=");
    sb.append(_dif);
    sb.append("; sdif=");
    sb.append(_sdif);
    return sb.toString();
  }

  /**
   * Example: BOXCOX with 0.5, dif 1 and sdif 0 gives "transform=BOXCOX(0.5) dif=(1)". A NONE type
   * still emits "transform=NONE". Differences of zero or less are omitted.
   */
  public String getSASCode() {
    StringBuffer sb = new StringBuffer();
    if (_type != null) {
      sb.append("transform=");
      sb.append(_type.toString());
      if (_type.equals(TransformType.BOXCOX)) {
	sb.append("(");
	sb.append (String.valueOf(_boxCoxParm));
	sb.append(")");
      }
    }
    if (_dif > 0) {
      sb.append(" dif=(");
      sb.append(String.valueOf(_dif));
      sb.append(")");
    }
    if (_sdif > 0) {
      sb.append(" sdif=(");
      sb.append(String.valueOf(_sdif));
      sb.append(")");
    }

    return sb.toString();
  }

  /**
   * Returns an empty string when nothing applies. Example: LOG with dif 1 and sdif 1 gives " (" +
   * LOG label + " " + difference1 label + ", " + sdifference1 label + ")". Any nonzero difference
   * is included, unlike getSASCode, which needs a value above zero.
   */
  public String getTitle(ResourceBundle rb, String rbkey) {
    StringBuffer sb = new StringBuffer();
    boolean isTransformed = !(_type.equals(TransformType.NONE));
    boolean isTranOrDif = isTransformed ||
      (_dif != 0 || _sdif != 0);
    if (isTranOrDif) {
      sb.append(" (");
    }
    if (isTransformed) {
      sb.append(rb.getString(rbkey + _type.toString() + ".txt"));
      if (_type.equals(TransformType.BOXCOX)) {
	sb.append("(");
	sb.append(String.valueOf(_boxCoxParm));
	sb.append(")");
      }
    }
    if (_dif != 0) {
      if (isTransformed) {
        sb.append(" ");
      }
      sb.append( rb.getString(rbkey + "difference" + String.valueOf(_dif) + ".txt"));
    }
    if (_sdif != 0) {
      if (_dif != 0) {
	sb.append(", ");
      } else if (isTransformed) {
	sb.append(" ");
      }
      sb.append(rb.getString(rbkey + "sdifference" + String.valueOf(_sdif) + ".txt"));
    }
    if (isTranOrDif) {
      sb.append(")");
    }
    return sb.toString();
  }

  /**
   * Restores the same state as the no-argument constructor.
   */
  public void reset() {
    _type = TransformType.NONE;
    _boxCoxParm = 0.0;
    _dif = 0;
    _sdif = 0;
  }

}
