/*
 * Describes one cash-flow bucket: a name and output-variable index for the plain value, an
 * optional cumulative name and index, and two parallel lists of endpoint names and values. The
 * lists are filled one entry at a time through the add methods or replaced wholesale, and read
 * back as arrays.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CashFlowBucket implements Serializable
{
  private static final long serialVersionUID = -8405306927441621460L;

  public static final int UNDEFINED = -1;

  private int version = 1;
  private String name;
  /**
   * Starts at -1, the same value as UNDEFINED, and cumulativeOutvarIndex does likewise, so an
   * index never set reads as undefined.
   */
  private int outvarIndex = -1;
  private String cumulativeName;
  private int cumulativeOutvarIndex = -1;
  private List<String> endpointNames = new ArrayList<String>(0);
  private List<Double> endpointValues = new ArrayList<Double>(0);

  public int getVersion()
  {
    return this.version;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getOutvarIndex()
  {
    return this.outvarIndex;
  }

  public void setOutvarIndex(int outvarIndex)
  {
    this.outvarIndex = outvarIndex;
  }

  public String getCumulativeName()
  {
    return this.cumulativeName;
  }

  public void setCumulativeName(String cumulativeName)
  {
    this.cumulativeName = cumulativeName;
  }

  public int getCumulativeOutvarIndex()
  {
    return this.cumulativeOutvarIndex;
  }

  public void setCumulativeOutvarIndex(int cumulativeOutvarIndex)
  {
    this.cumulativeOutvarIndex = cumulativeOutvarIndex;
  }

  /**
   * Copies into a new array sized to the list, so writes to the returned array leave the list
   * unchanged.
   */
  public String[] getEndpointNames()
  {
    return this.endpointNames.toArray(new String[this.endpointNames
            .size()]);
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes by the caller show here and
   * addEndpointName appends to that same list.
   */
  public void setEndpointNames(List<String> endpointNames)
  {
    this.endpointNames = endpointNames;
  }

  public void addEndpointName(String name)
  {
    this.endpointNames.add(name);
  }

  public Double[] getEndpointValues()
  {
    return this.endpointValues.toArray(new Double[this.endpointValues
            .size()]);
  }

  public void setEndpointValues(List<Double> endpointValues)
  {
    this.endpointValues = endpointValues;
  }

  public void addEndpointValue(double value)
  {
    this.endpointValues.add(Double.valueOf(value));
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("name=").append(this.name);
    sb.append(" outvarIndex=").append(this.outvarIndex);
    sb.append(" cumulativeName=").append(this.cumulativeName);
    sb.append(" cumulativeOutvarIndex=").append(this.cumulativeOutvarIndex);
    sb.append(" endpoints=[");
    // Names and values are paired by position, so endpointValues must hold at least as many
    // entries as endpointNames; names [a, b] with values [1.0, 2.0] give "endpoints=[a [1.0] b
    // [2.0]]".
    for (int i = 0; i < this.endpointNames.size(); i++)
    {
      if (i > 0)
        sb.append(" ");
      sb.append(this.endpointNames.get(i)).append(" [");
      sb.append(this.endpointValues.get(i)).append("]");
    }
    sb.append("]");
    return sb.toString();
  }
}
