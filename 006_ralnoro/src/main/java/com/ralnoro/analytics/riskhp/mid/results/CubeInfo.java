package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * Serializable holder that describes one cube: its name, label, support flags, type codes, dates
 * and counts. Nothing is validated here. Every setter and constructor stores its argument exactly
 * as given.
 */
public class CubeInfo implements Serializable {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = -7950120993296744721L;
  
  /**
   * Join type codes for joinType. They are plain ints, so the constructor and setJoinType accept
   * any value, not only these three.
   */
  public static final int JOINTYPE_NONE = 0;
  public static final int JOINTYPE_AGGREGATE = 1;
  public static final int JOINTYPE_SIDEBYSIDE = 2;
  
  /**
   * Cube type codes for cubeType. As with the join types, nothing limits cubeType to these values.
   */
  public static final int CUBETYPE_UNKNOWN = 0;
  public static final int CUBETYPE_PRICE_BYSTATE = 1;
  public static final int CUBETYPE_PORTFOLIO = 2;
  public static final int CUBETYPE_PRICE_BYPOS = 3;
  
  private String name;                               // Name of cube
  private String label;                              // Label of cube
  private boolean loadValues;                        // If TRUE, load values
  private boolean stressSupported;                   // If TRUE stress results are supported
  private boolean detailsSupported;                  // If TRUE cubes has details
  private boolean instrumentsSupported;              // If TRUE, instrument results are supported
  private int cubeType;                              // Cube type
  private int joinType;                              // Join type
  /**
   * The four SAS dates and runDate are kept as raw doubles. This class never converts, orders or
   * compares them.
   */
  private double sasServerDate;                      // SAS server date
  private double sasCreationDate;                    // SAS cube creation date
  private double sasExpirationDate;                  // SAS expiration date
  private double sasAlertDate;                       // SAS alert date
  private double runDate;                            // The date this scenario was run
  /**
   * Counts are stored as given and never checked, so zero or negative values pass through
   * unchanged.
   */
  private int numSubCubes;                           // Number of subcubes
  private int numSamples;                            // Number of samples
  private int positions;                             // Number of trades in cube
  private boolean quadraticPositions;                // If true positions extracted for new pricing position
  private String currency;                           // Cube currency
  private int filterPageSize;                        // Filter pagesize
  
  /**
   * Empty constructor to satisfy serializable requirements
   */
  public CubeInfo() {
  }
  
  /**
   * Constructor setting the basic information needed. This constructor sets
   * supported attributes to false. In most cases this would need to be changed
   * by further calls to setters or by calling the constructor taking all the
   * attributes.
   * 
   * @param name name
   * @param label label
   * @param sasServerDate SAS server date
   * @param sasCreationDate SAS cube creation date
   * @param sasExpirationDate SAS expiration date
   * @param sasAlertDate SAS alert date
   * @param runDate The date this scenario was run.
   * @param numSamples number of samples
   * @param positions number of positions
   * @param currency currency
   */
  public CubeInfo(String name, String label, double sasServerDate, double sasCreationDate, double sasExpirationDate, double sasAlertDate, double runDate, int numSamples, int positions, String currency) {
    // Delegates to the full constructor with every flag set to 0. Stress, details, instruments,
    // quadratic positions and loadValues therefore all start false. cubeType starts as
    // CUBETYPE_UNKNOWN and joinType as JOINTYPE_NONE, and numSubCubes and filterPageSize start at
    // 0.
    this(name,label,0,0,0,0,0,CUBETYPE_UNKNOWN,JOINTYPE_NONE,sasServerDate,sasCreationDate,sasExpirationDate,sasAlertDate,runDate,0,numSamples,positions,currency,0);
  }
  
