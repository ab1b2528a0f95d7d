/*
 * Wraps a list of per-horizon data. The list starts empty and may be replaced, even by null, which
 * toString handles.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** All the data associated with a scenario. */
public class ScenarioData implements Serializable {
	private static final long serialVersionUID = -7785873588291426780L;
	
	public ScenarioData() {
		this.horizons = new ArrayList<HorizonData>();
	}
	
	/** The scenario data, per horizon. */
	private List<HorizonData> horizons;
	
	public void setHorizons(List<HorizonData> horizons) {
		this.horizons = horizons;
	}
	
	public List<HorizonData> getHorizons() {
		return horizons;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("horizons [");
		if (horizons!=null)
		{
			int count = horizons.size();
			int inLimit = 5;
			// Prints at most five horizons; with eight, the text begins "TRUNCATED(5 of 8) ". Null
			// entries print nothing, but their separating commas remain.
			if (count > inLimit) { sb.append("TRUNCATED(" + (count = inLimit) + " of " + horizons.size() + ") "); }
			for (int i=0; i<count; i++) {
				if (i>0) sb.append(",");
				HorizonData horizon = horizons.get(i);
				if (horizon!=null) sb.append("[" + horizon.toString() + "]");
			}
		}
		sb.append("]");
		return sb.toString();
	}
}
