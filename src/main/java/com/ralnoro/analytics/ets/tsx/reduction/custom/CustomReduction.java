/*
 * Reduction built from a list of function specifications, which can be replaced as a whole or
 * extended one at a time.
 */
package com.ralnoro.analytics.ets.tsx.reduction.custom;

import com.ralnoro.analytics.ets.tsx.custom.FunctionSpecification;
import com.ralnoro.analytics.ets.tsx.reduction.Reduction;

import java.util.List;

public interface CustomReduction extends Reduction{
	public List<FunctionSpecification> getFunctionSpecifications();
	public void setFunctionSpecifications(List<FunctionSpecification> functionSpecifications);
	public void addFunctionSpecification(FunctionSpecification functionSpecification);
}
