/*
 * Wraps the scenarios of one result set, keyed by integer, in a serializable holder whose toString
 * lists only the scenario keys, not the scenario data.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResultSetData implements Serializable {

    private static final long serialVersionUID = -1074642300059562222L;

    private Map<Integer,ScenarioData> scenarios = new HashMap<Integer,ScenarioData>();

    public void setScenarios(Map<Integer,ScenarioData> scenarios) {
        this.scenarios = scenarios;
    }

    public Map<Integer,ScenarioData> getScenarios() {
        return scenarios;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("scenarios [");
        if (scenarios!=null) {
            // Keys appear in HashMap iteration order without sorting, so keys 3 and 1 may print as
            // scenarios [1,3]; a null map prints scenarios [].
            Set<Integer> keySet = scenarios.keySet();
            Object[] keyArray = keySet.toArray();
            for (int i=0; i<keyArray.length; i++) {
                if (i>0) sb.append(",");
                sb.append(keyArray[i]);
            }
        }
        sb.append("]");

        return sb.toString();
    }

}
