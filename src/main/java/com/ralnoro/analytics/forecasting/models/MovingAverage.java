/*
 * Configures an Arima model as a fixed moving average. The constructor turns off the intercept,
 * the constant and estimation. The window size is then stored only as an equally weighted AR
 * polynomial on the disturbance, which setWindow writes and getWindow reads back.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.model.support.InvalidPolynomialDegree;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

public class MovingAverage extends Arima {
	public MovingAverage(int windowSize) throws InvalidMovingAverageWindowSize {
		getDisturbance().setMu(0);
		getDisturbance().setNoIntercept(true);
		setConstValue(0);
		setNostable(true);
		// setWindow runs after the other settings and replaces whatever AR filter the disturbance
		// held.
		setWindow(windowSize);
		setNoest(true);
	}
	
	/**
	 * The default moving average constructor sets the window size to 3.
	 * 
	 * @throws InvalidMovingAverageWindowSize this exception must never be thrown.  If it is it is due to programming error.
	 */
	public MovingAverage() throws InvalidMovingAverageWindowSize {
		this(3);
	}
	
	public void setWindow(int windowSize) throws InvalidMovingAverageWindowSize {
		TSFilter arFilter = new TSFilter();
		Polynomial arPoly = Polynomial.createSimplePolynomial();
		// The cast applies to 1 before dividing, so the weight is a floating quotient; plain
		// integer division would give 0 for any window above 1.
		double coefValue = (double) 1/windowSize;
		
		for (int i = 0; i<windowSize;) {
			int currentDegree = i+1;
			try {
				// Degrees run from 1 to windowSize, so a window of 3 yields three terms of weight
				// 1/3 at degrees 1, 2 and 3.
				arPoly.addTerm(currentDegree,coefValue);
			} catch (InvalidPolynomialDegree e) {
				// A rejected degree is reported as a bad window size, carrying the requested size.
				throw new InvalidMovingAverageWindowSize(windowSize);
			}
			i++;
		}
		
		arFilter.addPolynomial(arPoly);
		getDisturbance().setArPolynomial(arFilter);
	}
	
	public int getWindow() {
		Disturbance d = getDisturbance();
		TSFilter f = d.getArPolynomial();
		Polynomial poly = (Polynomial) f.getPolynomials().get(0);
		// The window equals the coefficient count of the first polynomial, which matches only
		// while the filter still holds the polynomial setWindow installed.
		return poly.getNumCoefficients();
	}
	
	public boolean isLogTransform() {
		return getDisturbance().getTransform().isLog();
	}
	
	public void setLogTransform(boolean logTransform) {
		if (logTransform) {
			getDisturbance().setLogTransform();
		} else {
			getDisturbance().setNoneTransformation();
		}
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
