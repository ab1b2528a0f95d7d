/*
 * Describes one risk cube as a Variable of type riskCube keyed by its cube ID, with a run date
 * stored as a double, an integer mtm and a list of integer horizons. Both constructors start
 * horizons as an empty list, but only the four-argument one sets mtm to -1. JSON output goes
 * through RiskCubeWriter, which writes neither mtm nor horizons.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Variable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = RiskCubeWriter.class)
public class RiskCube extends Variable {

	private static final long serialVersionUID = -4032351873638133373L;

	private int cubeID;
	private double runDate;
	private int mtm;
	private List<Integer> horizons;

	public RiskCube() {
		// mtm stays 0 here, unlike the -1 set by the other constructor; runDate stays 0.0, which
		// RiskCubeWriter will still write as a date.
		horizons = new ArrayList<Integer>(0);
	}

	public RiskCube(String name, String label, int cubeID, double runDate) {
		super(ItemType.riskCube, name, label, cubeID);
		// The cube ID serves both as the Variable key and, as a string, as the input to the id;
		// cube 42 hashes "42".
		setId(Variable.computeId(ItemType.riskCube, "" + cubeID));
		this.cubeID = cubeID;
		this.runDate = runDate;
		mtm = -1;
		horizons = new ArrayList<Integer>(0);
	}

	public int getCubeID() {
		return cubeID;
	}

	public void setCubeID(int cubeID) {
		this.cubeID = cubeID;
	}

	public double getRunDate() {
		return runDate;
	}

	public void setRunDate(double runDate) {
		this.runDate = runDate;
	}

	public int getMtm() {
		return mtm;
	}

	public void setMtm(int mtm) {
		this.mtm = mtm;
	}

	public List<Integer> getHorizons() {
		return horizons;
	}

	public void setHorizons(List<Integer> horizons) {
		this.horizons = horizons;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" cubeID=" + cubeID);
		sb.append(" runDate=").append(Double.toString(runDate));
		sb.append(" mtm=" + mtm);
		sb.append(" horizons=[");
		if (horizons != null) {
			int count = horizons.size();
			// With 25 horizons this prints "TRUNCATED(10 of 25) " followed by the first ten values
			// separated by spaces.
			if (count > 10) {
				sb.append("TRUNCATED(10 of " + count + ") ");
				count = 10;
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(" ");
				}
				sb.append(horizons.get(i));
			}
		}
		sb.append("]");

		return sb.toString();

	}
}
