package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.File;

/**
 * A method program's SAS source together with its MethodProgramType kind.
 */
public interface MethodProgram extends Function_SASCodeBase {

	/**
	 * Tag under which method objects are listed, taken from ObjectType.OBJ_METHOD.
	 */
	String OBJECT_TYPE = ObjectType.OBJ_METHOD.getSlistTag();

	String getSource();

	void setSource(String source);

	/**
	 * Kind uses the MethodProgramType values, including UNKNOWN.
	 */
	MethodProgramType getKind();

	void setKind(MethodProgramType kind);

	File getServerOutputLocation();

	File getValidationResultsServerFile();

	// call the validation process (should do this before each save)
	void validate(boolean checkBenchmarkSet) throws RiskException;

	/**
	 *  Return the log from validating the method
	 */
	String getValidateLog();

	String getSaveLog();
}
