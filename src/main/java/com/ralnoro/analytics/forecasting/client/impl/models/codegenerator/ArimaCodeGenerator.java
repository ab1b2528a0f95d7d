/*
 * Builds the SAS source text for an ARIMA model spec. toSas writes the inherited PROC statement,
 * then the FORECAST, INPUT and ESTIMATE statements, in that order, into one StringBuffer. Each
 * helper appends to that buffer in turn, so the order of the calls is the order of the statements
 * in the output. The FORECAST and INPUT parts read the model's disturbance part (symbol,
 * transform, intercept, differencing, AR/MA polynomials). The ESTIMATE part reads the model's
 * estimation flags and settings.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;

import java.util.Iterator;

public class ArimaCodeGenerator extends ModelSpecGenerator {

	public ArimaCodeGenerator(String repositoryName) {
		super(repositoryName);

	}

	/**
	 * Passes the disturbance's AR filter to the inherited generatePolynomial with the "P" and "AR"
	 * labels.
	 */
	private void generateArTerm(Arima model, StringBuffer buf) {
		TSFilter ar = model.getDisturbance().getArPolynomial();
		generatePolynomial(buf, ar, "P", "AR");
	}

	void generateDelayDifference(Arima model, StringBuffer buf) {
		DelayDifference delayDif = model.getDisturbance().getDelayDifference();
		generateDifferenceOrder(buf, delayDif);
	}

	private void generateDependentSymbol(Arima model, StringBuffer buf) {
		String symbol = model.getDisturbance().getSymbol();
		if ( symbol != null ){
			buf.append("SYMBOL = ").append(symbol).append(" ");
		}
	}

	/**
	 * Adapts the model to the inherited overload by supplying the predictor iterator and the
	 * disturbance's delay difference together.
	 */
	protected void generateInputStatement(StringBuffer buf, Arima model) {
		Iterator predictors = model.getPredictors().iterator();
		DelayDifference delayDif = model.getDisturbance().getDelayDifference();

		generateInputStatement(buf, predictors, delayDif);
	}

	private void generateMaTerm(Arima model, StringBuffer buf) {
		TSFilter ma = model.getDisturbance().getMaPolynomial();
		generatePolynomial(buf, ma, "Q", "MA");
		// This trailing space separates the MA output from the "; " that generateForecastStatement
		// appends next.
		buf.append(" ");
		
	}

	public String toSas(Arima model) {

		StringBuffer buf = new StringBuffer();

		// The order matters: the PROC header must come first, and ESTIMATE closes the text.
		generateProcStatement(buf, "HPFARIMASPEC", model);
		generateForecastStatement(buf, model);
		generateInputStatement(buf, model);
		generateEstimateStatement(buf, model);

		return buf.toString();
	}

	/**
	 * Each flag is written as a bare keyword with a trailing space. The named settings are each
	 * prefixed with a newline and tab, and the statement ends with " ; ".
	 */
	private void generateEstimateStatement(StringBuffer buf, Arima model) {
		buf.append("\nESTIMATE ");
		if ( model.isNoest() ){
			buf.append("NOEST ");
		}
		if ( model.isNostable() ){
			buf.append("NOSTABLE ");
		}
		if ( model.isNols() ){
			buf.append("NOLS ");
		}
		
		generateSimpleNameValuePairs(buf, "\n\tMETHOD", model.getEstMethod());
		generateSimpleNameValuePairs(buf, "\n\tCONVERGE", model
				.getConvergenceCritera());
		generateSimpleNameValuePairs(buf, "\n\tMAXITER", model
				.getMaximumIterations());
		generateSimpleNameValuePairs(buf, "\n\tDELTA", model.getDelta());
		generateSimpleNameValuePairs(buf, "\n\tSINGULAR", model
				.getSingularityCriterion());

		buf.append(" ; ");
	}

	private void generateForecastStatement(StringBuffer buf, Arima model) {

		buf.append("\nFORECAST ");
		generateDependentSymbol(model, buf);

		// getTransform must return a non-null value, or this line throws a NullPointerException.
		buf.append( model.getDisturbance().getTransform().toSas() );
		
		// NOINT and MU are alternatives. MU is written only when the intercept is kept and mu is
		// not NaN, so a mu of 0.5 gives "\n\tMU= 0.5 " and NaN writes nothing.
		if (model.getDisturbance().isNoIntercept()) {
			buf.append("\n\tNOINT ");
		} else {
			double mu = model.getDisturbance().getMu();
			if ( ! Double.isNaN( mu ) ){
				buf.append("\n\tMU= ").append(model.getDisturbance().getMu()).append(" "); 
			}
		}
		// Differencing, AR and MA are appended in this fixed order, after the intercept option.
		generateDelayDifference(model, buf);

		generateArTerm(model, buf);

		generateMaTerm(model, buf);
		buf.append("; ");
	}

	/**
	 * Writes the numerator term before the denominator term. Both read the filters through the
	 * predictor itself.
	 */
	protected void generateNumeratorAndDenominatorForPredictor(
			StringBuffer buf, Predictor predictor) {
		TSFilter numerator = predictor.getNumerator();
		generateNumeratorTerm(predictor, buf);
		TSFilter denominator = predictor.getDenominator();
		generateDenominatorTerm(predictor, buf);

	}

}