  /**
   * Constructor setting all attributes.
   * 
   * @param name name
   * @param label label
   * @param stressFlag 1=stress supported, 0=stress not supported
   * @param detailsFlag 1=details supported, 0=details not supported
   * @param instrumentsFlag 1=instruments supported, 0=instruments not supported
   * @param quadraticPositionsFlag 1=quadratic supported, 0=quadratic not supported
   * @param loadValuesFlag 1=auto load positions implicitly on first service call, 0=user will issue load positions explicitly
   * @param cubeType cube type
   * @param joinType join type
   * @param sasServerDate SAS server date
   * @param sasCreationDate SAS cube creation date
   * @param sasExpirationDate SAS expiration date
   * @param sasAlertDate SAS alert date
   * @param runDate The date this scenario was run.
   * @param cubes number of subcubes
   * @param numSamples number of scenarios
   * @param positions number of positions
   * @param currency currency
   * @param filterPageSize filter page size
   */
  public CubeInfo(String name, String label,
                  int stressFlag,                    // 1=stress supported, 0=stress not supported
                  int detailsFlag,                   // 1=details supported, 0=details not supported
                  int instrumentsFlag,               // 1=instruments supported, 0=instruments not supported                
                  int quadraticPositionsFlag,        // 1=quadratic supported, 0=quadratic not supported
                  int loadValuesFlag,                // 1=auto load positions implicitly on first service call, 0=user will issue load positions explicitly
                  int cubeType,                      // Cube type
                  int joinType,                      // Join type
                  double sasServerDate,              // SAS server date
                  double sasCreationDate,            // SAS cube creation date 
                  double sasExpirationDate,          // SAS expiration date                                    
                  double sasAlertDate,               // SAS alert date
                  double runDate,                    // The date this scenario was run
                  int cubes,                         // Number of subcubes
                  int numSamples,                    // Simulation scenarios
                  int positions,                     // Trades in cube
                  String currency,                   // Currency
                  int filterPageSize                 // Filter pagesize
                 )
  {
    this.name = name;
    this.label = label;
    // Only the value 1 turns a flag on. A value of 0, 2, -1 or anything else leaves it false. The
    // same test applies to the next four flags.
    this.stressSupported = stressFlag == 1;
    this.detailsSupported = detailsFlag == 1;
    this.instrumentsSupported = instrumentsFlag == 1;
    this.quadraticPositions = quadraticPositionsFlag == 1;
    this.loadValues = loadValuesFlag == 1;
    this.cubeType = cubeType;
    this.joinType = joinType;
    this.sasServerDate = sasServerDate;
    this.sasCreationDate = sasCreationDate;
    this.sasExpirationDate = sasExpirationDate;
    this.sasAlertDate = sasAlertDate;
    this.runDate = runDate;
    // The constructor parameter is named cubes, but it fills numSubCubes.
    this.numSubCubes = cubes;
    this.numSamples = numSamples;
    this.positions = positions;
    this.currency = currency;
    this.filterPageSize = filterPageSize;
  }
  
  /**
   * @param name name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return name
   */
  public String getName() {
    return name;
  }

  /**
   * @param label label to set
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return label
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param stressSupported stressSupported to set
   */
  public void setStressSupported(boolean stressSupported) {
    this.stressSupported = stressSupported;
  }

  /**
   * @return stressSupported
   */
  public boolean getStressSupported() {
    return this.stressSupported;
  }

  /**
   * @param detailsSupported detailsSupported to set
   */
  public void setDetailsSupported(boolean detailsSupported) {
    this.detailsSupported = detailsSupported;
  }

  /**
   * @return detailsSupported
   */
  public boolean getDetailsSupported() {
    return this.detailsSupported;
  }

  /**
   * @param instrumentsSupported instrumentsSupported to set
   */
  public void setInstrumentsSupported(boolean instrumentsSupported) {
    this.instrumentsSupported = instrumentsSupported;
  }

  /**
   * @return instrumentsSupported
   */
  public boolean getInstrumentsSupported() {
    return this.instrumentsSupported;
  }

  /**
   * @param quadratic  if true positions extracted for new pricing position
   */
  public void setQuadraticPositions(boolean quadratic) {
    this.quadraticPositions = quadratic;
  }

  /**
   * @return quadraticPositions
   */
  public boolean getQuadraticPositions() {
    return this.quadraticPositions;
  }
  
  /**
   * @param loadValues If TRUE, load values
   */
  public void setLoadValues(boolean loadValues) {
    this.loadValues = loadValues;    
  }
  
