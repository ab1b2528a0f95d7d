/*
 * Pairs an integer key with a horizon count, and offers accessors and a "key=… numHorizons=…"
 * string form.
 */
package com.ralnoro.analytics.riskhp.mid.data;

public class ScenarioQueryInfo {

    /**
     * The only constructor overwrites these -1 and 0 initializers.
     */
    private int key = -1;
    private int numHorizons = 0;
	
    public ScenarioQueryInfo(int key, int numHorizons){
		this.key = key;
		this.numHorizons = numHorizons;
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

    public void setnumHorizons(int numHorizons) {
        this.numHorizons = numHorizons;
    }

    @Override
    public String toString(){
    	StringBuffer sb = new StringBuffer();
    	sb.append("key=" + key);
    	sb.append(" numHorizons=" + numHorizons);
    	return sb.toString();
    }
}
