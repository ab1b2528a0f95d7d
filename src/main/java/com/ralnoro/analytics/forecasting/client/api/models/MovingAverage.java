package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

/**
 * A MovingAverage is defined as an ARIMA model with no constant, no mean, and an AR filter with 1/n
 */
public class MovingAverage extends Arima {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a MovingAverage with the specified window size
	 * @param windowSize value to set window to.  Default is 3
	 * @throws ForecastingException
	 * 
	 * @see #setWindow(int windowSize)
	 */
	public MovingAverage(int windowSize) throws ForecastingException {
		// The mean, intercept and constant are zeroed before the window is set. setNoest(true) is
		// called last.
		getDisturbance().setMu(0.0);
		getDisturbance().setNoIntercept(true);
		setConstValue(0.0);
		setNostable(true);
		setWindow(windowSize);
		setNoest(true);
	}
	
	/**
	 * Create a MovingAverage with default window size of 3
	 * @throws ForecastingException
	 * 
	 * @see #setWindow(int windowSize)
	 */
	public MovingAverage() throws ForecastingException {
		this(3);
	}
	
	/**
	 * Set the window size for the MovingAverage.  
	 * 
	 * @param windowSize the width of the window
	 * @throws ForecastingException
	 */
	public void setWindow(int windowSize) throws ForecastingException {
		TSFilter arFilter = new TSFilter();
		Polynomial arPoly = Polynomial.createSimplePolynomial();
		double coefValue = 1.0/windowSize;
		// A window of 0 or less adds no terms and raises no error.
		for(int i=0;i<windowSize;i++) {
           int currentDegree = i+1;
           try {
        	   arPoly.addTerm(currentDegree, coefValue);
           }
           catch(ForecastingException e) {
                // The addTerm failure is replaced by code 32770, with the window size as its only
                // argument; the original cause is not kept.
                throw new ForecastingException("Invalid moving average window size",32770,new String[]{""+windowSize});
           }
           
		}
		arFilter.addPolynomial(arPoly);
		getDisturbance().setArPolynomial(arFilter);
	}
	
	/**
	 * Return the width of the window
	 * 
	 * @return the width of the window
	 */
	public int getWindow() {
		Disturbance disturbance = getDisturbance();
		TSFilter arFilter = disturbance.getArPolynomial();
		// Relies on the layout written by setWindow: the first polynomial of the AR filter, with
		// one coefficient per lag. An AR filter without any polynomial makes get(0) throw.
		Polynomial poly = (Polynomial)arFilter.getPolynomials().get(0);
		return poly.getNumCoefficients();		
	}

	/**
	 * Returns <code>true</code> is a log transfermation is applied.
	 * 
	 * @return <code>true</code> is a log transfermation is applied.
	 */
	public boolean isLogTransform() {
		return getDisturbance().getTransform().isLog();
	}

	/**
	 * Sets wether a log transfermation should be applied.
	 * 
	 * @param logTransform <code>true</code> is a log transfermation should be applied.
	 */
	public void setLogTransform(boolean logTransform) {
		if(logTransform) getDisturbance().setLogTransform();
		else getDisturbance().setNoneTransformation();
	}

	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}

	@Override
	public String getSpecType() {
		return "MOVEAVG";
	}

}
