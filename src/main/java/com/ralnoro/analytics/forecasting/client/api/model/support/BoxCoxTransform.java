/*
 * Holds the parameter of a Box-Cox transform and sets the inherited transform type to BOXCOX; that
 * parameter drives equality, the parameter string and the generic getParameter/setParameter pair.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

import java.security.InvalidParameterException;

/**
 * This class defines a box-cox transform. 
 */
public class BoxCoxTransform extends Transform {
	private static final long serialVersionUID = 1L;

	public BoxCoxTransform( double index_) {
		_boxCoxParameter = index_;
		setTransformType("BOXCOX");
	}

	public BoxCoxTransform( ) {
		this(0.0);
	}
	
	public boolean equals( Object obj) {
		try {
			BoxCoxTransform bct = (BoxCoxTransform)obj;
			// Equal only when the inherited comparison holds and both parameters match exactly
			// with ==; any argument that is not a BoxCoxTransform reaches the ClassCastException
			// branch and gives false.
			return super.equals(obj) && getBoxCoxParameter() == bct.getBoxCoxParameter();
		} catch (ClassCastException cce) {
			return false;
		}
	}

	public double getBoxCoxParameter() {
		return _boxCoxParameter;
	}

	/**
	 * Sets the Box-Cox parameter, which must lie between -5 and 5.
	 */
	public void setBoxCoxParameter(double boxCoxParameter) {
	    // Both limits are inclusive: 5.0 and -5.0 are accepted, while 5.01 throws.
	    if( 5.0 < boxCoxParameter 
	    	|| -5.0 > boxCoxParameter) {
	        throw new InvalidParameterException(
			" Box-Cox paramter should be between -5 and 5 "
		    );
	    }
		_boxCoxParameter = boxCoxParameter;
	}
    protected String getParameterString(){
		return " ( " + getBoxCoxParameter() + " ) ";
	}
    private double _boxCoxParameter;

	public int hashCode()
  {
    throw new UnsupportedOperationException();
  }

	public double getParameter()
  {
    return _boxCoxParameter;
  }

	public void setParameter(Double v)
  {
    setParameter(v.doubleValue());
  }
  /**
   * Stores the value directly, without the -5 to 5 check that setBoxCoxParameter applies.
   */
  public void setParameter(double v)
  {
    _boxCoxParameter = v;
  }
}
