/*
 * Describes one risk analysis by name, label, an integer type drawn from the NONE..MIXED_SIM codes
 * and an overwrite policy of ERROR, WARNING or ALLOW. Every argument constructor chains to the
 * four-argument one. The two-argument form defaults to SCENARIO with ERROR, and the three-argument
 * form defaults the policy to WARNING. Version starts at 1 and is changed only through setVersion.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

public class RiskAnalysis implements Serializable {

	private static final long serialVersionUID = -3779301465411664229L;

	/**
	 * Analysis type codes run from 0 to 18 and are stored in type.
	 */
	public static final int NONE = 0;
	public static final int MTM = 1;
	public static final int SENSITIVITY = 2;
	public static final int PL_CURVE = 3;
	public static final int PL_SURFACE = 4;
	public static final int SCENARIO = 5;
	public static final int COVARIANCE_SIM = 6;
	public static final int MONTECARLO_SIM = 7;
	public static final int HISTORICAL_SIM = 8;
	public static final int SCENARIO_SIM = 9;
	public static final int DELTA_VAR = 10;
	public static final int PRESENT_VALUE = 11;
	public static final int POSITION_EQUIV = 12;
	public static final int CASHFLOW = 13;
	public static final int CURRENT_EXP = 14;
	public static final int POTENTIAL_EXP = 15;
	public static final int RISK_METRICS = 16;
	public static final int OPTIMIZATION = 17;
	public static final int MIXED_SIM = 18;

	/**
	 * Overwrite policy codes, stored in overwrite. WARNING shares the value 0 with NONE, but the
	 * two belong to different fields.
	 */
	public static final int ERROR = -1;
	public static final int WARNING = 0;
	public static final int ALLOW = 1;

	/**
	 * Leaves name and label null, type 0 (NONE) and overwrite 0 (WARNING); version is still 1
	 * because field initializers run in every constructor.
	 */
	public RiskAnalysis() {
	}

	public RiskAnalysis(String name, String label) {
		this(name, label, SCENARIO, ERROR);
	}

	public RiskAnalysis(String name, String label, int type) {
		this(name, label, type, WARNING);
	}

	public RiskAnalysis(String name, String label, int type, int overwrite) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.overwrite = overwrite;
	}

	private int version = 1;
	private String name;
	private String label;
	private int type;

	private int overwrite;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(int overwrite) {
		this.overwrite = overwrite;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("name=" + name);
		sb.append(" label=" + label);
		sb.append(" type=" + type);
		sb.append(" overwrite=");
		// Only -1, 0 and 1 get a word; any other overwrite value prints nothing after
		// "overwrite=". For example: "name=a label=b type=5 overwrite=ERROR".
		switch (overwrite) {
		case ERROR:
			sb.append("ERROR");
			break;
		case WARNING:
			sb.append("WARNING");
			break;
		case ALLOW:
			sb.append("ALLOW");
			break;
		}
		return sb.toString();
	}

}
