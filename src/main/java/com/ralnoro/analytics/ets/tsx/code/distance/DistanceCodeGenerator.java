/*
 * Specifies a SAS distance-step generator built from an options generator, typed DistanceVariable
 * entries, copy variables and one id variable.
 */
package com.ralnoro.analytics.ets.tsx.code.distance;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;

public interface DistanceCodeGenerator extends CodeGenerator {

	public void setOptions(DistanceOptionsCodeGenerator options_code_gen);
	
	public void setDistanceVariables(DistanceVariable[] variables);

	public void setCopyVariables(String[] variables);

	public void setIDVariable(String id_variable);

}
