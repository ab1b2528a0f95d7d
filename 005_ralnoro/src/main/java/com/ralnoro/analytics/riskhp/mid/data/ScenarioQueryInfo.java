/*
 * Holds a scenario query's result set number, key and horizon count, with a one-line toString for
 * logging.
 */
package com.ralnoro.analytics.riskhp.mid.data;

/**
 * Holds the result set, key and number of horizons for a scenario query.
 *
 **/
public class ScenarioQueryInfo {
    
    /**
     * These defaults are replaced by the only constructor, which takes all three values.
     */
    private int resultSet = -1;
    private int key = -1;
    private int numHorizons = 0;

    public ScenarioQueryInfo(int resultSet, int key, int numHorizons){
        this.resultSet = resultSet;
        this.key = key;
        this.numHorizons = numHorizons;
    }
    
    public int getResultSet() {
        return resultSet;
    }

    public void setResultSet(int resultSet) {
        this.resultSet = resultSet;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getNumHorizons() {
        return numHorizons;
    }

    /**
     * The setter is spelled with a lowercase n, so callers must use setnumHorizons.
     */
    public void setnumHorizons(int numHorizons) {
        this.numHorizons = numHorizons;
    }
    
    @Override
    public String toString() {
        // Yields, for example, "resultSet=2 key=5 numHorizons=3".
        StringBuffer sb = new StringBuffer();
        sb.append("resultSet=" + resultSet);
        sb.append(" key=" + key);
        sb.append(" numHorizons=" + numHorizons);
        return sb.toString();
    }

}
