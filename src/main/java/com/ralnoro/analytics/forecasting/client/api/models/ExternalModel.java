package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

public class ExternalModel extends ForecastModel {

    private static final long serialVersionUID=1L;

    /**
     * The label is the user-supplied name, with no method or transform details.
     */
    protected String generateLabel(){
        return getUserName();
    }


	/**
	 * If set to false some estimation is done, otherwise the parameters
	 * are not estimated.
	 *
	 * Default value is <code>false</code>
	 *
	 * @param noest
	 */
	public void setNoest(boolean noest) {
		this._noest = noest;
	}

	/**
	 * Sigma value. Default is NaN.
	 */
	public void setSigma(double sigma) {
		this._sigma = sigma;
	}

	/**
	 * Maximum number of lags to use for autocovaraince functions calculation.
	 * Default is n/4 = 0.25
	 *
	 * @param lagPct
	 */
	public void setNLagPct(double lagPct) {
		// This is a fraction of the series length. With 100 observations the default 0.25 allows
		// 25 lags.
		this._nLagPct = lagPct;
	}

	/**
	 * Number of parameters of the true model
	 *
	 * Default is 0
	 */
	public void setNParms(int parms) {
		this._nParms = parms;
	}

	/**
	 * Default value is ACF.
	 */
	public void setMethod( String method ){
		this._method = method;
	}

	/**
	 * Defaults are ACF, 0 parameters, lag fraction 0.25, sigma NaN, estimation on, and no
	 * transform.
	 */
	private String _method = "ACF";

	private int _nParms = 0;

	private double _nLagPct = 0.25;
	private double _sigma = Double.NaN;

	private boolean _noest = false;

	private Transform _transform = Transform.createNoneTransform();

	public void accept( ModelVisitor v ){
		v.visit( this );
	}

	public String getMethod(){
		return this._method;
	}

	public int getNParms(){
		return this._nParms;
	}

	public double getNLagPct(){
		return this._nLagPct;
	}

	public double getSigma(){
		return this._sigma;
	}

	public boolean getNoest(){
		return this._noest;
	}

	public boolean equals(Object obj){
		boolean ans = super.equals(obj);
		// Each check short-circuits once ans is false, and an object that is not an ExternalModel
		// is unequal.
		try {
			ExternalModel m2 = (ExternalModel)obj;
			ans = ans && this.getMethod().equals( m2.getMethod() );
			ans = ans && this.getNLagPct() == m2.getNLagPct();
			ans = ans && this.getNoest() == m2.getNoest();
			ans = ans && this.getNParms() == m2.getNParms();
			ans = ans && ( this.getSigma() == m2.getSigma() || ( Double.isNaN( this.getSigma() ) && Double.isNaN( m2.getSigma() ) ) );
		    ans = ans && this.getTransform().equals( m2.getTransform() );
		} catch ( ClassCastException e ){
			ans = false;
		}
		return ans;
	}


	public String getSpecType() {
		return "EXTERNAL";
	}
	
	public Transform getTransform(){
		return this._transform;
	}
	
	public void setTransform(Transform transform){
		_transform = transform;
	}
	/**
	 * @throws UnsupportedOperationException
	 * @return never
	 */
	public int hashCode(){
	    // Always throws, so instances cannot be used as keys in hash-based collections.
	    throw new UnsupportedOperationException();

	}

	/**
	 * Return true.
	 */
	public boolean isExternalModel(){
	    return true;
	}
}
