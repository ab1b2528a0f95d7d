/*
 * Simulation over a historical window. The overlap is set as a flag or a day count and read back
 * as an int, start and end dates are set from a Date or a double, and save is explicit.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Date;

public interface HistoricalSimulation extends Simulation 
{
	public int 	  getOverlap();
	public void   setOverlap(boolean bOverlap);
	public void	  setOverlap(int overlapDays);
	
	public Date	  getStartDate();
	public void   setStartDate(Date start);
	public void   setStartDate(double start);
	
	public Date	  getEndDate();
	public void   setEndDate(Date end);
	public void	  setEndDate(double end);
	public void   save() throws RiskException;
}
