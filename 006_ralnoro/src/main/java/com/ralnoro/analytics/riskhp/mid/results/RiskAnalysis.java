package com.ralnoro.analytics.riskhp.mid.results;

/**
 * RiskAnalysis is the data class that contains information about the risk analysis.
 */
public class RiskAnalysis implements java.io.Serializable {
	private static final long serialVersionUID = -3779301465411664229L;

	// Analysis types values
	public static final int NONE = 0;
	/**
	 * Type codes are plain ints, and setType accepts any int, so nothing limits type to this 0 to
	 * 18 range.
	 */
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

	// Overwrite flags
	public static final int ERROR = -1;
	/**
	 * Overwrite codes reuse the same numbers as type codes (WARNING and NONE are both 0). The two
	 * sets live in separate fields and are not interchangeable.
	 */
	public static final int WARNING = 0;
	public static final int ALLOW = 1;

	private String name;						// name of the risk analysis
	private String label;						// label of the risk analysis
	private int type;							// type of risk analysis
	private int overwrite;						// flag to overwrite this risk analysis if it already exists

	/**
	 * Leaves type at 0, which is NONE, and overwrite at 0, which toString reports as WARNING.
	 */
	public RiskAnalysis() {
	}

	/**
	 * Construct a RiskAnalysis object.  The risk analysis type defaults to RiskAnalysis.SCENARIO,
	 * and the overwrite flag defaults to RiskAnalysis.ERROR.
	 * @param name name of the risk analysis
	 * @param label label of the risk analysis
	 */
	public RiskAnalysis(String name, String label) {
		// This two-argument form defaults overwrite to ERROR, while the three-argument form
		// defaults it to WARNING.
		this(name, label, SCENARIO, ERROR);
	}

	/**
	 * Construct a RiskAnalysis object.  The overwrite flag defaults to RiskAnalysis.WARNING.
	 * @param name name of the risk analysis
	 * @param label label of the risk analysis
	 * @param type type of risk analysis
	 */
	public RiskAnalysis(String name, String label, int type) {
		this(name, label, type, WARNING);
	}

	/**
	 * Construct a RiskAnalysis object.
	 * @param name name of the risk analysis
	 * @param label label of the risk analysis
	 * @param type type of risk analysis
	 * @param overwrite flag to allow overwriting of this RiskAnalysis if the result dataset already exists
	 */
	public RiskAnalysis(String name, String label, int type, int overwrite) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.overwrite = overwrite;
	}

	/**
	 * Set the name of this RiskAnalysis
	 * @param name Set to the name given
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return name The name of this RiskAnalysis
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the label of this RiskAnalysis
	 * @param label Set to the label given
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return The label of this RiskAnalysis
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Set the type of this RiskAnalysis
	 * @param type Set to the type given
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return The type of this RiskAnalysis
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the overwrite flag of this RiskAnalysis
	 * @param overwrite Set to the overwrite flag given
	 */
	public void setOverwrite(int overwrite) {
		this.overwrite = overwrite;
	}

	/**
	 * @return The overwrite flag of this RiskAnalysis
	 */
	public int getOverwrite() {
		return overwrite;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("name=" + name);
		sb.append(" label=" + label);
		sb.append(" type=" + type);
		sb.append(" overwrite=");
		// An overwrite value other than -1, 0 or 1 prints nothing after "overwrite=". The type is
		// printed as its number, not its name.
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
