/*
 * A Variable with item type horizon. It carries a cube id, a horizon index and number, a SAS date
 * value and an interval string. HorizonWriter turns the value into an ISO date and normalizes the
 * interval; toString prints the raw number instead.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Variable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Collection of methods used to interact with Horizon objects
 */
@JsonSerialize(using = HorizonWriter.class)
public class Horizon extends Variable {
    private static final long serialVersionUID = -2138051027557272345L;
	private int cubeID;
    private int horizonIndex;
	private double value;    	// SAS date value
    private int horizonNumber;
    /**
     * Stored as received. HorizonWriter changes "UNDEF", in any letter case, to "undefined" only
     * in the JSON output.
     */
    private String interval;
    
    public Horizon() {
    }

    public Horizon(String name, String label, int index, double value, int horizonNumber, String interval) {
        // The short form sets cubeID to 0 and reuses the index as horizonIndex. For example, index
        // 3 gives cubeID 0 and horizonIndex 3.
        this(name, label, index, 0, index, value, horizonNumber, interval);
    }

    public Horizon(String name, String label, int index, int cubeID, int horizonIndex, double value, int horizonNumber, String interval) {
        // The item type is always horizon, whichever constructor is used.
        super(ItemType.horizon, name, label, index);
        this.cubeID = cubeID;
        this.horizonIndex = horizonIndex;
        this.value = value;
        this.horizonNumber = horizonNumber;
        this.interval = interval;
    }
    
    public int getCubeID() {
		return cubeID;
	}

	public void setCubeID(int cubeID) {
		this.cubeID = cubeID;
	}
	
    public int getHorizonIndex() {
		return horizonIndex;
	}

	public void setHorizonIndex(int horizonIndex) {
		this.horizonIndex = horizonIndex;
	}

	public double getValue() {
        return value;
    }

    /**
     * NaN is allowed here. The writer then drops both the "date" and the "value" fields.
     */
    public void setValue(double value) {
        this.value = value;
    }

    public int getHorizonNumber() {
        return horizonNumber;
    }

	public void setHorizonNumber(int horizonNumber) {
		this.horizonNumber = horizonNumber;
	}

	/**
	 * Get horizon interval
	 * 
	 * @return String horizon interval
	 */
	public String getInterval() {
        return interval;
    }

	/**
	 * Set horizon interval
	 * 
	 * @param interval Horizon interval
	 */
	public void setInterval(String interval) {
        this.interval = interval;
    }
    
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());

        sb.append(" value=" + value); // toString() will display as number instead of date/time
        // horizonIndex is not part of this string; only value, cubeID, horizonNumber and interval
        // follow the base text.
        sb.append(" cubeID=" + cubeID);
        sb.append(" horizonNumber=" + horizonNumber);
        sb.append(" interval=" + interval);

        return sb.toString();
    }
}
