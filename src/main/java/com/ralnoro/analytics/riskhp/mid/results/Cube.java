package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains definition of tabular results cube.
 */
public class Cube implements Serializable {

	/**
	 * Changing this breaks deserialization of cubes serialized with the current value.
	 */
	private static final long serialVersionUID = -4032351873638133373L;

	// CUBE id number
	private int cubeID;
	
	// RunDate (output date) for CUBE
	private double runDate;
	
	// Marked to market indicator (-1 when created with an ID and run date)
	private int mtm;
	
	// A reference to (index of) a global horizon variable
	private List<Integer> horizons;

	/**
	 * Create a default instance of a Cube.
	 */
	public Cube() {
		// Leaves cubeID, runDate and mtm at 0, unlike the two-argument constructor.
		super();
		this.horizons = new ArrayList<Integer>(0);
	}

	/**
	 * Create a new instance of a Cube.
	 */
	public Cube(int cubeID, double runDate) {
		super();
		this.cubeID = cubeID;
		this.runDate = runDate;
		// A cube created with an ID and a run date starts with mtm -1 until setMtm is called.
		this.mtm = -1;
		this.horizons = new ArrayList<Integer>(0);
	}

	/**
	 * Set the cube ID.
	 * @param cubeID  The ID of this CUBE.
	 */
	public void setCubeID(int cubeID) {
		this.cubeID = cubeID;
	}
	
	/**
	 * Get the cube ID.
	 * @return  The ID of this CUBE.
	 */
	public int getCubeID() {
		return this.cubeID;
	}
	
	/**
	 * Set the cube run date.
	 * @param runDate  The output date of this CUBE.
	 */
	public void setRunDate(double runDate) {
		this.runDate = runDate;
	}
	
	/**
	 * Get the cube run date.
	 * @return  The date of these risk data.
	 */
	public double getRunDate() {
		return this.runDate;
	}
	
	/**
	 * Set the marked to market indicator.
	 * @param mtm  The marked to market indicator.
	 */
	public void setMtm(int mtm) {
		this.mtm = mtm;
	}
	
	/**
	 * Get the marked to market indicator.
	 * @return  The marked to market indicator.
	 */
	public int getMtm() {
		return this.mtm;
	}
	
	/**
	 * Set the list of horizon indices.
	 * @param horizons  The indices to the Horizon objects for this CUBE.
	 */
	public void setHorizons(List<Integer> horizons) {
		// Stored by reference. A null list is tolerated by toString, which then prints empty
		// brackets.
		this.horizons = horizons;
	}
	
	/**
	 * Get the list of horizon indices.
	 * @return  The horizons for this CUBE.
	 */
	public List<Integer> getHorizons() {
		return this.horizons;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("cubeID=" + this.cubeID);
		sb.append(" runDate=").append(Double.toString(this.runDate));
		sb.append(" mtm=" + this.mtm);
		sb.append(" horizons=[");
		if (this.horizons != null) {
			int count = this.horizons.size();
			// Prints at most the first 10 horizon indices. For example, 25 indices print
			// "TRUNCATED(10 of 25) " followed by the first 10 values.
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.horizons.size() + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append(this.horizons.get(i));
			}
		}
		sb.append("]");
		return sb.toString();
	}
}
