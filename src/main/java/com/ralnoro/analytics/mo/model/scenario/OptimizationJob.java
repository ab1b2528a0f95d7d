/*
 * A serializable bean for one optimization job, also exposed through IOptimizationJob. It pairs
 * numeric ids with display names for the user, project and scenario, and adds a status, two dates
 * and a reports flag. Nothing links an id to its name or checks that they agree. Unset ints read
 * as 0, objects as null and the flag as false.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.util.Date;

/**
 * A running or finished optimization of a scenario: who runs it, its scenario and project, its status and times.
 */
public class OptimizationJob implements java.io.Serializable, IOptimizationJob
{
    private static final long serialVersionUID = 1L;

    private int id;
    private int userId;
    private String username;
    /**
     * This is separate from username, and the bean sets neither one from the other.
     */
    private String owner;
    private int projectId;
    private String projectName;
    private int scenarioId;
    private String scenarioName;
    private ScenarioStatus scenarioStatus;
    /**
     * Both dates are held by reference. The setters store, and the getters return, the same Date
     * objects, so changing a returned Date changes the job.
     */
    private Date started;
    private Date finished;
    /**
     * This is kept apart from finished; setting a finish date does not set this flag.
     */
    private boolean reportsFinished;

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public int getUserId ()
    {
        return userId;
    }

    public void setUserId (int userId)
    {
        this.userId = userId;
    }

    public String getUsername ()
    {
        return username;
    }

    public void setUsername (String username)
    {
        this.username = username;
    }

    public String getOwner ()
    {
        return owner;
    }

    public void setOwner (String owner)
    {
        this.owner = owner;
    }

    public int getProjectId ()
    {
        return projectId;
    }

    public void setProjectId (int projectId)
    {
        this.projectId = projectId;
    }

    public String getProjectName ()
    {
        return projectName;
    }

    public void setProjectName (String projectName)
    {
        this.projectName = projectName;
    }

    public int getScenarioId ()
    {
        return scenarioId;
    }

    public void setScenarioId (int scenarioId)
    {
        this.scenarioId = scenarioId;
    }

    public String getScenarioName ()
    {
        return scenarioName;
    }

    public void setScenarioName (String scenarioName)
    {
        this.scenarioName = scenarioName;
    }

    public ScenarioStatus getScenarioStatus ()
    {
        return scenarioStatus;
    }

    public void setScenarioStatus (ScenarioStatus scenarioStatus)
    {
        this.scenarioStatus = scenarioStatus;
    }

    public Date getStarted ()
    {
        return started;
    }

    public void setStarted (Date started)
    {
        this.started = started;
    }

    public Date getFinished ()
    {
        return finished;
    }

    public void setFinished (Date finished)
    {
        this.finished = finished;
    }

    public boolean isReportsFinished ()
    {
        return reportsFinished;
    }

    public void setReportsFinished (boolean reportsFinished)
    {
        this.reportsFinished = reportsFinished;
    }

}
