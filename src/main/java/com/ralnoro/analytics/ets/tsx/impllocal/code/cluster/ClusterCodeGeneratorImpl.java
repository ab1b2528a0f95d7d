package com.ralnoro.analytics.ets.tsx.impllocal.code.cluster;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterOptionsCodeGenerator;

/**
 *	Collects PROC CLUSTER statements and options and creates a snippet of code.
 */
public class ClusterCodeGeneratorImpl implements ClusterCodeGenerator {

	private String [] byVars;
	private String [] clusterVars;
	private String IDVar;
	private String [] COPYvars;
	private ClusterOptionsCodeGenerator options;
	
	@Override
	public void setOptions(ClusterOptionsCodeGenerator options){
		this.options = options;
	}
	
	public void setByVariables(String [] byVars){
		this.byVars = byVars;
	}
	
	public void setClusterVariables(String [] vars){
		this.clusterVars = vars;
	}

	@Override
	public void setIDVariable(String var){
		this.IDVar = var;
	}
	
	@Override
	public void setCopyVariables(String [] vars){
		this.COPYvars = vars;
	}
	
	@Override
	public String getCode() throws CodeGeneratorException {
		// The PROC line stays open until the options code (or, without options, the else branch below)
		// appends its closing ";\n". The trailing
		// space separates the keyword from the first option.
		StringBuilder code = new StringBuilder("PROC CLUSTER ");

		// Options belong on the PROC line, so they must be written before any by, id, copy or var
		// statement.
		if(options != null){ // set CLUSTER dataset options like Method, Noprint, etc.
			code.append(options.getCode());
		} else {
			code.append(";\n");
		}

		if(byVars != null){
			code.append("  by ");
			for( String byVar : byVars){
				code.append(byVar).append(" ");
			}
			code.append(";\n");			
		}

		if(IDVar != null){
			code.append("  id ").append(IDVar).append(";\n");
		}

		// An empty copy array writes no statement, while the by and var lists are written whenever
		// they are non-null.
		if((COPYvars != null) && (COPYvars.length > 0)){
			code.append("  copy ");
			for( String var : COPYvars){
				code.append(var).append(" ");
			}
			code.append(";\n");			
		}

		if(clusterVars != null){
			code.append("  var ");
			for( String  var : clusterVars){
				code.append(var).append(" ");
			}
			code.append(";\n");			
		}
		
		code.append("RUN;\n");
	
		return code.toString();
	}

}
