/*
 * Builds the text of one PROC DISTANCE step from values stored by the setters. The output is the
 * PROC head, then the options text, then by, id, copy and var statements, then RUN. Setters only
 * keep references and getCode reads them on every call, so set everything before calling getCode;
 * the setters themselves can run in any order.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.distance;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceVariable;

public class DistanceCodeGeneratorImpl implements DistanceCodeGenerator {
	private DistanceOptionsCodeGenerator options;
	private String[] COPYvars;
	private DistanceVariable[] distanceVars;
	private String IDvar;
	private String[] byVars;

	public void setCopyVariables(String[] vars) {
		COPYvars = vars;
	}
	public void setDistanceVariables(DistanceVariable[] vars) {
		distanceVars = vars;
	}
	public void setIDVariable(String var) {
		IDvar = var;
	}
	public void setOptions(DistanceOptionsCodeGenerator options) {
		this.options = options;
	}
	public void setByVariables(String[] byVars) {
		this.byVars = byVars;
	}

	

	public String getCode() throws CodeGeneratorException {
		StringBuilder code = new StringBuilder();
		code.append("PROC DISTANCE ");
		// The options text finishes the PROC statement. The shown options implementation ends it
		// with ";\n"; without options the statement is closed here.
		if (options != null) {
			code.append(options.getCode());
		} else {
			code.append(";\n");
		}
		// A null or empty array drops the by statement. Each name is followed by a space, so
		// {"region","store"} gives "  by region store ;".
		if(byVars!=null && byVars.length>0){
			code.append("  by ");
			for (String by : byVars) 
				code.append(by).append(" ");	
			code.append(";\n");
		}
		// Only null is checked here, so an empty string still emits "  id ;".
		if (this.IDvar != null)
			code.append("  id ").append(this.IDvar).append(";\n");
		if (this.COPYvars != null && COPYvars.length>0) {
			code.append("  copy ");
			for (String var : this.COPYvars)
				code.append(var).append(" ");
			code.append(";\n");
		}
		// Each variable supplies its own text. Every entry after the first starts on a new line,
		// so two variables give "  var A \nB ;".
		if (this.distanceVars != null && distanceVars.length>0) {
			code.append("  var ");
			for (int i = 0; i < distanceVars.length; i++) {
				DistanceVariable var = distanceVars[i];
				if(i>0) code.append("\n");
				code.append(var.getCode()).append(" ");
			}
			code.append(";\n");
		}
		code.append("RUN;\n");
		return code.toString();
	}
}
