package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.springframework.http.MediaType;

/**
 * Class to represent a horizon of a cube.
 */
public class Horizon  implements Serializable {

  public Horizon() {
    super();
  }
  
  /**
   * Stores all four values as given. Nothing checks that horizonNumber or cubeID refer to an
   * existing cube.
   */
  public Horizon(double value, int horizonNumber, int cubeID, String interval) {
    super();
    this.value = value;
    this.horizonNumber  = horizonNumber;
    this.cubeID = cubeID;
    this.interval = interval;
  }

  /**
   * Changing this value breaks deserialization of Horizon instances serialized earlier.
   */
  private static final long serialVersionUID = -2138051027557272345L;

  /** Media type and endpoint of horizons */
  public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.horizon+json", Charset.forName("utf-8"));
  /**
   * Must stay identical to MEDIA_TYPE, because it is the compile-time constant form of the same
   * media type.
   */
  public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.horizon+json;charset=utf-8";
  public static final String ENDPOINT = "horizons";

  /** Class version. */
  private int version = 1;

  /** Value of the horizon. */
  private double value;
  
  /** Number of the horizon. */
  private int horizonNumber;

  /** ID of the cube. */
  private int cubeID;

  /** Associated interval. */
  private String interval;

  /**
   * Property, get the horizon value.
   */
  public double getValue() {
    return value;
  }

  /**
   * Property, set the horizon value.
   */
  public void setValue(double value) {
    this.value = value;
  }

  /**
   * Property, get the horizon number.
   */
  public int getHorizonNumber() {
    return horizonNumber;
  }

  /**
   * Property, set the horizon number.
   */
  public void setHorizonNumber(int horizonNumber) {
    this.horizonNumber = horizonNumber;
  }

  /**
   * Property, get the cube ID.
   */
  public int getCubeID() {
    return cubeID;
  }

  /**
   * Property, set the cube ID.
   */
  public void setCubeID(int cubeID) {
    this.cubeID = cubeID;
  }

  /**
   * Property, get the interval.
   */
  public String getInterval() {
    return interval;
  }

  /**
   * Property, set the interval.
   */
  public void setInterval(String interval) {
    this.interval = interval;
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
   * Get the class as a string. 
   * @return formatted String
   */
  @Override
  public String toString() {
    // Fields are printed as value, cubeID, horizonNumber, interval, which is not declaration
    // order. A value of 1.5 prints as "value=1.5", and a null interval prints as "null".
    StringBuffer sb = new StringBuffer();
    sb.append("value=" + value);
    sb.append(" cubeID=" + cubeID);
    sb.append(" horizonNumber=" + horizonNumber);
    sb.append(" interval=" + interval);
    return sb.toString();
  }

}