  /**
   * @return load values
   */
  public boolean getLoadValues() {
    return this.loadValues;
  }
  /**
   * @return cubeType
   */
  public int getCubeType() {
    return this.cubeType;
  }
  
  /**
   * @param cubeType cubeType to set
   */
  public void setCubeType(int cubeType) {
    this.cubeType = cubeType;
  }
  
  /**
   * @return joinType
   */
  public int getJoinType() {
    return this.joinType;
  }
  
  /**
   * @param joinType joinType to set
   */
  public void setJoinType(int joinType) {
    this.joinType = joinType;
  }
  
  /**
   * @param sasServerDate sasServerDate to set
   */
  public void setSasServerDate(double sasServerDate) {
    this.sasServerDate = sasServerDate;
  }
  
  /**
   * @return sasServerDate
   */
  public double getSasServerDate() {
    return this.sasServerDate;
  }
  
  /**
   * @param sasCreationDate sasCreationDate to set
   */
  public void setSasCreationDate(double sasCreationDate) {
    this.sasCreationDate = sasCreationDate;
  }
  
  /**
   * @return sasCreationDate
   */
  public double getSasCreationDate() {
    return this.sasCreationDate;
  }
  
  /**
   * @param sasExpirationDate sasExpirationDate to set
   */
  public void setSasExpirationDate(double sasExpirationDate) {
    this.sasExpirationDate = sasExpirationDate;
  }
  
  /**
   * @return sasExpirationDate
   */
  public double getSasExpirationDate() {
    return this.sasExpirationDate;
  }
  
  /**
   * @param sasAlertDate sasAlertDate to set
   */
  public void setSasAlertDate(double sasAlertDate) {
    this.sasAlertDate = sasAlertDate;
  }
  
  /**
   * @return sasAlertDate
   */
  public double getSasAlertDate() {
    return this.sasAlertDate;
  }
  
  /**
   * @param runDate runDate to set
   */
  public void setRunDate(double runDate) {
    this.runDate = runDate;
  }
  
  
  public double getRunDate() {
    return this.runDate;
  }
  /**
   * @param numSubCubes numSubCubes to set
   */
  public void setNumSubCubes(int numSubCubes) {
    this.numSubCubes = numSubCubes;
  }
  
  /**
   * @return numSubCubes
   */
  public int getNumSubCubes() {
    return this.numSubCubes;
  }
  
  /**
   * @param numSamples numSamples to set
   */
  public void setNumSamples(int numSamples) {
    this.numSamples = numSamples;
  }
  
  /**
   * @return numSamples
   */
  public int getNumSamples() {
    return this.numSamples;
  }
  /**
   * @param positions positions
   */
  public void setPositions(int positions) { 
    this.positions = positions;
  }
  /**
   * @return positions
   */
  public int getPositions() {
    return this.positions;
  }
  /**
   * @param currency currency
   */
  public void setCurrency(String currency) {    
    this.currency = currency;
  }
  /**
   * @return currency
   */
  public String getCurrency() {
    return this.currency;
  }
  /**
   * @return filterPageSize
   */
  public int getFilterPageSize() {
    return this.filterPageSize;
  }

  /**
   * @param filterPageSize filterPageSize to set
   */
  public void setFilterPageSize(int filterPageSize) {
    this.filterPageSize = filterPageSize;
    
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Booleans print as true or false and dates go through Double.toString, so a date of 0 shows
    // as 0.0. A null name, label or currency prints as null.
    StringBuffer sb = new StringBuffer();
    sb.append("name=").append(name);
    sb.append(" label=").append(label);
    sb.append(" stressSupported=").append(stressSupported?"true":"false");
    sb.append(" detailsSupported=").append(detailsSupported?"true":"false");
    sb.append(" instrumentsSupported=").append(instrumentsSupported?"true":"false");
    sb.append(" quadraticPositions=").append(quadraticPositions?"true":"false");
    sb.append(" loadValues=").append(loadValues?"true":"false");
    sb.append(" cubeType=").append(cubeType);
    sb.append(" joinType=").append(joinType);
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
