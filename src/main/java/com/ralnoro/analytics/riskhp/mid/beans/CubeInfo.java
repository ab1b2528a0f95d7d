package com.ralnoro.analytics.riskhp.mid.beans;

import flex.messaging.io.BeanProxy;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.springframework.http.MediaType;

/**
 * Class to represent the cube description.
 */
public class CubeInfo implements Serializable {

  /**
   * Changing this value makes CubeInfo instances serialized earlier fail Java deserialization with
   * an InvalidClassException.
   */
  private static final long serialVersionUID = -7950120993296744721L;
  // various constants pertaining to cube types.
  public static final int JOINTYPE_NONE = 0;
  public static final int JOINTYPE_AGGREGATE = 1;
  public static final int JOINTYPE_SIDEBYSIDE = 2;

  /**
   * CUBETYPE_UNKNOWN and JOINTYPE_NONE are both 0, so a cube built by the default or partial
   * constructor reports an unknown cube type and no join.
   */
  public static final int CUBETYPE_UNKNOWN = 0;
  public static final int CUBETYPE_PRICE_BYSTATE = 1;
  public static final int CUBETYPE_PORTFOLIO = 2;
  public static final int CUBETYPE_PRICE_BYPOS = 3;

  
  // Default constructor.
  public CubeInfo() {
  }

  // primary building block constructor
  public CubeInfo(String name, String label, int stressFlag,
      int detailsFlag, int instrumentFlag, int quadraticPositionsFlag,
      int loadValuesFlag, int cubeType, int joinType,
      double sasServerDate, double sasCreationDate, double sasExpirationDate,
      double sasAlertDate, double runDate, int numSubCube,
      int numSamples, int positions, String currency, int filterPageSize) {

    this.name = name;
    this.label = label;
    // A capability is on only when its flag is exactly 1. A flag of 0, 2, -1 or any other value
    // leaves it false, and the same rule applies to all five flags.
    this.stressSupported = (stressFlag == 1) ? true : false;
    this.detailsSupported = (detailsFlag == 1) ? true : false;
    this.instrumentsSupported = (instrumentFlag == 1) ? true : false;
    this.quadraticPositions = (quadraticPositionsFlag == 1) ? true : false;
    this.loadValues = (loadValuesFlag == 1) ? true : false;
    // cubeType and joinType are stored as given and are not checked against the CUBETYPE_ and
    // JOINTYPE_ constants.
    this.cubeType = cubeType;
    this.joinType = joinType;
    this.sasServerDate = sasServerDate;
    this.sasCreationDate = sasCreationDate;
    this.sasExpirationDate = sasExpirationDate;
    this.sasAlertDate = sasAlertDate;
    this.runDate = runDate;
    // The parameter is named numSubCube, but the field and the property are numSubCubes.
    this.numSubCubes = numSubCube;
    this.numSamples = numSamples;
    this.positions = positions;
    this.currency = currency;
    this.filterPageSize = filterPageSize;

  }

  // Partial constructor, all flags and types left at 0.
  public CubeInfo(String name, String label, double sasServerDate,
      double sasCreationDate, double sasExpirationDate, double sasAlertDate,
      double runDate, int samples, int positions, String currency) {
    // Passes 0 for all five flags, the cube type, join type, sub-cube count and filter page size.
    // Every capability is therefore false and filterPageSize is 0.
    this(name, label, 0, 0, 0, 0, 0, 0, 0, sasServerDate, sasCreationDate,
        sasExpirationDate, sasAlertDate, runDate, 0, samples, positions,
        currency, 0);
  }

  /** Version of the class. */
  private int version = 1;

  /** Name of the cube. */
  private String name;

  /** Associated label of the cube, generally used in UIs. */
  private String label;

  /** Whether stresses are supported. */
  private boolean stressSupported;

  /** Whether detail data are supported. */
  private boolean detailsSupported;

  /** Whether instrument data are supported. */
  private boolean instrumentsSupported;

