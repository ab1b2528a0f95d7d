/*
 * Specifies the option part of a distance step: input and output datasets as libname-dataset pairs
 * and a method chosen from DistanceMethod.
 */
package com.ralnoro.analytics.ets.tsx.code.distance;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface DistanceOptionsCodeGenerator extends CodeGenerator {

	/**
	 * Only these two methods can be requested through setDistanceMethod.
	 */
	public static enum DistanceMethod {
		EUCLID, DGOWER
	}

	public void setInputDataset(String libname, String dataset)
			throws CodeGeneratorException;

	public void setOutputDataset(String libname, String dataset)
			throws CodeGeneratorException;

	public void setDistanceMethod(DistanceMethod method)
			throws CodeGeneratorException;

}
