/*
 * Holds one cube's results as a serializable bundle: plain arrays for statistics, cache counts and
 * instruments, an MTMData object, a list of horizons and result sets keyed by integer. Its
 * accessors store and return the given references without checks, and toString builds a bracketed
 * debug summary of every part, cutting the instrument list to ten values.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cube data can contain a mixture of statistics, cache counts, instruments, mtm, horizons, and result sets.
 */
public class CubeData implements Serializable {

    private static final long serialVersionUID = 6472481589497058864L;

    private double[] statistics;

    private int[] cacheCounts;

    private double[] instruments;

    private MTMData mtm;

    /**
     * Horizons and result sets start as empty collections, but the setters accept null, and
     * toString allows for this by skipping those sections.
     */
    private List<HorizonData> horizons = new ArrayList<HorizonData>();

    private Map<Integer,ResultSetData> resultSets = new HashMap<Integer,ResultSetData>();

    // Setters and getters
    public double[] getStatistics() {
        return statistics;
    }

    public void setStatistics(double[] statistics) {
        this.statistics = statistics;
    }

    public int[] getCacheCounts() {
        return cacheCounts;
    }

    public void setCacheCounts(int[] cacheCounts) {
        this.cacheCounts = cacheCounts;
    }

    public double[] getInstruments() {
        return instruments;
    }

    public void setInstruments(double[] instruments) {
        this.instruments = instruments;
    }

    public void setMTM(MTMData mtm) {
        this.mtm = mtm;
    }

    public MTMData getMTM() {
        return mtm;
    }

    public void setHorizons(List<HorizonData> horizons) {
        this.horizons = horizons;
    }

    public List<HorizonData> getHorizons() {
        return horizons;
    }

    public void setResultSets(Map<Integer,ResultSetData> resultSets) {
        this.resultSets = resultSets;
    }

    public Map<Integer,ResultSetData> getResultSets() {
        return resultSets;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Each section opens with its label and is closed by the leading ']' of the next label; a
        // null array leaves its brackets empty.
        sb.append("stats [");
        if (statistics!=null) {
            for (int i=0; i<statistics.length; i++) {
                if (i>0) sb.append(",");
                sb.append(statistics[i]);
            }
        }

        sb.append("] cacheCounts [");
        if (cacheCounts!=null) {
            for (int i=0; i<cacheCounts.length; i++) {
                if (i>0) sb.append(",");
                sb.append(cacheCounts[i]);
            }
        }

        sb.append("] instruments [");
        if (instruments!=null) {
            // Only the first ten instruments are printed, and count is capped before the note is
            // built, so 25 instruments give TRUNCATED(10 of 25) followed by ten values.
            int count = instruments.length;
            if (count>10) {
                count=10;
                sb.append("TRUNCATED(" + count + " of " + instruments.length + ") ");
            }
            for (int i=0; i<count; i++) {
                if (i>0) sb.append(",");
                sb.append(instruments[i]);
            }
        }

        sb.append("] mtm [");
        if (mtm!=null) {
            sb.append(mtm.toString());
        }

        // Unlike the sections above, horizons and resultSets drop their label entirely when null;
        // a null horizon entry still gets its separating comma but prints nothing.
        if (horizons!=null) {
            sb.append("] horizons [");
            for (int i=0; i<horizons.size(); i++) {
                if (i>0) sb.append(",");
                HorizonData hd = horizons.get(i);
                if (hd!=null) {
                    sb.append(hd.toString());
                }
            }
        }

        if (resultSets!=null) {
            sb.append("] resultSets [");
            if (resultSets!=null) {
                Set<Integer> keySet = resultSets.keySet();
                // Result sets print in the map's key iteration order, which for a HashMap need not
                // match insertion order, and only each value's toString appears, not its key.
                Object[] keyArray = keySet.toArray();
                for (int i=0; i<keyArray.length; i++) {
                    if (i>0) sb.append(",");
                    ResultSetData rsd = resultSets.get(keyArray[i]);
                    sb.append(rsd.toString());
                }
            }
        }
        // Closes whichever section was printed last.
        sb.append("]");

        return sb.toString();
    }


}
