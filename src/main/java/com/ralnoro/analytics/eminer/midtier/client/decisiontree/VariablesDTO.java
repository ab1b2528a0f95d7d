package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class VariablesDTO.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariablesDTO", propOrder = {"inputVariables", "targetVariables", "frequencyVariables", "initialTargetVariable"})
public class VariablesDTO implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Lists have no setters. With field access, JAXB fills these fields directly, and callers add
	// items through the live list each getter returns.
	protected List<VariableDTO> inputVariables;
	protected List<VariableDTO> targetVariables;
	protected List<VariableDTO> frequencyVariables;
	// required only marks the element in a generated schema; this field can still be null after
	// construction or unmarshalling.
	@XmlElement(required = true)
	protected VariableDTO initialTargetVariable;

	/**
	 * Gets the input variables.
	 *
	 * @return the input variables
	 */
	public List<VariableDTO> getInputVariables() {
		// Created on first access, so the getter never returns null. An absent element and an
		// empty list read the same.
		if (inputVariables == null)
			inputVariables = new ArrayList<VariableDTO>();

		return inputVariables;
	}

	/**
	 * Gets the target variables.
	 *
	 * @return the target variables
	 */
	public List<VariableDTO> getTargetVariables() {
		if (targetVariables == null)
			targetVariables = new ArrayList<VariableDTO>();

		return targetVariables;
	}

	/**
	 * Gets the frequency variables.
	 *
	 * @return the frequency variables
	 */
	public List<VariableDTO> getFrequencyVariables() {
		if (frequencyVariables == null)
			frequencyVariables = new ArrayList<VariableDTO>();

		return frequencyVariables;
	}

	/**
	 * Gets the initial target variable.
	 *
	 * @return the initial target variable
	 */
	public VariableDTO getInitialTargetVariable() {
		return initialTargetVariable;
	}

	/**
	 * Sets the initial target variable.
	 *
	 * @param value the new initial target variable
	 */
	public void setInitialTargetVariable(VariableDTO value) {
		this.initialTargetVariable = value;
	}

}
