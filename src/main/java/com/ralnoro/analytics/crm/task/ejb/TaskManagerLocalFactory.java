/*
 * Supplies TaskManagerLocal instances. When the system property TaskManagerFactory equals "test"
 * in any letter case, it builds a TaskManagerLocalTest so that no EJB container is needed;
 * otherwise it looks up the home interface and calls create().
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.task.TaskManagerLocalTest;

import javax.ejb.CreateException;

/**
 * Statically acquire TaskManager instances. Supports
 * unit testing outside of an ejb container.
 */
public class TaskManagerLocalFactory {

  /**
   * Get the TaskManager instance for clients. 
   *
   * @return the local task manager
   */
  public static TaskManagerLocal getTaskManager() 
                         throws InfrastructureException {
    String prop = System.getProperty("TaskManagerFactory");
    TaskManagerLocal taskMgr;
    if (prop != null && prop.equalsIgnoreCase("test")) {
      taskMgr = new TaskManagerLocalTest();
    } else {
      TaskManagerLocalHome tmlh;
      try {
        tmlh = (TaskManagerLocalHome)EJBUtil.getEJB(TaskManagerLocalHome.class);
        taskMgr = tmlh.create();
      } 
      catch (CreateException e) {
        // Creation and lookup failures are both wrapped in InfrastructureException, so callers
        // handle one declared exception type for either failure.
        throw new InfrastructureException("problem acquiring task manager", e);
      }
      catch (CodingException e) {
          throw new InfrastructureException("problem acquiring task manager", e);
      }
    }
    return taskMgr;
  }
}
