/*
 * Declares a generator that collects analysis variables, each added together with its own
 * per-variable options generator.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface VariableCodeGenerator extends CodeGenerator {
	
	void addVar(String varName, VariableOptionsCodeGenerator options) throws CodeGeneratorException;
	

}
