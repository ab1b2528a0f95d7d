package com.ralnoro.analytics.ets.tsx.code;

/**
 * Each generator renders its current settings as SAS code text.
 */
public interface CodeGenerator {
	
	/** Create and return sas code snippet as string using the class state */
	public String getCode() throws CodeGeneratorException;

}
