/*
 * Declares the entity type behind ResourceScheduleEntity: its entity class, its name and five
 * attributes with defaults, each declared primary right after it is added.
 */
package com.ralnoro.analytics.simulation.block.resources.planning;

import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;

public class ResourceScheduleEntityType extends EntityType.Regular
{
  public static final String TYPE_NAME = "ResourceScheduleEntity";
  public static final String AGENDA  = "Agenda";
  public static final String START_TIME  = "StartTime";
  public static final String SEARCH_CLAUSE  = "SearchClause";
  public static final String RULE  = "Rule";
  public static final String TO_REPEAT  = "Repeating";
    
    public ResourceScheduleEntityType() 
    {
        super();
        setEntityClass(ResourceScheduleEntity.class);
        setName(TYPE_NAME);
        // The default agenda is an empty ResourceAgenda with a random ID, and the default search
        // clause is a fresh ResourceSearchClause.
        addAttribute(AGENDA, "Object", new ResourceAgenda());
        declarePrimaryAttribute(AGENDA);
        // The start time is declared as a Number defaulting to 0.0, which getStartTime reads as a
        // double.
        addAttribute(START_TIME, "Number", new Double(0.0));
        declarePrimaryAttribute(START_TIME);
        addAttribute(SEARCH_CLAUSE, "Object", new ResourceSearchClause());
        declarePrimaryAttribute(SEARCH_CLAUSE);
        addAttribute(RULE, "Object", ResourceAdjustmentRule.create(false, false, true));
        declarePrimaryAttribute(RULE);
        // Declared as Object holding Boolean.TRUE, the value isToRepeat compares against, so an
        // unchanged default reads as repeating.
        addAttribute(TO_REPEAT, "Object", Boolean.TRUE);
        declarePrimaryAttribute(TO_REPEAT);
    }
}
