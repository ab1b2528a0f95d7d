package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

/**
 * Defines a list of perturbation values to be applied to a parameter matrix.
 */
public class ParameterMatrixPerturbation {
	/**
	 * Stays null until setParameterMatrixName is called.
	 */
	private String _parameterMatrixName;

	private String _perturbationDataSetName;

	/**
	 * Raw list whose elements are expected to be a Number or a two-element Collection holding the
	 * original value and then the new value.
	 */
	private List _perturbationValues;

	/**
	 * Returns the name of the ParameterMatrix associated with this instance.
	 * 
	 * @return String
	 */
	public String getParameterMatrixName() {
		return _parameterMatrixName;
	}

	/**
	 * Returns the name of the perturbation dataset defined by this instance.
	 * 
	 * @return String
	 */
	public String getPerturbationDataSetName() {
		return _perturbationDataSetName;
	}

	/**
	 * Sets the name of the ParameterMatrix associated with this instance.
	 * 
	 * @param parameterMatrixName
	 *            String
	 */
	public void setParameterMatrixName(String parameterMatrixName) {
		_parameterMatrixName = parameterMatrixName;
	}

	/**
	 * Sets the name of the output dataset where the perturbation list will be
	 * written by the parent parameter perturbation instance.
	 * 
	 * @param perturbationDataSetName
	 *            String
	 */
	public void setPerturbationDataSetName(String perturbationDataSetName) {
		_perturbationDataSetName = perturbationDataSetName;
	}

	/**
	 * Returns the complete list of values defined for this instance. The
	 * returned object is a Java List with each element being either a Number or
	 * Collection.
	 * 
	 * @return List
	 * 
	 */
	public List getPerturbationValues() {
		// Returns the stored list itself, so a caller's edits change this instance.
		return _perturbationValues;
	}

	/**
	 * Sets the list of values to be perturbed. The parameter should be a
	 * collection containing one or more elements. Each element should either be
	 * a single Number, representing the value to be changed, or a Collection
	 * with two values, the first containing the original value and the second
	 * containing the new value, in that order.
	 * 
	 * @param perturbationValues
	 *            List
	 */
	public void setPerturbationValues(List perturbationValues) {
		// Keeps a reference to the caller's list rather than a copy, and does not check the
		// element types.
		_perturbationValues = perturbationValues;
	}

}
