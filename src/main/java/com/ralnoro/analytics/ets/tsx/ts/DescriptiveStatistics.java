/*
 * Holds summary statistics as plain mutable fields: start, end and horizon values as doubles with
 * separately stored formatted strings, observation indices and counts, and min, max, mean,
 * standard deviation and sum. Nothing is computed here; each getter returns exactly what the last
 * setter stored, so unset numbers read as zero and unset strings as null. COLUMNS lists twelve
 * output column names in a fixed order that getColumns exposes, and toString renders a multi-line
 * dump of most fields.
 */
package com.ralnoro.analytics.ets.tsx.ts;

public class DescriptiveStatistics {

  /**
   * Defaults to 0 until setStatus is called; this class gives no meaning to particular codes.
   */
  private int status;

  private double start;

  private double end;
    
  private double horizon;
    
  private double multiStepHorizon;
    
  /**
   * Kept apart from start: setStart never touches this string, so callers must set both to keep
   * them consistent, and likewise for the other formatted fields.
   */
  private String startFormatted;

  private String endFormatted;
    
  private String horizonFormatted;
    
  private String multiStepHorizonFormatted;

  private int startObs;

  private int endObs;

  private int nObs;

  private int n;

  private int nMiss;

  private double min;

  private double max;

  private double mean;

  private double stdDev;
    
  private int back;
    
  private double sum;

  /**
   * Twelve column names from START to STDDEV; the array is public and getColumns returns this same
   * instance, so an element written through either reference is seen by every caller.
   */
  public static final String[] COLUMNS = { "START", "END", "STARTOBS", "ENDOBS", "NOBS", "N", "NMISS", "SUM", "MIN", "MAX", "MEAN", "STDDEV" };

  public static String[] getColumns() {
    return COLUMNS;
  }

  public int getStatus() {
    return status;
  }
  
  public void setStatus(int status) {
    this.status = status;
  }
  
  public double getStart() {
    return start;
  }

  public String getStartFormatted() {
    return startFormatted;
  }

  public void setStart(double start) {
    this.start = start;
  }
  
  public void setStartFormatted(String startFormatted) {
    this.startFormatted = startFormatted;
  }

  public double getEnd() {
    return end;
  }

  public String getEndFormatted() {
    return endFormatted;
  }

  public void setEnd(double end) {
    this.end = end;
  }
  
  public void setEndFormatted(String endFormatted) {
    this.endFormatted = endFormatted;
  }

  public int getStartObs() {
    return startObs;
  }

  public void setStartObs(int startObs) {
    this.startObs = startObs;
  }

  public int getEndObs() {
    return endObs;
  }

  public void setEndObs(int endObs) {
    this.endObs = endObs;
  }

  public int getNObs() {
    return nObs;
  }

  public void setNObs(int nObs) {
    this.nObs = nObs;
  }

  public int getN() {
    return n;
  }

  public void setN(int n) {
    this.n = n;
  }

  public int getNMiss() {
    return nMiss;
  }

  public void setNMiss(int nMiss) {
    this.nMiss = nMiss;
  }

  public double getMin() {
    return min;
  }

  public void setMin(double min) {
    this.min = min;
  }

  public double getMax() {
    return max;
  }

  public void setMax(double max) {
    this.max = max;
  }

  public double getMean() {
    return mean;
  }

  public void setMean(double mean) {
    this.mean = mean;
  }

  public double getStdDev() {
    return stdDev;
  }

  public void setStdDev(double stdDev) {
    this.stdDev = stdDev;
  }
    
  public double getHorizon() {
    return horizon;
  }
  
  public void setHorizon(double horizon) {
    this.horizon = horizon;
  }

  public String getHorizonFormatted() {
    return horizonFormatted;
  }
  
  public void setHorizonFormatted(String horizonFormatted) {
    this.horizonFormatted = horizonFormatted;
  }
    
  public double getMultiStepHorizon() {
    return multiStepHorizon;
  }
  
  public void setMultiStepHorizon(double multiStep) {
    this.multiStepHorizon = multiStep;
  }
    
  public String getMultiStepHorizonFormatted() {
    return multiStepHorizonFormatted;
  }
  
  public void setMultiStepHorizonFormatted(String horizonFormatted) {
    this.multiStepHorizonFormatted = horizonFormatted;
  }
    
  public int getBack() {
    return back;
  }
  
  public void setBack(int back) {
    this.back = back;
  }
    
  public double getSum() {
    return sum;
  }
  
  public void setSum(double sum) {
    this.sum = sum;
  }
    
  /**
   * Writes a header and then one "name: value" line per field from status to sum; the horizon
   * values, their formatted forms and back are left out. Because the header ends with a newline
   * and a space, the output starts "DescriptiveStatistics:", then a line holding one space, then
   * "status: 0" for a fresh object.
   */
  @Override
  public String toString(){
    StringBuffer sb = new StringBuffer("DescriptiveStatistics:\n ");
    sb.append("\nstatus: "); sb.append(this.status);
    sb.append("\nstart: "); sb.append(this.start);
    sb.append("\nend: "); sb.append(this.end);
    sb.append("\nstartFormatted: "); sb.append(this.startFormatted);
    sb.append("\nendFormatted: "); sb.append(this.endFormatted);
    sb.append("\nstartObs: "); sb.append(this.startObs);
    sb.append("\nendObs: "); sb.append(this.endObs);
    sb.append("\nnObs: "); sb.append(this.nObs);
    sb.append("\nn: "); sb.append(this.n);
    sb.append("\nnMiss: "); sb.append(this.nMiss);
    sb.append("\nmin: "); sb.append(this.min);
    sb.append("\nmax: "); sb.append(this.max);
    sb.append("\nmean: "); sb.append(this.mean);
    sb.append("\nstdDev: "); sb.append(this.stdDev);
    sb.append("\nsum: "); sb.append(this.sum);
    return sb.toString();
  }
    
}
