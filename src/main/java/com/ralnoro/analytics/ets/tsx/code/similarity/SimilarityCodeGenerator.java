/*
 * Specifies a SAS similarity-step generator fed by an options generator, by variables, a TimeID id
 * variable and a single analysis variable.
 */
package com.ralnoro.analytics.ets.tsx.code.similarity;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;

public interface SimilarityCodeGenerator extends CodeGenerator {

	/**
	 * These measures are also used by SimilarityVariable, where only a TARGET variable may carry
	 * one.
	 */
	public static enum Measure {
		SQRDEV, ABSDEV, MSQRDEV, MSQRDEVINP, MSQRDEVTAR, MSQRDEVMIN, MSQRDEVMAX, MABSDEV, MABSDEVINP, MABSDEVTAR, MABSDEVMIN, MABSDEVMAX
	};

	public void setOptions(
			SimilarityOptionsCodeGenerator similarity_options_code_gen);

	public void setByVariables(String[] variables);

	public void setIDVariable(TimeID variable);

	public void setAnalysisVariable(String variable);

}
