/*
 * Holds one model parameter estimate as sixteen fields that the ParameterEstimate getters expose
 * and setters fill after construction, with compareTo deciding both ordering and equality.
 * compareTo reads the other estimate only through its getters, so it works against any
 * ParameterEstimate implementation, not just this class. The first field that differs decides the
 * result, and later fields are never examined.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ParameterEstimate;

import java.io.Serializable;

/**
 * A serializable parameter estimate. Ordering and isDifferent use compareTo, which covers every
 * field.
 */
public class ParameterEstimateRmi implements ParameterEstimate, Serializable,Comparable {

	/**
	 * These fields have package access with no modifier, so classes in the same package can read
	 * or assign them directly without going through the setters.
	 */
	String variableType;
	String transformation;
	String component;
	int factor;
	int lag;
	int shift;
	String parameterName;
	String label;
	String score;
	/**
	 * The four double statistics are the only fields compared with the absolute tolerance rather
	 * than exact equality.
	 */
	double valueOfPE;
	double standardErrorOfPE;
	double tValueOfPE;
	double pValueOFPE;
	/**
	 * Status is compared by exact int equality and then ordered by less-than.
	 */
	int status;
	String modelVariableName;
	String dataSetVariableName;
	
	/**
	 * Doubles that differ by at most 1e-9 count as equal. For example, 0.1 and 0.1000000005
	 * compare as equal.
	 */
	private static final double DOUBLE_COMP_TOLERANCE = 1e-09;
	
	/**
	 * A new instance has null strings and zero numbers, so its strings must be set before
	 * compareTo or isDifferent is called.
	 */
	public ParameterEstimateRmi(){}
	
	/**
	 * Delegates to compareTo, so the numeric tolerance and case-insensitive string matching apply
	 * here too.
	 */
	public boolean isDifferent(ParameterEstimate parameterEstimate)
	{
		// Example: values 2.5 and 2.5001 differ by 1e-4, which exceeds the tolerance, so the
		// result is true even if every other field matches.
		return this.compareTo(parameterEstimate) != 0;
	}
	
	public String getVariableType() {
		return variableType;
	}

	public String getTransformation() {
		return transformation;
	}

	public String getComponent() {
		return component;
	}

	public int getFactor() {
		return factor;
	}

	public int getLag() {
		return lag;
	}

