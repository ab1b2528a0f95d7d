/*
 * Holds the specification of an ARIMA-style forecast model: a Disturbance carrying the
 * polynomials, differencing, delay, transform and constant, plus a list of Predictor inputs and
 * estimation tuning values. Many accessors delegate straight to the current Disturbance, so
 * replacing it with setDisturbance redirects later calls to the new object. Predictor queries
 * filter the read-only view by kind, and the removeAll methods pass those filtered lists back to
 * removeAll on the backing list. Turning noest on requires parameters to be set on the disturbance
 * and on each predictor first.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.model.support.InvalidDelay;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This is the class that represents the Arima model specs. It is also the
 * base of models derived from its behavior (i.e. CurveFit).
 * 
 */
public class Arima extends ForecastModel {

	/**
	 * The disturbance part of the Arima model.
	 */
	private Disturbance _disturbance;

	/**
	 * Estimation method.
	 */
	private String _estMethod;

	/**
	 * Did the user set the parameters on the Arima.
	 */
	private boolean _parmSet;

	/**
	 * List of predictors to the model.
	 */
	private List _predictors;

	/**
	 * Changed only through setNoest, which checks parameters before it allows true.
	 */
	private boolean _noest;

	private boolean _nostable;

	private boolean _nols;

	/**
	 * These tuning values are boxed so callers can store null through the Double and Integer
	 * setters; the constructor gives each one a default.
	 */
	private Double _convergenceCritera;

	private Integer _maximumIterations;

	private Double _delta;

	private Double _singularityCriterion;

	private Double _gridSpacingValue;

	public Arima() {

		// Defaults: CLS estimation, intercept kept, mu unset, convergence 0.001, 50 iterations,
		// delta 0.001, singularity 1e-07, grid spacing 0.005, nols off.
		_disturbance = new Disturbance();
		_predictors = new ArrayList();
		_disturbance.setNoIntercept(false);
		_disturbance.setMu(null);
		_estMethod = "CLS";

		this._convergenceCritera = new Double(0.001);
		this._maximumIterations = new Integer(50);
		this._delta = new Double(0.001);
		this._singularityCriterion = new Double(1e-07);
		this._gridSpacingValue = new Double(0.005);
		this._nols = false;

	}

	/**
	 * The visitor's overload for Arima is chosen; subclasses override accept so visitors see their
	 * concrete type.
	 */
	public void accept(ModelVisitor v) {

		v.visit(this);

	}

	public double getConstValue() {
		return this._disturbance.getConstantValue();
	}

	/**
	 * @return Returns the _estMethod.
	 */
	public String getEstMethod() {
		return _estMethod;
	}

	/**
	 * @return Returns an unmodifiable view of the _predictors.
	 */
	public List getPredictors() {
		// The view follows later changes to the backing list, but changes must go through the add
		// and remove methods here.
		return Collections.unmodifiableList(this._predictors);
	}

	/**
	 * Add a predictor to the model.
	 */
	public void addPredictor(Predictor predictor) {

		if (predictor.isEvent()) {
		}

		// Duplicates are accepted; the predictor is appended at the end.
		this._predictors.add(predictor);
	}

	/**
	 * Remove a predictor from the model.
	 */
	public void removePredictor(Predictor p) {

		// Removes the first element equal to p; nothing happens if there is none.
		this._predictors.remove(p);

	}

	/**
	 * eventName must be non-null; the match ignores case, so "ao1" matches a symbol "AO1", and
	 * only the first match is removed.
	 */
	public void removePredictorNamed(String eventName) {

		Iterator predictors = this._predictors.iterator();

		Predictor predictor = null;

		for (; predictors.hasNext();) {

			Predictor p = (Predictor) predictors.next();
			String name = p.getSymbol();
			if (eventName.equalsIgnoreCase(name)) {

				predictor = p;
				break;

			}

		}

		if (null != predictor) {

			this.removePredictor(predictor);

		}

	}

	/**
	 * Only the disturbance decides; predictors are not checked here.
	 */
	public boolean isFullySpecified() {

		boolean ans = true;

		ans = this._disturbance.isFullySpecified() && ans;

		return ans;

	}

	/**
	 * @return Returns the _parmSet.
	 */
	public boolean isParmSet() {
		return _parmSet;
	}

	/**
	 * @param constValue The constant value of the disturbance to set.
	 */

	public void setConstValue(double constValue) {

		this._disturbance.setConstantValue(constValue);
	}

	/**
	 * A null value leaves the current constant unchanged.
	 */
	public void setConstValue(Double constValue) {

		if (null != constValue) {
			this._disturbance.setConstantValue(constValue.doubleValue());
		}
	}

	/**
	 * @param estMethod The _estMethod to set.
	 */
	public void setEstMethod(String estMethod) {

		// Null or empty input keeps the previous method, so the default "CLS" survives such calls.
		if (null != estMethod && !"".equals(estMethod)) {

			this._estMethod = estMethod;

		}

	}

