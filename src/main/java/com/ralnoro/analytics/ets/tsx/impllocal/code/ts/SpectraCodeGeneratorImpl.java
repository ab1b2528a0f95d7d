/*
 * Builds a SPECTRA statement from statistics and spectral options. Setters store values, and
 * getCode prints the set ones after a slash in a fixed order.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.SpectraCodeGenerator;

public class SpectraCodeGeneratorImpl implements SpectraCodeGenerator {

	private STATISTIC[] statistics=null;
	private Boolean center=null;
	private Double alpha=null;
	private KERNEL kernel=null;
	private DOMAIN domain=null;
	private Double c=null;
	private Double e=null;
	private double[] weights=null;
	
	public void setStatistic(STATISTIC[] statistics) throws CodeGeneratorException {
		this.statistics = statistics;
	}

	public void setCENTEROption(boolean center) throws CodeGeneratorException {
		this.center = center;
	}

	public void setALPHAOption(double alpha) throws CodeGeneratorException {
		this.alpha = alpha;
	}

	/**
	 * Sets four fields at once, so C and EXPON always become non-null together. Kernel and domain
	 * keep whatever was passed, including null.
	 */
	public void setKERNELOption(KERNEL kernel, DOMAIN domain, double c, double e)
			throws CodeGeneratorException {
		this.kernel=kernel;
		this.domain=domain;
		this.c=c;
		this.e = e;
	}

	public void setWEIGHTSOPtion(double[] weights) throws CodeGeneratorException {
		this.weights = weights;
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		sb.append("SPECTRA ");
		if(statistics!=null){
			for(int i=0;i<statistics.length;i++){
				sb.append(statistics[i]).append(" ");
			}
		}
		// The slash is written whenever any option field is non-null. A center set to false still
		// causes it, even though nothing prints for center.
		if(center!=null || alpha!=null || kernel!=null || domain!=null || c!=null || e!=null || weights!=null){
			sb.append("/ ");
		}
		if(center!=null && center){
			sb.append("CENTER ");
		}
		if(alpha!=null){
			sb.append("ALPHA=").append(alpha).append(" ");
		}
		// Kernel and domain print as bare words, not in KEY=value form.
		if(kernel!=null){
			sb.append(kernel).append(" ");
		}
		if(domain!=null){
			sb.append(domain).append(" ");
		}
		// Doubles print in Java's default form, so a c of 2 prints as C=2.0.
		if(c!=null){
			sb.append("C=").append(c).append(" ");
		}
		if(e!=null){
			sb.append("EXPON=").append(e).append(" ");
		}
		if(weights!=null){
			// Weights follow the WEIGHTS keyword, separated by spaces, with no parentheses.
			sb.append("WEIGHTS ");
			for(int i=0;i<weights.length;i++){
				sb.append(weights[i]).append(" ");
			}
		}
		sb.append(";\n");
		return sb.toString();
	}
}
