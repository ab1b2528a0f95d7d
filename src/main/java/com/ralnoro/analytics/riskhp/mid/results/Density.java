package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * A Density may hold one or more of three types of statistics
 * <li> Density function (x and y)
 * <li> Cumulative density function (x and cumulative y)
 * <li> Percent value at risk 
 */
public class Density implements Serializable {
  /**
   * Elide id
   */
  private static final long serialVersionUID = 4670699845236363226L;
  
  /**
   * points is stored apart from the arrays and is never checked against their lengths. toString
   * reads x, y and cumulativeY at indexes 0 to points-1, so each array must be non-null and hold
   * at least points values whenever points is above 0.
   */
  private int points;
  private double[] x;
  private double[] y;      
  private double[] cumulativeY;
  private double vaR;
  private double vaRLower;
  private double vaRUpper;
  
  /**
   * Empty constructor to satisfy serializable requirement
   */
  public Density() {
    
  }
  
  /**
   * @param points points
   * @param x x-values of the density function
   * @param y y-values of the density function curve
   * @param cumulativeY y-values for the cumulative density function curve
   * @param vaR percent value at risk
   * @param vaRLower lower confidence level percent VaR
   * @param vaRUpper upper confidence level percent VaR
   */
  public Density( int points, 
                      double[] x, 
                      double[] y, 
                      double[] cumulativeY,
                      double vaR,
                      double vaRLower,
                      double vaRUpper) {
    // The arrays are kept by reference, not copied. Later changes by the caller show through the
    // getters, and the getters hand out these same arrays.
    this.points = points;
    this.x = x;
    this.y = y;
    this.cumulativeY = cumulativeY;
    this.vaR = vaR;
    this.vaRLower = vaRLower;
    this.vaRUpper = vaRUpper;
  }
  
  /**
   * @param points The points to set.
   */
  public void setPoints(int points) {
    this.points = points;
  }
  
  /**
   * @return Returns the points.
   */
  public int getPoints() {
    return points;
  }
  
  /**
   * @param x The x to set.
   */
  public void setX(double[] x) {
    this.x = x;
  }
  
  /**
   * @return Returns the x.
   */
  public double[] getX() {
    return x;
  }
  
  /**
   * @param y The y to set.
   */
  public void setY(double[] y) {
    this.y = y;
  }
  
  /**
   * @return Returns the y.
   */
  public double[] getY() {
    return y;
  }
  
  /**
   * @param cumulativeY The cumulativeY to set.
   */
  public void setCumulativeY(double[] cumulativeY) {
    this.cumulativeY = cumulativeY;
  }
  
  /**
   * @return Returns the cumulativeY.
   */
  public double[] getCumulativeY() {
    return cumulativeY;
  }
  
  /**
   * @param vaR The vaR to set.
   */
  public void setVaR(double vaR) {
    this.vaR = vaR;
  }
  
  /**
   * @return Returns the vaR.
   */
  public double getVaR() {
    return vaR;
  }
  
  /**
   * @return Returns the vaRLower.
   */
  public double getVaRLower() {
    return vaRLower;
  }
  
  /**
   * @param vaRLower The vaRLower to set.
   */
  public void setVaRLower(double vaRLower) {
    this.vaRLower = vaRLower;
  }
  
  /**
   * @return Returns the vaRUpper.
   */
  public double getVaRUpper() {
    return vaRUpper;
  }
  
  /**
   * @param vaRUpper The vaRUpper to set.
   */
  public void setVaRUpper(double vaRUpper) {
    this.vaRUpper = vaRUpper;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(points).append(" points");
    // With points at 0 or below, the loop is skipped and only the count and the three VaR values
    // print. For example, points 2 gives "2 points [x0,y0,c0] [x1,y1,c1] VaR=...".
    for(int i = 0; i < points; i++) {
      sb.append(" ["); 
      sb.append(x[i]).append(",").append(y[i]).append(",").append(cumulativeY[i]); 
      sb.append("]"); 
    }
    sb.append(" VaR=").append(vaR);
    sb.append(" VaRLower=").append(vaRLower);
    sb.append(" VaRUpper=").append(vaRUpper);
    
    return sb.toString();    
  }
   
}
