/*
 * Describes what is running on one input data: whether a refresh is in progress, with details of
 * it, and which optimize-now task of the CRM server is active, if any. The refresh state is an
 * explicit flag, while the optimize-now state is read from whether a task is present.
 * isTasksInProgress combines the two.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.moma.MOMATask;

/**
 * The tasks running on one input data: an input data refresh, an optimize-now task of the CRM server.
 */
public class TasksInProgressDO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private int inputDataId;
    private String inputDataName;
    /**
     * This flag alone decides whether a refresh counts as running. inputDataRefreshInfo is never
     * consulted for that, so the flag and the info can be set independently.
     */
    private boolean inputDataRefreshInProgress;
    private InputDataRefreshInfo inputDataRefreshInfo;
    /**
     * Null means no optimize-now task. Setting any non-null task is enough to mark optimize-now as
     * in progress.
     */
    private MOMATask momaTask;

    public int getInputDataId ()
    {
        return inputDataId;
    }

    public void setInputDataId (int inputDataId)
    {
        this.inputDataId = inputDataId;
    }

    public String getInputDataName ()
    {
        return inputDataName;
    }

    public void setInputDataName (String inputDataName)
    {
        this.inputDataName = inputDataName;
    }

    public boolean isInputDataRefreshInProgress ()
    {
        return inputDataRefreshInProgress;
    }

    public void setInputDataRefreshInProgress (boolean inputDataRefreshInProgress)
    {
        this.inputDataRefreshInProgress = inputDataRefreshInProgress;
    }

    public InputDataRefreshInfo getInputDataRefreshInfo ()
    {
        return inputDataRefreshInfo;
    }

    public void setInputDataRefreshInfo (InputDataRefreshInfo inputDataRefreshInfo)
    {
        this.inputDataRefreshInfo = inputDataRefreshInfo;
    }

    public MOMATask getMomaTask ()
    {
        return momaTask;
    }

    public void setMomaTask (MOMATask momaTask)
    {
        this.momaTask = momaTask;
    }

    /**
     * No separate flag backs this; clearing the task with setMomaTask(null) is the only way to
     * make it false.
     */
    public boolean isOptimizeNowInProgress ()
    {
        return momaTask != null;
    }

    /** Whether any task runs on the input data. */
    public boolean isTasksInProgress ()
    {
        // For example, if the refresh flag is false but a task is set, the result is true. If
        // neither is set, the result is false.
        return inputDataRefreshInProgress || isOptimizeNowInProgress();
    }

}
