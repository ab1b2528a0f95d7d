/*
 * Carries two lists of log message lines, primary and secondary, which callers fill or replace
 * directly; toString reports only how many lines each holds.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SASLog implements Serializable {
	private static final long serialVersionUID = 50949072903268363L;

	/** List of primary log messages. */
	private List<String> primary;
	
	/** List of secondary log messages. */
	private List<String> secondary;

	/**
	 * Both lists start empty so toString can call size without a null check; passing null to a
	 * constructor or setter makes toString throw a NullPointerException.
	 */
	public SASLog() {
		this( new ArrayList<String>(), new ArrayList<String>() );
	}	
	
	public SASLog(List<String> primary ) {
		this( primary, new ArrayList<String>() );
	}

	public SASLog(List<String> primary, List<String> secondary ) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public List<String> getPrimary() {
		return primary;
	}

	public void setPrimary(List<String> primary) {
		this.primary = primary;
	}
	
	public List<String> getSecondary() {
		return secondary;
	}

	public void setSecondary(List<String> secondary) {
		this.secondary = secondary;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("primary=").append(primary.size()).append(" (lines)");
		sb.append(" secondary=").append(secondary.size()).append(" (lines)");
		return sb.toString();
	}
}
