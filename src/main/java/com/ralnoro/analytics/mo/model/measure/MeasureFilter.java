/*
 * Represents a measure defined by a list of MeasureFilterRule rows rather than by a value, so it
 * reports itself as a filter, with a NUMERIC value type, an empty value and null distinct values.
 * Rules passed to setRules are sorted by row index, and copy duplicates each rule so the copy's
 * list can be changed on its own. isMeasureUsedInRules checks by name whether some rule refers to
 * a given measure.
 */
package com.ralnoro.analytics.mo.model.measure;

import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.PersistantModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MeasureFilter extends PersistantModel implements IMeasure, INameable {

    private static final long serialVersionUID = 1L;

    private int cacheId;

    private String name = "";
    private MeasureFilterType type = MeasureFilterType.CUSTOMER;
    private ArrayList rules = new ArrayList();
    
    public MeasureFilter() {
        // The cache id starts at -1 rather than 0; copy carries the current value over unchanged.
        this.cacheId = -1;
    }

    public boolean isFilterMeasure() {
        return true;
    }

    public MeasureValueType getValueType() {
        return MeasureValueType.NUMERIC;
    }

    public Object copy() {
        MeasureFilter copy = new MeasureFilter();
        copy.setId(this.getId());
        copy.setCacheId(this.cacheId);
        copy.name = this.name;
        copy.type = this.type;
        
        copy.rules = new ArrayList();
        for (int i=0; i < this.rules.size(); i++) {
            MeasureFilterRule rule = (MeasureFilterRule)this.rules.get(i);
            // Each rule is copied, but the rule copies still share their measure and
            // selected-values array with the originals.
            copy.rules.add(rule.copy());
        }
        
        return copy;
        
    }

    /**
     * @return the cacheId
     */
    public int getCacheId() {
        return this.cacheId;
    }

    /**
     * @param cacheId the cacheId to set
     */
    public void setCacheId(int cacheId) {
        this.cacheId = cacheId;
    }

    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    public ArrayList getRules() {
        // Returns the live list; rules added through it are not re-sorted by row index.
        return this.rules;
    }
    
    public void setRules(ArrayList rules) {
        // The caller's list is kept and sorted in place, so the caller sees it reordered too.
        this.rules = rules;
        
        Collections.sort(rules, new Comparator() {
            @Override
            public boolean equals(Object o) {
                return equals(o);
            }
        
            public int compare(Object o1, Object o2) {
                MeasureFilterRule rule1 = (MeasureFilterRule)o1;
                MeasureFilterRule rule2 = (MeasureFilterRule)o2;
                // Sorts ascending by row index, so rows 3, 1, 2 become 1, 2, 3; Collections.sort
                // is stable, so rules with equal indexes keep their given order.
                return new Integer(rule1.getRowIndex()).compareTo(new Integer(rule2.getRowIndex()));
            }
        });    
    }
    
    public MeasureFilterType getType() {
        return this.type;
    }
    
    public void setType(MeasureFilterType type) {
        this.type = type;
    }

    public String getValue() {
        return "";
    }

    /**
     * Returns an array of the unique character values found for this measure or null if this is 
     * a measure filter (measure filters don't have unique character values)
     * @return an array of unique character values found for this measure or null if this is 
     * a measure filter
     */
    public String[] getDistinctCharacterValuesAsStrings() {
        return null;
    }
    
    @Override
    public String toString() {
        return getName() + "-" + getValue();
    }
    
    public boolean isMeasureUsedInRules(IMeasure measure) {
    	boolean found = false;
    	for (int i=0; i < this.rules.size(); i ++) {
    		MeasureFilterRule rule = (MeasureFilterRule)this.rules.get(i);
    		// Compares by name rather than by identity, so a different object with the same name
    		// counts as used; an empty rule list gives false.
    		if (rule.getMeasure().getName().equals(measure.getName())) {
    			found=true;
    			break;
    		}	
    	}	
    	return found;
    }

    
    
}
