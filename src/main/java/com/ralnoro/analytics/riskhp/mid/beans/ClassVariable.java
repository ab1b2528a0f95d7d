/*
 * Extends TypedVariable with a count of values and a portfolio index for a class variable. It adds
 * its own media type and endpoint name, and its toString appends these two fields to the inherited
 * text.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.nio.charset.Charset;

import org.springframework.http.MediaType;

public class ClassVariable extends TypedVariable
{
  private static final long serialVersionUID = -8935961169813255682L;

  public static final MediaType MEDIA_TYPE =
    new MediaType("application", "vnd.sas.risk.classVariable+json",
                  Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE =
    "application/vnd.sas.risk.classVariable+json;charset=utf-8";
  public static final String ENDPOINT = "classVariables";

  private int values;
  private int portfolioIndex;

  /**
   * Leaves values and portfolioIndex at 0.
   */
  public ClassVariable()
  {
  }

  /**
   * Argument order differs from the superclass call: values comes before index here, and only
   * name, label, index and format go to TypedVariable, so a swapped pair of ints still compiles.
   */
  public ClassVariable(String name, String label, int values, int index,
                       Format format, int portfolioIndex)
  {
    super(name, label, index, format);
    this.values = values;
    this.portfolioIndex = portfolioIndex;
  }

  public int getValues()
  {
    return this.values;
  }

  public void setValues(int values)
  {
    this.values = values;
  }

  public int getPortfolioIndex()
  {
    return this.portfolioIndex;
  }

  public void setPortfolioIndex(int portfolioIndex)
  {
    this.portfolioIndex = portfolioIndex;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(" values=" + this.values);
    sb.append(" portfolioIndex=" + this.portfolioIndex);
    return sb.toString();
  }
}
