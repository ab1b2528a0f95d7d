/*
 * Holds one risk factor array result: its currency and fromcur codes, maturity and implicit flags,
 * the integer indexes of its member risk factors, and a list of their names. The indexes stay
 * server-side: they are marked transient for JPA and ignored by Jackson. The names list is hidden
 * from Flex BeanProxy and reaches JSON through RiskFactorArrayWriter, which the class annotation
 * selects. Name, label, role, group and index come from RiskFactorBase through the constructor.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import flex.messaging.io.BeanProxy;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = RiskFactorArrayWriter.class)
public class RiskFactorArray extends RiskFactorBase {

    private static final long serialVersionUID = -7610400825946171467L;

    private String currency;
    private String fromcur;

    /**
     * Excluded from JPA persistence and from Jackson output; toString below is the only method
     * here that prints it.
     */
    @Transient
    @JsonIgnore
    private List<Integer> riskFactorIndexes;

    /**
     * Both constructors start this list empty, and only the setter fills it.
     */
    private List<String> riskFactorNames;

    private boolean hasMaturity;

    private boolean isImplicit;

    static {
        // Runs once at class load, so Flex remoting skips the names list whenever it serializes
        // this bean through BeanProxy.
        BeanProxy.addIgnoreProperty(RiskFactorArray.class, "riskFactorNames");
    }

    public RiskFactorArray() {
        riskFactorIndexes = new ArrayList<Integer>(0);
        riskFactorNames = new ArrayList<String>(0);
    }

    /**
     * The item type is fixed to riskFactorArray, and the index list is stored as the same
     * reference the caller passed, not a copy.
     */
    public RiskFactorArray(String name, String label, String role, String group,
            int index, String currency, String fromcur, List<Integer> riskFactorIndexes,
            boolean hasMaturity, boolean isImplicit) {
        super(ItemType.riskFactorArray, name, label, role, group, index);
        this.currency = currency;
        this.fromcur = fromcur;
        this.riskFactorIndexes = riskFactorIndexes;
        this.hasMaturity = hasMaturity;
        this.isImplicit = isImplicit;
        this.riskFactorNames = new ArrayList<String>(0);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFromcur() {
        return fromcur;
    }

    public void setFromcur(String fromcur) {
        this.fromcur = fromcur;
    }

    public List<Integer> getRiskFactorIndexes() {
        return riskFactorIndexes;
    }
    
    public void setRiskFactorIndexes(List<Integer> riskFactorIndexes) {
        this.riskFactorIndexes = riskFactorIndexes;
    }
    
    public List<String> getRiskFactorNames() {
        return riskFactorNames;
    }
    
    public void setRiskFactorNames(List<String> riskFactorNames) {
        this.riskFactorNames = riskFactorNames;
    }
    
    public boolean getHasMaturity() {
        return hasMaturity;
    }
    
    public void setHasMaturity(boolean hasMaturity) {
        this.hasMaturity = hasMaturity;
    }
    
    public boolean getIsImplicit() {
        return isImplicit;
    }
    
    public void setIsImplicit(boolean isImplicit) {
        this.isImplicit = isImplicit;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(" currency=" + currency);
        sb.append(" fromcur=" + fromcur);
        String hasMaturityStr = hasMaturity ? "true" : "false";
        sb.append(" hasMaturity=" + hasMaturityStr);
        String isImplicitStr = isImplicit ? "true" : "false";
        sb.append(" isImplicit=" + isImplicitStr);
        sb.append(" riskFactorIndexes [");
        // A null list leaves the brackets empty. At most the first ten indexes are printed, so 25
        // entries give "TRUNCATED(10 of 25) " followed by entries 0 to 9 separated by spaces.
        if (riskFactorIndexes != null) {
            int count = riskFactorIndexes.size();
            if (count > 10) {
                count = 10;
                sb.append("TRUNCATED(" + count + " of " + riskFactorIndexes.size() + ") ");
            }
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(riskFactorIndexes.get(i));
            }
        }
        sb.append("]");

        return sb.toString();
    }

}
