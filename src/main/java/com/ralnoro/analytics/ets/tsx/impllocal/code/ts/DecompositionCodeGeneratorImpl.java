/*
 * Builds a DECOMP statement from a list of components and optional MODE, LAMBDA, NPERIODS and
 * TRANSPOSE settings. Setters only store values, and null marks an option as unset. getCode prints
 * the components and then the set options in a fixed order, whatever order the setters were called
 * in.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.DecompositionCodeGenerator;

public class DecompositionCodeGeneratorImpl implements DecompositionCodeGenerator {
	
	private DECOMP_COMPONENT[] components=null;
	private DECOMP_MODE mode=null;
	private Integer lambda=null;
	private Integer nperiods=null;
	private Boolean transpose=null;

	public void setCOMPONENTS(DECOMP_COMPONENT[] components)
			throws CodeGeneratorException {
		this.components = components;
	}

	public void setMODEOption(DECOMP_MODE mode) throws CodeGeneratorException {
		this.mode = mode;
	}

	public void setLAMBDAOption(int lambda) throws CodeGeneratorException {
		this.lambda=lambda;
	}

	public void setNPERIODSOption(int nperiods) throws CodeGeneratorException {
		this.nperiods=nperiods;
	}

	public void setTRANSPOSEOption(boolean transpose)
			throws CodeGeneratorException {
		this.transpose=transpose;
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		sb.append("DECOMP ");
		// Unlike in the correlation builders, components may stay null, which leaves just "DECOMP
		// " before any options.
		if(components!=null){
			for(int i=0;i<components.length;i++){
				sb.append(components[i]).append(" ");
			}
		}
		// This slash has a trailing space. For example, mode M with nperiods 12 and nothing else
		// gives "DECOMP / MODE=M NPERIODS=12 ;" and a newline.
		if(mode!=null || lambda!=null || nperiods!=null || transpose!=null){
			sb.append("/ ");
		}
		if(mode!=null){
			sb.append("MODE=").append(mode).append(" ");
		}
		if(lambda!=null){
			sb.append("LAMBDA=").append(lambda).append(" ");
		}
		if(nperiods!=null){
			sb.append("NPERIODS=").append(nperiods).append(" ");
		}
		if(transpose!=null) {
			sb.append("TRANSPOSE=");
			if(transpose){
				sb.append("YES ");
			}else{
				sb.append("NO ");
			}
		}
		sb.append(";\n");
		return sb.toString();
	}

}
