/*
 * Exposes the schedule attributes of an entity as typed accessors: start time, agenda, search
 * clause, adjustment rule and repeat flag. Each accessor looks up the attribute's index by the
 * name constant from ResourceScheduleEntityType and reads or writes that slot, so these attributes
 * must be declared by the entity's type. ResourceScheduleEntityType declares all five with
 * defaults and registers this class as its entity class.
 */
package com.ralnoro.analytics.simulation.block.resources.planning;

import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;

/**
 * Entity storing dynamic schedule state.
 *
 */
public class ResourceScheduleEntity extends Entity
{
	public ResourceScheduleEntity() {
	}
    
	public void setStartTime (double time) {
    	// The index is looked up on every call rather than cached, so each accessor depends only
    	// on the attribute name.
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.START_TIME);
    	setValue(attrIndex, time);
    }
  public double getStartTime() {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.START_TIME);
    	return getDoubleValue(attrIndex);
    }
 
	public void setAgenda(Object agenda) {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.AGENDA);
    	setValue(attrIndex, agenda);
    }
	/**
	 * The agenda is returned untyped; the declared default is a ResourceAgenda, but any object may
	 * be stored.
	 */
	public Object getAgenda() {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.AGENDA);
    	return getAttribute(attrIndex);
    }
    
    public void setSearchClause(ResourceSearchClause seachClause) {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.SEARCH_CLAUSE);
    	setValue(attrIndex, seachClause);
    }
    public ResourceSearchClause getSearchClause() {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.SEARCH_CLAUSE);
    	// The stored object is cast on read, so a value of another type raises ClassCastException
    	// here.
    	return (ResourceSearchClause)getAttribute(attrIndex);
    }
    
	public void setRule(ResourceAdjustmentRule rule) {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.RULE);
    	setValue(attrIndex, rule);
    }
    public ResourceAdjustmentRule getRule() {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.RULE);
    	return (ResourceAdjustmentRule)getAttribute(attrIndex);
    }
    
    public void setToRepeat(boolean isRepeating) {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.TO_REPEAT);
    	// Stored as a Boolean object because the attribute is declared with type Object.
    	setValue(attrIndex, (isRepeating? Boolean.TRUE: Boolean.FALSE));
    }
   public boolean isToRepeat() {
    	int attrIndex = getAttributeIndex(ResourceScheduleEntityType.TO_REPEAT);
    	// Compares with Boolean.TRUE, so a null or non-Boolean value reads as false.
    	return Boolean.TRUE.equals(getAttribute(attrIndex));
    }
}
