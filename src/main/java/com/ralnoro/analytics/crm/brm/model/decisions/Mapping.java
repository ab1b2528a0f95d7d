/*
 * Mutable bean that links a step term to a target decision term and records who created and last
 * modified the link, and when. Every field starts as null and is set only through its setter, with
 * no checks, so callers must fill what they need. The getters and setters are plain field access,
 * and toString concatenates every field, nested terms included.
 */
package com.ralnoro.analytics.crm.brm.model.decisions;

public class Mapping
{
    private String id;

    private StepTerm stepTerm;

    /**
     * Both timestamps are held as raw strings; nothing here parses them or checks their format.
     */
    private String createdTimeStamp;

    private String createdBy;

    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    private String direction;

    private String modifiedBy;

    private String modifiedTimeStamp;

    private TargetDecisionTerm targetDecisionTerm;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public StepTerm getStepTerm ()
    {
        return stepTerm;
    }

    public void setStepTerm (StepTerm stepTerm)
    {
        this.stepTerm = stepTerm;
    }

    public String getCreatedTimeStamp ()
    {
        return createdTimeStamp;
    }

    public void setCreatedTimeStamp (String createdTimeStamp)
    {
        this.createdTimeStamp = createdTimeStamp;
    }

    public String getCreatedBy ()
    {
        return createdBy;
    }

    public void setCreatedBy (String createdBy)
    {
        this.createdBy = createdBy;
    }

    public String getDirection ()
    {
        return direction;
    }

    public void setDirection (String direction)
    {
        this.direction = direction;
    }

    public String getModifiedBy ()
    {
        return modifiedBy;
    }

    public void setModifiedBy (String modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedTimeStamp ()
    {
        return modifiedTimeStamp;
    }

    public void setModifiedTimeStamp (String modifiedTimeStamp)
    {
        this.modifiedTimeStamp = modifiedTimeStamp;
    }

    public TargetDecisionTerm getTargetDecisionTerm ()
    {
        return targetDecisionTerm;
    }

    public void setTargetDecisionTerm (TargetDecisionTerm targetDecisionTerm)
    {
        this.targetDecisionTerm = targetDecisionTerm;
    }

    @Override
    public String toString()
    {
        // Nested terms print through their own toString, and unset fields appear as the text null.
        return "ClassPojo [id = "+id+", stepTerm = "+stepTerm+", createdTimeStamp = "+createdTimeStamp+", createdBy = "+createdBy+", direction = "+direction+", modifiedBy = "+modifiedBy+", modifiedTimeStamp = "+modifiedTimeStamp+", targetDecisionTerm = "+targetDecisionTerm+"]";
    }
}
