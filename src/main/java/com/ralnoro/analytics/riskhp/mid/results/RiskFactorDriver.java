/*
 * Adds a list of driver indexes and their names to a risk factor group, on top of the factor and
 * factor-array index lists handed to the RiskFactorGroup constructor. Driver indexes are kept out
 * of JPA persistence and Jackson output. The names list is hidden from Flex BeanProxy, and JSON
 * output is routed to RiskFactorDriverWriter.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import flex.messaging.io.BeanProxy;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = RiskFactorDriverWriter.class)
public class RiskFactorDriver extends RiskFactorGroup {

    private static final long serialVersionUID = 9005542700340518550L;

    /**
     * Neither persisted nor written by Jackson; toString below is the only method here that prints
     * it.
     */
    @Transient
    @JsonIgnore
    private List<Integer> riskFactorDriverIndexes;

    private List<String> riskFactorDriverNames;

    static {
        // Registered at class load so that Flex remoting leaves the driver names list out when
        // serializing.
        BeanProxy.addIgnoreProperty(RiskFactorDriver.class, "riskFactorDriverNames");
    }

    /**
     * Both lists start empty when the bean is made with no arguments.
     */
    public RiskFactorDriver() {
        this.riskFactorDriverIndexes = new ArrayList<Integer>(0);
        this.riskFactorDriverNames = new ArrayList<String>(0);
    }

    /**
     * Passes the fixed riskFactorDriver item type and both index lists up to RiskFactorGroup. The
     * driver index list is stored as the given reference.
     */
    public RiskFactorDriver(String name, String label, int index,
            List<Integer> riskFactorIndexes, List<Integer> riskFactorArrayIndexes,
            List<Integer> riskFactorDriverIndexes) {
        super(ItemType.riskFactorDriver, name, label, index,
              riskFactorIndexes, riskFactorArrayIndexes);
        this.riskFactorDriverIndexes = riskFactorDriverIndexes;
    }

    public List<Integer> getRiskFactorDriverIndexes() {
        return riskFactorDriverIndexes;
    }

    public void setRiskFactorDriverIndexes(List<Integer> riskFactorDriverIndexes) {
        this.riskFactorDriverIndexes = riskFactorDriverIndexes;
    }

    public List<String> getRiskFactorDriverNames() {
        return riskFactorDriverNames;
    }
    
    public void setRiskFactorDriverNames(List<String> riskFactorDriverNames) {
        this.riskFactorDriverNames = riskFactorDriverNames;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(" riskFactorDriverIndexes [");
        if (riskFactorDriverIndexes != null) {
            // Caps output at ten entries. Three indexes such as 4, 7 and 9 append "
            // riskFactorDriverIndexes [4 7 9]" after the group text, while 12 entries print
            // "TRUNCATED(10 of 12) " followed by the first ten.
            int count = riskFactorDriverIndexes.size();
            if (count > 10) {
                count = 10;
                sb.append("TRUNCATED(" + count + " of " + riskFactorDriverIndexes.size() + ") ");
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(riskFactorDriverIndexes.get(i));
            }
        }
        sb.append("]");

        return sb.toString();
    }

}
