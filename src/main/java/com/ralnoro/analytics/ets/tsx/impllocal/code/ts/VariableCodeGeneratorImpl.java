/*
 * Renders one statement line per variable, pairing each name added through addVar with the text
 * that its VariableOptionsCodeGenerator produces.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class VariableCodeGeneratorImpl implements VariableCodeGenerator{
	/**
	 * LinkedHashMap keeps insertion order, so lines come out in the order names were first added;
	 * adding an existing name again replaces its options but keeps its place.
	 */
	private LinkedHashMap<String, VariableOptionsCodeGenerator> vars = new LinkedHashMap<String, VariableOptionsCodeGenerator>();

	public void addVar(String var, VariableOptionsCodeGenerator options) throws CodeGeneratorException {
		vars.put(var, options);
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();

		/*
		 * Iterate over all the variables and for each of the variables
		 * print its name followed by its options code.
		 */

		Set<String> varNames = vars.keySet();
		for ( Iterator<String> iterator= varNames.iterator(); iterator.hasNext(); ) {
			String varName = iterator.next();
			sb.append(" ").append(varName).append(" ");
			VariableOptionsCodeGenerator options = vars.get(varName) ;
			// A null options object or empty options text yields just " name ;\n" with no slash.
			// Options text "DIF=(1) " for variable sales gives " sales / DIF=(1) ;\n".
			if (options != null) {
				String optionsCode = options.getCode();
				if (optionsCode.length() > 0) {
					sb.append ("/ ");
				}
				sb.append(optionsCode);
			}

			sb.append(";\n");
		}

		// An empty map returns an empty string.
		return sb.toString();
	}
}
