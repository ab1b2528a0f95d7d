/*
 * Carries the feature flags and version numbers that say what the mid tier and server support, as
 * a serializable bean with paired getters and setters plus a media type and endpoint name for
 * exchanging it. Each field is independent plain state with no checks, so any mix of flags can be
 * set. The booleans start false and the numbers 0, except the bean's own version, which starts at
 * 1. toString renders most fields for logging.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.springframework.http.MediaType;

public class Capabilities implements Serializable
{
  private static final long serialVersionUID = -5316090930096243370L;

  /**
   * MEDIA_TYPE and MEDIA_TYPE_VALUE describe the same type as an object and as a string; the
   * string is a compile-time constant, usable where an object cannot be, such as annotation
   * attributes, so a change to one must also be made to the other.
   */
  public static final MediaType MEDIA_TYPE =
    new MediaType("application", "vnd.sas.risk.cube.capabilities+json",
                  Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE =
    "application/vnd.sas.risk.cube.capabilities+json;charset=utf-8";
  public static final String ENDPOINT = "capabilities";

  /**
   * Format version of this bean itself, separate from midtierVersion and serverVersion; it
   * defaults to 1 and no code here checks it.
   */
  private int version = 1;
  private int midtierVersion;
  private int serverVersion;
  /**
   * Held as a double with no conversion here; the value is stored and returned exactly as given.
   */
  private double sasServerDate;
  private boolean baseCaseSupported;
  private boolean stressCube;
  private boolean stressSupported;
  private boolean detailsSupported;
  private boolean distributionSupported;
  private boolean instrumentsSupported;
  private boolean densitySupported;
  private boolean rfimSupported;
  private boolean sensitivitiesSupported;

  public int getVersion()
  {
    return this.version;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public void setMidtierVersion(int midtierVersion)
  {
    this.midtierVersion = midtierVersion;
  }

  public int getMidtierVersion()
  {
    return this.midtierVersion;
  }

  public void setServerVersion(int serverVersion)
  {
    this.serverVersion = serverVersion;
  }

  public int getServerVersion()
  {
    return this.serverVersion;
  }

  public void setSasServerDate(double sasServerDate)
  {
    this.sasServerDate = sasServerDate;
  }

  public double getSasServerDate()
  {
    return this.sasServerDate;
  }

  public void setBaseCaseSupported(boolean baseCaseSupported)
  {
    this.baseCaseSupported = baseCaseSupported;
  }

  /**
   * Boolean accessors use the get prefix rather than is, and a bean reader still pairs
   * getBaseCaseSupported with setBaseCaseSupported as one property named baseCaseSupported.
   */
  public boolean getBaseCaseSupported()
  {
    return this.baseCaseSupported;
  }

  public void setStressCube(boolean stressCube)
  {
    this.stressCube = stressCube;
  }

  public boolean getStressCube()
  {
    return this.stressCube;
  }

  public void setStressSupported(boolean stressSupported)
  {
    this.stressSupported = stressSupported;
  }

  public boolean getStressSupported()
  {
    return this.stressSupported;
  }

  public void setDetailsSupported(boolean detailsSupported)
  {
    this.detailsSupported = detailsSupported;
  }

  public boolean getDetailsSupported()
  {
    return this.detailsSupported;
  }

  public void setDistributionSupported(boolean distributionSupported)
  {
    this.distributionSupported = distributionSupported;
  }

  public boolean getDistributionSupported()
  {
    return this.distributionSupported;
  }

  public void setInstrumentsSupported(boolean instrumentsSupported)
  {
    this.instrumentsSupported = instrumentsSupported;
  }

  public boolean getInstrumentsSupported()
  {
    return this.instrumentsSupported;
  }

  public void setDensitySupported(boolean densitySupported)
  {
    this.densitySupported = densitySupported;
  }

  public boolean getDensitySupported()
  {
    return this.densitySupported;
  }

  public void setRfimSupported(boolean rfimSupported)
  {
    this.rfimSupported = rfimSupported;
  }

  public boolean getRfimSupported()
  {
    return this.rfimSupported;
  }

  public void setSensitivitiesSupported(boolean sensitivitiesSupported)
  {
    this.sensitivitiesSupported = sensitivitiesSupported;
  }

  public boolean getSensitivitiesSupported()
  {
    return this.sensitivitiesSupported;
  }

  /**
   * Lists every field except version, with stressCube printed ahead of baseCaseSupported rather
   * than in declaration order; pairs are separated by single spaces, so a fresh bean starts
   * "midtierVersion=0 serverVersion=0 sasServerDate=0.0".
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("midtierVersion=" + this.midtierVersion);
    sb.append(" serverVersion=" + this.serverVersion);
    sb.append(" sasServerDate=" + this.sasServerDate);
    sb.append(" stressCube=" + this.stressCube);
    sb.append(" baseCaseSupported=" + this.baseCaseSupported);
    sb.append(" stressSupported=" + this.stressSupported);
    sb.append(" detailsSupported=" + this.detailsSupported);
    sb.append(" instrumentsSupported=" + this.instrumentsSupported);
    sb.append(" densitySupported=" + this.densitySupported);
    sb.append(" distributionSupported=" + this.distributionSupported);
    sb.append(" rfimSupported=" + this.rfimSupported);
    sb.append(" sensitivitiesSupported=" + this.sensitivitiesSupported);
    return sb.toString();
  }
}
