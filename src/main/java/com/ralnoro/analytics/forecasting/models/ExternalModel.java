package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

/**
 * Specification for an externally produced forecast. It defaults to method ACF, 0 parameters, lag
 * percentage 0.25, unset sigma (NaN), estimation on and no transform.
 */
public class ExternalModel extends ForecastModel {


	/**
	   * Implementation of the accept method defined in the 
	   * {@link com.ralnoro.analytics.forecasting.models.visitors.Visitable} interface.
	   * It delegates control to the {@link ModelVisitor} implementation.
	   * 
	   * @param v The visitor that will operate on our member fields.
	   */
	 public void accept(ModelVisitor v) {
		v.visit(this);
	 }

	 /**
	  * Stored only. Equality includes this flag.
	  */
	 public void setNoest(boolean noest) {
		this._noest = noest;
	 }
		
	 public void setSigma(double sigma) {
		this._sigma = sigma;
	 }

	 public void setNLagPct(double lagPct) {
		this._nLagPct = lagPct;
	}
	
	public void setNParms(int parms) {
		this._nParms = parms;
	}
	
	public void setMethod(String method) {
		this._method = method;
	}
	
	private String _method   = "ACF";
	private int    _nParms   = 0;
	private double _nLagPct  = .25;
	private double _sigma    = Double.NaN;
	private boolean _noest   = false;
	private Transform _transform;

	 /**
	   * Create an instance of the <code>ExternalModel</code> with no transformation.
	   */
	  public ExternalModel() {
		  this._transform = Transform.createNoneTransform();
	  }
	  
	  public String getMethod() {
		  return this._method;
	  }

	  public int getNParms() {
		  return this._nParms;
	  }

	  public double getNLagPct() {
		  return this._nLagPct;
	  }

	  public double getSigma() {
		  return this._sigma;
	  }

	  public boolean getNoest() {
		  return this._noest;
	  }

	  /**
	   * Compare two instances of ExternalModel and see if they are the same.
	   * 
	   * @param obj An instance of {@link com.ralnoro.analytics.forecasting.models.ExternalModel}
	   * 
	   * @return true if objects are equal for all compared elements.
	   */
	  @Override
	  public boolean equals(Object obj) {   
	    boolean ans = super.equals(obj);
	    try {
	    	// For a null argument, super.equals returns false, and && stops before m2 is
	    	// dereferenced. A non-ExternalModel argument fails the cast and yields false.
	    	ExternalModel  m2 = (ExternalModel) obj;
	    	ans = ans && this.getMethod().equals(m2.getMethod());
	    	ans = ans && this.getNLagPct() == m2.getNLagPct();
	    	ans = ans && this.getNoest() == m2.getNoest();
	    	ans = ans && this.getNParms() == m2.getNParms();
	    	ans = ans && (this.getSigma() == m2.getSigma() || (Double.isNaN(this.getSigma()) && Double.isNaN(m2.getSigma())));	 
	    	ans = ans && this.getTransform().equals(m2.getTransform());
	    }
	    catch(ClassCastException e) {
	      ans = false;
	    }  
	    return ans; 
	  }

	  /**
	   * Gets a description of the type of model specification 
	   * 
	   * @return a value of <code>EXTERNAL</code>
	   */
	  public String getSpecType() { 
	    return "EXTERNAL";
	  }

	public Transform getTransform() {
		return _transform;
	}

	public void setTransform(Transform transform) {
		this._transform = transform;
	}
	
	@Override
	  public int hashCode() {
	    // Instances cannot be used as keys in hash-based collections.
	    throw new UnsupportedOperationException();  
	  }

	@Override
	public boolean isExternalModel() {
		return true;    
	}
}