	public int getShift() {
		return shift;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getLabel() {
		return label;
	}

	public String getScore() {
		return score;
	}

	/**
	 * Getter names differ from field names here: getValue returns valueOfPE, and getPValue returns
	 * pValueOFPE.
	 */
	public double getValue() {
		return valueOfPE;
	}

	public double getStandardError() {
		return standardErrorOfPE;
	}

	public double getTValue() {
		return tValueOfPE;
	}

	public double getPValue() {
		return pValueOFPE;
	}
	
	public int getStatus() {
		return status;
	}

	public String getModelVariableName() {
		return modelVariableName;
	}

	public String getDataSetVariableName() {
		return dataSetVariableName;
	}
	
	/**
	 * Component, factor and label have protected setters, so only this package or subclasses can
	 * change them through a setter.
	 */
	protected void setComponent(String component) {
		this.component = component;
	}

	protected void setFactor(int factor) {
		this.factor = factor;
	}

	protected void setLabel(String label) {
		this.label = label;
	}

	public void setLag(int lag) {
		this.lag = lag;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public void setPValueOFPE(double pValueOFPE) {
		this.pValueOFPE = pValueOFPE;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setShift(int shift) {
		this.shift = shift;
	}

	public void setStandardErrorOfPE(double standardErrorOfPE) {
		this.standardErrorOfPE = standardErrorOfPE;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTransformation(String transformation) {
		this.transformation = transformation;
	}

	public void setTValueOfPE(double tValueOfPE) {
		this.tValueOfPE = tValueOfPE;
	}

	public void setValueOfPE(double valueOfPE) {
		this.valueOfPE = valueOfPE;
	}

	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}
	
	public void setModelVariableName(String name) {
		this.modelVariableName = name;
	}
	
	public void setDataSetVariableName(String name) {
		this.dataSetVariableName = name;
	}

	/**
	 * Used only after equalsIgnoreCase has already reported a mismatch, so its sign gives the
	 * order. Example: "ar" against "MA" is negative because 'a' sorts before 'm'. value itself
	 * must be non-null or compareToIgnoreCase throws.
	 */
	private static int compareIgnoreCase(String value, String other) {
		if (other == null) {
			return 1;
		}
		return value.compareToIgnoreCase(other);
	}

	/**
	 * Treats this as greater than null or any object that is not a ParameterEstimate.
	 */
	public int compareTo(Object o)
	{
		if ( o == null )
		{
			return 1;
		}
		if ( !(o instanceof ParameterEstimate) )
		{
		    return 1;
		}

        // The instanceof test above makes this cast succeed for any ParameterEstimate, including
        // ones that are not ParameterEstimateRmi.
        ParameterEstimate parameterEstimate = (ParameterEstimate)o;
		
		// Fields are compared in this order: variable type, transformation, component, factor,
		// lag, shift, parameter name, label, score, value, standard error, t value, p value, status,
		// model variable name, data set variable name. Strings match and are ordered ignoring
		// case; a null string of the other estimate orders before any value. Every string field
		// of this object must be non-null.
		if( this.variableType.equalsIgnoreCase(parameterEstimate.getVariableType())){
			if( this.transformation.equalsIgnoreCase(parameterEstimate.getTransformation())){
				if( this.component.equalsIgnoreCase(parameterEstimate.getComponent())){
					if( this.factor == parameterEstimate.getFactor()){
						if( this.lag == parameterEstimate.getLag()){
							if( this.shift == parameterEstimate.getShift()){
								if( this.parameterName.equalsIgnoreCase(parameterEstimate.getParameterName())){
									// Written as an early return rather than an else branch, but
									// the outcome matches the other string fields: a label
									// mismatch decides the result before score is examined.
									if( !this.label.equalsIgnoreCase(parameterEstimate.getLabel())){
										return compareIgnoreCase(this.label, parameterEstimate.getLabel());
									}
									if( this.score.equalsIgnoreCase(parameterEstimate.getScore())){
										// The tolerance is absolute, not relative. Example:
										// 1000000.0 and 1000000.0001 differ by 1e-4, so they count
										// as different, while 0.0 and 5e-10 count as equal.
										if( Math.abs(this.valueOfPE - parameterEstimate.getValue()) <= DOUBLE_COMP_TOLERANCE ){
											if( Math.abs(this.standardErrorOfPE - parameterEstimate.getStandardError())<= DOUBLE_COMP_TOLERANCE ){
												if( Math.abs(this.tValueOfPE - parameterEstimate.getTValue()) <= DOUBLE_COMP_TOLERANCE){
													if( Math.abs(this.pValueOFPE - parameterEstimate.getPValue()) <= DOUBLE_COMP_TOLERANCE){
														if( this.status == parameterEstimate.getStatus()){
															if( this.modelVariableName.equalsIgnoreCase(parameterEstimate.getModelVariableName())){
																if( this.dataSetVariableName.equalsIgnoreCase(parameterEstimate.getDataSetVariableName())){
																	return 0;
																}else{
																	return compareIgnoreCase(this.dataSetVariableName, parameterEstimate.getDataSetVariableName());
																}
															}else{
																return compareIgnoreCase(this.modelVariableName, parameterEstimate.getModelVariableName());
															}
														}else{
															// Integer fields are ordered with an explicit
															// less-than test, so these branches return only -1
															// or 1 and never a raw difference.
															if( this.status<parameterEstimate.getStatus()){
																return -1;
															}else{
																return 1;
															}
														}
													}else{
														if(this.pValueOFPE<parameterEstimate.getPValue()){
															return -1;
														}else{
															return 1;
														}
													}
												}else{
													if(this.tValueOfPE<parameterEstimate.getTValue()){
														return -1;
													}else{
														return 1;
													}
												}
											}else{
												if(this.standardErrorOfPE<parameterEstimate.getStandardError()){
													return -1;
												}else{
													return 1;
												}
											}
										}else{
											// Outside the tolerance, doubles are ordered by plain
											// less-than. A NaN on either side makes both tests
											// false, so the result is 1.
											if(this.valueOfPE<parameterEstimate.getValue()){
												return -1;
											}else{
												return 1;
											}
										}
									}else{
										return compareIgnoreCase(this.score, parameterEstimate.getScore());
									}
								}else{
									return compareIgnoreCase(this.parameterName, parameterEstimate.getParameterName());
								}
							}else{
								// Reached only when variable type, transformation, component,
								// factor and lag all match. Example: shift 2 against shift 5
								// returns -1.
								if(this.shift<parameterEstimate.getShift()){
									return -1;
								}else {
									return 1;
								}
							}
						}else{
							if(this.lag<parameterEstimate.getLag()){
								return -1;
							}else{
								return 1;
							}
						}
					}else{
						if(this.factor<parameterEstimate.getFactor()){
							return -1;
						}else{
							return 1;
						}
					}
				}else{
					return compareIgnoreCase(this.component, parameterEstimate.getComponent());
				}
			}else{
				return compareIgnoreCase(this.transformation, parameterEstimate.getTransformation());
			}
		}else{
			// Variable type is the primary sort key. Example: "input" against "DEPENDENT" compares
			// "input" with "dependent", giving a positive result because 'i' sorts after 'd'.
			return compareIgnoreCase(this.variableType, parameterEstimate.getVariableType());
		}
	  }
	
	
}
