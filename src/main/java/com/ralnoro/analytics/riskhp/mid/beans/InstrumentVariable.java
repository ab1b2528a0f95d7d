package com.ralnoro.analytics.riskhp.mid.beans;

import java.nio.charset.Charset;

import org.springframework.http.MediaType;

/** 
 * Class to represent a single instrument variable of a cube.
 */
public class InstrumentVariable extends TypedVariable {
  
  private static final long serialVersionUID = 6311431801449556619L;
  
  // Media type and endpoint of instrument variables
  public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.instrumentVariable+json", Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.instrumentVariable+json;charset=utf-8";
  public static final String ENDPOINT = "instrumentVariables";

  public InstrumentVariable() {
    super();
  }

  /**
   * Name, label, index and format are passed to TypedVariable. Only portfolioIndex is kept in this
   * class.
   */
  public InstrumentVariable(String name, String label, int index, 
                            Format format, int portfolioIndex) {
    super(name, label, index, format);
    this.portfolioIndex = portfolioIndex;
  }

  /** Portfolio index of the instrument.  */
  private int portfolioIndex;
  
  /**
   * Property, get the portfolio index.
   */
  public int getPortfolioIndex() {
    return portfolioIndex;
  }

  /**
   * Property, set the portfolio index. 
   */
  public void setPortfolioIndex(int portfolioIndex) {
    this.portfolioIndex = portfolioIndex;
  }

  /**
   * Return the instrument variable as a string. 
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    // TypedVariable's text comes first, then portfolioIndex is appended after a leading space.
    sb.append(super.toString());
    sb.append(" portfolioIndex=" + portfolioIndex);
    return sb.toString();
  }

}
