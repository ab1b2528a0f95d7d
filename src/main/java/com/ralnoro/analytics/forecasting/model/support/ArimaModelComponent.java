/*
 * Holds one section of an ARIMA model: two TSFilter polynomials, a DelayDifference, a Transform
 * and an input symbol that is either a plain input or an event. Each field starts as a fresh
 * default object, and the getters hand back those same objects, so callers edit the component in
 * place. The transform queries delegate to the current Transform, and the set...Transformation
 * methods swap in a new one built by the Transform factories.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains the components of one of the sections in an ARIMA model
 * specification.
 */
public abstract class ArimaModelComponent implements Serializable {
	private TSFilter _polynomial1 = new TSFilter();

	private TSFilter _polynomial2 = new TSFilter();

	private DelayDifference _delayDifference = new DelayDifference();

	private Transform _transform = new Transform();

	private AbstractInput _inputSymbol = new InputSymbol();

	

	public DelayDifference getDelayDifference() {

		return _delayDifference;
	}

	public String getSymbol() {

		return _inputSymbol.toString();
	}

	/**
	 * Both polynomial checks run even when the first one fails, and the result is true only when
	 * both filters report fully specified.
	 */
	public boolean isFullySpecified() {
		boolean ans = true;
		ans = _polynomial1.isFullySpecified() && ans;
		ans = _polynomial2.isFullySpecified() && ans;
		return ans;
	}

	/**
	 * Replaces the current input with a new EventSymbol; setSymbol below does the same with an
	 * InputSymbol, so whichever of the two is called last wins.
	 */
	public void setEvent(String eventSymbol) {
		_inputSymbol = new EventSymbol(eventSymbol);
	}

	public void setSymbol(String symbol) {
		_inputSymbol = new InputSymbol(symbol);
	}

	public void setDelayDifference(DelayDifference delayDifference) {
		_delayDifference = delayDifference;

	}
	/**
	 * !!! Answer the actual object
	 */
	protected TSFilter getPolynomial1() {
		return _polynomial1;
	}
	/**
	 * !!! Answer the actual object
	 */
	protected TSFilter getPolynomial2() {
		return _polynomial2;
	}

	public Transform getTransform() {
		return _transform;
	}
	protected void setPolynomial1(TSFilter polynomial) {
		_polynomial1 = polynomial;
	}

	protected void setPolynomial2(TSFilter polynomial) {
		_polynomial2 = polynomial;
	}

	public boolean isAutoTransformation() {
		return _transform.isAutoTransform();
	}

	public boolean isLogisticTransformation() {
		return _transform.isLogisticTransform();
	}

	public boolean isSqrtTransformation() {
		return _transform.isSqrtTransform();
	}

	public boolean isNoneTransformation() {
		return _transform.isNoneTransform();
	}

	public boolean isLogTransform() {
		return _transform.isLogTransform();
	}

	public boolean istBoxcoxTransformation() {
		return _transform.isBoxcoxTransform();
	}

	public void setLogisticTransformation() {
		_transform = Transform.createLogisticTransform();
	}

	public void setSqrtTransformation() {
		_transform = Transform.createSqrtTransform();
	}

	public void setNoneTransformation() {
		_transform = Transform.createNoneTransform();
	}

	public void setLogTransform() {
		_transform = Transform.createLogTransform();
	}

	public void setBoxcoxTransformation(double parameter) {
		_transform = Transform.createBoxCoxTransform(parameter);
	}

	/**
	 * set the transform to the 'actual' object
	 */
	public void setTransform(Transform transform) {
		// A null argument is ignored and keeps the current transform; an automatic transform is
		// refused with InvalidArimaTransform and also keeps it.
		if (null != transform) {
			if (transform.isAutoTransform()) {
				throw new com.ralnoro.analytics.forecasting.model.support.InvalidArimaTransform(transform);
			} else {
				_transform = transform;
			}
		}
	}

	

	/**
	 * An argument of another type fails the cast and yields false; otherwise the delay-difference,
	 * both polynomials, the transform and the symbol text must all match, the symbol
	 * case-insensitively, so "x" and "X" compare equal.
	 */
	public boolean equals(Object obj) {
		boolean ans;
		try {
			ArimaModelComponent mc = (ArimaModelComponent) obj;
			ans = mc.getDelayDifference().equals(getDelayDifference());
			ans = ans && mc.getPolynomial1().equals(getPolynomial1());
			ans = ans && mc.getPolynomial2().equals(getPolynomial2());
			ans = ans && ((null == mc.getSymbol()) ? (null == getSymbol())
					: mc.getSymbol().equalsIgnoreCase(getSymbol()));
			ans = ans && mc.getTransform().equals(getTransform());

		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	/**
	 * Throws on every call, so components cannot serve as keys in hash-based collections.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	protected AbstractInput getInputSymbol() {
		return _inputSymbol;
	}

	protected void setInputSymbol(AbstractInput inputSymbol) {
		_inputSymbol = inputSymbol;
	}

	public String toString() {
		return "InputSymbol = " + _inputSymbol;
	}

	/**
	 * Copies the given list into a new ArrayList before installing it, so later additions to
	 * either list don't show up in the other; the delay is not copied.
	 */
	public void setDifferencingOrdersFrom(DelayDifference dd) {
		ArrayList orders = dd.getDifferenceOrders();
		ArrayList newOrders = new ArrayList(orders);
		_delayDifference.setDifferenceOrders(newOrders);
	}
}
