/*
 * Contract for one row of a design matrix. It gives the row's index and owning matrix, its name,
 * replicate count and start and end times. It holds factor and response values keyed by name, and
 * numeric response records addressed by name and index that can be cleared, summarized to one
 * double and checked for validity.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public interface DesignPoint
{
	public DesignMatrix getDesignMatrix();

	public int getPointIndex();

	public void setName(String name);

	public String getName();

	public void setNumReplicates(int numRolls);

	public int getNumReplicates();

	public void setStartTime(double time);

	public double getStartTime();

	public void setEndTime(double time);

	public double getEndTime();

	public void setFactorValue(String factorName, Object value);

	public Object getFactorValue(String factorName);

	public void setResponseValue(String responseName, Object value);

	public Object getResponseValue(String responseName);

	public void setResponseRecord(String responseName, int rollIdx, double recordValue);

	public double getResponseRecord(String responseName, int rollIdx);

	public void clearResponseRecords();

	public double summarizeResponseRecord(String responseName);

	public boolean isResponseRecordValid(String responseName, int rowIdx);
}
