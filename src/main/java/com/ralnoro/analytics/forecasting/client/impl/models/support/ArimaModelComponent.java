package com.ralnoro.analytics.forecasting.client.impl.models.support;

import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * ArimaModelComponent is the base class for a component of an Arima model such
 * as a regression model input or error model inputs.
 * </p>
 * 
 */
public abstract class ArimaModelComponent implements Serializable {

    /**
     * TSFilter defining AR lags (right side of filter) and MA lags (left side
     * of filter)
     * 
     */
    private TSFilter _polynomial1;

    /**
     * TSFilter defining seasonal lags (right side of filter) and MA lags
     * (left side of filter)
     */
    private TSFilter _polynomial2;

    /**
     * Degree of differences
     */
    private DelayDifference _delayDifference;

    private Transform _transform;

    /**
     * Symbol defining the input variable
     */
    private AbstractInput _inputSymbol;

    /**
     * Constructor
     */
    public ArimaModelComponent() {

        _polynomial1 = new TSFilter();
        _polynomial2 = new TSFilter();
        _delayDifference = new DelayDifference();

        // Starts with a default Transform, so the transformation getters never see a null field.
        _transform = new Transform();

        // The default input symbol has a null name, so getSymbol returns null until setSymbol or
        // setEvent is called.
        _inputSymbol = new InputSymbol();
    }

    /**
     * Get differences
     * 
     * @return DelayDifference
     */
    public DelayDifference getDelayDifference() {
        return _delayDifference;
    }

    /**
     * Get input symbol
     * 
     * @return Symbol
     */
    public String getSymbol() {
        return _inputSymbol.toString();
    }

    /**
     * Are all the defined elements of the input function fully specified.
     * 
     * @return boolean
     */
    public boolean isFullySpecified() {

        boolean ans = true;

        // The filter check sits on the left of &&, so isFullySpecified is called on both
        // polynomials even after the first one fails.
        ans = _polynomial1.isFullySpecified() && ans;
        ans = _polynomial2.isFullySpecified() && ans;

        return ans;
    }

    /**
     * Set the input function to an event with this name.
     * 
     * @param eventSymbol String
     */
    public void setEvent(String eventSymbol) {
        _inputSymbol = new EventSymbol(eventSymbol);
    }

    /**
     * Set the symbol for the input function
     * 
     * @param symbol String
     */
    public void setSymbol(String symbol) {
        // Replaces the whole input symbol, so a component that was an event becomes a plain input
        // variable.
        _inputSymbol = new InputSymbol(symbol);
    }

    /**
     * Set the differencing function for this input variable.
     * 
     * @param delayDifference DelayDifference
     */
    public void setDelayDifference(DelayDifference delayDifference) {
        _delayDifference = delayDifference;
    }

    /**
     * Get polynomial 1 (i.e., AR and MA but not seasonal)
     * 
     * @return TSFilter
     */
    protected TSFilter getPolynomial1() {
        return _polynomial1;
    }

    /**
     * Get polynomial 2 (i.e., seasonal AR and MA)
     * 
     * @return TSFilter
     */
    protected TSFilter getPolynomial2() {
        return _polynomial2;
    }

    /**
     * Get the transformation on the input variable
     * 
     * @return Transform
     */
    public Transform getTransform() {
        return _transform;
    }


    /**
     * Set the first filter det
     * 
     * @param polynomial TSFilter
     */
    protected void setPolynomial1(TSFilter polynomial) {
        _polynomial1 = polynomial;
    }

    /**
     * Set the seasonal filter
     * 
     * @param polynomial TSFilter
     */
    protected void setPolynomial2(TSFilter polynomial) {
        _polynomial2 = polynomial;
    }

    /**
     * Request input that the software try to figure out a transformation.
     * Not used for Arima Models.
     * 
     * @return true if a transformation has been requested.
     */
    public boolean isAutoTransformation() {
        // Auto transforms are rejected by setTransform, so this can only be true if a subclass or
        // the constructor default sets one.
        return _transform.isAutoTransform();
    }

    /**
     * Has a Logistic transformation has been requested.
     * 
     * @return true if logistic transform.
     */
    public boolean isLogisticTransformation() {
        return _transform.isLogisticTransform();
    }

