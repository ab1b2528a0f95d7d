package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;

/**
 * Represents a subCube in the risk cube.
 *
 * (String) ENDPOINT represents the name of REST endpoint to use in URLs.
 */
public class SubCube implements Serializable {

	/**
	 * Fixed so serialized instances stay readable; change it only with an incompatible field
	 * change.
	 */
	private static final long serialVersionUID = -4032351873638133373L;

	public static final MediaType MEDIA_TYPE = new MediaType("application",
			"vnd.sas.risk.subCube+json", Charset.forName("utf-8"));
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.subCube+json;charset=utf-8";
	public static final String ENDPOINT = "subCubes";

	/**
	 * This constructor leaves cubeID, runDate and mtm at 0, while the two-argument constructor
	 * sets mtm to -1.
	 */
	public SubCube() {
		horizons = new ArrayList<Integer>(0);
	}

	/**
	 * Build a SubCube with the specified cube ID and run date.
	 * @param cubeID the unique id used to identify the cube.
	 * @param runDate the run date (date of valuation) of the result set.
	 */
	public SubCube(int cubeID, double runDate) {
		this.cubeID = cubeID;
		this.runDate = runDate;
		// mtm is -1 only when the bean is built through this constructor.
		this.mtm = -1;
		horizons = new ArrayList<Integer>(0);
	}

	private int version = 1;

	/** The Cube ID that is the parent of the subCube. */
	private int cubeID;

	/** The run date (date of valuation) of the result set. */
	private double runDate;

	/** The Mark to Market key value */
	private int mtm;

	/** List of horizon keys */
	private List<Integer> horizons;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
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

	@Override
	public String toString() {
		// Prints at most 10 horizon keys, separated by spaces. A TRUNCATED marker comes first when
		// there are more.
		int MAX = 10;
		StringBuffer sb = new StringBuffer();
		sb.append("cubeID=" + cubeID);
		// runDate is a double, so whole values print with a trailing .0, for example 21000.0.
		sb.append(" runDate=").append(Double.toString(runDate));
		sb.append(" mtm=" + mtm);

		sb.append(" horizons=[");
		if (horizons != null) {
			int count = horizons.size();
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of " + horizons.size()
						+ ") ");
				count = MAX;
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(horizons.get(i));
			}
		}
		sb.append("]");

		return sb.toString();
	}
}
