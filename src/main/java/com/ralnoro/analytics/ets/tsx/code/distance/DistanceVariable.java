/*
 * Builds the text for one variable of a distance step from a measurement level, a variable name
 * and an optional map of option values. The object is filled either by the three-argument
 * constructor or by the setters, and getCode reads all three fields each time it is called.
 */
package com.ralnoro.analytics.ets.tsx.code.distance;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;

import java.util.HashMap;
import java.util.Iterator;

public class DistanceVariable implements CodeGenerator {

	/**
	 * Leaves every field null, so the setters must be called before getCode.
	 */
	public DistanceVariable() {
	}

	public DistanceVariable(Level level, String name,
			HashMap<Option, String> options) {
		this.level = level;
		this.name = name;
		this.options = options;
	}

	public enum Level {
		ANOMINAL, NOMINAL, ORDINAL, INTERVAL, RATIO
	}

	public enum Option {
		ABSENT, MISSING, ORDER, STD, WEIGHTS
	}

	private Level level;
	private String name;
	/**
	 * Keyed by the Option enum, so each option appears at most once in the output.
	 */
	private HashMap<Option, String> options;

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptions(HashMap<Option, String> options) {
		this.options = options;
	}

	@Override
	public String getCode() {
		StringBuilder code = new StringBuilder();
		code.append(this.level).append("( ");
		code.append(this.name);
		if (this.options != null && this.options.size() > 0) {
			code.append("/");
			Iterator<Option> iter = this.options.keySet().iterator();
			while (iter.hasNext()) {
				Option option_name = iter.next();
				code.append(option_name).append("=").append(this.options.get(option_name))
						.append(" ");
			}
		}
		code.append(")");
		return code.toString();
	}
}
