/*
 * Builds SAS statement text by concatenation for assigning and clearing a library, appending,
 * copying and deleting datasets, single-quoting literals and an SQL select list for BY variables.
 * Nothing is escaped: quote and getAssignLibCode insert their arguments verbatim, so callers must
 * double embedded quotes themselves, as DataQueryUtility does.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.util;

import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

/**
 * Provides helper methods for generating common SAS code snippets.  
 * 
 */
public abstract class SASCodeHelper {
	
	/**
	 * Statement terminator followed by a newline and two tabs, indenting the next statement inside
	 * a step.
	 */
	public static final String stmtEndNewLineTab = ";\n\t\t";
	public static final String stmtEndNewLine = ";\n";
	
	
	public static String getAssignLibCode(String libref, String path) {
		StringBuilder code = new StringBuilder("libname ");
		code.append(libref).append(" \"").append(path).append("\"")
			.append(";\n");
		return code.toString();
	}

	public static String getClearLibCode(String libref) {
		StringBuilder code = new StringBuilder("libname ");
		code.append(libref).append(" clear")
			.append(";\n");

		return code.toString();
	}

	public static String getAppendDatasetCode(String base, String addend) {
		StringBuilder code = new StringBuilder("proc append ");
		code.append("base=").append(base).append(" data=").append(addend)
			.append(";\n");
		code.append("run;");
		return code.toString();
	}
	
	public static String getCopyDatasetCode(String source, String target) {
		StringBuilder code = new StringBuilder("data ").append(target)
		                    .append(stmtEndNewLineTab);
		code.append("set ").append(source)
			.append(stmtEndNewLine);
		code.append("run;");
		return code.toString();
	}
	
	public static String getDeleteDatasetCode(String libref, String ds) {
		StringBuilder code = new StringBuilder("proc datasets ");
		code.append("library=").append(libref).append(" nolist;")
			.append(stmtEndNewLineTab);
		code.append("delete ").append(ds)
			.append(stmtEndNewLine);
		code.append("quit;");
		return code.toString();
	}

	public static String quote(String str) {
		StringBuilder sb = new StringBuilder("'");
		return sb.append(str).append("'").toString();
	}
	
	/**
	 * Returns a leading space then, for each BY variable, its name and a comma plus, when it has a
	 * non-empty format, name format=fmt as _name and a comma; the final comma becomes a space.
	 * E.g. A without format and B with DATE9. give " A,B,B format=DATE9. as _B "; an empty array
	 * gives an empty string.
	 */
	public static String getByVarFormatSqlCode(ByVariable[] byVars) {
		//
		// Generate code to retrieve BY variables with formats applied.
		//
		StringBuilder code = new StringBuilder();
		if (byVars.length > 0) {
			code.append(" ");
			for (int i=0; i<byVars.length; i++) {
				ByVariable byVar = byVars[i];
				String name = byVar.getName();
				code.append(name).append(",");
				
				String fmt = byVar.getFormat();
				if (fmt == null || fmt.length() == 0) continue;
				
				code.append(name).append(" format=").append(fmt);
				code.append(" as _").append(name).append(",");
			}
			code.setCharAt(code.length()-1, ' ');
		}
		return code.toString();
	}
}
