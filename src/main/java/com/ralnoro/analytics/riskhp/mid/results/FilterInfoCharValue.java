package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This class is intended to hold information that a caller may use to determine whether a particular
 * String value for a Filter has any valid results, and if so what (roughly) the percentage of results 
 * will be compared to the total result size.
 */
@JsonSerialize(using = FilterInfoCharValueWriter.class)
public class FilterInfoCharValue implements Serializable {
    
    /**
     * Fixed so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = -215437490517619438L;
    
    private String value;
    /**
     * filteredTallies over totalTallies gives the rough share a value yields. For example, 25 of
     * 200 is 12.5%. Nothing here guards against totalTallies being zero, so callers dividing must
     * check it.
     */
    private int filteredTallies;
    private int totalTallies;
    
    /**
     * No-argument constructor for bean-style creation; fields stay null or zero until set.
     */
    public FilterInfoCharValue() {};
    
    public FilterInfoCharValue(String value, int filteredTallies, int totalTallies) {
        this.value = value;
        this.filteredTallies = filteredTallies;
        this.totalTallies = totalTallies;
    }
    
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public int getFilteredTallies() {
        return filteredTallies;
    }
    public void setFilteredTallies(int filteredTallies) {
        this.filteredTallies = filteredTallies;
    }
    public int getTotalTallies() {
        return totalTallies;
    }
    public void setTotalTallies(int totalTallies) {
        this.totalTallies = totalTallies;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("value=").append(value);
        sb.append(" (" + filteredTallies + " of " + totalTallies + ")");
        
        return sb.toString();
    }

}
