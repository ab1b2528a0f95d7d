/*
 * Orders tasks by how deep their precedence dependencies run, and rejects circular dependencies.
 * The constructor first records each task's precedence names, then computes every recorded task's
 * depth, so a loop is reported when the comparator is built. Depths are cached in a shared map,
 * and compare reads from it. While a name's depth is being computed, that map holds a sentinel,
 * which is how a revisit is recognised as a loop.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Orders tasks by the depth of their precedence dependencies and detects circular dependencies
 * between tasks.
 * 
 */
public final class TaskComparator implements Comparator {
   private SID _sid;
   /**
    * Only tasks whose strategy is a TaskListSingleStatusStrategy with a non-empty precedence list
    * get an entry.
    */
   private Map<String,List<String>> _dependencyMap;
   /**
    * Memoised depths; a name maps to LOOP_SANITY while its own depth is still being computed.
    */
   private Map<String,Integer> _depthMap;
   
   private Log _log = null;

   /**
    * Real depths are never negative, so this value cannot be mistaken for a finished result.
    */
   private static final int LOOP_SANITY = -1;

   public TaskComparator(SID sid, List<Task> tasks) throws ApplicationException {
      _sid = sid;
      _dependencyMap = new HashMap<String,List<String>>(tasks.size() * 2);
      _depthMap = new HashMap<String,Integer>(tasks.size() * 2);
      Iterator<Task> it = tasks.iterator();
      while (it.hasNext()) {
         Task t = (Task) it.next();
         setupDependencies(t);
      }
      try
      {
         Iterator<String> nameIt = _dependencyMap.keySet().iterator();
         while (nameIt.hasNext()) {
            String t = (String) nameIt.next();
            getTaskDepth(t);
         }
      }
      catch (RuntimeException e)
      {
         // Loop errors travel as RuntimeExceptions; a wrapped ApplicationException is unwrapped so
         // callers receive the checked exception.
         if (e.getCause() instanceof ApplicationException)
         {
            throw (ApplicationException) e.getCause();
         }
         throw e;
      }
   }

   /**
    * Lower depth sorts first; names not seen at construction are computed on demand, with depth 0
    * if they have no entry.
    */
   public int compare(Object o1, Object o2) {
      MAQueryInterface t1 = (MAQueryInterface) o1;
      MAQueryInterface t2 = (MAQueryInterface) o2;

      int d1 = getTaskDepth(t1.getName());
      int d2 = getTaskDepth(t2.getName());
      return d1 - d2;
   }

   /**
    * actually works with task names, but these eventually are found to map to the objects plugged
    * in here!
    */
   public int getTaskDepth(String taskName) {
      Integer rv = (Integer) _depthMap.get(taskName);
      if (null == rv) {
         // guard against loops
         _depthMap.put(taskName, LOOP_SANITY);
         try
         {
            List<String> deps = (List<String>) _dependencyMap.get(taskName);
            if (null == deps) { // no dependencies 
               rv = 0;
            } else {
               int max = 0;
               for (String depTaskName : deps) {
                  int cur = getTaskDepth(depTaskName);
                  // Depth is one more than the deepest dependency. If A needs B (depth 0) and C,
                  // and C needs B (depth 1), then A gets 2.
                  if (cur >= max) {
                     max = cur + 1;
                  }
               }
               rv = max;
            }
         }
         catch (RuntimeException e)
         {
         // As the exception unwinds, each frame logs its name, so the log shows the loop path.
         if (e.getCause() instanceof CodingException)
            {
               getLog().error("Loop: " + taskName);
            }
          throw e;
         }
         _depthMap.put(taskName, rv);
      } else if (LOOP_SANITY == rv.intValue()) {
         getLog().error("Loop found, aborting (will log the stack one line at a time)");
         getLog().error("Loop: " + taskName); // NOTE: you might see some repeats of this line, this is OK
         throw new RuntimeException (new CodingException("Loop found in Task Sequence Dependencies!"));
      } 

      return rv;
   }

   private void setupDependencies(Task task) {
      TaskExecutionRule executionRule = task.getExecutionRule();
      if (null==executionRule) {
         return;
      }
      if (!(executionRule.getExecutionStrategy() instanceof TaskListSingleStatusStrategy)) {
         return;
      }

      TaskListSingleStatusStrategy strategy = (TaskListSingleStatusStrategy) executionRule.getExecutionStrategy();
      List<String> precedenceList = strategy.getPrecedenceTasks();
      // Tasks without precedence are left out of the map and so end up with depth 0.
      if (null==precedenceList || precedenceList.isEmpty())
      {
         return;
      }
      _dependencyMap.put(task.getName(), precedenceList);
   }
   
   private Log getLog()
   {
       if (null == _log)
       {
           LoggingService ls = LoggingService.getInstance();
           String className = getClass().getName();
           _log = ls.getLog(_sid, className );
       }
       return _log;
   }
   
}
