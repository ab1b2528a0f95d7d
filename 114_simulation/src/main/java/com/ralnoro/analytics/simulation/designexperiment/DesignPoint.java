/*
 * One row of a design matrix: its index, name, replicate count, start and end times, and named
 * factor and response values. Each response also keeps numeric records addressed by an integer
 * index. The records can be cleared or reduced to one summary number.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public interface DesignPoint {
    
    public DesignMatrix getDesignMatrix();
    
    public int getPointIndex();
    
    public void setName(String name);
    
    public String getName();
    
    public void setNumReplicates(int num);
    
    public int getNumReplicates();
    
    public void setStartTime(double time);
    
    public double getStartTime();
    
    public void setEndTime(double time);
    
    public double getEndTime();
    
    public void setFactorValue(String factorName, Object data);

    public Object getFactorValue(String factorName);
    
    public void setResponseValue(String responseName, Object data);
    
    public Object getResponseValue(String responseName);
    
    public void setResponseRecord(String responseName, int record, double data);
    
    public double getResponseRecord(String responseName, int time);
    
    public void clearResponseRecords();
    
    public double summarizeResponseRecord(String responseName);
}