	/**
	 * @param parmSet The _parmSet to set.
	 */
	public void setParmSet(boolean parmSet) {
		this._parmSet = parmSet;
	}

	/**
	 * A null value leaves the flag unchanged.
	 */
	public void setParmSet(Boolean parmSet) {

		if (null != parmSet) {
			this._parmSet = parmSet.booleanValue();
		}
	}

	/**
	 * @param predictors The _predictors to set.
	 */
	public void setPredictors(List predictors) {
		// The caller's list becomes the backing list itself, so it must support add and remove,
		// and later changes made through it show up in the model.
		this._predictors = predictors;
	}

	/**
	 * Starts from the ForecastModel comparison, then requires equal constant, disturbance,
	 * estimation method, parmSet flag and predictors; an argument that is not an Arima gives false
	 * through the caught ClassCastException.
	 */
	public boolean equals(Object obj) {

		boolean ans = super.equals(obj);

		try {

			Arima m2 = (Arima) obj;

			ans = ans && ((this.getConstValue() == m2.getConstValue()));
			ans = ans && this.getDisturbance().equals(m2.getDisturbance());

			ans = ans && (this.getEstMethod().equals(m2.getEstMethod()));

			ans = ans && (this.isParmSet() == m2.isParmSet());

			ans = ans && predictorsEqual(this.getPredictors(), m2.getPredictors());

		} catch (ClassCastException e) {

			ans = false;

		}

		return ans;

	}

	/**
	 * @param b The _noest to set.
	 */
	public void setNoest(Boolean b) {

		// A null value leaves the flag unchanged.
		if (null != b) {

			this.setNoest(b.booleanValue());

		}
	}

	/**
	 * When b is true, the disturbance is validated and checked first, then each predictor in
	 * order; the Error names a 1-based index, e.g. the second predictor gives "predictor:2". The
	 * flag is stored only if no Error is thrown, and false skips all checks.
	 */
	public void setNoest(boolean b) {

		if (b) {

			getDisturbance().validate();

			if (!getDisturbance().areParmSpecified()) {

				throw new Error("Set the disturbance parameters first!");

			}

		}

		if (b) {

			if (!this.getPredictors().isEmpty()) {

				int npred = this.getPredictors().size();

				for (int i = 0; i < npred; i++) {

					((Predictor) this.getPredictors().get(i)).validate();

					if (!((Predictor) this.getPredictors().get(i)).areParmSpecified()) {

						throw new Error("Set the parameters of predictor:" + (i + 1) + "first!");

					}

				}

			}

		}

		_noest = b;
	}

	/**
	 * @return Returns the _noest.
	 */
	public boolean isNoest() {
		return _noest;
	}

	/**
	 * @return Returns the _nostable.
	 */
	public boolean isNostable() {
		return _nostable;
	}

	/**
	 * @param b The _nostable to set.
	 */
	public void setNostable(Boolean b) {

		if (null != b) {

			this.setNostable(b.booleanValue());

		}
	}

	/**
	 * Unlike setNoest, no parameter checks are made.
	 */
	public void setNostable(boolean b) {
		_nostable = b;
	}

	/**
	 * @return Returns the _disturbance.
	 */
	public Disturbance getDisturbance() {
		return _disturbance;
	}

	/**
	 * @param disturbance The _disturbance to set.
	 */
	public void setDisturbance(Disturbance disturbance) {
		this._disturbance = disturbance;
	}

	public String getSpecType() {
		return "ARIMA";
	}

	/**
	 * @return Returns the _delta.
	 */
	public Double getDelta() {
		return _delta;
	}

	/**
	 * @param delta The _delta to set.
	 */
	public void setDelta(Double delta) {
		this._delta = delta;
	}

	public void setDelta(double d) {

		// Boxes the primitive so both overloads store the same field.
		this.setDelta(new Double(d));

	}

	/**
	 * @return Returns the _maximumIterations.
	 */
	public Integer getMaximumIterations() {
		return _maximumIterations;
	}

	/**
	 * @param maximumIterations The _maximumIterations to set.
	 */
	public void setMaximumIterations(Integer maximumIterations) {
		this._maximumIterations = maximumIterations;
	}

	public void setMaximumIterations(int i) {

		this.setMaximumIterations(new Integer(i));

	}

	/**
	 * @return Returns the _nols.
	 */
	public boolean isNols() {
		return _nols;
	}

	public boolean getNols() {

		return isNols();

	}

	/**
	 * A null value leaves the flag unchanged.
	 */
	public void setNols(Boolean b) {

		if (null != b) {

			this.setNols(b.booleanValue());

		}

	}

	/**
	 * @param nols The _nols to set.
	 */
	public void setNols(boolean nols) {
		this._nols = nols;
	}

	/**
	 * @return Returns the _singularityCriterion.
	 */
	public Double getSingularityCriterion() {
		return _singularityCriterion;
	}

	/**
	 * @param singularityCriterion The _singularityCriterion to set.
	 */
	public void setSingularityCriterion(Double singularityCriterion) {
		this._singularityCriterion = singularityCriterion;
	}

