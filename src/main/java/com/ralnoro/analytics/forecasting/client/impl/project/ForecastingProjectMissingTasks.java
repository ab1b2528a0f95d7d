/*
 * Keeps a set of pending project task codes and, when a project task is run, catches up on them
 * before that task does its work. runMissingTasks first drops the pending tasks that the requested
 * task already covers, then asks the owner project for the code of the tasks that remain, executes
 * that code and records it in the forecasting session. Each step that emits code also removes its
 * task, so a task is caught up at most once.
 */
package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;

import java.util.ArrayList;

/**
 * Missing tasks will be registered while opening the model project. During the run, the model project
 * will catch up, only if some of the tasks from the missing tasks list is  requested to be executed.
 * Once the missing task is executed, it will be removed from the list.
 * 
 */

public class ForecastingProjectMissingTasks 
{
    /**
     * Holds Integer boxes in the order they were added, with no duplicates because addMissingTask
     * checks first.
     */
    private ArrayList missingTasks = new ArrayList();
    private ForecastingProjectImpl owner = null;
    
    public ForecastingProjectMissingTasks(ForecastingProjectImpl owner)
    {
        this.owner = owner;
    }
    
    /**
     * Returns a new int array in insertion order; it is empty when nothing is pending.
     */
    public int[] getMissingTasks()
    {
        int[] ints = new int[missingTasks.size()];
        for (int i=0; i<ints.length; i++)
        {
            ints[i]=((Integer)missingTasks.get(i)).intValue();
        }
        return ints;
    }
    
    public void removeMissingTask(int missingTask)
    {
        // The Integer box makes ArrayList call remove(Object), which removes by value; passing a
        // bare int would call remove(int) and remove by index instead. Removing a code that is not
        // present does nothing.
        missingTasks.remove(new Integer(missingTask));
    }
    
    public void addMissingTask(int missingTask)
    {
        // Skipping codes that are already present means a single remove always clears a task.
        if (missingTasks.contains(new Integer(missingTask)) == false)
            missingTasks.add(new Integer(missingTask));
    }
    
    public boolean isTaskMissing(int missingTask)
    {
        boolean result = false;
        if (missingTasks.contains(new Integer(missingTask)))
            result = true;
        return result;
    }
    
    public boolean isAnyTaskMissing()
    {
        boolean result = false;
        if (missingTasks.size() > 0)
            result = true;
        return result;
    }
    
    /**
     * Clears the pending tasks that the requested task covers, so no code is generated for them.
     * For example, if 1001 is pending, task 100 at stage 0 clears both 1001 and 1002, but task 100
     * at stage 1 leaves them pending. Task 110 clears it in either case.
     */
    private void synchronizeWithProjectTask(int projectTask, int stage)
    {
      if (isTaskMissing(103) == true)
      {
         if (projectTask == 103 ||
             projectTask == 100 ||
             projectTask == 101 ||
             projectTask == 102 ||
             projectTask == 113 ||
             projectTask == 110 ||
             projectTask == 111 ||
             projectTask == 112)
            removeMissingTask(103);
      }

      if ((isTaskMissing(1001) == true) ||
         (isTaskMissing(1002) == true))
      {
         if ((projectTask == 100 && stage < 1) ||
             projectTask == 110 ||
             projectTask == 111 ||
             projectTask == 112 ||
             projectTask == 113 ||
             projectTask == 114 ||
             projectTask == 115 ||
             projectTask == 116)
         {
            removeMissingTask(1001);
            removeMissingTask(1002);
         }
      }
      
      if (isTaskMissing(1003) == true)
      {
         if (projectTask == 100 ||
             projectTask == 101 ||
             projectTask == 102 ||
             projectTask == 110 ||
             projectTask == 111 ||
             projectTask == 112)
            removeMissingTask(1003);
      }      
    }
    
    /**
     * The checks run in a fixed order, and each branch that emits code removes its own task.
     * Because the 1001 branch also removes 1002, the 1002 indexing step is skipped whenever 1001
     * was pending. ForecastingException is wrapped as ForecastingProjectException.
     */
    private String getCodeForMissingTasks() throws ForecastingProjectException
    {
        StringBuffer sb = new StringBuffer();        
        
        if (isTaskMissing(1001) == true)
        {
            boolean ignoreStages = true;
            sb.append(owner.getAccumulationAggregationCode(ignoreStages));
            removeMissingTask(1001);
            removeMissingTask(1002);            
        }

        if (isTaskMissing(1002) == true)        
        {
            try
            {
               // For each accessible level, this first drops the older index on datasum, then
               // appends index statements for data and datasum, using the bounds 0 and
               // Integer.MAX_VALUE.
               sb.append(getDropOldIndexStatement(new String[] { "datasum" }));
               sb.append(owner.getIndexDatasetsStatements(null, 0, Integer.MAX_VALUE, new String[] { "data", "datasum" }));
            } 
            catch (ForecastingException e)
            {
                throw new ForecastingProjectException(e);
            }            
            removeMissingTask(1002);
        }

        if (isTaskMissing(1003) == true)        
        {
            try
            {
               sb.append(owner.getIndexDatasetsStatements(null, 0, Integer.MAX_VALUE, new String[] { "est" }));
            } 
            catch (ForecastingException e)
            {
                throw new ForecastingProjectException(e);
            }
            removeMissingTask(1003);
        }
        
        if (isTaskMissing(103) == true)
        {
           boolean batchMode = false;
           // Unlike the indexing steps, this asks the owner for the full code of task 103 itself,
           // with batch mode off.
           String code = owner.getCode(103, batchMode);
           sb.append(code);
           removeMissingTask(103);
        }

        if (isTaskMissing(1004) == true)
        {
            try
            {
               sb.append(owner.getIndexDatasetsStatements(null, 0, Integer.MAX_VALUE, new String[] { "units_notes" }));
            } 
            catch (ForecastingException e)
            {
                throw new ForecastingProjectException(e);
            }
            removeMissingTask(1004);
        }
        return sb.toString();
    }

    /**
     * Visits the levels of the owner's hierarchy and appends one statement per accessible level
     * and dataset, in that order. A null level array yields an empty buffer. Each level is cast to
     * HierarchyLevelImpl.
     */
    private StringBuffer getDropOldIndexStatement(String[] datasets) throws ForecastingException
    {
       StringBuffer sb = new StringBuffer();
       HierarchyLevel[] levels = owner.openDataSpecification().getHierarchy().getHierarchyLevels();
       if (levels != null)
         for (int i=0; i<levels.length; i++)
         {
            if (levels[i].isAccessible())
            {
               for (int j=0; j<datasets.length; j++)
               {
                  sb.append( ((HierarchyLevelImpl)levels[i]).dropPre21IndexStatement(datasets[j]));
               }
            }
         }    
         
       return sb;
    }
    
    /**
     * Entry point called before a project task runs. Synchronizing must come first, so that
     * covered tasks produce no code. Nothing is executed when the generated code is empty. The
     * code is executed before it is added to the session, so a session failure is reported after
     * the code has already run.
     */
    public void runMissingTasks(int projectTask, int stage) throws ForecastingProjectException
    {
        synchronizeWithProjectTask(projectTask, stage);
        String code = getCodeForMissingTasks();
        if (code != null && code.length() > 0)
        {
            owner.executeSASCode(code);
            try
            {
                owner.getForecastingSession().addCode(code);
            } catch (ForecastingSessionException e1)
            {
                throw new ForecastingProjectException(e1);
            }
        }
    }

}