  /** Whether quadratic positions are supported. */
  private boolean quadraticPositions;

  /** Whether loading values is supported. */
  private boolean loadValues;

  /** Type of the cube. */
  private int cubeType;

  /** JoinType of the cube. */
  private int joinType;

  /** Type of the cube as a string, excluded from Flex serialization. */
  private String type;

  /** Server date of the cube. */
  private double sasServerDate;

  /** Creation date of the cube. */
  private double sasCreationDate;

  /** Expiration date of the cube. */
  private double sasExpirationDate;

  /** Alert date of the cube. */
  private double sasAlertDate;

  /** Date on which the cube was run. */
  private double runDate;

  /** Number of sub cubes. */
  private int numSubCubes;

  /** Number of samples. */
  private int numSamples;

  /** Number of positions. */
  private int positions;

  /** Currency. */
  private String currency;

  /** Maximum number of positions that can be asked for at a time. */
  private int filterPageSize;

  /** Keep the type property out of Flex serialization. */
  static {
    // This string must match the property exposed by getType and setType. If that property is
    // renamed and this name is not, Flex clients start receiving it. The block runs once at class
    // initialization, before any instance can be serialized.
    BeanProxy.addIgnoreProperty(CubeInfo.class, "type");
  }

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
   * Property, get whether stresses are supported.
   */
  public boolean getStressSupported() {
    return stressSupported;
  }

  /**
   * Property, set the whether stresses are supported.
   */
  public void setStressSupported(boolean stressSupported) {
    this.stressSupported = stressSupported;
  }

  /**
   * Property, get whether detail data are supported.
   */
  public boolean getDetailsSupported() {
    return detailsSupported;
  }

  /**
   * Property, set whether detail data are supported.
   */
  public void setDetailsSupported(boolean detailsSupported) {
    this.detailsSupported = detailsSupported;
  }

  /**
   * Property, get whether instrument data are supported.
   */
  public boolean getInstrumentsSupported() {
    return instrumentsSupported;
  }

  /**
   * Property, set whether instrument data are supported.
   */
  public void setInstrumentsSupported(boolean instrumentsSupported) {
    this.instrumentsSupported = instrumentsSupported;
  }

  /**
   * Property, get whether quadratic positions are supported.
   */
  public boolean getQuadraticPositions() {
    return quadraticPositions;
  }

  /**
   * Property, set whether quadratic positions are supported.
   */
  public void setQuadraticPositions(boolean quadraticPositions) {
    this.quadraticPositions = quadraticPositions;
  }

  /**
   * Property, get whether loading values is supported.
   */
  public boolean getLoadValues() {
    return loadValues;
  }

  /**
   * Property, set whether loading values is supported.
   */
  public void setLoadValues(boolean loadValues) {
    this.loadValues = loadValues;
  }

  /**
   * Property, get the cube type.
   */
  public int getCubeType() {
    return cubeType;
  }

  /**
   * Property, set the cube type.
   */
  public void setCubeType(int cubeType) {
    this.cubeType = cubeType;
  }

  /**
   * Property, get the join type.
   */
  public int getJoinType() {
    return joinType;
  }

  /**
   * Property, set the join type.
   */
  public void setJoinType(int joinType) {
    this.joinType = joinType;
  }

  /**
   * Property, get the cube type as a string.
   */
  public String getType() {
    return type;
  }

  /**
   * Property, set the cube type as a string.
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * Property, get the server date.
   */
  public double getSasServerDate() {
    return sasServerDate;
  }

  /**
   * Property, set the server date.
   */
  public void setSasServerDate(double sasServerDate) {
    this.sasServerDate = sasServerDate;
  }

  /**
   * Property, get the creation date.
   */
  public double getSasCreationDate() {
    return sasCreationDate;
  }

  /**
   * Property, set the creation date.
   */
  public void setSasCreationDate(double sasCreationDate) {
    this.sasCreationDate = sasCreationDate;
  }

