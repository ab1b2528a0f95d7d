package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A task sequence together with the names of the tasks that the next task added to it must wait
 * for, so that several calls can chain their tasks onto one sequence.
 */
public class TaskSequenceAndPrecedenceList
{
    private TaskSequence _taskSequence;
    /** Starts empty; a caller may set it to null once it needs no more chaining. */
    private List<String> _precedenceList = new ArrayList<String>();

    /**
     * A new sequence of the given type and name, with the post processor that runs after its last
     * task.
     */
    public TaskSequenceAndPrecedenceList(SID sid, TaskType taskType, String name,
            TaskSequencePostProcessor postProcessor)
    {
        _taskSequence = new TaskSequence(sid, taskType);
        _taskSequence.setName(name);
        _taskSequence.setPostProcessor(postProcessor);
    }

    public TaskSequence getTaskSequence()
    {
        return _taskSequence;
    }

    public List<String> getPrecedenceList()
    {
        return _precedenceList;
    }

    public void setPrecedenceList(List<String> precedenceList)
    {
        _precedenceList = precedenceList;
    }
}