	public void setSingularityCriterion(double d) {

		this.setSingularityCriterion(new Double(d));

	}

	/**
	 * @return Returns the _convergenceCritera.
	 */
	public Double getConvergenceCritera() {
		return _convergenceCritera;
	}

	/**
	 * @param convergenceCritera The _convergenceCritera to set.
	 */
	public void setConvergenceCritera(Double convergenceCritera) {
		this._convergenceCritera = convergenceCritera;
	}

	public void setConvergenceCritera(double d) {

		this.setConvergenceCritera(new Double(d));

	}

	/**
	 * @return Returns the _gridSpacingValue.
	 */
	public Double getGridSpacingValue() {
		return _gridSpacingValue;
	}

	/**
	 * @param gridSpacingValue The _gridSpacingValue to set.
	 */
	public void setGridSpacingValue(Double gridSpacingValue) {
		this._gridSpacingValue = gridSpacingValue;
	}

	public void removeAllPredictors() {

		// Acts on the backing list, so any list passed to setPredictors is emptied too.
		this._predictors.clear();

	}

	public void removeAllPredefinedPredictors() {

		// Removal uses Predictor.equals, taking out every element equal to an entry of the
		// filtered list.
		this._predictors.removeAll(this.getPredefinedVariablePredictors());

	}

	public void removeAllIndependentVariablePredictors() {

		this._predictors.removeAll(this.getIndependentVariablePredictors());

	}

	public void removeAllEventPredictors() {

		this._predictors.removeAll(this.getEventPredictors());

	}

	public void removeAllOutlierPredictors() {

		this._predictors.removeAll(getOutlierPredictors());

	}

	public List getPredefinedVariablePredictors() {

		// A new list is returned, so callers may change it without touching the model.
		List predefined = new ArrayList();

		Iterator predictors = this.getPredictors().iterator();

		for (; predictors.hasNext();) {

			Predictor p = (Predictor) predictors.next();

			if (p.isPredefined()) {

				predefined.add(p);

			}

		}

		return predefined;

	}

	public List getIndependentVariablePredictors() {

		List independents = new ArrayList();

		Iterator predictors = this.getPredictors().iterator();

		for (; predictors.hasNext();) {

			Predictor p = (Predictor) predictors.next();

			if (p.isIndependentVariable()) {

				independents.add(p);

			}

		}

		return independents;

	}

	public List getEventPredictors() {

		List events = new ArrayList();

		Iterator predictors = this.getPredictors().iterator();

		for (; predictors.hasNext();) {

			Predictor p = (Predictor) predictors.next();

			// Event predictors whose isNotOutlier is false are left out here.
			if (p.isEvent() && p.isNotOutlier()) {

				events.add(p);

			}

		}

		return events;

	}

	public List getOutlierPredictors() {

		List outliers = new ArrayList();

		Iterator predictors = this.getPredictors().iterator();

		for (; predictors.hasNext();) {

			Predictor p = (Predictor) predictors.next();

			// Outlier status is decided from the symbol alone through the static check.
			if (Predictor.isOutlier(p.getSymbol())) {

				outliers.add(p);

			}

		}

		return outliers;

	}

	public Predictor getPredictorNamed(String symbolName) {

		Predictor ans = null;

		Iterator predictors = this.getPredictors().iterator();

		for (; predictors.hasNext();) {

			Predictor p = (Predictor) predictors.next();

			// The scan does not stop at a match, so with several case-insensitive matches the last
			// one is returned; null means no match.
			if (symbolName.equalsIgnoreCase(p.getSymbol())) {

				ans = p;

			}

		}

		return ans;

	}

	public void addDifferenceOrder(int diffOrder) {

		// Delegates to the DelayDifference of whichever disturbance is current.
		this.getDisturbance().getDelayDifference().addDifferenceOrder(diffOrder);

	}

	/**
	 * InvalidDelay from the DelayDifference passes straight to the caller.
	 */
	public void setDelay(int delay) throws InvalidDelay {

		this.getDisturbance().getDelayDifference().setDelay(delay);

	}

	public List getDifferencingOrders() {

		return this.getDisturbance().getDelayDifference().getDifferenceOrders();

	}

	public int getDelay() {

		return this.getDisturbance().getDelayDifference().getDelay();

	}

	public int hashCode() {
		// Equal models must have the same estimation method under equals, so hashing that string
		// alone keeps equal objects at equal hashes.
		return getEstMethod().hashCode();
	}

	public boolean isArima() {
		return true;
	}

	public List getInputPredictors() {

		// Input predictors are exactly the independent-variable ones.
		return this.getIndependentVariablePredictors();

	}

	public boolean isSeasonal() {

		boolean ans = true;

		// Seasonal when either the AR or the MA polynomial has a first seasonal polynomial; the
		// earlier true is always overwritten.
		ans = this.getDisturbance().getArPolynomial().getFirstSeasonalPolynomial() != null || this.getDisturbance().getMaPolynomial().getFirstSeasonalPolynomial() != null;

		return ans;

	}

}
