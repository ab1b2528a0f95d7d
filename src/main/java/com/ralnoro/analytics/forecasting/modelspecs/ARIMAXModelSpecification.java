/*
 * Adapts an Arima model, held by ModelSpecificationImpl and reached through model(), to a
 * specification API. Transformations, AR and MA orders, intercept and differencing go to the
 * model's Disturbance, while estimation settings, delay and predictors go to the Arima model
 * itself. AR and MA orders are written as TSFilter objects built from simple and seasonal
 * Polynomials and read back as coefficient counts, and differencing is written as a
 * DelayDifference of +1 and -1 entries. Unset numeric settings read back as NaN or 0, and equality
 * and hash code are those of the wrapped model.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.model.support.InvalidDelay;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

/**
 * Model specification backed by an {@link Arima} model.
 * 
 */
public class ARIMAXModelSpecification extends ModelSpecificationImpl {
	public ARIMAXModelSpecification(final Arima model) {
		super(model);
	}
	
	/**
	 * Casts the model stored by the superclass, which the constructor supplies as an Arima.
	 */
	private Arima model() {
		return (Arima) getForecastModel();
	}
	
	public void setLogTransformation() {
		model().getDisturbance().setLogTransform();
	}
	public void setNoneTransformation() {
		model().getDisturbance().setNoneTransformation();
	}
	
	public void setSqrtTransformation() {
		model().getDisturbance().setSqrtTransformation();
	}
	
	public void setLogisticTransformation() {
		model().getDisturbance().setLogisticTransformation();
	}
	public void setBoxcoxTransformation(double boxcoxParamter) {
		model().getDisturbance().setBoxcoxTransformation(boxcoxParamter);
	}
	
	public Transform getTransform() {
		return model().getDisturbance().getTransform();
	}
	
	/**
	 * Replaces the whole AR filter. smallP becomes a simple polynomial with terms of degree 1 to
	 * smallP, and bigP becomes a seasonal one; an order of 0 or less leaves that polynomial out,
	 * so (2, 0) gives one simple polynomial with terms 1 and 2.
	 */
	public void setSimpleAutoregressiveOrder(final int smallP, final int bigP) {
		TSFilter arFilter = createFilterWithOrders(smallP, bigP);
		model().getDisturbance().setArPolynomial(arFilter);
	}
	
	/**
	 * Builds smallD entries of +1 followed by bigD entries of -1, so (1, 1) gives [+1, -1], and
	 * stores the result as the disturbance's differencing.
	 */
	public void setSimpleDifferencingOrder(final int smallD, final int bigD) {
		DelayDifference dif = createDelayDifferenceForOrders(smallD, bigD);
		model().getDisturbance().setDelayDifference(dif);
		
	}
	
	public void setSimpleDifferencingOrder(final int smallD, final int bigD, final int seasonLength) {
		setSimpleDifferencingOrder(smallD, bigD);
	}
	
	/**
	 * Uses the same construction as the AR setter and installs the result as the MA filter; (0, 1)
	 * yields only a seasonal polynomial with term 1.
	 */
	public void setSimpleMovingAverageOrder(final int smallQ, final int bigQ) {
		TSFilter maFilter = createFilterWithOrders(smallQ, bigQ);
		model().getDisturbance().setMaPolynomial(maFilter);
	}
	
	/**
	 * Counts the coefficients of the first non-seasonal AR polynomial, giving 0 when the filter
	 * holds none.
	 */
	public int getAutoregressiveOrder() {
		TSFilter ar = model().getDisturbance().getArPolynomial();
		return getNonSeasonalTermFrom(ar);
	}
	
	public int getSeasonalAutoregressiveOrder() {
		TSFilter ar = model().getDisturbance().getArPolynomial();
		return getSeasonalTermFrom(ar);
	}
	
	public int getMovingAverageOrder() {
		TSFilter ma = model().getDisturbance().getMaPolynomial();
		return getNonSeasonalTermFrom(ma);
	}
	
	public int getSeasonalMovingAverageOrder() {
		TSFilter ma = model().getDisturbance().getMaPolynomial();
		return getSeasonalTermFrom(ma);
	}
	
	/**
	 * Passes +1, the marker that createDelayDifferenceForOrders adds once per simple difference;
	 * the seasonal getter below passes -1.
	 */
	public int getDifferencingOrder() {
		DelayDifference diff = model().getDisturbance().getDelayDifference(); 
		return diff.getDifferencingOrder(+1);
	}
	
	public int getSeasonalDifferencingOrder() {
		DelayDifference diff = model().getDisturbance().getDelayDifference(); 
		return diff.getDifferencingOrder(-1);		
	}
	
	/**
	 * Two specifications compare by their Arima models. Any other object is handed to Arima.equals
	 * unchanged, so the model decides that case, and hashCode uses the same model.
	 */
	public boolean equals(final Object obj) {
		if (obj instanceof ARIMAXModelSpecification) {
			return model().equals(((ARIMAXModelSpecification) obj).model());
		}
		return model().equals(obj);
	}
	
	public void addDifferenceOrder(final int diffOrder) {
		model().addDifferenceOrder(diffOrder);
	}
	
