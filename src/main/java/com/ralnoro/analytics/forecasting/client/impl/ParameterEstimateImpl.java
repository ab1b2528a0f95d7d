/*
 * Holds one parameter estimate of a forecast model. It stores how the variable is described (type,
 * transformation, component, factor, lag, shift), the estimate's name, label and score, its
 * statistics (value, standard error, t value, p value, status), and a model and a data set
 * variable name. Setters fill the fields and getters read them back. compareTo orders estimates
 * over every one of these fields, and isDifferent reuses it: two estimates count as equal only
 * when all strings match ignoring case, all ints are equal, and all doubles lie within the
 * tolerance.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.ParameterEstimate;

import java.io.Serializable;

/**
 * This class represents a parameter estimate in the model that was built for the forecasts.
 *
 */
public class ParameterEstimateImpl implements ParameterEstimate, Serializable, Comparable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Two doubles count as equal when their absolute difference is at most this. For example, 0.5
	 * and 0.5000000005 differ by 5E-10 and pass on to the next field. 0.5 and 0.500000002 differ
	 * by 2E-9 and are ordered by a plain less-than test.
	 */
	private static final double DOUBLE_COMP_TOLERANCE = 1E-9;

	private String variableType;
	private String transformation;
	private String component;
	private int factor;
	private int lag;
	private int shift;

	private String parameterName;
	private String label;
	private String score;
	private double valueOfPE;
	private double standardErrorOfPE;
	private double tValueOfPE;
	private double pValueOFPE;
	private int status;

	private String modelVariableName;
	private String dataSetVariableName;

	/**
	 * Is this parameter estimate different from the one specified?
	 * 
	 * @param pe the parameter estimate to compare with
	 * @return true if the estimates differ
	 */
	public boolean isDifferent(ParameterEstimate pe)
	{
		// Any nonzero result counts as different. A null argument therefore gives true, because
		// compareTo returns 1 for null.
		return compareTo(pe) != 0;
	}

	public String getVariableType()
	{
		return variableType;
	}

	public String getTransformation()
	{
		return transformation;
	}

	public String getComponent()
	{
		return component;
	}

	public int getFactor()
	{
		return factor;
	}

	public int getLag()
	{
		return lag;
	}

	public int getShift()
	{
		return shift;
	}

	public String getParameterName()
	{
		return parameterName;
	}

	public String getLabel()
	{
		return label;
	}

	public String getScore()
	{
		return score;
	}

	public double getValue()
	{
		return valueOfPE;
	}

	public double getStandardError()
	{
		return standardErrorOfPE;
	}

	public double getTValue()
	{
		return tValueOfPE;
	}

	public double getPValue()
	{
		return pValueOFPE;
	}

	public int getStatus()
	{
		return status;
	}

	public String getModelVariableName()
	{
		return modelVariableName;
	}

	public String getDataSetVariableName()
	{
		return dataSetVariableName;
	}

	public void setComponent(String component)
	{
		this.component = component;
	}

	public void setFactor(int factor)
	{
		this.factor = factor;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setLag(int lag)
	{
		this.lag = lag;
	}

	public void setParameterName(String parameterName)
	{
		this.parameterName = parameterName;
	}

	public void setPValueOFPE(double oFPE)
	{
		pValueOFPE = oFPE;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setShift(int shift)
	{
		this.shift = shift;
	}

	public void setStandardErrorOfPE(double standardErrorOfPE)
	{
		this.standardErrorOfPE = standardErrorOfPE;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTransformation(String transformation)
	{
		this.transformation = transformation;
	}

	/**
	 * The argument is stored as the t value read by getTValue, not as the estimate value.
	 */
	public void setTValueOfPE(double valueOfPE)
	{
		tValueOfPE = valueOfPE;
	}

	/**
	 * Holds the value that getValue returns.
	 */
	public void setValueOfPE(double valueOfPE)
	{
		this.valueOfPE = valueOfPE;
	}

	public void setVariableType(String variableType)
	{
		this.variableType = variableType;
	}

	public void setModelVariableName(String name)
	{
		this.modelVariableName = name;
	}

	public void setDataSetVariableName(String name)
	{
		this.dataSetVariableName = name;
	}

	/**
	 * Only called after equalsIgnoreCase has failed on the same pair. A null other returns 1 so
	 * that this estimate sorts after it. Otherwise the result is the case-insensitive ordering:
	 * "Lag" against "log" compares 'a' with 'o' and gives a negative number.
	 */
	private static int compareIgnoreCase(String value, String other)
	{
		if (other == null)
			return 1;
		return value.compareToIgnoreCase(other);
	}

       /**
        * {@inheritDoc}
        */
	public int compareTo(Object o)
	{

		// A null or foreign object gives 1, so this estimate orders after it and is never equal to
		// it.
		if (o == null)
			return 1;
		if (!(o instanceof ParameterEstimate))
			return 1;

		// Fields are compared in declaration order and the first difference decides. Every string
		// field of this estimate must be non-null; a null string of pe2 orders before any value.
		ParameterEstimate pe2 = (ParameterEstimate) o;

		// Short cut tests by breaking out at the earliest point a difference is found
		if (variableType.equalsIgnoreCase(pe2.getVariableType()))
		{

			// Strings are tested for equality and ordered ignoring case. The ordering only runs
			// once equalsIgnoreCase has failed, so it never returns 0.
			if (transformation.equalsIgnoreCase(pe2.getTransformation()))
			{

				if (component.equalsIgnoreCase(pe2.getComponent()))
				{

					// Ints are compared with equality and then less-than, not by subtraction. The
					// result is therefore only -1 or 1 and cannot overflow: factor 3 against 5
					// gives -1.
					if (factor == pe2.getFactor())
					{

						if (lag == pe2.getLag())
						{

							if (shift == pe2.getShift())
							{

								if (parameterName.equalsIgnoreCase(pe2.getParameterName()))
								{

									// The label is checked in inverted form. A mismatch returns at
									// once, and a match falls through to the score, matching the
									// nesting used for the other fields.
									if (!label.equalsIgnoreCase(pe2.getLabel()))
										return compareIgnoreCase(label, pe2.getLabel());

									if (score.equalsIgnoreCase(pe2.getScore()))
									{

										// Doubles within the tolerance pass on to the next field.
										// Outside it, the branch at 318 orders them by plain
										// less-than: 1.0 against 1.1 gives -1.
										if (Math.abs(valueOfPE - pe2.getValue()) <= DOUBLE_COMP_TOLERANCE)
										{

											if (Math.abs(standardErrorOfPE - pe2.getStandardError()) <= DOUBLE_COMP_TOLERANCE)
											{

												if (Math.abs(tValueOfPE - pe2.getTValue()) <= DOUBLE_COMP_TOLERANCE)
												{

													if (Math.abs(pValueOFPE - pe2.getPValue()) <= DOUBLE_COMP_TOLERANCE)
													{

														if (status == pe2.getStatus())
														{

															if (modelVariableName.equalsIgnoreCase(pe2.getModelVariableName()))
															{

																if (dataSetVariableName.equalsIgnoreCase(pe2.getDataSetVariableName()))
																{
																	// Reached only when all fifteen compared fields have
																	// matched.
																	return 0;
																}
																else
																{
																	return compareIgnoreCase(dataSetVariableName, pe2.getDataSetVariableName());
																}
															}
															else
															{
																return compareIgnoreCase(modelVariableName, pe2.getModelVariableName());
															}
														}
														else
														{
															// A status of 0 against 2 gives -1, so the lower
															// status sorts first.
															if (status < pe2.getStatus()) return -1;
															return 1;
														}

													}
													else
													{
														if (pValueOFPE < pe2.getPValue()) return -1;
														return 1;
													}
												}
												else
												{
													if (tValueOfPE < pe2.getTValue()) return -1;
													return 1;
												}
											}
											else
											{
												if (standardErrorOfPE < pe2.getStandardError()) return -1;
												return 1;
											}
										}
										else
										{
											if (valueOfPE < pe2.getValue()) return -1;
											return 1;
										}
									}
									else
									{
										return compareIgnoreCase(score, pe2.getScore());
									}
								}
								else
								{
									return compareIgnoreCase(parameterName, pe2.getParameterName());
								}
							}
							else
							{
								if (shift < pe2.getShift()) return -1;
								return 1;
							}
						}
						else
						{
							if (lag < pe2.getLag()) return -1;
							return 1;
						}
					}
					else
					{
						if (factor < pe2.getFactor()) return -1;
						return 1;
					}
				}
				else
				{
					return compareIgnoreCase(component, pe2.getComponent());
				}
			}
			else
			{
				return compareIgnoreCase(transformation, pe2.getTransformation());
			}
		}
		else
		{
			return compareIgnoreCase(variableType, pe2.getVariableType());
		}
	}

}
