package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * Wrapper class to hold the value and counts associated with filtering on 
 * character based attributes.
 */
public class FilterInfoCharValue implements Serializable {
  /**
   * Changing this id stops previously serialized instances from being read back.
   */
  private static final long serialVersionUID = -215437490517619438L;
  private String value;
  private int filteredTallies;
  private int totalTallies;
  
  public FilterInfoCharValue() {
    
  }
  
  /**
   * Counts are stored as given. Nothing checks that filteredTallies is at most totalTallies or
   * that either count is non-negative.
   */
  public FilterInfoCharValue(String value, int filteredTallies, int totalTallies) {
    this.value = value;
    this.filteredTallies = filteredTallies;
    this.totalTallies = totalTallies;
  }

  /**
   * @return the value
   */
  public String getValue() {
    return this.value;
  }

  /**
   * @param value the value to set
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * @return the filteredTallies
   */
  public int getFilteredTallies() {
    return this.filteredTallies;
  }

  /**
   * @param filteredTallies the filteredTallies to set
   */
  public void setFilteredTallies(int filteredTallies) {
    this.filteredTallies = filteredTallies;
  }

  /**
   * @return the totalTallies
   */
  public int getTotalTallies() {
    return this.totalTallies;
  }

  /**
   * @param totalTallies the totalTallies to set
   */
  public void setTotalTallies(int totalTallies) {
    this.totalTallies = totalTallies;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("value=").append(value);
    // Prints the counts as a fraction, e.g. "value=USD (3 of 10)" for 3 filtered out of 10 total.
    sb.append(" ("+filteredTallies+" of "+totalTallies+")");
    return sb.toString();
  }
}