  /**
   * Property, get the expiration date.
   */
  public double getSasExpirationDate() {
    return sasExpirationDate;
  }

  /**
   * Property, set the expiration date.
   */
  public void setSasExpirationDate(double sasExpirationDate) {
    this.sasExpirationDate = sasExpirationDate;
  }

  /**
   * Property, get the alert date.
   */
  public double getSasAlertDate() {
    return sasAlertDate;
  }

  /**
   * Property, set the alert date.
   */
  public void setSasAlertDate(double sasAlertDate) {
    this.sasAlertDate = sasAlertDate;
  }

  /**
   * Property, get the run date.
   */
  public double getRunDate() {
    return runDate;
  }

  /**
   * Property, set the run date.
   */
  public void setRunDate(double runDate) {
    this.runDate = runDate;
  }

  /**
   * Property, get the number of sub cubes.
   */
  public int getNumSubCubes() {
    return numSubCubes;
  }

  /**
   * Property, set the number of sub cubes.
   */
  public void setNumSubCubes(int numSubCubes) {
    this.numSubCubes = numSubCubes;
  }

  /**
   * Property, get the number of samples.
   */
  public int getNumSamples() {
    return numSamples;
  }

  /**
   * Property, set the number of samples.
   */
  public void setNumSamples(int numSamples) {
    this.numSamples = numSamples;
  }

  /**
   * Property, get the number of positions.
   */
  public int getPositions() {
    return positions;
  }

  /**
   * Property, set the number of positions.
   */
  public void setPositions(int positions) {
    this.positions = positions;
  }

  /**
   * Property, get the currency.
   */
  public String getCurrency() {
    return currency;
  }

  /**
   * Property, set the currency.
   */
  public void setCurrency(String currency) {
    this.currency = currency;
  }

  /**
   * Property, get the maximum number of positions allowed in one request.
   */
  public int getFilterPageSize() {
    return filterPageSize;
  }

  /**
   * Property, set the maximum number of positions allowed in one request.
   */
  public void setFilterPageSize(int filterPageSize) {
    this.filterPageSize = filterPageSize;
  }

  /** Media type and endpoint of the cube info resource. */
  public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.cubeInfo+json", Charset.forName("utf-8"));
  /**
   * Holds the same content as MEDIA_TYPE as a compile-time constant, which Spring mapping
   * annotations need, so change both together.
   */
  public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.cubeInfo+json;charset=utf-8";
  public static final String ENDPOINT = "infos";
  
  /**
   * Get the CubeInfo as a string.
   */
  @Override
  public String toString() {
    // A null name, label or currency is appended as the text "null".
    StringBuffer sb = new StringBuffer();
    sb.append("name=").append(name);
    sb.append(" label=").append(label);
    sb.append(" stressSupported=").append(stressSupported ? "true" : "false");
    sb.append(" detailsSupported=").append(detailsSupported ? "true" : "false");
    sb.append(" instrumentsSupported=").append(instrumentsSupported ? "true" : "false");
    sb.append(" quadraticPositions=").append(quadraticPositions ? "true" : "false");
    sb.append(" loadValues=").append(loadValues ? "true" : "false");
    sb.append(" cubeType=").append(cubeType);
    sb.append(" joinType=").append(joinType);
    // Dates are printed as raw doubles through Double.toString, for example 20000.0.
    sb.append(" sasServerDate=").append(Double.toString(sasServerDate));
    sb.append(" sasCreationDate=").append(Double.toString(sasCreationDate));
    sb.append(" sasExpirationDate=").append(Double.toString(sasExpirationDate));
    sb.append(" sasAlertDate=").append(Double.toString(sasAlertDate));
    sb.append(" runDate=").append(Double.toString(runDate));
    sb.append(" numSubCubes=").append(numSubCubes);
    sb.append(" numSamples=").append(numSamples);
    sb.append(" positions=").append(positions);
    sb.append(" currency=").append(currency);
    sb.append(" filterPageSize=").append(filterPageSize);
    return sb.toString();
  }

}
