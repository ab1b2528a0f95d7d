package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * A Horizon object holds information that defines the period of time over which
 * a market value is measured.
 */
public class Horizon implements Serializable {
  /**
   * Elide id. 
   */
  private static final long serialVersionUID = -2138051027557272345L;
  
  /**
   * Plain holder. Nothing ties horizonNumber or cubeID to any list, and the setters accept any
   * value.
   */
  private double value;            // Horizon value
  private int horizonNumber;       // Sequential Number of the horizon
  private int cubeID;              // Cube index
  private String interval;         // Horizon interval
   
  /**
   * Constructs an empty Horizon object
   */
  public Horizon() {
  }
  
  /**
   * Constructs a Horizon with the given information
   * @param value horizon value
   * @param horizonNumber horizon number
   * @param cubeID cube index
   * @param interval horizon interval
   */
  public Horizon(double value, int horizonNumber, int cubeID, String interval) {   
    // Values are stored without checks, so a null interval is kept as null.
    this.value = value;
    this.horizonNumber = horizonNumber;
    this.cubeID = cubeID;
    this.interval = interval;
  }
  
  /**
   * @param value value to set
   */
  public void setValue(double value) {
    this.value = value;
  }
  
  /**
   * @return value
   */
  public double getValue() {
    return this.value;
  }
  
  /**
   * @param horizonNumber horizonNumber to set
   */
  public void setHorizonNumber(int horizonNumber) {
    this.horizonNumber = horizonNumber;
  }
  
  /**
   * @return horizonNumber
   */
  public int getHorizonNumber() {
    return this.horizonNumber;
  }
  
  /**
   * @param cubeID cubeID to set
   */
  public void setCubeID(int cubeID) {
    this.cubeID = cubeID;
  }
  
  /**
   * @return cubeID
   */
  public int getCubeID() {
    return this.cubeID;
  }
  
  /**
   * @param interval interval to set
   */
  public void setInterval(String interval) {
    this.interval = interval;
  }
  
  /**
   * @return interval
   */
  public String getInterval() {
    return this.interval;
  }
  
  /**
   * Fields print in the order value, cubeID, horizonNumber, interval, and a null interval prints
   * as null.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("value="+this.value);
    sb.append(" cubeID="+this.cubeID);
    sb.append(" horizonNumber="+this.horizonNumber);
    sb.append(" interval="+this.interval);
    
    return sb.toString();        
  }
}
