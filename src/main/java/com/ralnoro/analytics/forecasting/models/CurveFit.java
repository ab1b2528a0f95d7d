package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CurveFit extends Arima {

	private static String CURVE_LINEAR = "LINEAR";

	private static String CURVE_QUADRATIC = "QUADRATIC";

	private static String CURVE_CUBIC = "CUBIC";

	private static String CURVE_INVERSE = "INVERSE";

	/**
	 * These are the symbols that count as curve components; any other predictor is dropped
	 * whenever a curve is added or removed.
	 */
	private static String[] _curveArray = { CurveFit.CURVE_LINEAR, CurveFit.CURVE_LINEAR, CurveFit.CURVE_QUADRATIC, CurveFit.CURVE_CUBIC, CurveFit.CURVE_INVERSE };

	private static List _curves = Arrays.asList(CurveFit._curveArray);

	public CurveFit() {

		super();
		
		this.getDisturbance().setNoIntercept(false);

	}

	/**
	 * @param logTransform Whether the disturbance uses a log transform.
	 */
	public void setLogTransform(boolean logTransform) {

		// False switches the disturbance to no transformation rather than leaving the current one
		// in place.
		if (logTransform) {

			this.getDisturbance().setLogTransform();

		} else {

			this.getDisturbance().setNoneTransformation();

		}

	}

	/**
	 * @param addIt Whether to add or remove the linear trend.
	 */
	public void setLinearTrend(boolean addIt) {

		if (addIt) {

			this.addCurveFit(CURVE_LINEAR);
		} else {

			this.removeCurveFit(CURVE_LINEAR);

		}

	}

	/**
	 * @param addIt Whether to add or remove the quadratic trend.
	 */
	public void setQuadraticTrend(boolean addIt) {

		if (addIt) {

			this.addCurveFit(CURVE_QUADRATIC);
		} else {

			this.removeCurveFit(CURVE_QUADRATIC);

		}

	}

	/**
	 * @param addIt Whether to add or remove the cubic trend.
	 */
	public void setCubicTrend(boolean addIt) {

		if (addIt) {

			this.addCurveFit(CURVE_CUBIC);
		} else {

			this.removeCurveFit(CURVE_CUBIC);

		}

	}

	/**
	 * @param addIt Whether to add or remove the inverse trend.
	 */
	public void setInverseTrend(boolean addIt) {

		if (addIt) {

			this.addCurveFit(CURVE_INVERSE);
		} else {

			this.removeCurveFit(CURVE_INVERSE);

		}

	}

	/**
	 * @return Returns whether the disturbance uses a log transform.
	 */
	public boolean isLogTransform() {

		return this.getDisturbance().getTransform().isLog();

	}

	/**
	 * @return Returns whether the linear trend is present.
	 */
	public boolean isLinearTrend() {

		return null != this.getPredictorNamed(CURVE_LINEAR);

	}

	/**
	 * @return Returns whether the quadratic trend is present.
	 */
	public boolean isQuadraticTrend() {
		return null != this.getPredictorNamed(CURVE_QUADRATIC);
	}

	/**
	 * @return Returns whether the cubic trend is present.
	 */
	public boolean isCubicTrend() {
		return null != this.getPredictorNamed(CURVE_CUBIC);

	}

	/**
	 * @return Returns whether the inverse trend is present.
	 */
	public boolean isInverseTrend() {
		return null != this.getPredictorNamed(CURVE_INVERSE);
	}

	/**
	 * Pruning first means every add or remove also drops all non-curve predictors.
	 */
	private void removeCurveFit(String curveType) {

		this.pruneBadPredictors();

		Predictor predictor = this.getPredictorNamed(curveType);

		this.removePredictor(predictor);

	}

	/**
	 * Removes every predictor that is not a known curve component.
	 */
	private void pruneBadPredictors() {

		// Removals are collected first and done after the loop, because changing the list during
		// iteration would make the iterator throw ConcurrentModificationException.
		Iterator predictors = this.getPredictors().iterator();;

		List removeThese = new ArrayList();

		for (; predictors.hasNext();) {

			Predictor predictor = (Predictor) predictors.next();
			String symbol = predictor.getSymbol();
			// This check is case-sensitive, unlike the case-insensitive lookup in
			// getPredictorNamed.
			if (!_curves.contains(symbol)) {

				removeThese.add(predictor);

			}

		}

		Iterator removes = removeThese.iterator();

		for (; removes.hasNext();) {

			Predictor o = (Predictor) removes.next();

			this.removePredictor(o);

		}

	}

	private void addCurveFit(String curveType) {

		// The check runs only when assertions are enabled. The log state is read before
		// removeCurveFit, so replacing the only log-transformed curve does not lose the setting.
		assert (_curves.contains(curveType));
		//is log transform set for curve component
		boolean logTransformCurves = isLogTransformForAnyCurveComponent();

		//Removes the existing component of this type and any non-curve predictors.
		this.removeCurveFit(curveType);

		// The new curve copies the log choice of the existing curves. For example, a log linear
		// curve followed by adding a quadratic one gives a log quadratic curve.
		Predictor predictor = new Predictor();

		predictor.setPredefined(curveType);

		if (logTransformCurves) {

			predictor.setLogTransform();

		} else {

			predictor.setNoneTransformation();

		}

		this.addPredictor(predictor);

	}

	public void accept(ModelVisitor v) {

		v.visit(this);

	}

	public String getSpecType() {

		return "CURVEFIT";

	}

	/**
	 * Sets a log transform on every curve component.
	 */
	public void setLogTransformForCurveComponent() {
		// This applies to every predictor currently in the model.
		this.setTransformForPredictors(Transform.createLogTransform());
	}

	public void setNoneTransformForCurveComponent() {
		this.setTransformForPredictors(Transform.createNoneTransform());
	}

	private void setTransformForPredictors(Transform transform) {

		Iterator predictors = this.getPredictors().iterator();

		for (; predictors.hasNext();) {
			Predictor predictor = (Predictor) predictors.next();
			predictor.setTransform(transform);

		}
	}

	/**
	 * @return Returns whether any curve component uses a log transform.
	 */
	public boolean isLogTransformForCurveComponent() {


		return this.isLogTransformForAnyCurveComponent();
	}

	/**
	 * Check is any of the curve component is set up with log transform.
	 * @return true, if any if the curve log transform.
	 */
	private boolean isLogTransformForAnyCurveComponent() {
		// The result is true when at least one predictor has a log transform, and false for an
		// empty list.
		boolean ans = false;

		Iterator predictors = super.getPredictors().iterator();

		for (; predictors.hasNext();) {
			Predictor predictor = (Predictor) predictors.next();
			ans = ans || predictor.isLogTransform();
		}
		return ans;
	}

}