	public void setDelay(final int delay) throws InvalidDelay {
		model().setDelay(delay);
	}
	
	public int getDelay() {
		return model().getDelay();
	}
	
	/**
	 * Copies the model's Integer differencing orders into an int array in iteration order; an
	 * empty list gives a zero-length array. The size and the iterator come from two separate
	 * calls, so the list must not change between them.
	 */
	public int[] getDifferenceOrder() {
		Iterator orders = model().getDifferencingOrders().iterator();
		int size = model().getDifferencingOrders().size();
		int[] ans = (int[]) Array.newInstance(int.class, size);
		int idx = 0;
		while(orders.hasNext()) {
			Integer order = (Integer) orders.next();
			ans[idx] = order.intValue();
			idx++;
		}
		return ans;
	}
	
	public void setIsIntercept(final boolean isIntercept) {
		model().getDisturbance().setIsIntercept(isIntercept);
	}
	
	/**
	 * Inverts its argument: setNoIntercept(true) stores isIntercept false on the disturbance.
	 */
	public void setNoIntercept(final boolean noIntercept) {
		setIsIntercept(!noIntercept);
	}
	
	public boolean isNoIntercept() {
		return model().getDisturbance().isNoIntercept();
	}
	
	public Disturbance getDisturbanceFilter() {
		return model().getDisturbance();
	}
	
	/**
	 * Copies the model's predictor list into a new presized array; an element that is not a
	 * Predictor makes toArray throw ArrayStoreException.
	 */
	public Predictor[] getPredictors() {
		List predictors = getPredictorList();
		return (Predictor[]) predictors.toArray(new Predictor[predictors.size()]);
	}
	
	private List getPredictorList() {
		return model().getPredictors();
	}
	
	private Polynomial createSimplePolynomialOfOrder(final int p) {
		Polynomial poly = Polynomial.createSimplePolynomial();
		fleshOutPolynomialOfOrder(poly, p);
		return poly;
	}
	
	/**
	 * Adds terms of degree 1 through p in order, so p = 3 adds 1, 2 and 3, and p of 0 or less adds
	 * nothing. Any exception from addTerm is rethrown as an Error, so callers declare no checked
	 * exception.
	 */
	private void fleshOutPolynomialOfOrder(final Polynomial poly, final int p) {
		try {
			for(int i = 0; i < p; i++ ) {
				int currentDegree = i + 1;
				poly.addTerm(currentDegree);
			}
		} catch(Exception e) {
			throw new Error(e);
		}
	}
	
	private Polynomial createSeasonalPolynomialOfOrder(final int p) {
		Polynomial poly = Polynomial.createSeasonalPolynomial();
		fleshOutPolynomialOfOrder(poly, p);
		return poly;
	}
	
	/**
	 * The simple polynomial is added before the seasonal one; both are optional, so (0, 0) returns
	 * an empty filter.
	 */
	private TSFilter createFilterWithOrders(int simpleOrder, int seasonalOrder) {
		TSFilter filter = new TSFilter();
		
		if(simpleOrder > 0) {
			Polynomial p1 = createSimplePolynomialOfOrder(simpleOrder);
			filter.addPolynomial(p1);
		}
		
		if(seasonalOrder > 0) {
			Polynomial p2 = createSeasonalPolynomialOfOrder(seasonalOrder);
			filter.addPolynomial(p2);
		}		
		return filter;
	}
	
	private DelayDifference createDelayDifferenceForOrders(int dif1, int dif2) {
		DelayDifference dif = new DelayDifference();
		
		for(int i = 0; i < dif1; i++) {
			dif.addDifferenceOrder(+1);
		}
		
		for(int i = 0; i < dif2; i++) {
			dif.addDifferenceOrder(-1);
		}
		
		// Installs the new object on the disturbance as a side effect, replacing any earlier
		// differencing before the caller receives it.
		model().getDisturbance().setDelayDifference(dif);
		
		return dif;
	}

	private int getSeasonalTermFrom(final TSFilter filter) {
		Polynomial p = filter.getFirstSeasonalPolynomial();
		return getOrderFrom(p);
	}
	
	private int getNonSeasonalTermFrom(final TSFilter filter) {
		Polynomial p = filter.getFirstNonSeasonalPolynomial();
		return getOrderFrom(p);
	}
	
	/**
	 * A null polynomial means that part of the filter was never built, and it counts as order 0.
	 */
	private int getOrderFrom(final Polynomial p) {
		int ans;
		if(null == p) {
			ans = 0;
		} else {
			ans = p.getCoefficients().size();
		}
		return ans;
	}
	
	/**
	 * Returns the difference order at termIndex, or 0 when termIndex is at or past the end of the
	 * list.
	 */
	private int getOrder(final DelayDifference diff, final int termIndex) {
		int ans = 0;
		List differences = diff.getDifferenceOrders();
		if (termIndex < differences.size()){
			Integer p =( Integer) differences.get(termIndex);
			ans = p.intValue();
		}
		return ans;
	}
	
	public void setEstimationMethod(final String estMeth) {
		model().setEstMethod(estMeth);
	}
	
	public String getEstimationMethod() {
		return model().getEstMethod();
	}
	
