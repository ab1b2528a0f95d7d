package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.springframework.http.MediaType;

/**
 * Describes a risk analysis by name, label, a type code from the constants below, and an overwrite
 * policy of ERROR, WARNING or ALLOW.
 */
public class RiskAnalysis  implements Serializable {

  private static final long serialVersionUID = -3779301465411664229L;
  
  // various types of risk analysis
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

  // Default constructor.
  public RiskAnalysis() {
    // Leaves name and label null, type 0 (NONE) and overwrite 0 (WARNING).
    super();
  }

  // Utility constructor for two arguments, a scenario analysis with overwrite set to ERROR.
  public RiskAnalysis(String name, String label) {
    // Builds a SCENARIO (5) analysis with overwrite ERROR (-1).
    this(name, label, SCENARIO, ERROR);
  }

  /**
   * Utility constructor for three arguments, overwrite set to WARNING.
   * @param name name of the analysis
   * @param label label of the analysis
   * @param type type of the analysis
   */
  public RiskAnalysis(String name, String label, int type) {
    // The literal 0 is the value of WARNING. If WARNING's value changes, this call no longer gives
    // a warning policy.
    this(name, label, type, 0);
  }

  /**
   * Constructor for all arguments.
   * @param name name of the analysis
   * @param label label of the analysis
   * @param type type of the analysis
   * @param overwrite overwrite flag
   */
  public RiskAnalysis(String name, String label, int type, int overwrite) {
    super();
    this.name = name;
    this.label = label;
    this.type = type;
    // Type and overwrite are stored without checking them against the constants.
    this.overwrite = overwrite;
  }

  /** Class version. */
  private int version = 1;
   
  /** Media type and endpoint of risk analyses */
  public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.analysis+json", Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.analysis+json;charset=utf-8";
  public static final String ENDPOINT = "riskAnalyses";

  /** Name of the analysis. */
  private String name;

  /** Associated label of the analysis. */
  private String label;

  /** Type of analysis. */
  private int type;

  /** Overwrite flag. */
  private int overwrite;

  /** describes an error */
  public static final int ERROR = -1;

  /** describes a warning */
  public static final int WARNING = 0;

  /**  Allow operation. */
  public static final int ALLOW = 1;

  /**
   * Property, get the version.
   */
  public int getVersion() {
    return version;
  }

  /**
   * Property, set the version.
   */
  public void setVersion(int version) {
    this.version = version;
  }

  /**
   * Property, get the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Property, set the name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Property, get the label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Property, set the label.
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Property, get the type.
   */
  public int getType() {
    return type;
  }

  /**
   * Property, set the type.
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Property, get the overwrite setting.
   */
  public int getOverwrite() {
    return overwrite;
  }

  /**
   * Property, set the overwrite flag.
   */
  public void setOverwrite(int overwrite) {
    this.overwrite = overwrite;
  }

  /**
   * Get the risk analysis as a string. 
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("name=" + name);
    sb.append(" label=" + label);
    sb.append(" type=" + type);
    sb.append(" overwrite=");
    // Values other than -1, 0 and 1 append nothing, so the text then ends with "overwrite=".
    switch(overwrite) {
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
