/*
 * Holds the configuration of one method of a user defined function activity: a name, a display
 * name, an expression and lists of input and output parameter definitions.
 * DecisionServicesUserDefinedFunctionActivity reads the name, expression and both parameter lists
 * when it builds its activity definition; it does not read the display name. Both lists must be
 * set, even if empty, before that happens, because their contents are copied in with addAll.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.util.List;

/**
 * Methods used as part UDF activity 
 * 
 *
 */
public class DecisionServicesUserDefinedFunctionMethod {

	
	private String name;
	private String displayName;
	private List<ParameterDefinitionType> inputParameters;
	private List<ParameterDefinitionType> outputParameters;
	/**
	 * Becomes the body of the generated method definition.
	 */
	private String expression;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public List<ParameterDefinitionType> getInputParameters() {
		return inputParameters;
	}
	public void setInputParameters(List<ParameterDefinitionType> inputParameters) {
		this.inputParameters = inputParameters;
	}
	public List<ParameterDefinitionType> getOutputParameters() {
		return outputParameters;
	}
	public void setOutputParameters(List<ParameterDefinitionType> outputParameters) {
		this.outputParameters = outputParameters;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	

}
