/*
 * A bean that names a scenario by owner, project and scenario names, with a ScenarioInfoActionType
 * for the action. All four fields are null until set.
 */
package com.ralnoro.analytics.mo.model.scenario;

/**
 * A scenario or project that an action is running on: its owner, project and scenario, and the action.
 */
public class ScenarioInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String owner;
    private String projectName;
    /**
     * Nothing here checks that the scenario belongs to the named project.
     */
    private String scenarioName;
    /**
     * A null type is allowed, and the bean supplies no default.
     */
    private ScenarioInfoActionType type;

    public String getOwner ()
    {
        return owner;
    }

    public void setOwner (String owner)
    {
        this.owner = owner;
    }

    public String getProjectName ()
    {
        return projectName;
    }

    public void setProjectName (String projectName)
    {
        this.projectName = projectName;
    }

    public String getScenarioName ()
    {
        return scenarioName;
    }

    public void setScenarioName (String scenarioName)
    {
        this.scenarioName = scenarioName;
    }

    public ScenarioInfoActionType getType ()
    {
        return type;
    }

    public void setType (ScenarioInfoActionType type)
    {
        this.type = type;
    }

}
