/*
 * Holds one server's capability report: two integer versions, a SAS datetime value and thirteen
 * boolean flags, each set and read through a plain setter and getter. None of the setters check
 * their input, and every flag starts out false until set. The class annotation routes JSON output
 * through CapabilitiesWriter, which reads the values back through these getters and picks the JSON
 * field names itself. toString gives a one-line dump for logs.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Values representing feature support and results capabilities for the current
 * server.
 */
@JsonSerialize(using=CapabilitiesWriter.class)
public class Capabilities implements Serializable {

	/**
	 * The explicit serialVersionUID keeps Java serialization from deriving a new one when the
	 * class changes, so field changes must stay compatible with already serialized instances.
	 */
	private static final long serialVersionUID = -5316090930096243370L;

	/* instance variables that match property accessor methods */
	private int midtierVersion;
	/**
	 * Written to JSON as a plain number with no range check, so zero is emitted for a server
	 * version that was never set.
	 */
	private int serverVersion;
	/**
	 * CapabilitiesWriter omits this value from JSON when it is NaN. The default 0.0 is not NaN, so
	 * an unset date is still converted and written.
	 */
	private double sasServerDate;
	private boolean baseCaseSupported;
	private boolean stressCube;
	private boolean stressSupported;
	private boolean detailsSupported;
	private boolean distributionSupported;
	private boolean instrumentsSupported;
	private boolean densitySupported;
	private boolean rfimSupported;
	private boolean sensitivitiesSupported;
	private boolean vectorsSupported;
	private boolean variableHistorySupported;
	private boolean baseCellSupported;

	/** property accessors */

	public void setMidtierVersion(int midtierVersion) {
		this.midtierVersion = midtierVersion;
	}

	public int getMidtierVersion() {
		return midtierVersion;
	}

	public void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	public int getServerVersion() {
		return serverVersion;
	}

	/**
	 * Any double is accepted, and passing Double.NaN is the way to keep sasServerDate out of the
	 * JSON.
	 */
	public void setSasServerDate(double sasServerDate) {
		this.sasServerDate = sasServerDate;
	}

	public double getSasServerDate() {
		return sasServerDate;
	}

	public void setBaseCaseSupported(boolean baseCaseSupported) {
		this.baseCaseSupported = baseCaseSupported;
	}

	/**
	 * CapabilitiesWriter calls these getters by name, so renaming or adding a flag also means
	 * changing the writer.
	 */
	public boolean getBaseCaseSupported() {
		return baseCaseSupported;
	}

	public void setStressCube(boolean stressCube) {
		this.stressCube = stressCube;
	}

	public boolean getStressCube() {
		return stressCube;
	}

	public void setStressSupported(boolean stressSupported) {
		this.stressSupported = stressSupported;
	}

	public boolean getStressSupported() {
		return stressSupported;
	}

	public void setDetailsSupported(boolean detailsSupported) {
		this.detailsSupported = detailsSupported;
	}

	public boolean getDetailsSupported() {
		return detailsSupported;
	}

	public void setDistributionSupported(boolean distributionSupported) {
		this.distributionSupported = distributionSupported;
	}

	public boolean getDistributionSupported() {
		return distributionSupported;
	}

	public void setInstrumentsSupported(boolean instrumentsSupported) {
		this.instrumentsSupported = instrumentsSupported;
	}

	public boolean getInstrumentsSupported() {
		return instrumentsSupported;
	}

	public void setDensitySupported(boolean densitySupported) {
		this.densitySupported = densitySupported;
	}

	public boolean getDensitySupported() {
		return densitySupported;
	}

	public void setRfimSupported(boolean rfimSupported) {
		this.rfimSupported = rfimSupported;
	}

	public boolean getRfimSupported() {
		return rfimSupported;
	}

	public void setSensitivitiesSupported(boolean sensitivitiesSupported) {
		this.sensitivitiesSupported = sensitivitiesSupported;
	}

	public boolean getSensitivitiesSupported() {
		return sensitivitiesSupported;
	}

	public void setVectorsSupported(boolean vectorsSupported) {
		this.vectorsSupported = vectorsSupported;
	}

	public boolean getVectorsSupported() {
		return vectorsSupported;
	}

	public void setVariableHistorySupported(boolean variableHistorySupported) {
		this.variableHistorySupported = variableHistorySupported;
	}

	public boolean getVariableHistorySupported() {
		return variableHistorySupported;
	}

	public void setBaseCellSupported(boolean baseCellSupported) {
		this.baseCellSupported = baseCellSupported;
	}

	public boolean getBaseCellSupported() {
		return baseCellSupported;
	}

	/** formatted output for debugging */
	public String toString() {
		// Produces space-separated name=value pairs, for example "midtierVersion=3 serverVersion=2
		// sasServerDate=0.0 ...", in an order that differs slightly from the field order.
		final StringBuffer sb = new StringBuffer();
		sb.append("midtierVersion=" + midtierVersion);
		sb.append(" serverVersion=" + serverVersion);
		sb.append(" sasServerDate=" + sasServerDate);
		sb.append(" stressCube=" + stressCube);
		sb.append(" baseCaseSupported=" + baseCaseSupported);
		sb.append(" stressSupported=" + stressSupported);
		sb.append(" detailsSupported=" + detailsSupported);
		sb.append(" instrumentsSupported=" + instrumentsSupported);
		sb.append(" densitySupported=" + densitySupported);
		sb.append(" distributionSupported=" + distributionSupported);
		sb.append(" rfimSupported=" + rfimSupported);
		sb.append(" sensitivitiesSupported=" + sensitivitiesSupported);
		sb.append(" vectorsSupported=" + vectorsSupported);
		sb.append(" variableHistorySupported=" + variableHistorySupported);
		sb.append(" baseCellSupported=" + baseCellSupported);
		return sb.toString();
	}
}
