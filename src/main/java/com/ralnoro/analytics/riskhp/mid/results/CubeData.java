/*
 * Holds one cube's results in two forms: raw arrays and lists, and prepared string-keyed maps.
 * CubeDataWriter emits only the four maps and skips any that are null, so a caller must fill the
 * map fields for anything to reach JSON. The arrays, the MTM data, the horizon list and the
 * result-set map are read only by toString, which builds a bracketed diagnostic line. The
 * constructor starts the horizon list and the result-set map empty, and every other field stays
 * null until it is set.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Structure describing the member structure of interest to the MID by cube.
 */
@JsonSerialize(using = CubeDataWriter.class)
public class CubeData implements Serializable {

	private static final long serialVersionUID = 6472481589497058864L;

	/**
	 * Setters may later replace these with null, and toString handles that case.
	 */
	public CubeData() {
		horizons = new ArrayList<HorizonData>();
		resultSets = new HashMap<Integer, ResultSetData>();
	}

	private MTMData mtm;
	
	public void setMTM(MTMData mtm) {
		this.mtm = mtm;
	}
	
	public MTMData getMTM() {
		return mtm;
	}
	
	private List<HorizonData> horizons;
	
	public void setHorizons(List<HorizonData> horizons) {
		this.horizons = horizons;
	}
	
	public List<HorizonData> getHorizons() {
		return horizons;
	}

	/**
	 * Package-private, like the other map and array fields, so classes in this package can reach
	 * it without the accessors.
	 */
	Map<String, Object> horizonDataMap = null;
    
    /**
     * Keyed by integer; toString walks the keys in the map's own iteration order, which the
     * default HashMap does not define.
     */
    private Map<Integer, ResultSetData> resultSets;
    
    public void setHorizonDataMap(Map<String, Object> horizonDataMap) {
    	this.horizonDataMap = horizonDataMap;
    }
    
    public Map<String, Object> getHorizonDataMap() {
    	return horizonDataMap;
    }
    
    public void setResultSets(Map<Integer, ResultSetData> resultSets) {
    	this.resultSets = resultSets;
    }
    
    public Map<Integer, ResultSetData> getResultSets() {
    	return resultSets;
    }
    
	Map<String, Object> resultSetDataMap = null;

	public void setResultSetDataMap(Map<String, Object> resultSetDataMap) {
		this.resultSetDataMap = resultSetDataMap;
	}

	public Map<String, Object> getResultSetDataMap() {
		return resultSetDataMap;
	}

	/**
	 * Only toString reads this array; the JSON output takes statistics from statisticDataMap
	 * instead.
	 */
	double[] statistics;

	public double[] getStatistics() {
		return statistics;
	}

	public void setStatistics(double[] statistics) {
		this.statistics = statistics;
	}

    Map<String, Object> statisticDataMap = null;
    
    public void setStatisticDataMap(Map<String, Object> statisticDataMap) {
    	this.statisticDataMap = statisticDataMap;
    }
    
    public Map<String, Object> getStatisticDataMap() {
    	return statisticDataMap;
    }
    
    
	
    int[] cacheCounts;
	
    public int[] getCacheCounts() {
    	return cacheCounts;
    }
	
    public void setCacheCounts(int[] cacheCounts) {
    	this.cacheCounts = cacheCounts;
    }

    Map<String, Object> cacheCountsMap = null;
    
    public void setCacheCountsMap(Map<String, Object> cacheCountsMap) {
    	this.cacheCountsMap = cacheCountsMap;
    }
    
    public Map<String, Object> getCacheCountsMap() {
    	return cacheCountsMap;
    }
    
    
    /**
     * Unlike the other arrays, instruments has no map counterpart and appears only in toString,
     * capped at ten values.
     */
    double[] instruments;
    
    public double[] getInstruments() {
    	return instruments;
    }
	
    public void setInstruments(double[] instruments) {
    	this.instruments = instruments;
    }
	

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("stats [");
		if (statistics != null) {
			for (int i=0; i<statistics.length;i++) {
				if (i > 0)
					sb.append(",");
				sb.append(statistics[i]);
			}
		}
		
		sb.append("] cacheCounts [");
		if (cacheCounts != null) {
			for (int i=0; i<cacheCounts.length;i++) {
				if (i > 0)
					sb.append(",");
				sb.append(cacheCounts[i]);
			}
		}
		
		sb.append("] instruments [");
		if (instruments != null) {
			int count = instruments.length;
			// Long instrument arrays are capped to keep the text short: with 25 values, the output
			// reads TRUNCATED(10 of 25) followed by the first ten.
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + instruments.length + ") ");
				count = 10;
			}
			for (int i=0; i<count;i++) {
				if (i > 0)
					sb.append(",");
				sb.append(instruments[i]);
			}			
		}
		
		sb.append("] mtm [");
		if (mtm != null) {
			sb.append(mtm.toString());
		}
		
		// When horizons is null, its label is skipped entirely, so the next closing bracket
		// belongs to the previous section; result sets behave the same way.
		if (horizons != null) {
			sb.append("] horizons [");
			for (int i = 0; i < horizons.size(); i++) {
				if (i > 0)
					sb.append(",");
				HorizonData hd = horizons.get(i);
				if (hd != null) {
					sb.append(hd.toString());
				}
			}
		}
			
		if (resultSets != null) {
			sb.append("] resultSets [");
			if (resultSets != null) {
				Set<Integer> keys = resultSets.keySet();
				Object[] keyArr = keys.toArray();
				for (int j=0; j<keyArr.length; j++) {
					if (j > 0)
						sb.append(",");
					ResultSetData rs = resultSets.get(keyArr[j]);
					sb.append(rs.toString());
				}			
			}
		}
				
		// Closes whichever section was opened last.
		sb.append("]");
		return sb.toString();
	}
	
	
}