	/**
	 * The value is boxed because the model can hold null, and getConvergenceCriterion turns null
	 * back into NaN through doubleValue.
	 */
	public void setConvergenceCriterion(final double d) {
		model().setConvergenceCritera(Double.valueOf(d));
	}
	
	public double getConvergenceCriterion() {
		Double d = model().getConvergenceCritera();
		return doubleValue(d);
	}
	
	public void setMaximumIterations(final int i) {
		model().setMaximumIterations(Integer.valueOf(i));
	}
	
	public int getMaximumIterations() {
		Integer i = model().getMaximumIterations();
		return integerValue(i);
	}
	
	public void setDelta(final double d) {
		model().setDelta(Double.valueOf(d));
	}
	
	public double getDelta() {
		return doubleValue(model().getDelta());
	}
	
	public void setSingularityCriterion(final double d) {
		model().setSingularityCriterion(Double.valueOf(d));
	}
	
	public double getSingularityCriterion() {
		return doubleValue(model().getSingularityCriterion());
	}
	
	/**
	 * The model stores the value inverted: stability true sets its nostable flag false, and
	 * isStable negates the flag again.
	 */
	public void setStability(boolean b) {
		setNoStable(!b);
	}
	
	public void setNoStable(boolean b) {
		model().setNostable(b);
	}
	
	public boolean isStable() {
		return !model().isNostable();
	}
	
	/**
	 * The model keeps a nols flag, so setLeastSquares(true) stores false, while setNoLeastSquares
	 * passes its flag through as given.
	 */
	public void setLeastSquares( boolean b ) {
		model().setNols(!b);
	}
	
	public void setNoLeastSquares(boolean b ) {
		model().setNols(b);
	}
	
	public boolean isLeastSquares(){
		return !model().isNols();
	}
	
	/**
	 * The double getters share this helper, so an unset value becomes NaN instead of failing on
	 * unboxing.
	 */
	private double doubleValue(final Double d) {
		double ans;
		if(null == d ) {
			ans = Double.NaN;
		} else {
			ans = d.doubleValue();
		}
		return ans;
	}
	
	private int integerValue(final Integer d) {
		int ans;
		if(null == d) {
			ans = 0;
		} else {
			ans = d.intValue();
		}
		return ans;
	}

	public void addPredictor(final Predictor p){
		model().addPredictor(p);
	}
	
	public void removePredictor(final Predictor p) {
		model().removePredictor(p);
	}
	public void removeAllPredictors() {
		model().removeAllPredictors();
	}
	
	public void removeAllPredefinedVariablePredictors() {
		model().removeAllPredefinedPredictors();
	}
	
	public void removeAllIndependentVariablePredictors() {		
		model().removeAllIndependentVariablePredictors();
	}
	
	public void removeAllEventPredictors() {
		model().removeAllEventPredictors();
	}
	
	public void removeAllOutlierPredictors() {
		model().removeAllOutlierPredictors();		
	}
	
	public Predictor[] getPredefinedVariablePredictors() {
		return asPredictorArray(model().getPredefinedVariablePredictors());
	}
	
	public Predictor[] getIndependentVariablePredictors() {
		return asPredictorArray(model().getIndependentVariablePredictors());		
	}
	
	public Predictor[] getEventPredictors() {
		return asPredictorArray(model().getEventPredictors());
	}
	
	public Predictor getPredictorNamed(final String symbolName) {
		return model().getPredictorNamed(symbolName);		
	}
	
	public void removeAllEvents() {
		model().removeAllEventPredictors();
	}
	
	public int hashCode() {
		return model().hashCode();
	}
	
	/**
	 * Builds a fresh Predictor marked as an event with this name and adds it; no check for an
	 * existing predictor of that name is made here.
	 */
	public void addEventNamed(final String eventName) {
		Predictor p = new Predictor();
		p.setEvent(eventName);
		addPredictor(p);
	}	
	
	/**
	 * Uses the name the event reports, converted to a String, as the predictor's event name.
	 */
	public void addEvent(final ForecastingEvent event) {
		addEventNamed(event.getSASName().toString());
	}
	
	/**
	 * Removes only when a predictor with that name exists and is an event; otherwise nothing
	 * happens.
	 */
	public void removeEventNamed(final String eventName) {
		Predictor removeThis = getPredictorNamed(eventName);
		if( (removeThis != null) && (removeThis.isEvent())){
			removePredictor(removeThis);
		}
	}
	
	/**
	 * The outlier test is Predictor.isOutlier applied to the name string, not a check on the
	 * predictor that was found.
	 */
	public void removeOutlierNamed(final String outlierName) {
		Predictor removeThis = getPredictorNamed(outlierName);
		if( removeThis != null && Predictor.isOutlier(outlierName)) {
			removePredictor(removeThis);
		}
	}
	
	/**
	 * True only for an existing predictor of that name that is an event.
	 */
	public boolean hasEventNamed(final String eventName) {
		boolean ans = false;
		Predictor p = getPredictorNamed(eventName);
		if((p != null) && (p.isEvent()) ){
			ans = true;
		}
		return  ans;
	}

}