    /**
     * Has a Square Root transformation has been requested.
     * 
     * @return true if sqrt transform.
     */
    public boolean isSqrtTransformation() {
        return _transform.isSqrtTransform();
    }

    /**
     * Has no transformation been requested.
     * 
     * @return true if no transform.
     */
    public boolean isNoneTransformation() {
        return _transform.isNoneTransform();
    }

    /**
     * Has this variable requested to be transformed using natural log.
     * 
     * @return true if log transform.
     */
    public boolean isLogTransform() {
        return _transform.isLogTransform();
    }

    /**
     * Has this variable requested to be transformed using Box Cox.
     * 
     * @return true if Box Cox.
     */
    public boolean istBoxcoxTransformation() {
        return _transform.isBoxcoxTransform();
    }

    /**
     * Apply logistic transfertmation to the regressor.
     */
    public void setLogisticTransformation() {
        _transform = Transform.createLogisticTransform();
    }

    /**
     * Apply sqrt transformation to the regressor
     */
    public void setSqrtTransformation() {
        _transform = Transform.createSqrtTransform();
    }

    /**
     * Apply none transformation to the regressor
     */
    public void setNoneTransformation() {
        _transform = Transform.createNoneTransform();
    }

    /**
     * Apply log transform to this regressor.
     */
    public void setLogTransform() {
        _transform = Transform.createLogTransform();
    }

    /**
     * Sets the parameter to the modeled variable to be used in the Box Cox
     * transformation.
     * 
     * @param d double
     */
    public void setBoxcoxTransformation(double d) {
        _transform = Transform.createBoxCoxTransform(d);
    }

    /**
     * Set the desired transformation
     * 
     * @param transform Transform
     */
    public void setTransform(Transform transform) {
        // A null transform is ignored, and the current transform stays in place.
        if (null != transform) {
            // Auto transformation is refused here because Arima models do not support it.
            if (transform.isAutoTransform()) {
                throw new IllegalArgumentException("This transform is not "
                + "valid for Arima models: " + transform.getTransformType());
            }
            _transform = transform;
        }
    }

    /**
     * Equality testing.
     * 
     * @param obj Other object.
     * @return boolean True if equal.
     */
    public boolean equals(Object obj) {

        // Two components are equal when the differencing, both polynomials and the transform are
        // equal and the symbols match, ignoring case; an object that is not an ArimaModelComponent
        // is never equal.
        boolean ans;

        if (null == obj) {
            return false;
        }

        try {

            // A non-component argument makes this cast throw, which is caught below and gives
            // false.
            ArimaModelComponent mc = (ArimaModelComponent) obj;
            ans = mc.getDelayDifference().equals(this.getDelayDifference());
            ans = ans && mc.getPolynomial1().equals(this.getPolynomial1());
            ans = ans && mc.getPolynomial2().equals(this.getPolynomial2());
            // Symbols compare without regard to case, so "Price" and "PRICE" count as the same
            // input.
            ans = ans && (null == mc.getSymbol() ? null == this.getSymbol()
                    : mc.getSymbol().equalsIgnoreCase(this.getSymbol()));
            ans = ans && mc.getTransform().equals(this.getTransform());

        } catch (ClassCastException e) {
            ans = false;
        }

        return ans;
    }

    /**
     * Instances cannot serve as keys in hash-based collections, because this call always throws.
     */
    public int hashCode() {
        throw new UnsupportedOperationException();
    }
    
    protected AbstractInput getInputSymbol() {
        return _inputSymbol;
    }
    
    /**
     * Access to sub-classes.
     * @param inputSymbol
     */
    protected void setInputSymbol(AbstractInput inputSymbol) {
        this._inputSymbol = inputSymbol;
    }
    
    public String toString() {
        return "InputSymbol = " + _inputSymbol;
    }

    /**
     * Only the differencing orders are taken from dd, and _delayDifference stays the same object.
     */
    public void setDifferencingOrdersFrom(DelayDifference dd) {
        ArrayList orders = dd.getDifferenceOrders();
        // The orders go into a new ArrayList, so the list passed on is not the one dd returned.
        ArrayList newOrders = new ArrayList(orders);
        _delayDifference.setDifferenceOrders(newOrders);
    }
}
